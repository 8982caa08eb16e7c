/*
 * Groups the course detail screen's server calls, namely the chapter list, the content for one
 * chapter, saving progress and a card check, each forwarding its arguments unchanged to
 * CourseTask. Results come back through the supplied callback rather than as a return value.
 */
package com.selrilia.angelschool.study.model.course;

import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.CourseChapter;
import com.selrilia.angelschool.study.bean.CourseConAndIntro;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.net.CourseTask;

import java.util.List;

public class CourseDetailModel {

    public void getCourseChapterList(String id, HttpCallBack.CommonCallback<List<CourseChapter>> callBack) {
        // Passes the fixed values 1 and 1 ahead of the course id, so callers cannot choose them.
        CourseTask.getCourseChapterList(1, 1, id, callBack);
    }

    public void getCourseContent(String course_id, String chapter_id, HttpCallBack.CommonCallback<CourseConAndIntro> callBack) {
        CourseTask.getCourseContent(course_id, chapter_id, callBack);
    }

    public void saveCourseProgress(String cpId, String unitId, HttpCallBack.CommonCallback<Msg> callBack) {
        CourseTask.saveCourseProgress(cpId, unitId, callBack);
    }

    public void checkCard(int type, String id, HttpCallBack.CommonCallback<Msg> callBack) {
        CourseTask.checkCard(type, id, callBack);
    }


}
