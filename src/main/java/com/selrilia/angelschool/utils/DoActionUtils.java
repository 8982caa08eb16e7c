/*
 * Maps an action key to a screen. Some keys open an activity directly; others show a loading
 * alert, fetch a list over the network and then show a selection dialog. For the alert, context is
 * cast to BaseActivity, and for the fragment manager to HomeActivity, so the dialog keys expect a
 * HomeActivity. Each network callback hides the alert on success and on error, and returns false
 * from onError. Unknown keys do nothing, and a null action throws because switching on a String
 * calls hashCode.
 */
package com.selrilia.angelschool.utils;

import android.content.Context;
import android.content.Intent;

import com.selrilia.angelschool.activity.AskActivity;
import com.selrilia.angelschool.activity.CourseListActivity;
import com.selrilia.angelschool.activity.CourseTeacherActivity;
import com.selrilia.angelschool.activity.DownloadListActivity;
import com.selrilia.angelschool.activity.ErrorExamListActivity;
import com.selrilia.angelschool.activity.HLoginCodeActivity;
import com.selrilia.angelschool.activity.HomeActivity;
import com.selrilia.angelschool.activity.ListenerCourseActivity;
import com.selrilia.angelschool.activity.MakeExamActivity;
import com.selrilia.angelschool.activity.MyAnswerActivity;
import com.selrilia.angelschool.activity.base.BaseActivity;
import com.selrilia.angelschool.bean.ExamCagegory;
import com.selrilia.angelschool.bean.ExamCate;
import com.selrilia.angelschool.dialog.SelectClassDialog;
import com.selrilia.angelschool.dialog.SelectCourseDialog;
import com.selrilia.angelschool.net.CourseTask;
import com.selrilia.angelschool.net.ExamTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;

import java.util.List;

public class DoActionUtils {

    /**
     * 页面跳转
     * @param context 上下文
     * @param action 跳转key
     */
    public static void onRedict(final Context context, String action) {
        // context is final so the anonymous callbacks below can capture it.
        switch (action) {
            case "course_xkzx":// 选课中心
                ((BaseActivity)context).showAlert(context, "加载中...");
                // Requests the class list with argument 0 and opens the class dialog in course
                // mode.
                CourseTask.getClassList(0, new HttpCallBack.CommonCallback<List<ExamCagegory>>() {
                    @Override
                    public void onSuccessData(List<ExamCagegory> result) {
                        ((BaseActivity)context).hidenAlert();
                        SelectClassDialog dialog = SelectClassDialog.newInstance(SelectClassDialog.TYPE_COURSE ,result);
                        dialog.show(((HomeActivity)context).getSupportFragmentManager(), "course_xkzx");
                    }

                    @Override
                    public boolean onError(ErrorStatus status) {
                        ((BaseActivity)context).hidenAlert();
                        return false;
                    }
                });
                break;
            case "course_mfst":// 免费试听
                CourseListActivity.startActivity(context);
                break;
            case "banner_ktms":// 课题明师
                context.startActivity(new Intent(context, CourseTeacherActivity.class));
                break;
            case "banner_wdkc":// 我的课程
                ((BaseActivity)context).showAlert(context, "加载中...");
                // Same flow as "course_xkzx", but it passes 1 to getClassList and tags the dialog
                // "banner_wdkc".
                CourseTask.getClassList(1, new HttpCallBack.CommonCallback<List<ExamCagegory>>() {
                    @Override
                    public void onSuccessData(List<ExamCagegory> result) {
                        ((BaseActivity)context).hidenAlert();
                        SelectClassDialog dialog = SelectClassDialog.newInstance(SelectClassDialog.TYPE_COURSE ,result);
                        dialog.show(((HomeActivity)context).getSupportFragmentManager(), "banner_wdkc");
                    }

                    @Override
                    public boolean onError(ErrorStatus status) {
                        ((BaseActivity)context).hidenAlert();
                        return false;
                    }
                });
                break;
            case "banner_tk":// 考试
                ((BaseActivity)context).showAlert(context, "加载中...");
                // Fetches the same list as "banner_wdkc" (argument 1) but opens the dialog in exam
                // mode with SelectClassDialog.TYPE_EXAM.
                CourseTask.getClassList(1, new HttpCallBack.CommonCallback<List<ExamCagegory>>() {
                    @Override
                    public void onSuccessData(List<ExamCagegory> result) {
                        ((BaseActivity)context).hidenAlert();
                        SelectClassDialog dialog = SelectClassDialog.newInstance(SelectClassDialog.TYPE_EXAM ,result);
                        dialog.show(((HomeActivity)context).getSupportFragmentManager(), "banner_tk");
                    }

                    @Override
                    public boolean onError(ErrorStatus status) {
                        ((BaseActivity)context).hidenAlert();
                        return false;
                    }
                });
                break;
            case "banner_yzdd":// 已做订单，未登录时先跳转登录
                if(ClientUtil.isUserLogin()) {
                    ((BaseActivity)context).showAlert(context, "加载中...");
                    // Fetches exam categories instead of classes and shows them in
                    // SelectCourseDialog.
                    ExamTask.getExamCategoryList(new HttpCallBack.CommonCallback<List<ExamCate>>() {
                        @Override
                        public void onSuccessData(List<ExamCate> result) {
                            ((BaseActivity)context).hidenAlert();
                            SelectCourseDialog dialog = SelectCourseDialog.newInstance(result);
                            dialog.show(((HomeActivity)context).getSupportFragmentManager(), "banner_yzdd");
                        }

                        @Override
                        public boolean onError(ErrorStatus status) {
                            ((BaseActivity)context).hidenAlert();
                            return false;
                        }
                    });
                }else {
                    // Not logged in: opens the login screen with flag 1 for a result under request
                    // code 501, which the calling activity handles.
                    Intent intent = new Intent(context, HLoginCodeActivity.class);
                    intent.putExtra("flag", 1);
                    ((BaseActivity)context).startActivityForResult(intent, 501);
                }
                break;

            case "util_ztjl":// 做题记录
                // Each of the remaining keys opens its activity through that activity's static
                // starter or a plain Intent, with no network call and no login check.
                MakeExamActivity.startActivity(context);
                break;
            case "util_ctj":// 错题集
                ErrorExamListActivity.startActivity(context);
                break;
            case "util_wddy":// 我的答疑
                // Passes 1 as the extra argument to MyAnswerActivity's starter.
                MyAnswerActivity.startActivity(context, 1);
                break;
            case "util_tw":// 提问
                context.startActivity(new Intent(context, AskActivity.class));
                break;
            case "util_tkjl":// 听课记录
                ListenerCourseActivity.startActivity(context);
                break;
            case "util_wdxz":// 我的下载
                DownloadListActivity.startActivity(context);
                break;
        }
    }
}
