// Study a course: chapters, video/audio/document/test units, progress, the paid-unit check, audio through MusicService.
package com.selrilia.angelschool.study;

import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.bean.Course;
import com.selrilia.angelschool.study.fragment.AudioFragment;
import com.selrilia.angelschool.study.fragment.DocumentFragment;
import com.selrilia.angelschool.study.fragment.VideoFragment;
import com.selrilia.angelschool.study.view.course.CourseDetailActivity;
import com.selrilia.angelschool.study.view.home.ExamDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import cn.talneren.angelcollege.R;
import stubserver.StudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyUnitTest {

    /** Opens a course of the nursing track's subject panel. */
    static CourseDetailActivity openSubject(StudyHomeActivity home, int position) {
        ListView subjects = home.findViewById(R.id.lv_subject);
        Jobs.until(() -> subjects.getAdapter().getCount() == 3);
        Jobs.tap(home, R.id.v_right);
        Study.tapItem(subjects, position);
        return Jobs.next(home, CourseDetailActivity.class);
    }

    /** The fragment the course shows now, once it is of this type. */
    static <T extends Fragment> T content(CourseDetailActivity course, Class<T> type) {
        Jobs.until(() -> type.isInstance(course.getSupportFragmentManager().findFragmentById(R.id.course_content_container)));
        return type.cast(course.getSupportFragmentManager().findFragmentById(R.id.course_content_container));
    }

    /** Opens the chapter drawer from the menu and taps a unit of the first chapter. */
    static void tapUnit(CourseDetailActivity course, int unit) {
        shadowOf(course).clickMenuItem(R.id.course_chapter_select);
        ExpandableListView chapters = course.findViewById(R.id.course_chapter_list);
        chapters.expandGroup(0);
        Study.tapItem(chapters, 1 + unit);
    }

    /** The fragment's web view, also while the loading view stands in its place. */
    static WebView webViewOf(DocumentFragment doc) {
        try {
            java.lang.reflect.Field f = DocumentFragment.class.getDeclaredField("mWebView");
            f.setAccessible(true);
            return (WebView) f.get(doc);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aBoughtCourseShowsItsUnitsPlaysAudioAndResumesWhereItWasLeft() {
        StudyApi study = Study.freshServer();
        study.markPaid(Study.MOBILE, "course", "602", false);
        Study.login();
        StudyHomeActivity home = Study.enter("68");
        CourseDetailActivity course = openSubject(home, 1);
        content(course, VideoFragment.class);
        Study.untilShown(course, "内科护理学重点串讲");
        assertEquals("1.1 呼吸系统概述", ((TextView) course.findViewById(R.id.toolbar_title)).getText().toString());
        // each unit's progress is sent on its own; the next unit is opened once it has arrived
        Jobs.until(() -> study.progress(Study.user().id, "602").equals(Arrays.asList("60211")));

        String audio = "http://media.learnapp.example/study/media/60212.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(125000, 0));
        tapUnit(course, 1);
        AudioFragment player = content(course, AudioFragment.class);
        Study.tap(player.getView().findViewById(R.id.audio_play));
        TextView duration = player.getView().findViewById(R.id.audio_duration);
        Jobs.until(() -> { Study.idleFor(500); return "02:05".equals(duration.getText().toString()); });
        Jobs.until(() -> study.progress(Study.user().id, "602").equals(Arrays.asList("60211", "60212")));

        tapUnit(course, 2);
        ExamDetailFragment test = content(course, ExamDetailFragment.class);
        Jobs.until(() -> Study.holds(test.getView(), "一、单选题"));
        Jobs.until(() -> study.progress(Study.user().id, "602").equals(Arrays.asList("60211", "60212", "60213")));

        CourseDetailActivity again = openSubject(Study.enter("68"), 1);
        content(again, ExamDetailFragment.class);
        assertEquals("1.3 章节测试", ((TextView) again.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void aPaidUnitOfAnUnboughtCourseLeadsToTheCheckout() {
        StudyApi study = Study.freshServer();
        Study.login();
        StudyHomeActivity home = Study.enter("68");
        CourseDetailActivity course = openSubject(home, 1);
        content(course, VideoFragment.class);
        assertTrue(course.findViewById(R.id.exist_free).isShown());
        tapUnit(course, 1);
        assertEquals("您尚未购买该课程，是否前往购买？", Study.dialogMessage());
        Jobs.until(() -> study.progress(Study.user().id, "602").equals(Arrays.asList("60211")));
        Study.confirmDialog();
        PayActivity pay = Jobs.next(course, PayActivity.class);
        Course toBuy = pay.getIntent().getParcelableExtra("data");
        assertEquals("602", toBuy.getId());
        assertEquals(30f, toBuy.getPrice_float(), 0f);
    }

    @Test
    public void aDocumentUnitLoadsItsPage() {
        StudyHomeActivity home = Study.loggedInHome();
        CourseDetailActivity course = openSubject(home, 0);
        content(course, AudioFragment.class);
        tapUnit(course, 2);
        DocumentFragment doc = content(course, DocumentFragment.class);
        // the loading view covers the page until the web engine reports it finished
        WebView web = webViewOf(doc);
        assertEquals(null, doc.getView().findViewById(R.id.document_webView));
        assertEquals("http://media.learnapp.example/study/media/60113.html", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(web, doc.getView().findViewById(R.id.document_webView));

    }
}
