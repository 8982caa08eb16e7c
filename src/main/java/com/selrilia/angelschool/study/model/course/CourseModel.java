/*
 * Forwards a filtered, paged course-list request to CourseTask, with the result delivered through
 * the callback.
 */
package com.selrilia.angelschool.study.model.course;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.net.CourseTask;

import java.util.List;

public class CourseModel {

    public void getCourseList(String free_type, String category_id, int start, int limit, HttpCallBack.CommonCallback<List<Course>> callBack) {
        CourseTask.getCourseList(free_type, category_id, start, limit, callBack);
    }

}
