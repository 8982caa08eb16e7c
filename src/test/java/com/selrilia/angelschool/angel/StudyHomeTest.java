package com.selrilia.angelschool.angel;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.AnswerDetailActivity;
import com.selrilia.angelschool.angel.activity.CourseTeacherActivity;
import com.selrilia.angelschool.angel.fragment.BuyFragment;
import com.selrilia.angelschool.angel.fragment.NoBuyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The study tab's dashboard (not bought / bought) and the teacher introduction. */
@RunWith(RobolectricTestRunner.class)
public class StudyHomeTest {

    @Test
    public void aUserWhoBoughtNothingSeesBannersNewsAndAnAnswer() {
        AngelStudy.freshServer();
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        NoBuyFragment page = AngelStudy.studyPage(home, NoBuyFragment.class);
        assertNotNull(page);
        ListView news = page.getView().findViewById(R.id.lv_message);
        ListView answers = page.getView().findViewById(R.id.lv_answer);
        Jobs.until(() -> news.getAdapter().getCount() == 2 && answers.getAdapter().getCount() == 1);
        AngelStudy.untilShown(page.getView(), "护士资格全程班开课");
        AngelStudy.untilShown(page.getView(), "护士执业资格考试报名开始");
        AngelStudy.untilShown(page.getView(), "护士资格考试一年考几次？");

        AngelStudy.tapItem(answers, 0);
        AnswerDetailActivity answer = Jobs.next(home, AnswerDetailActivity.class);
        AngelStudy.untilShown(answer, "每年考试一次");
    }

    @Test
    public void aUserWithAPaidClassSeesTheBoughtDashboard() {
        AngelStudyApi angel = AngelStudy.freshServer();
        angel.markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        BuyFragment page = AngelStudy.studyPage(home, BuyFragment.class);
        assertNotNull(page);
        assertNull(AngelStudy.studyPage(home, NoBuyFragment.class));
        AngelStudy.untilShown(page.getView(), "护士资格全程班开课");
        assertEquals(6, ((GridView) page.getView().findViewById(R.id.gv_util)).getAdapter().getCount());
    }

    @Test
    public void theTeacherPageShowsTheServersIntroduction() {
        AngelStudy.freshServer();
        AngelHomeActivity home = AngelStudy.home();
        Jobs.tap(home, R.id.ktms);
        CourseTeacherActivity teacher = Jobs.next(home, CourseTeacherActivity.class);
        WebView web = teacher.findViewById(R.id.web);
        Jobs.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("李老师"));
    }
}
