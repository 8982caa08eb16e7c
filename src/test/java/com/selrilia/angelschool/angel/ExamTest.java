package com.selrilia.angelschool.angel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.ErrorExamListActivity;
import com.selrilia.angelschool.angel.activity.ExamOverAndShare;
import com.selrilia.angelschool.angel.activity.ExamSingleActivity;
import com.selrilia.angelschool.angel.activity.MakeExamActivity;
import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.activity.WrongRecordsShowActivity;
import com.selrilia.angelschool.angel.fragment.BuyFragment;
import com.selrilia.angelschool.angel.fragment.ExamFragment;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;

import static org.junit.Assert.assertEquals;

/** A paper (answer, timed, submit, score, result grid), exam history, wrong answers by outline. */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private static final HttpCallBack.CommonCallback<Object> IGNORE = new HttpCallBack.CommonCallback<Object>() {
        @Override
        public void onSuccessData(Object o) {
        }

        @Override
        public boolean onError(ErrorStatus status) {
            return false;
        }
    };

    /** Class 1 paid, logged in, the bought dashboard of the angel home. */
    private static BuyFragment dashboard(AngelStudyApi angel, AngelHomeActivity[] home) {
        angel.markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        home[0] = AngelStudy.home();
        return AngelStudy.studyPage(home[0], BuyFragment.class);
    }

    /** 试卷 → the paid class → its first paper, on the exam screen. */
    private static UnitDetailActivity firstPaper(AngelStudyApi angel) {
        AngelHomeActivity[] home = new AngelHomeActivity[1];
        BuyFragment page = dashboard(angel, home);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 1);
        ListView cates = AngelStudy.dialog(home[0], "banner_tk").getView().findViewById(R.id.lv_cate);
        Jobs.until(() -> cates.getAdapter().getCount() == 1);
        AngelStudy.tapItem(AngelStudy.row(cates, 0).findViewById(R.id.lv_class), 0);
        ExamSingleActivity papers = Jobs.next(home[0], ExamSingleActivity.class);
        View paper = AngelStudy.rowView(AngelStudy.recycler(papers), 0);
        AngelStudy.untilShown(paper, "护士资格模拟卷一");
        AngelStudy.untilShown(paper, "30分钟");
        paper.performClick();
        return Jobs.next(papers, UnitDetailActivity.class);
    }

    private static View question(FragmentActivity a, View previous) {
        Jobs.until(() -> {
            AngelStudy.idle();
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.content_frame_video);
            return f instanceof ExamFragment && f.getView() != null && f.getView() != previous;
        });
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame_video).getView();
    }

    private static void choose(View question, int... options) {
        for (int option : options) {
            AngelStudy.tapItem(question.findViewById(R.id.choose_listview_exam), option);
        }
    }

    @Test
    public void aPaperIsAnsweredAgainstTheClockSubmittedAndScored() {
        AngelStudyApi angel = AngelStudy.freshServer();
        UnitDetailActivity exam = firstPaper(angel);
        View q1 = question(exam, null);
        AngelStudy.untilShown(q1.findViewById(R.id.id_exam_time), "剩余 30:00");
        // a tick asks for the next one a second after it ran, and Robolectric's clock moves on by
        // a frame whenever the screen is redrawn: two ticks may take a little over two seconds, so
        // the clock is let run one second at a time
        AngelStudy.idleFor(1000);
        AngelStudy.untilShown(q1.findViewById(R.id.id_exam_time), "剩余 29:59");
        AngelStudy.idleFor(1000);
        AngelStudy.untilShown(q1.findViewById(R.id.id_exam_time), "剩余 29:58");
        choose(q1, 1);
        q1.findViewById(R.id.id_exam_next).performClick();
        View q2 = question(exam, q1);
        choose(q2, 0);
        q2.findViewById(R.id.id_exam_next).performClick();
        View q3 = question(exam, q2);
        AngelStudy.untilShown(q3.findViewById(R.id.id_exam_type), "二、多选题");
        choose(q3, 0, 1);

        Jobs.tap(exam, R.id.txt_right);
        View confirm = AngelStudy.latestDialog();
        AngelStudy.untilShown(confirm, "确认交卷？");
        confirm.findViewById(R.id.confirm).performClick();
        ExamOverAndShare result = Jobs.next(exam, ExamOverAndShare.class);
        AngelStudy.untilShown(result, "恭喜答题结束，本次成绩6分!");
        assertEquals(3, ((GridView) result.findViewById(R.id.id_examoverandshare_gridView)).getAdapter().getCount());
        assertEquals(1, angel.paperResults().size());
        assertEquals(6, angel.paperResults().get(0).score);
        assertEquals("6", angel.paperResults().get(0).appScore);
        assertEquals("A", angel.wrongAnswers(AngelStudy.MOBILE).get("1002"));
    }

    @Test
    public void anUnansweredPaperCannotBeSubmitted() {
        AngelStudyApi angel = AngelStudy.freshServer();
        UnitDetailActivity exam = firstPaper(angel);
        question(exam, null);
        Jobs.tap(exam, R.id.txt_right);
        AngelStudy.untilShown(AngelStudy.latestDialog(), "您还未答题，不能交卷");
        assertEquals(0, angel.paperResults().size());
    }

    @Test
    public void aSubmittedPaperIsListedInTheHistoryWithItsScore() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelHomeActivity[] home = new AngelHomeActivity[1];
        BuyFragment page = dashboard(angel, home);
        CourseTask.getPaperSave("201", "2", "[{\"pc_id\":\"1001\",\"user_answer\":\"B\",\"is_right\":\"1\"}]", home[0], "正在提交试卷...", IGNORE);
        Jobs.until(() -> angel.paperResults().size() == 1);

        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_util), 2);
        MakeExamActivity history = Jobs.next(home[0], MakeExamActivity.class);
        View row = firstRow(history);
        AngelStudy.untilShown(row, "护士资格模拟卷一");
        AngelStudy.untilShown(row, "2分");
        row.performClick();
        UnitDetailActivity record = Jobs.next(history, UnitDetailActivity.class);
        AngelStudy.untilShown(record.findViewById(R.id.txt_right), "结果");
    }

    @Test
    public void wrongAnswersAreListedByOutlineAndShownOneByOne() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelHomeActivity[] home = new AngelHomeActivity[1];
        BuyFragment page = dashboard(angel, home);
        CourseTask.savePractice("1001", "A", IGNORE);
        Jobs.until(() -> angel.wrongAnswers(AngelStudy.MOBILE).size() == 1);

        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_util), 3);
        ErrorExamListActivity outlines = Jobs.next(home[0], ErrorExamListActivity.class);
        View row = firstRow(outlines);
        AngelStudy.untilShown(row, "基础护理");
        AngelStudy.untilShown(row, "1道题");
        row.performClick();
        WrongRecordsShowActivity wrong = Jobs.next(outlines, WrongRecordsShowActivity.class);
        Jobs.until(() -> {
            AngelStudy.idle();
            Fragment f = wrong.getSupportFragmentManager().findFragmentById(R.id.id_wrongshow_continer);
            return f != null && f.getView() != null;
        });
        View record = wrong.getSupportFragmentManager().findFragmentById(R.id.id_wrongshow_continer).getView();
        assertEquals("上次答案：A", ((TextView) record.findViewById(R.id.tv_answer)).getText().toString());
        record.findViewById(R.id.id_start_pre).performClick();
        assertEquals("已经是第一题", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRightAnswerLaterTakesTheQuestionOffTheWrongList() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelHomeActivity[] home = new AngelHomeActivity[1];
        dashboard(angel, home);
        CourseTask.savePractice("1001", "A", IGNORE);
        Jobs.until(() -> angel.wrongAnswers(AngelStudy.MOBILE).size() == 1);
        CourseTask.savePractice("1001", "B", IGNORE);
        Jobs.until(() -> angel.practiceAnswers().size() == 2);
        assertEquals(0, angel.wrongAnswers(AngelStudy.MOBILE).size());
    }

    /** The first row of the first tab of a tabbed list screen. */
    private static View firstRow(FragmentActivity screen) {
        Jobs.until(() -> !screen.getSupportFragmentManager().getFragments().isEmpty()
                && screen.getSupportFragmentManager().getFragments().get(0).getView() != null);
        return AngelStudy.rowView(AngelStudy.recycler(screen.getSupportFragmentManager().getFragments().get(0).getView()), 0);
    }
}
