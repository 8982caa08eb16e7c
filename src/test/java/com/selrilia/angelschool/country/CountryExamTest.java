package com.selrilia.angelschool.country;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter;
import com.selrilia.angelschool.country.activity.ExamMainActivity;
import com.selrilia.angelschool.country.activity.ExamRecordActivity;
import com.selrilia.angelschool.country.activity.MakeExamActivity;
import com.selrilia.angelschool.country.fragment.ExamRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.talneren.angelcollege.R;
import stubserver.CountryApi;

import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.country.Country.fragment;
import static com.selrilia.angelschool.country.Country.recycler;
import static com.selrilia.angelschool.country.Country.row;
import static com.selrilia.angelschool.country.Country.rowTexts;
import static com.selrilia.angelschool.country.Country.started;
import static com.selrilia.angelschool.country.Country.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking a test (scored on the device, submitted, reviewed) and the test records. */
@RunWith(RobolectricTestRunner.class)
public class CountryExamTest {
    private static final String SUBMIT = "/rest/baseDoctor/test/question/submit";

    private static MakeExamActivity exam(int paperId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeExamActivity.class).putExtra("paper_id", paperId);
        return loaded(Robolectric.buildActivity(MakeExamActivity.class, intent).setup().get());
    }

    private static MakeExamActivity loaded(MakeExamActivity exam) {
        ViewPager vp = exam.findViewById(R.id.vp);
        until(() -> vp.getAdapter().getCount() > 0);
        return exam;
    }

    /** The view of question page i (0-based over both sections), once shown. */
    private static View question(MakeExamActivity exam, int i) {
        ViewPager vp = exam.findViewById(R.id.vp);
        vp.setCurrentItem(i);
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) vp.getAdapter();
        until(() -> adapter.fragmentList.get(i).getView() != null);
        return adapter.fragmentList.get(i).getView();
    }

    private static void choose(View question, int... options) {
        ListView list = question.findViewById(R.id.lv_option);
        for (int o : options) {
            list.performItemClick(list.getAdapter().getView(o, null, list), o, o);
        }
    }

    @Test
    public void aTestIsScoredSubmittedAndReviewed() {
        CountryApi api = Country.loggedIn();
        ExamMainActivity list = Robolectric.buildActivity(ExamMainActivity.class).setup().get();
        RecyclerView exams = recycler(list.getWindow().getDecorView());
        List<String> first = rowTexts(exams, 1);
        assertTrue(first.toString(), first.containsAll(Arrays.asList("高血压防治测试", "城关社区卫生培训中心", "12")));
        assertNotNull(exams.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_banner)); // the banner heads the list
        row(exams, 1).performClick();
        MakeExamActivity exam = loaded(Robolectric.buildActivity(MakeExamActivity.class, started(list)).setup().get());

        View q1 = question(exam, 0);
        assertEquals("单选题(共2题,每题5分)", text(q1, R.id.tv_type));
        assertEquals("1.成人高血压的诊断标准是", text(q1, R.id.tv_title));
        choose(q1, 1);           // right: b
        choose(question(exam, 1), 2);        // wrong: c
        choose(question(exam, 2), 0, 1, 3);  // right: a, b, d
        Jobs.tap(exam, R.id.ll_submit);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.ll_jj).getVisibility());
        Jobs.tap(exam, R.id.btn_submit);
        until(() -> "15".equals(text(exam, R.id.tv_score)));
        until(() -> api.records().size() == 1);
        CountryApi.TestRecord record = api.records().get(0);
        assertEquals(301, record.paperId);
        assertEquals(15, record.score);
        assertEquals("15", record.appScore);
        assertEquals("a@#&b@#&d", record.answers.get(3013));
        until(() -> "试题提交完成".equals(ShadowToast.getTextOfLatestToast()));

        // the right/wrong sheet, then the review
        Jobs.tap(exam, R.id.tv_score_close);
        assertEquals("正确", text(exam, R.id.tv_yd));
        Jobs.tap(exam, R.id.iv_look_close);
        assertEquals("测试[查看答案]", text(exam, R.id.toolbar_title));
        View reviewed = question(exam, 1);
        assertEquals(View.VISIBLE, reviewed.findViewById(R.id.ll_show_answer).getVisibility());
        assertEquals("答案:A", text(reviewed, R.id.tv_answer));
    }

    @Test
    public void dismissingTheConfirmationSubmitsNothing() {
        Country.loggedIn();
        MakeExamActivity exam = exam(302);
        Jobs.tap(exam, R.id.ll_submit);
        Jobs.tap(exam, R.id.btn_dismiss);
        assertEquals(View.GONE, exam.findViewById(R.id.ll_jj).getVisibility());
        assertEquals(View.GONE, exam.findViewById(R.id.ll_score).getVisibility());
        assertEquals(0, Country.server.served(SUBMIT));
    }

    @Test
    public void theCountdownEndingAfterAnEarlySubmitDoesNotSubmitAgain() {
        CountryApi api = Country.loggedIn();
        MakeExamActivity exam = exam(302);
        choose(question(exam, 0), 0);
        Jobs.tap(exam, R.id.ll_submit);
        Jobs.tap(exam, R.id.btn_submit);
        until(() -> api.records().size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61)); // past the one-hour countdown
        long settle = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settle);
        assertEquals(1, Country.server.served(SUBMIT));
        assertEquals(1, api.records().size());
    }

    @Test
    public void theRecordsShowEachSubmittedTest() {
        Country.loggedIn();
        ExamMainActivity list = Robolectric.buildActivity(ExamMainActivity.class).setup().get();
        Jobs.tap(list, R.id.v_right);
        ExamRecordActivity none = Robolectric.buildActivity(ExamRecordActivity.class, started(list)).setup().get();
        until(() -> Country.server.served("/rest/baseDoctor/test/record") == 1);
        Country.idle();
        assertEquals(1 + 1, recycler(fragment(none, ExamRecordFragment.class).getView()).getAdapter().getItemCount()); // header, footer

        MakeExamActivity exam = exam(302);
        choose(question(exam, 0), 0); // right: 10 points
        Jobs.tap(exam, R.id.ll_submit);
        Jobs.tap(exam, R.id.btn_submit);
        until(() -> Country.server.served(SUBMIT) == 1);

        Jobs.tap(list, R.id.v_right);
        ExamRecordActivity records = Robolectric.buildActivity(ExamRecordActivity.class, started(list)).setup().get();
        assertEquals("测试记录", text(records, R.id.toolbar_title));
        List<String> row = rowTexts(recycler(fragment(records, ExamRecordFragment.class).getView()), 1);
        assertTrue(row.toString(), row.containsAll(Arrays.asList("糖尿病基础测试", "10")));
    }
}
