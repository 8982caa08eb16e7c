/*
 * Callbacks a practice screen receives: practice lists and content, collect results, stamina,
 * failed saves and a lack of stamina. PracticeActivity implements all of them, and only
 * onGetPracticeList does anything there; the others are empty.
 */
package com.selrilia.angelschool.study.view.home;

import com.selrilia.angelschool.study.bean.ExerciseBean;
import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.bean.PracticePhysical;
import com.selrilia.angelschool.study.bean.UserPhysical;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习view接口
 */

public interface IPracticeView {
	void onGetPracticeList(ArrayList<Practice> data);
	void onGetPracticeContent(List<ExerciseBean> data, String responsePracticeId);
	void onGetCollectResult(String questionId, String data, boolean collected);
	void onGetUserPhysical(UserPhysical userPhysical);
	void onSaveFail ();
	void onNoPhysical();
	void onGetNeedPhysical(PracticePhysical data);
}
