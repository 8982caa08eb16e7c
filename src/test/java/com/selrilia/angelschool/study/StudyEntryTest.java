// Enter the study area and pick a track, switch subject and open a course from the subject panel.
package com.selrilia.angelschool.study;

import android.widget.ListView;
import android.widget.RadioButton;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talneren.angelcollege.R;
import stubserver.StudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyEntryTest {

    @Test
    public void eachTrackOpensTheStudyHomeWithItsOwnSubjects() {
        Study.loggedInHome();
        StudyHomeActivity nursing = Study.enter("68");
        assertEquals("68", SharePreUtils.getStudyType(Study.app()));
        assertTrue(Study.shows(nursing, "护理-高级职称考试"));
        ListView subjects = nursing.findViewById(R.id.lv_subject);
        Jobs.until(() -> subjects.getAdapter().getCount() == 3);
        assertEquals("护理学", ((Course) subjects.getAdapter().getItem(0)).getTitle());

        StudyHomeActivity clinical = Study.enter("38");
        assertEquals("38", SharePreUtils.getStudyType(Study.app()));
        assertTrue(Study.shows(clinical, "临床医学"));
        ListView clinicalSubjects = clinical.findViewById(R.id.lv_subject);
        Jobs.until(() -> clinicalSubjects.getAdapter().getCount() == 1);
        assertEquals("心血管内科学", ((Course) clinicalSubjects.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void aGuestTappingMyIsSentToLoginAndStaysOnHome() {
        Study.freshServer();
        StudyHomeActivity home = Study.enter("68");
        home.findViewById(R.id.main_menu_my).performClick(); // a radio button: checking it is the tap
        Jobs.next(home, HLoginCodeActivity.class);
        assertTrue(((RadioButton) home.findViewById(R.id.main_menu_home)).isChecked());
        assertTrue(!((RadioButton) home.findViewById(R.id.main_menu_my)).isChecked());
    }

    @Test
    public void theSubjectPanelOpensAFreeCourse() {
        StudyHomeActivity home = Study.loggedInHome();
        ListView subjects = home.findViewById(R.id.lv_subject);
        Jobs.until(() -> subjects.getAdapter().getCount() == 3);
        Jobs.tap(home, R.id.v_right);
        assertTrue(home.findViewById(R.id.ll_subject).isShown());
        Study.tapItem(subjects, 0);
        assertTrue(!home.findViewById(R.id.ll_subject).isShown());
        CourseDetailActivity course = Jobs.next(home, CourseDetailActivity.class);
        assertEquals("601", course.getIntent().getStringExtra("id"));
        assertTrue(course.getIntent().getBooleanExtra("pay", false));
        Study.untilShown(course, "1.1 生命体征的测量");
    }

    @Test
    public void anUnboughtPaidSubjectAsksToBuyInstead() {
        StudyHomeActivity home = Study.loggedInHome();
        ListView subjects = home.findViewById(R.id.lv_subject);
        Jobs.until(() -> subjects.getAdapter().getCount() == 3);
        Jobs.tap(home, R.id.v_right);
        Study.tapItem(subjects, 2);
        assertEquals("您尚未购买该课程，是否前往购买？", Study.dialogMessage());
        Study.confirmDialog();
        PayActivity pay = Jobs.next(home, PayActivity.class);
        assertEquals("603", ((Course) pay.getIntent().getParcelableExtra("data")).getId());
    }

    @Test
    public void anExpiredPurchaseAsksToBuyAgain() {
        StudyApi study = Study.freshServer();
        study.markPaid(Study.MOBILE, "course", "603", true);
        Study.login();
        StudyHomeActivity home = Study.enter("68");
        ListView subjects = home.findViewById(R.id.lv_subject);
        Jobs.until(() -> subjects.getAdapter().getCount() == 3);
        Jobs.tap(home, R.id.v_right);
        Study.tapItem(subjects, 2);
        assertEquals("您购买该课程已经过期，是否前往重新购买？", Study.dialogMessage());
    }

    @Test
    public void aGuestTappingTheSubjectIconIsSentToLogin() {
        Study.freshServer();
        StudyHomeActivity home = Study.enter("68");
        Jobs.tap(home, R.id.v_right);
        assertTrue(!home.findViewById(R.id.ll_subject).isShown());
        Jobs.next(home, HLoginCodeActivity.class);
    }
}
