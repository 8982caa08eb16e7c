/*
 * Implemented by HomeFragment so its presenter can deliver the user's courses, whether a practice
 * is free, and the current stamina counts.
 */
package com.selrilia.angelschool.study.view.home;

import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;

import java.util.List;

public interface IHomeView {
	void onGetMyCourseList(List<Course> data);
	void onGetPracticeResult(PracticePhysical data);
	void onGetUserPhysical(UserPhysical userPhysical);
}
