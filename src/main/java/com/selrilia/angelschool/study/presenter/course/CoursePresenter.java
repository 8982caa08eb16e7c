/*
 * Loads a page of courses filtered by freeType and examCategoryId through CourseModel and hands it
 * to the view. On failure the view still gets onGetCourseList, with null in place of the list.
 */
package com.selrilia.angelschool.study.presenter.course;

import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.model.course.CourseModel;
import com.selrilia.angelschool.study.view.course.ICourseView;

import java.util.List;

public class CoursePresenter {
    private ICourseView mCourseView;
    private CourseModel mCourseModel;

    public CoursePresenter(ICourseView courseView) {
        mCourseView = courseView;
        mCourseModel = new CourseModel();
    }

    public void getCourseList(String freeType, String examCategoryId, int page, int pageSize) {
        mCourseModel.getCourseList(freeType, examCategoryId, page, pageSize,
                new HttpCallBack.CommonCallback<List<Course>>() {
                    @Override
                    public void onSuccessData(List<Course> result) {
                        mCourseView.onGetCourseList(result);
                    }

                    @Override
                    public boolean onError(ErrorStatus errorStatus) {
                        // Null marks failure, so onGetCourseList must handle null separately from
                        // a successful empty list.
                        mCourseView.onGetCourseList(null);
                        return false;
                    }
                });
    }

}
