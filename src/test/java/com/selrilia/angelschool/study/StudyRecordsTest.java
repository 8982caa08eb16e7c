// Favourites: list by outline, the collected questions, uncollect and collect again; wrong-question records with the answer given.
package com.selrilia.angelschool.study;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.study.bean.Msg;
import com.selrilia.angelschool.study.fragment.PracticeChoiceQuestionFragment;
import com.selrilia.angelschool.study.net.PracticeTask;
import com.selrilia.angelschool.study.view.home.FavoriteActivity;
import com.selrilia.angelschool.study.view.home.FavoriteDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import cn.talneren.angelcollege.R;
import stubserver.StudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The questions are collected and answered beforehand through the app's own PracticeTask (as the
 * practice screens send them), after logging in.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordsTest {

    private static HttpCallBack.CommonCallback<Msg> expectSuccess(boolean[] done) {
        return new HttpCallBack.CommonCallback<Msg>() {
            @Override
            public void onSuccessData(Msg result) {
                done[0] = true;
            }

            @Override
            public boolean onError(ErrorStatus status) {
                throw new AssertionError(status.toString());
            }
        };
    }

    private static void collect(String questionId) {
        boolean[] done = new boolean[1];
        PracticeTask.questionCollectionSave(questionId, "10001", "68", questionId, "practice_question", expectSuccess(done));
        Jobs.until(() -> done[0]);
    }

    private static void answer(String questionId, String answer) {
        boolean[] done = new boolean[1];
        PracticeTask.savePractice(questionId, answer, 0, expectSuccess(done));
        Jobs.until(() -> done[0]);
    }

    private static FavoriteActivity open(StudyHomeActivity home, int tile) {
        Jobs.tap(home, tile);
        return Jobs.next(home, FavoriteActivity.class);
    }

    private static PracticeChoiceQuestionFragment page(FavoriteDetailActivity detail, int i) {
        Jobs.until(() -> detail.findViewById(R.id.favorite_viewPager) != null
                && ((ViewPager) detail.findViewById(R.id.favorite_viewPager)).getAdapter() != null);
        ViewPager pager = detail.findViewById(R.id.favorite_viewPager);
        return (PracticeChoiceQuestionFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    @Test
    public void favouritesListByOutlineAndCanBeUncollectedAndCollectedAgain() {
        StudyApi study = Study.freshServer();
        Study.login();
        collect("7001");
        collect("7003");
        FavoriteActivity list = open(Study.enter("68"), R.id.home_collection);
        RecyclerView rows = Study.recycler(list, R.id.base_list);
        Study.row(rows, 1);
        assertEquals(Arrays.asList("基础护理", "内科护理"), Study.texts(rows, R.id.item_favorite_title));
        assertEquals(Arrays.asList("1题", "1题"), Study.texts(rows, R.id.item_favorite_count));

        Study.tap(Study.row(rows, 1));
        FavoriteDetailActivity detail = Jobs.next(list, FavoriteDetailActivity.class);
        PracticeChoiceQuestionFragment question = page(detail, 0);
        assertTrue(question.collect());
        Jobs.tap(detail, R.id.favorite_menu_collection);
        Jobs.until(() -> !question.collect());
        assertEquals(Collections.singleton("7001"), study.favourites(Study.user().id));
        Jobs.tap(detail, R.id.favorite_menu_collection);
        Jobs.until(question::collect);
        assertEquals(2, study.favourites(Study.user().id).size());
    }

    @Test
    public void noFavouritesShowsTheEmptyView() {
        StudyHomeActivity home = Study.loggedInHome();
        Study.untilShown(open(home, R.id.home_collection), "暂无数据");
    }

    @Test
    public void wrongQuestionsShowTheAnswerGivenAndTheKey() {
        Study.freshServer();
        Study.login();
        answer("7002", "A");
        answer("7001", "B"); // right: not a wrong question
        FavoriteActivity list = open(Study.enter("68"), R.id.home_error);
        RecyclerView rows = Study.recycler(list, R.id.base_list);
        Study.tap(Study.row(rows, 0));
        assertEquals(Arrays.asList("基础护理"), Study.texts(rows, R.id.item_favorite_title));
        assertEquals(Arrays.asList("1题"), Study.texts(rows, R.id.item_favorite_count));

        FavoriteDetailActivity detail = Jobs.next(list, FavoriteDetailActivity.class);
        PracticeChoiceQuestionFragment question = page(detail, 0);
        Study.idle();
        assertEquals(Arrays.asList("A"), question.getAnswerList());
        assertEquals(View.VISIBLE, question.getView().findViewById(R.id.practice_choice_question_answer_container).getVisibility());
        assertTrue(Study.holds(question.getView(), "正确答案：A、C"));
    }

    @Test
    public void aWrongQuestionAnsweredRightLaterLeavesTheRecords() {
        StudyHomeActivity home = Study.loggedInHome();
        answer("7002", "A");
        answer("7002", "A@#&C");
        Study.untilShown(open(home, R.id.home_error), "暂无数据");
    }
}
