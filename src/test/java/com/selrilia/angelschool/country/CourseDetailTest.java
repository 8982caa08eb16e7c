package com.selrilia.angelschool.country;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AudioPlayActivity;
import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.fragment.VideoFragment;
import com.selrilia.angelschool.country.activity.CommonCourseActivity;
import com.selrilia.angelschool.country.activity.CourseDetailActivity;
import com.selrilia.angelschool.country.activity.MakeExamActivity;
import com.selrilia.angelschool.country.activity.MyCollectActivity;
import com.selrilia.angelschool.country.activity.PlayVideoActivity;
import com.selrilia.angelschool.country.fragment.CountryMyCourseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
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

/** A course's detail (recommended, teacher, introduction, centre), collecting and my collection, opening its content. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // a tall screen: the detail's header leaves its pages little room
public class CourseDetailTest {

    /** The detail of a course as a course list opens it, once the course has arrived. */
    private static CourseDetailActivity detail(int courseId, int centerId, int teacherId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course_id", courseId).putExtra("center_id", centerId).putExtra("teacher_id", teacherId);
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        until(() -> name.equals(text(detail, R.id.tv_name)));
        return detail;
    }

    @Test
    public void aTappedCourseShowsItsDetailRecommendationsTeacherIntroductionAndCentre() {
        Country.loggedIn();
        CommonCourseActivity common = Robolectric.buildActivity(CommonCourseActivity.class).setup().get();
        row(recycler(page(common, 0)), 1).performClick(); // hot: 102, then 101
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, started(common)).setup().get();
        until(() -> "高血压的社区管理".equals(text(detail, R.id.tv_name)));
        assertEquals("6", text(detail, R.id.tv_readCount)); // read 5 times before
        assertEquals("城关社区卫生培训中心", text(detail, R.id.tv_center_name));
        assertEquals("王建国", text(detail, R.id.tv_real_name));
        assertEquals(5, ((LinearLayout) detail.findViewById(R.id.ll_star)).getChildCount());
        assertEquals("收藏", text(detail, R.id.tv_collect));
        assertEquals(4, ((TabLayout) detail.findViewById(R.id.tab)).getTabCount());

        // recommended: the courses of the same disease or department, the user's assigned one too
        RecyclerView recommended = recycler(page(detail, 0));
        until(() -> recommended.getAdapter().getItemCount() == 5 + 1);
        assertEquals(Arrays.asList("社区高血压随访规范", "城关社区卫生培训中心", "王建国"), rowTexts(recommended, 4));
        row(recommended, 4).performClick();
        Intent toRecommended = started(detail);
        assertEquals(CourseDetailActivity.class.getName(), toRecommended.getComponent().getClassName());
        assertEquals(201, toRecommended.getIntExtra("course_id", 0));
        View teacher = page(detail, 1);
        untilShown(teacher, "主任医师");
        assertEquals("王建国", text(teacher, R.id.tv_real_name));
        assertEquals("4", text(teacher, R.id.tv_count));
        assertEquals("市第一人民医院", text(teacher, R.id.tv_unit));
        View intro = page(detail, 2);
        untilShown(intro, "已推荐");
        assertEquals("高血压", text(intro, R.id.tv_disease));
        assertEquals("内科", text(intro, R.id.tv_depart));
        assertEquals("2分", text(intro, R.id.tv_count));
        assertEquals("¥30", text(intro, R.id.tv_price));
        View centre = page(detail, 3);
        untilShown(centre, "负责城关片区社区医生的慢病管理培训。");
        assertEquals("城关社区卫生培训中心", text(centre, R.id.tv_center_name));
        assertEquals(View.GONE, centre.findViewById(R.id.iv_img3).getVisibility());
    }

    @Test
    public void aGuestSeesNoCentreTab() {
        Jobs.freshServer();
        CourseDetailActivity detail = detail(102, 2, 502, "糖尿病饮食指导");
        assertEquals(3, ((TabLayout) detail.findViewById(R.id.tab)).getTabCount());
    }

    @Test
    public void collectingShowsInMyCollectionAndUncollectingTakesItOut() {
        CountryApi api = Country.loggedIn();
        CourseDetailActivity detail = detail(101, 1, 501, "高血压的社区管理");
        Jobs.tap(detail, R.id.tv_collect);
        until(() -> "已收藏".equals(text(detail, R.id.tv_collect)));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(101), api.collected(Country.MOBILE));

        // my collection, from the "my courses" tab
        CountryMainActivity area = Robolectric.buildActivity(CountryMainActivity.class).setup().get();
        area.findViewById(R.id.rb_course).performClick();
        fragment(area, CountryMyCourseFragment.class).getView().findViewById(R.id.tv_myCollect).performClick();
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class, started(area)).setup().get();
        List<String> collected = rowTexts(recycler(mine.getWindow().getDecorView()), 0);
        assertTrue(collected.toString(), collected.containsAll(Arrays.asList("高血压的社区管理", "45分钟", "高血压", "王建国")));
        row(recycler(mine.getWindow().getDecorView()), 0).performClick();
        CourseDetailActivity again = Robolectric.buildActivity(CourseDetailActivity.class, started(mine)).setup().get();
        until(() -> "已收藏".equals(text(again, R.id.tv_collect)));

        Jobs.tap(again, R.id.tv_collect);
        until(() -> "收藏".equals(text(again, R.id.tv_collect)));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.emptyList(), api.collected(Country.MOBILE));
    }

    @Test
    public void collectingWhatAnotherScreenCollectedFailsAndKeepsTheLabel() {
        CountryApi api = Country.loggedIn();
        CourseDetailActivity first = detail(102, 2, 502, "糖尿病饮食指导");
        CourseDetailActivity second = detail(102, 2, 502, "糖尿病饮食指导");
        Jobs.tap(second, R.id.tv_collect);
        until(() -> "已收藏".equals(text(second, R.id.tv_collect)));
        Jobs.tap(first, R.id.tv_collect);
        until(() -> ShadowToast.showedToast("收藏失败"));
        assertEquals("收藏", text(first, R.id.tv_collect));
        assertEquals(Collections.singletonList(102), api.collected(Country.MOBILE));
    }

    /** The screen the play button of a course opens. */
    private static Intent play(int courseId, String name) {
        CourseDetailActivity detail = detail(courseId, 1, 501, name);
        Jobs.tap(detail, R.id.iv_play);
        return started(detail);
    }

    @Test
    public void thePlayButtonOpensVideoAudioDocumentTextOrTest() {
        Country.loggedIn();
        Intent video = play(101, "高血压的社区管理");
        assertEquals(PlayVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://media.course-api.example/country/media/101.mp4", video.getStringExtra("url"));
        PlayVideoActivity player = Robolectric.buildActivity(PlayVideoActivity.class, video).setup().get();
        Country.idle();
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof VideoFragment);

        Intent audio = play(104, "糖尿病用药问答");
        assertEquals(AudioPlayActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("http://media.course-api.example/country/media/104.mp3", audio.getStringExtra("url"));
        Intent document = play(102, "糖尿病饮食指导");
        assertEquals(WebActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("文档", document.getStringExtra("title"));
        Intent text = play(105, "全科随访中的血压测量");
        assertEquals("文本", text.getStringExtra("title"));
        assertEquals("http://media.course-api.example/country/media/105.html", text.getStringExtra("url"));
        Intent test = play(103, "高血压防治自测");
        assertEquals(MakeExamActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(301, test.getIntExtra("paper_id", 0));
    }
}
