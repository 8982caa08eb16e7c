package com.selrilia.angelschool.country;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.country.activity.AssignCourseActivity;
import com.selrilia.angelschool.country.activity.CommonCourseActivity;
import com.selrilia.angelschool.country.activity.CountryCenterCourseActivity;
import com.selrilia.angelschool.country.activity.CourseActivity;
import com.selrilia.angelschool.country.activity.CourseDetailActivity;
import com.selrilia.angelschool.country.activity.CourseSearchActivity;
import com.selrilia.angelschool.country.fragment.CourseSearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import cn.talneren.angelcollege.R;
import stubserver.CountryApi;

import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.country.Country.fragment;
import static com.selrilia.angelschool.country.Country.page;
import static com.selrilia.angelschool.country.Country.recycler;
import static com.selrilia.angelschool.country.Country.row;
import static com.selrilia.angelschool.country.Country.rowTexts;
import static com.selrilia.angelschool.country.Country.started;
import static com.selrilia.angelschool.country.Country.text;
import static com.selrilia.angelschool.country.Country.untilShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The course centre overview, public courses, assigned courses per centre and search. */
@RunWith(RobolectricTestRunner.class)
public class CourseCentreTest {

    /** Opens the detail of a course as the course lists open it (the server then counts it learned). */
    private static void openDetail(int courseId, int centerId, String name) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", courseId).putExtra("center_id", centerId);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        until(() -> name.equals(text(detail, R.id.tv_name)));
    }

    private static int tabCount(android.app.Activity on) {
        return ((TabLayout) on.findViewById(R.id.tab)).getTabCount();
    }

    @Test
    public void theCentreShowsCountsAndTheProgressOfWhatWasOpened() {
        Country.loggedIn();
        Country.storeUserType(1);
        openDetail(201, 1, "社区高血压随访规范");
        CountryCenterCourseActivity centre = Robolectric.buildActivity(CountryCenterCourseActivity.class).setup().get();
        until(() -> "3".equals(text(centre, R.id.tv_order_num)));
        assertEquals("5", text(centre, R.id.tv_public_num));
        assertEquals("8", text(centre, R.id.tv_my_num));
        assertEquals(33, ((ProgressBar) centre.findViewById(R.id.pb_order)).getProgress());
        assertEquals(0, ((ProgressBar) centre.findViewById(R.id.pb_common)).getProgress());
        assertEquals(13, ((ProgressBar) centre.findViewById(R.id.pb_my)).getProgress());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_assigin).getVisibility());
        Jobs.tap(centre, R.id.ll_assigin);
        assertEquals(AssignCourseActivity.class.getName(), started(centre).getComponent().getClassName());
    }

    @Test
    public void forUserType0TheCentreHidesTheAssignedCourses() {
        Country.loggedIn();
        Country.storeUserType(0);
        CountryCenterCourseActivity centre = Robolectric.buildActivity(CountryCenterCourseActivity.class).setup().get();
        assertEquals(View.GONE, centre.findViewById(R.id.ll_assigin).getVisibility());
    }

    @Test
    public void publicCoursesByHotNewestDepartmentAndDisease() {
        Country.loggedIn();
        Country.storeUserType(0);
        CommonCourseActivity common = Robolectric.buildActivity(CommonCourseActivity.class).setup().get();
        assertEquals(View.VISIBLE, common.findViewById(R.id.ll_toMy).getVisibility());
        // hot: the most read first (course 102, read 9 times)
        List<String> hot = rowTexts(recycler(page(common, 0)), 0);
        assertTrue(hot.toString(), hot.containsAll(Arrays.asList("全科|糖尿病", "讲师:李老师", "发布者:东湖乡镇卫生培训中心", "文档", "¥20")));
        // newest: course 104 of 2016-09-20
        List<String> newest = rowTexts(recycler(page(common, 1)), 0);
        assertTrue(newest.toString(), newest.containsAll(Arrays.asList("内科|糖尿病", "音频", "¥10")));
        // a department, then its courses
        RecyclerView departments = recycler(page(common, 2));
        assertEquals(Arrays.asList("内科"), rowTexts(departments, 1));
        row(departments, 1).performClick();
        Intent toList = started(common);
        CourseActivity internal = Robolectric.buildActivity(CourseActivity.class, toList).setup().get();
        assertEquals("内科", text(internal, R.id.toolbar_title));
        RecyclerView courses = recycler(internal.getWindow().getDecorView());
        assertTrue(rowTexts(courses, 2).toString(), rowTexts(courses, 2).contains("音频"));
        until(() -> courses.getAdapter().getItemCount() == 3 + 1);
        row(courses, 0).performClick();
        Intent toDetail = started(internal);
        assertEquals(101, toDetail.getIntExtra("course_id", 0));
        assertEquals(1, toDetail.getIntExtra("center_id", 0));
        assertEquals(501, toDetail.getIntExtra("teacher_id", 0));
        // a disease
        RecyclerView diseases = recycler(page(common, 3));
        assertEquals(Arrays.asList("高血压"), rowTexts(diseases, 0));
        row(diseases, 0).performClick();
        CourseActivity byDisease = Robolectric.buildActivity(CourseActivity.class, started(common)).setup().get();
        RecyclerView hypertension = recycler(byDisease.getWindow().getDecorView());
        assertTrue(rowTexts(hypertension, 2).contains("全科|高血压"));
    }

    @Test
    public void assignedCoursesComeOneTabPerCentreOfTheUser() {
        Country.loggedIn();
        AssignCourseActivity assigned = Robolectric.buildActivity(AssignCourseActivity.class).setup().get();
        until(() -> tabCount(assigned) == 2);
        assertEquals("城关社区卫生培训中心", ((TabLayout) assigned.findViewById(R.id.tab)).getTabAt(0).getText().toString());
        RecyclerView first = recycler(page(assigned, 0));
        assertTrue(rowTexts(first, 1).contains("全科|糖尿病"));
        RecyclerView second = recycler(page(assigned, 1));
        List<String> only = rowTexts(second, 0);
        assertTrue(only.toString(), only.containsAll(Arrays.asList("发布者:东湖乡镇卫生培训中心", "文档")));
        assertEquals(2, second.getAdapter().getItemCount()); // one course and the footer
        row(second, 0).performClick();
        Intent toDetail = started(assigned);
        assertEquals(CourseDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(203, toDetail.getIntExtra("course_id", 0));
    }

    @Test
    public void aUserOfType0HasNoCentreTabs() {
        CountryApi api = Country.loggedIn();
        api.setUserType(Country.MOBILE, 0);
        AssignCourseActivity assigned = Robolectric.buildActivity(AssignCourseActivity.class).setup().get();
        until(() -> Country.server.served("/rest/baseDoctor/course//centerName/list") == 1);
        Country.idle();
        assertEquals(0, tabCount(assigned));
    }

    /** Enter in the search box, which has the focus (Robolectric keeps the activity's focus apart). */
    private static void pressEnter(CourseSearchActivity search) {
        EditText text = search.findViewById(R.id.et_text);
        text.requestFocus();
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(text);
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchByAHotKeywordThenByTypedText() {
        Country.loggedIn();
        CommonCourseActivity common = Robolectric.buildActivity(CommonCourseActivity.class).setup().get();
        Jobs.tap(common, R.id.v_right);
        CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class, started(common)).setup().get();
        ViewGroup tags = search.findViewById(R.id.tag);
        until(() -> tags.getChildCount() == 3);
        TextView hypertension = null;
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("高血压".equals(((TextView) tags.getChildAt(i)).getText().toString())) {
                hypertension = (TextView) tags.getChildAt(i);
            }
        }
        hypertension.performClick();
        CourseSearchFragment results = fragment(search, CourseSearchFragment.class);
        untilShown(results.getView(), "搜索结果(3):");
        assertEquals(View.GONE, search.findViewById(R.id.ll_keyword).getVisibility());
        assertEquals("高血压", text(search, R.id.et_text));

        Jobs.type(search, R.id.et_text, " 糖尿病 ");
        pressEnter(search);
        Country.idle();
        CourseSearchFragment typed = fragment(search, CourseSearchFragment.class);
        untilShown(typed.getView(), "搜索结果(2):");
        assertEquals("糖尿病", text(typed.getView(), R.id.tv_keyword));
        assertTrue(rowTexts(recycler(typed.getView()), 1).contains("全科|糖尿病"));
        row(recycler(typed.getView()), 1).performClick();
        Intent toDetail = started(search);
        assertEquals(CourseDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals(102, toDetail.getIntExtra("course_id", 0));
    }

    @Test
    public void enterDownThenUpSearchesOnce() {
        Country.loggedIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseSearchActivity.class).putExtra("c_type", 0);
        CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class, intent).setup().get();
        Jobs.type(search, R.id.et_text, "糖尿病");
        pressEnter(search);
        ((EditText) search.findViewById(R.id.et_text)).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Country.idle();
        untilShown(fragment(search, CourseSearchFragment.class).getView(), "搜索结果(2):");
        long settle = System.currentTimeMillis() + 1000;
        until(() -> System.currentTimeMillis() > settle);
        assertEquals(1, Country.server.served("/rest/baseDoctor/course/search/list"));
    }

    @Test
    public void enterOnBlankTextSearchesNothing() {
        Country.loggedIn();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CourseSearchActivity.class).putExtra("c_type", 0);
        CourseSearchActivity search = Robolectric.buildActivity(CourseSearchActivity.class, intent).setup().get();
        Jobs.type(search, R.id.et_text, "   ");
        pressEnter(search);
        Country.idle();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_keyword).getVisibility());
        assertEquals(0, Country.server.served("/rest/baseDoctor/course/search/list"));
    }
}
