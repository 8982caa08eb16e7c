/*
 * Forwards a paged request for the user's own courses, filtered by exam category and type, to
 * CourseTask.
 */
package com.selrilia.angelschool.study.model.home;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.net.CourseTask;

import java.util.List;

public class HomeModel {

    public void getMyCourseList(String exam_category_id, int start, int limit, String type, HttpCallBack.CommonCallback<List<Course>> callBack) {
        CourseTask.getMyCourseList(exam_category_id, start, limit, type, callBack);
    }
}
