// Practice questions in a course unit: answers judged and kept by the server, collect, the next visit opens at the first unanswered question.
package com.selrilia.angelschool.study;

import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.study.fragment.AudioFragment;
import com.selrilia.angelschool.study.fragment.PracticeChoiceQuestionFragment;
import com.selrilia.angelschool.study.fragment.PracticeFragment;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import cn.talneren.angelcollege.R;
import stubserver.StudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyPracticeTest {

    /** The free course's practice unit (questions 7001 single, answer B; 7002 multiple, answer A and C). */
    static PracticeFragment openPractice(StudyHomeActivity home) {
        CourseDetailActivity course = StudyUnitTest.openSubject(home, 0);
        StudyUnitTest.content(course, AudioFragment.class);
        // each unit's progress is sent on its own; the next unit is opened once it has arrived
        StudyApi study = StudyApi.of(Study.server.state());
        Jobs.until(() -> study.progress(Study.user().id, "601").equals(Arrays.asList("60111")));
        StudyUnitTest.tapUnit(course, 1);
        PracticeFragment practice = StudyUnitTest.content(course, PracticeFragment.class);
        Jobs.until(() -> pager(practice) != null && pager(practice).getAdapter() != null);
        return practice;
    }

    static ViewPager pager(PracticeFragment practice) {
        return practice.getView().findViewById(R.id.practice_viewPager);
    }

    static PracticeChoiceQuestionFragment page(PracticeFragment practice, int i) {
        ViewPager pager = pager(practice);
        pager.setCurrentItem(i);
        Study.idle();
        return (PracticeChoiceQuestionFragment) ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    static void choose(PracticeChoiceQuestionFragment page, int option) {
        ListView options = page.getView().findViewById(R.id.practice_choice_question_option);
        Study.tapItem(options, option);
    }

    @Test
    public void answersAreJudgedAndKeptAndAQuestionCanBeCollected() {
        StudyApi study = Study.freshServer();
        Study.login();
        PracticeFragment practice = openPractice(Study.enter("68"));
        assertEquals("1/2", ((RadioButton) practice.getView().findViewById(R.id.practice_menu_question)).getText().toString());

        PracticeChoiceQuestionFragment single = page(practice, 0);
        choose(single, 1); // B, right
        assertTrue(single.alreadyAnswered() && single.correct());
        Jobs.until(() -> study.practiceAnswers(Study.user().id).size() == 1);
        assertTrue(study.practiceAnswers(Study.user().id).get(0).right);

        PracticeChoiceQuestionFragment multiple = page(practice, 1);
        choose(multiple, 0); // A only: wrong
        Study.tap(multiple.getView().findViewById(R.id.practice_multiple_confirm));
        Jobs.until(() -> study.wrongAnswers(Study.user().id).equals(Collections.singletonMap("7002", "A")));

        Study.tap(practice.getView().findViewById(R.id.practice_menu_collection));
        Jobs.until(() -> study.favourites(Study.user().id).contains("7002"));
        Jobs.until(multiple::collect);

    }

    @Test
    public void theNextVisitOpensThePracticeAtTheFirstUnansweredQuestion() {
        StudyApi study = Study.freshServer();
        Study.login();
        PracticeFragment practice = openPractice(Study.enter("68"));
        choose(page(practice, 0), 1);
        Jobs.until(() -> study.practiceAnswers(Study.user().id).size() == 1);
        Jobs.until(() -> study.progress(Study.user().id, "601").equals(Arrays.asList("60111", "60112")));

        // the course reopens at its last unit, the practice, and moves on to question 2
        PracticeFragment again = StudyUnitTest.content(StudyUnitTest.openSubject(Study.enter("68"), 0), PracticeFragment.class);
        Jobs.until(() -> pager(again) != null && pager(again).getAdapter() != null);
        Study.idleFor(600);
        assertEquals(1, pager(again).getCurrentItem());
    }

    @Test
    public void aMultipleChoiceNeedsAnAnswerBeforeConfirming() {
        StudyApi study = Study.freshServer();
        Study.login();
        PracticeFragment practice = openPractice(Study.enter("68"));
        PracticeChoiceQuestionFragment multiple = page(practice, 1);
        Study.tap(multiple.getView().findViewById(R.id.practice_multiple_confirm));
        assertEquals("请至少选择一个答案!", ShadowToast.getTextOfLatestToast());
        assertFalse(multiple.alreadyAnswered());
        assertTrue(study.practiceAnswers(Study.user().id).isEmpty());
    }
}
