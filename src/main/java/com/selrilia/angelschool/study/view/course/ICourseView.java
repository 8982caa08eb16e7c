/*
 * Callback through which the presenter hands one loaded page of courses to the list view.
 */
package com.selrilia.angelschool.study.view.course;

import com.selrilia.angelschool.study.bean.Course;

import java.util.List;

public interface ICourseView {
    void onGetCourseList(List<Course> data);
}
