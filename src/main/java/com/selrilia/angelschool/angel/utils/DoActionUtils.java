/*
 * Maps an action key string to a screen: some keys open an activity directly, others first fetch a
 * list from the server and show a selection dialog built from it, and a few also log an analytics
 * event. The network branches show a progress alert before the request and hide it in both the
 * success and the error callback, so each request leaves no alert behind. Those branches and the
 * login redirect cast the context to BaseActivity, so callers using those keys must pass a
 * BaseActivity.
 */
package com.selrilia.angelschool.angel.utils;

import android.content.Context;
import android.content.Intent;

import com.selrilia.angelschool.angel.activity.AskActivity;
import com.selrilia.angelschool.angel.activity.CourseListActivity;
import com.selrilia.angelschool.angel.activity.CourseTeacherActivity;
import com.selrilia.angelschool.angel.activity.DownloadListActivity;
import com.selrilia.angelschool.angel.activity.ErrorExamListActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.ListenerCourseActivity;
import com.selrilia.angelschool.angel.activity.MakeExamActivity;
import com.selrilia.angelschool.angel.activity.MyAnswerActivity;
import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.ExamCagegory;
import com.selrilia.angelschool.angel.bean.ExamCate;
import com.selrilia.angelschool.angel.dialog.SelectClassDialog;
import com.selrilia.angelschool.angel.dialog.SelectCourseDialog;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.ExamTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.umeng.analytics.dplus.UMADplus;

import java.util.List;

public class DoActionUtils {
    /**
     * Dispatches on rtype. A key that matches no case does nothing, and a null rtype makes the
     * String switch throw NullPointerException. The anonymous callbacks keep using the same
     * context after the request returns.
     */
    public static void onRedict(final Context context, String rtype) {
        switch (rtype) {
            case "banner_yzdd": {
                // Only a logged-in user gets the category request; otherwise the login screen
                // opens instead.
                if (ClientUtil.isUserLogin()) {
                    ((BaseActivity) context).showAlert(context, "加载中...");
                    // The category list arrives asynchronously and is handed to the dialog as
                    // returned, with no filtering here.
                    ExamTask.getExamCategoryList(new HttpCallBack.CommonCallback<List<ExamCate>>() {
                        @Override
                        public void onSuccessData(List<ExamCate> res) {
                            ((BaseActivity) context).hidenAlert();
                            SelectCourseDialog dialog = SelectCourseDialog.newInstance(res);

                            // The dialog tag equals the rtype key, so each entry point adds its
                            // dialog to the fragment manager under its own tag.
                            dialog.show(((BaseActivity) context).getSupportFragmentManager(), "banner_yzdd");
                        }

                        @Override
                        public boolean onError(ErrorStatus errorStatus) {
                            ((BaseActivity) context).hidenAlert();
                            return false;
                        }
                    });
                } else {
                    // Starts login for a result with request code 501 and the extra flag set to 1;
                    // the outcome comes back to the calling activity's onActivityResult under code
                    // 501.
                    Intent i3 = new Intent(context, HLoginCodeActivity.class);
                    i3.putExtra("flag", 1);
                    ((BaseActivity) context).startActivityForResult(i3, 501);
                }
                // Placed after the if/else, so the event is logged on every tap, whether the user
                // was logged in or was sent to login.
                UMADplus.track(context, "cjzc_day_test");
            }
            break;
            case "banner_ktms": {
                Intent mi5 = new Intent(context, CourseTeacherActivity.class);
                context.startActivity(mi5);
            }
            break;
            // banner_tk and banner_wdkc make the same request with argument 1. They differ only in
            // the dialog type (TYPE_EXAM here, TYPE_COURSE below) and the tag.
            case "banner_tk": {
                ((BaseActivity) context).showAlert(context, "加载中...");
                CourseTask.getClassList(1, new HttpCallBack.CommonCallback<List<ExamCagegory>>() {
                    @Override
                    public void onSuccessData(List<ExamCagegory> res) {
                        ((BaseActivity) context).hidenAlert();

                        SelectClassDialog dialog = SelectClassDialog.newInstance(SelectClassDialog.TYPE_EXAM, res);

                        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "banner_tk");
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        ((BaseActivity) context).hidenAlert();
                        return false;
                    }
                });
            }
            break;
            case "banner_wdkc": {
                ((BaseActivity) context).showAlert(context, "加载中...");
                CourseTask.getClassList(1, new HttpCallBack.CommonCallback<List<ExamCagegory>>() {
                    @Override
                    public void onSuccessData(List<ExamCagegory> res) {

                        ((BaseActivity) context).hidenAlert();

                        SelectClassDialog dialog = SelectClassDialog.newInstance(SelectClassDialog.TYPE_COURSE, res);

                        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "banner_wdkc");
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        ((BaseActivity) context).hidenAlert();
                        return false;
                    }
                });
            }
            break;
            // Same flow as banner_wdkc, but the class list is requested with 0 instead of 1, and
            // an analytics event is tracked.
            case "course_xkzx": {
                ((BaseActivity) context).showAlert(context, "加载中...");
                CourseTask.getClassList(0, new HttpCallBack.CommonCallback<List<ExamCagegory>>() {
                    @Override
                    public void onSuccessData(List<ExamCagegory> res) {
                        ((BaseActivity) context).hidenAlert();

                        SelectClassDialog dialog = SelectClassDialog.newInstance(SelectClassDialog.TYPE_COURSE, res);

                        dialog.show(((BaseActivity) context).getSupportFragmentManager(), "course_xkzx");
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        ((BaseActivity) context).hidenAlert();
                        return false;
                    }
                });
                // Tracked right after the request is sent, so the event is logged even if the
                // request later fails.
                UMADplus.track(context, "cjzc_select_center");
            }
            break;
            // From here on each case only opens a screen through the target activity's own static
            // starter; course_mfst also logs an event.
            case "course_mfst": {
                CourseListActivity.startActivity(context);
                UMADplus.track(context, "cjzc_free_listen");
            }
            break;
            case "util_ztjl": {
                MakeExamActivity.startActivity(context);
            }
            break;
            case "util_ctj": {
                ErrorExamListActivity.startActivity(context);
            }
            break;
            case "util_tkjl": {
                ListenerCourseActivity.startActivity(context);
            }
            break;
            case "util_wddy": {
                MyAnswerActivity.startActivity(context, 1);
            }
            break;
            case "util_wdxz": {
                DownloadListActivity.startActivity(context);
            }
            break;
            // This case builds its Intent directly, as banner_ktms does, so no extras are added.
            case "util_tw": {
                Intent mi = new Intent(context, AskActivity.class);
                context.startActivity(mi);
            }
            break;
        }
    }

}
