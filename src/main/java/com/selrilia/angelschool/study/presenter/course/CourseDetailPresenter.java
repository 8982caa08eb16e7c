/*
 * Connects a course detail screen to CourseDetailModel. It loads the chapter list and unit
 * content, saves viewing progress and checks access rights, and forwards each reply to a matching
 * ICourseDetailView method. Failures are reported as a placeholder Msg("fail", "") or as a result
 * code, without the errorStatus details. Whether a failure reaches the view depends on the call:
 * progress saves never report, and content errors are reported only for an empty unitId.
 */
package com.selrilia.angelschool.study.presenter.course;

import android.text.TextUtils;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.CourseChapter;
import com.selrilia.angelschool.study.bean.CourseConAndIntro;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Units;
import com.selrilia.angelschool.study.model.course.CourseDetailModel;
import com.selrilia.angelschool.study.view.course.ICourseDetailView;

import java.util.List;

public class CourseDetailPresenter {
    private ICourseDetailView mCourseDetailView;
    private CourseDetailModel mCourseDetailModel;

    public CourseDetailPresenter(ICourseDetailView courseDetailView) {
        mCourseDetailView = courseDetailView;
        mCourseDetailModel = new CourseDetailModel();
    }

    public void getCourseChapterList(final String courseId) {
        mCourseDetailModel.getCourseChapterList(courseId,
                new HttpCallBack.CommonCallback<List<CourseChapter>>() {
                    @Override
                    public void onSuccessData(List<CourseChapter> result) {
                        mCourseDetailView.onGetCourseChapterList(result);
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        // The errorStatus is dropped, so the view cannot tell failure kinds apart.
                        mCourseDetailView.onGetCourseChapterListFail(new Msg("fail", ""));
                        return false;
                    }
                });
    }

    public void getCourseContent(String courseId, final String unitId) {
        mCourseDetailModel.getCourseContent(courseId, unitId, new HttpCallBack.CommonCallback<CourseConAndIntro>() {
            @Override
            public void onSuccessData(CourseConAndIntro result) {
                // The second argument is true when unitId is null or "", for example unitId ""
                // gives true; any non-empty id gives false.
                mCourseDetailView.onGetCourseContent(result, TextUtils.isEmpty(unitId));
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // Only a load with an empty unitId reports its failure; a failed load of a
                // specific unit leaves the view without a callback.
                if (TextUtils.isEmpty(unitId)) {
                    mCourseDetailView.onGetCourseContentFail(new Msg("fail", ""));
                }
                return false;
            }
        });
    }

    public void saveCourseProgress(final String courseId, final String unitId) {
        // Success is ignored, and a failure goes to onSaveProgressFail, which currently does
        // nothing.
        mCourseDetailModel.saveCourseProgress(courseId, unitId, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg result) {

            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                onSaveProgressFail(courseId, unitId);
                return false;
            }
        });
    }

    /**
     * 检查是否有课程的权限
     *
     * @param courseId
     * @param isContent
     * @param unit
     * @param unitId
     */
    public void checkCard(String courseId,
                          final boolean isContent,
                          final Units unit,
                          final String unitId) {
        // Any successful reply counts as access granted, because the Msg body is not inspected.
        // The view receives code 0 on success and 1 on error. isContent, unit and unitId pass
        // through unchanged so the view can resume the action that needed the check.
        mCourseDetailModel.checkCard(0, courseId, new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg result) {
                //成功
                mCourseDetailView.onGetCheckCardResult(0, isContent, unit, unitId);
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                // 不成功
                mCourseDetailView.onGetCheckCardResult(1, isContent, unit, unitId);
                return false;
            }
        });
    }

    /**
     * Empty, so failed progress saves are neither retried nor stored.
     */
    private void onSaveProgressFail(String courseId, String unitId) {
        // 暂时不存储服务器异常错误的
    }
}
