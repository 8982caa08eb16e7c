/*
 * Callbacks a course detail screen implements so its presenter can deliver the check-card result,
 * course content with a free flag, the chapter list, and Msg failures for content and chapters.
 */
package com.selrilia.angelschool.study.view.course;

import com.selrilia.angelschool.study.bean.CourseChapter;
import com.selrilia.angelschool.study.bean.CourseConAndIntro;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.bean.Units;

import java.util.List;

public interface ICourseDetailView {
    void onGetCheckCardResult(int type, boolean checked, Units units, String examResID);
    void onGetCourseContent(CourseConAndIntro course, boolean isFree);
    void onGetCourseContentFail(Msg msg);
    void onGetCourseChapterList(List<CourseChapter> chapters);
    void onGetCourseChapterListFail(Msg msg);
}
