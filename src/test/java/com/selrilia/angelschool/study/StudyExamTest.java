// Mock exam: the paper list, a timed paper, hand-in scored by the server, review; an unpaid paper leads to the checkout.
package com.selrilia.angelschool.study;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.bean.ExamPaper;
import com.selrilia.angelschool.study.fragment.PracticeChoiceQuestionFragment;
import com.selrilia.angelschool.study.view.home.ExamActivity;
import com.selrilia.angelschool.study.view.home.ExamDetailActivity;
import com.selrilia.angelschool.study.view.home.ExamDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.talneren.angelcollege.R;
import stubserver.StudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyExamTest {

    /** The paper list of the track that is open. */
    static ExamActivity papers(StudyHomeActivity home) {
        Jobs.tap(home, R.id.home_exam);
        return Jobs.next(home, ExamActivity.class);
    }

    /** Taps the button of a paper row. */
    static void tapPaper(ExamActivity list, int position) {
        RecyclerView rows = Study.recycler(list, R.id.base_list);
        Study.tap(Study.row(rows, position).findViewById(R.id.item_exam_pay));
    }

    /** The paper's fragment, once its questions are shown. */
    static ExamDetailFragment paper(ExamDetailActivity screen) {
        Jobs.until(() -> {
            ExamDetailFragment f = (ExamDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.exam_detail_fragment_container);
            return f != null && f.getView() != null && f.getView().findViewById(R.id.exam_detail_viewPager) != null
                    && ((ViewPager) f.getView().findViewById(R.id.exam_detail_viewPager)).getAdapter() != null;
        });
        return (ExamDetailFragment) screen.getSupportFragmentManager().findFragmentById(R.id.exam_detail_fragment_container);
    }

    static PracticeChoiceQuestionFragment question(ExamDetailFragment paper, int i) {
        ViewPager pager = paper.getView().findViewById(R.id.exam_detail_viewPager);
        pager.setCurrentItem(i);
        Study.idle();
        return (PracticeChoiceQuestionFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
    }

    static void choose(PracticeChoiceQuestionFragment question, int option) {
        Study.tapItem((ListView) question.getView().findViewById(R.id.practice_choice_question_option), option);
    }

    static String text(ExamDetailFragment paper, int id) {
        return ((TextView) paper.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aFreePaperIsTimedHandedInScoredAndReviewed() {
        StudyApi study = Study.freshServer();
        Study.login();
        ExamActivity list = papers(Study.enter("68"));
        RecyclerView rows = Study.recycler(list, R.id.base_list);
        Study.row(rows, 1);
        assertEquals(Arrays.asList("免费", "¥20"), Study.texts(rows, R.id.item_exam_pay));
        tapPaper(list, 0);
        ExamDetailActivity screen = Jobs.next(list, ExamDetailActivity.class);
        ExamDetailFragment paper = paper(screen);
        assertEquals("30:00", text(paper, R.id.exam_detail_time));
        Study.idleFor(2000);
        assertEquals("29:58", text(paper, R.id.exam_detail_time));

        choose(question(paper, 0), 1); // 7001: B, right
        choose(question(paper, 1), 0); // 7003: A, wrong
        Study.tap(paper.getView().findViewById(R.id.exam_detail_hand));
        assertEquals("是否确认交卷?", Study.dialogMessage());
        Study.confirmDialog();
        Jobs.until(() -> study.examResults(Study.user().id).size() == 1);
        assertEquals(50, study.examResults(Study.user().id).get(0).score);
        assertEquals("50", study.examResults(Study.user().id).get(0).appScore);
        assertEquals("A", study.wrongAnswers(Study.user().id).get("7003"));

        assertEquals("50分", text(paper, R.id.exam_detail_result_score));
        assertTrue(paper.getView().findViewById(R.id.exam_detail_review_menuContainer).getVisibility() == View.VISIBLE);
        Study.tap(paper.getView().findViewById(R.id.exam_detail_review_answer));
        assertTrue(question(paper, 0).getView().findViewById(R.id.practice_choice_question_answer_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void handingInWithQuestionsLeftAsksFirst() {
        ExamActivity list = papers(Study.loggedInHome());
        tapPaper(list, 0);
        ExamDetailFragment paper = paper(Jobs.next(list, ExamDetailActivity.class));
        Study.tap(paper.getView().findViewById(R.id.exam_detail_hand));
        assertEquals("您还有2道题未做，是否确认交卷?", Study.dialogMessage());
    }

    @Test
    public void anUnpaidPaperLeadsToTheCheckout() {
        ExamActivity list = papers(Study.loggedInHome());
        tapPaper(list, 1);
        assertEquals("您尚未开通该试卷，是否前往开通？", Study.dialogMessage());
        Study.confirmDialog();
        PayActivity pay = Jobs.next(list, PayActivity.class);
        assertEquals("802", ((ExamPaper) pay.getIntent().getParcelableExtra("data")).getPaper_id());
        StudyApi study = StudyApi.of(Study.server.state());
        Jobs.until(() -> study.webOrders(Study.user().id).size() == 1);
        assertEquals("802", study.webOrders(Study.user().id).get(0).proId);
        assertEquals(2000, study.webOrders(Study.user().id).get(0).amount);
    }

    @Test
    public void whenTheTimeIsUpThePaperIsHandedInByItself() {
        StudyApi study = Study.freshServer();
        Study.login();
        ExamActivity list = papers(Study.enter("38"));
        tapPaper(list, 0);
        ExamDetailFragment paper = paper(Jobs.next(list, ExamDetailActivity.class));
        choose(question(paper, 0), 0); // 7004: A, right
        Study.idleFor(10 * 60 * 1000 + 1000);
        assertTrue(Study.dialogShows("时间到！将自动为您交卷"));
        Study.idleFor(1500);
        Jobs.until(() -> study.examResults(Study.user().id).size() == 1);
        assertEquals(100, study.examResults(Study.user().id).get(0).score);
        assertEquals("100分", text(paper, R.id.exam_detail_result_score));
    }
}
