// All courses with the free/paid filter, my courses.
package com.selrilia.angelschool.study;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.study.view.common.CommonFragmentActivity;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.selrilia.angelschool.study.view.home.CourseMyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.talneren.angelcollege.R;
import stubserver.StudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyCourseTest {

    /** Picks an entry of the course screen's price filter. */
    private static void filter(CommonFragmentActivity screen, int position) {
        Jobs.tap(screen, R.id.course_screen_price);
        PopupWindow popup = shadowOf(Study.app()).getLatestPopupWindow();
        ListView entries = popup.getContentView().findViewById(R.id.popup_screen_list);
        Study.tapItem(entries, position);
        Study.idle();
    }

    @Test
    public void allCoursesCanBeNarrowedToFreeOrPaidOnes() {
        StudyHomeActivity home = Study.loggedInHome();
        Jobs.tap(home, R.id.home_more_course);
        CommonFragmentActivity screen = Jobs.next(home, CommonFragmentActivity.class);
        RecyclerView list = Study.recycler(screen, R.id.course_list);
        Study.row(list, 2);
        assertEquals(Arrays.asList("护理学", "内科护理学", "外科护理学"), Study.texts(list, R.id.item_course_title));

        filter(screen, 1); // 免费课程
        Jobs.until(() -> Study.texts(list, R.id.item_course_title).equals(Arrays.asList("护理学")));
        filter(screen, 2); // 收费课程
        Jobs.until(() -> Study.texts(list, R.id.item_course_title).equals(Arrays.asList("内科护理学", "外科护理学")));
        assertEquals(Arrays.asList("立即购买", "立即购买"), Study.texts(list, R.id.tv_buy));
    }

    @Test
    public void aTrackWithoutPaidCoursesShowsTheEmptyView() {
        Study.freshServer();
        Study.login();
        StudyHomeActivity home = Study.enter("38");
        Jobs.tap(home, R.id.home_more_course);
        CommonFragmentActivity screen = Jobs.next(home, CommonFragmentActivity.class);
        RecyclerView list = Study.recycler(screen, R.id.course_list);
        Study.row(list, 0);
        filter(screen, 2);
        Study.untilShown(screen, "暂无数据");
    }

    @Test
    public void myCoursesListsWhatWasBoughtAndOpensIt() {
        StudyApi study = Study.freshServer();
        study.markPaid(Study.MOBILE, "course", "603", false);
        Study.login();
        StudyHomeActivity home = Study.enter("68");
        Jobs.tap(home, R.id.tv_study);
        CourseMyActivity mine = Jobs.next(home, CourseMyActivity.class);
        RecyclerView list = Study.recycler(mine, R.id.base_list);
        Study.tap(Study.row(list, 0));
        assertEquals(Arrays.asList("外科护理学"), Study.texts(list, R.id.item_course_title));
        CourseDetailActivity course = Jobs.next(mine, CourseDetailActivity.class);
        assertTrue(course.getIntent().getBooleanExtra("pay", false));
        Jobs.until(() -> study.progress(Study.user().id, "603").equals(Arrays.asList("60311")));
    }

    @Test
    public void myCoursesIsEmptyBeforeAnythingIsBoughtOrStudied() {
        StudyHomeActivity home = Study.loggedInHome();
        Jobs.tap(home, R.id.tv_study);
        CourseMyActivity mine = Jobs.next(home, CourseMyActivity.class);
        Study.untilShown(mine, "暂无数据");
    }
}
