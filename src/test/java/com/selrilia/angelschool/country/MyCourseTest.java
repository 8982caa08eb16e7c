package com.selrilia.angelschool.country;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.selrilia.angelschool.country.activity.CourseDetailActivity;
import com.selrilia.angelschool.country.activity.MyOrderCourseActivity;
import com.selrilia.angelschool.country.fragment.CountryMyCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import cn.talneren.angelcollege.R;

import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.country.Country.fragment;
import static com.selrilia.angelschool.country.Country.page;
import static com.selrilia.angelschool.country.Country.recycler;
import static com.selrilia.angelschool.country.Country.row;
import static com.selrilia.angelschool.country.Country.rowTexts;
import static com.selrilia.angelschool.country.Country.started;
import static com.selrilia.angelschool.country.Country.text;
import static org.junit.Assert.assertEquals;

/** My courses: the centres with their learning progress, then a centre's or the public courses, learned and not. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {

    /** Opens a course's detail as the lists do: the server counts it as learned. */
    private static void learn(int courseId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("course_id", courseId);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        until(() -> name.equals(text(detail, R.id.tv_name)));
    }

    /** The "my courses" tab of the area. */
    private static CountryMainActivity myCourses() {
        CountryMainActivity area = Robolectric.buildActivity(CountryMainActivity.class).setup().get();
        area.findViewById(R.id.rb_course).performClick();
        return area;
    }

    private static String tab(MyOrderCourseActivity on, int index) {
        return ((TabLayout) on.findViewById(R.id.tab)).getTabAt(index).getText().toString();
    }

    @Test
    public void aCentreShowsItsProgressAndItsLearnedAndOtherCourses() {
        Country.loggedIn();
        learn(201, "社区高血压随访规范");
        CountryMainActivity area = myCourses();
        RecyclerView centres = recycler(fragment(area, CountryMyCourseFragment.class).getView());
        assertEquals(Arrays.asList("城关社区卫生培训中心", "2"), rowTexts(centres, 0));
        assertEquals(50, ((ProgressBar) row(centres, 0).findViewById(R.id.pb_rate)).getProgress());
        assertEquals(Arrays.asList("公共课程", "5"), rowTexts(centres, 2));

        row(centres, 0).performClick();
        MyOrderCourseActivity centre = Robolectric.buildActivity(MyOrderCourseActivity.class, started(area)).setup().get();
        assertEquals("城关社区卫生培训中心", text(centre, R.id.toolbar_title));
        assertEquals(Arrays.asList("全部课程(2)", "已学课程(1)", "未学课程(1)"), Arrays.asList(tab(centre, 0), tab(centre, 1), tab(centre, 2)));
        assertEquals(50, ((ProgressBar) centre.findViewById(R.id.pb_rate)).getProgress());
        RecyclerView learned = recycler(page(centre, 1));
        assertEquals("社区高血压随访规范", rowTexts(learned, 0).get(0));
        RecyclerView notLearned = recycler(page(centre, 2));
        assertEquals(Arrays.asList("社区居民健康档案", "李老师"), rowTexts(notLearned, 0));
        row(notLearned, 0).performClick();
        Intent toDetail = started(centre);
        assertEquals(202, toDetail.getIntExtra("course_id", 0));
        assertEquals(1, toDetail.getIntExtra("center_id", 0));
    }

    @Test
    public void thePublicRowOpensMyPublicCoursesAndTheirCoursesOpen() {
        Country.loggedIn();
        learn(104, "糖尿病用药问答");
        CountryMainActivity area = myCourses();
        RecyclerView centres = recycler(fragment(area, CountryMyCourseFragment.class).getView());
        row(centres, 2).performClick();
        MyOrderCourseActivity pub = Robolectric.buildActivity(MyOrderCourseActivity.class, started(area)).setup().get();
        assertEquals("我的公共课程", text(pub, R.id.toolbar_title));
        until(() -> ((TabLayout) pub.findViewById(R.id.tab)).getTabCount() == 3);
        assertEquals(Arrays.asList("全部课程(5)", "已学课程(1)", "未学课程(4)"), Arrays.asList(tab(pub, 0), tab(pub, 1), tab(pub, 2)));
        assertEquals(20, ((ProgressBar) pub.findViewById(R.id.pb_rate)).getProgress());
        RecyclerView learned = recycler(page(pub, 1));
        assertEquals("糖尿病用药问答", rowTexts(learned, 0).get(0));
        row(learned, 0).performClick();
        Intent toDetail = started(pub);
        assertEquals(104, toDetail.getIntExtra("course_id", 0));
        assertEquals(2, toDetail.getIntExtra("center_id", 0));
    }
}
