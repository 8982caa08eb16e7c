package com.selrilia.angelschool.angel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.CourseListActivity;
import com.selrilia.angelschool.angel.activity.ListenerCourseActivity;
import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.fragment.ArticleFragment;
import com.selrilia.angelschool.angel.fragment.AudioPlayFragment;
import com.selrilia.angelschool.angel.fragment.BuyFragment;
import com.selrilia.angelschool.angel.fragment.ChoiceFragment;
import com.selrilia.angelschool.angel.fragment.DocumentFragment;
import com.selrilia.angelschool.angel.fragment.ExamFragment;
import com.selrilia.angelschool.angel.fragment.NoBuyFragment;
import com.selrilia.angelschool.angel.fragment.VideoFragment;
import com.selrilia.angelschool.angel.net.CourseTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A course unit (video, audio, article, document, drawer, progress, download), unit practice, listening history, free trial. */
@RunWith(RobolectricTestRunner.class)
public class UnitTest {

    private static final String CHAPTER_1 = "基础护理学@第一章 护理学绪论@";

    /** Logs in with class 1 paid and opens chapter 1 of course 101 on the unit screen. */
    private static UnitDetailActivity paidChapter(AngelStudyApi angel) {
        angel.markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        UnitDetailActivity.startCourseActivity(home, "101", "1011", 0, 0, "第一章 护理学绪论");
        return Jobs.next(home, UnitDetailActivity.class);
    }

    private static Fragment shown(FragmentActivity a) {
        AngelStudy.idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame_video);
    }

    /** The unit list of a chapter in the drawer, once the chapters have arrived. */
    private static ListView drawerUnits(UnitDetailActivity unit, int chapter) {
        TextView right = unit.findViewById(R.id.txt_right);
        Jobs.until(() -> "章节选择".equals(right.getText().toString()));
        Jobs.tap(unit, R.id.txt_right);
        return AngelStudy.row((ListView) unit.findViewById(R.id.right_drawer), chapter).findViewById(R.id.listview);
    }

    private static void untilProgress(AngelStudyApi angel, String... units) {
        Jobs.until(() -> progressUnits(angel).equals(java.util.Arrays.asList(units)));
    }

    private static List<String> progressUnits(AngelStudyApi angel) {
        List<String> units = new ArrayList<>();
        for (AngelStudyApi.Progress p : angel.progress()) {
            units.add(p.unitId);
        }
        return units;
    }

    @Test
    public void aBoughtChapterShowsEachKindOfUnitFromTheDrawerAndSavesProgress() {
        AngelStudyApi angel = AngelStudy.freshServer();
        UnitDetailActivity unit = paidChapter(angel);
        AngelStudy.untilShown(unit.findViewById(R.id.txt_title), "1.1 护理学的发展");
        Jobs.until(() -> shown(unit) instanceof VideoFragment);
        assertTrue(shown(unit).getView().findViewById(R.id.video_player) instanceof VideoRootFrame);
        // each unit's progress is sent on its own; the next unit is opened once it has arrived
        untilProgress(angel, "10111");

        ListView units = drawerUnits(unit, 0);
        assertEquals(5, units.getAdapter().getCount());
        AngelStudy.tapItem(units, 1);
        Jobs.until(() -> shown(unit) instanceof AudioPlayFragment);
        untilProgress(angel, "10111", "10112");
        AngelStudy.tapItem(units, 2);
        Jobs.until(() -> shown(unit) instanceof ArticleFragment);
        untilProgress(angel, "10111", "10112", "10113");
        assertEquals(255, shown(unit).getView().getBackground().getAlpha()); // opaque over the unit before
        AngelStudy.tapItem(units, 3);
        Jobs.until(() -> shown(unit) instanceof DocumentFragment);
        WebView doc = shown(unit).getView().findViewById(R.id.document_webView);
        assertEquals(255, shown(unit).getView().getBackground().getAlpha()); // opaque over the unit before
        assertEquals("http://media.app.example/angel/media/10114.html", shadowOf(doc).getLastLoadedUrl());

        Jobs.until(() -> progressUnits(angel).size() == 4);
        assertEquals(java.util.Arrays.asList("10111", "10112", "10113", "10114"), progressUnits(angel));
    }

    @Test
    public void anExamOpenedAfterAVideoTakesItsPlaceInTheFrame() {
        AngelStudyApi angel = AngelStudy.freshServer();
        UnitDetailActivity unit = paidChapter(angel);
        Jobs.until(() -> shown(unit) instanceof VideoFragment);
        AngelStudy.tapItem(drawerUnits(unit, 1), 1); // 2.2 章节测试
        Jobs.until(() -> shown(unit) instanceof ExamFragment);
        List<Fragment> framed = new ArrayList<>();
        for (Fragment f : unit.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.content_frame_video) {
                framed.add(f);
            }
        }
        assertEquals(1, framed.size());
    }

    @Test
    public void aBoughtVideoIsDownloadedOnceIntoTheDownloadFolder() {
        AngelStudyApi angel = AngelStudy.freshServer();
        UnitDetailActivity unit = paidChapter(angel);
        Jobs.until(() -> shown(unit) instanceof VideoFragment);
        Button download = shown(unit).getView().findViewById(R.id.btn_download);
        assertEquals(View.VISIBLE, download.getVisibility());
        download.performClick();
        File file = new File(AppConfig.getDownloadPath(RuntimeEnvironment.getApplication()), CHAPTER_1 + "1.1 护理学的发展.mp4");
        Jobs.until(() -> "已下载".equals(download.getText().toString()));
        assertTrue(file.exists());
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());

        download.performClick();
        assertEquals("本地已存在该文件", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPracticeAnswerIsJudgedShownAndSavedOnTheServer() {
        AngelStudyApi angel = AngelStudy.freshServer();
        UnitDetailActivity unit = paidChapter(angel);
        AngelStudy.tapItem(drawerUnits(unit, 0), 4);
        Jobs.until(() -> shown(unit) instanceof ChoiceFragment);
        View question = shown(unit).getView();
        AngelStudy.untilShown(question.findViewById(R.id.id_start_allTest), "/2");
        AngelStudy.tapItem(question.findViewById(R.id.choose_listview), 0);
        assertEquals("正确答案：B", ((TextView) question.findViewById(R.id.tv_answer)).getText().toString());
        Jobs.until(() -> angel.practiceAnswers().size() == 1);
        assertEquals("A", angel.practiceAnswers().get(0).answer);
        assertFalse(angel.practiceAnswers().get(0).right);
        assertEquals("A", angel.wrongAnswers(AngelStudy.MOBILE).get("1001"));

        question.findViewById(R.id.id_start_next).performClick();
        Jobs.until(() -> shown(unit).getView() != question);
        AngelStudy.tapItem(shown(unit).getView().findViewById(R.id.choose_listview), 1);
        Jobs.until(() -> angel.practiceAnswers().size() == 2);
        assertTrue(angel.practiceAnswers().get(1).right);
    }

    @Test
    public void aPracticeWithoutQuestionsSaysSo() {
        AngelStudyApi angel = AngelStudy.freshServer();
        UnitDetailActivity unit = paidChapter(angel);
        AngelStudy.tapItem(drawerUnits(unit, 1), 2);
        Jobs.until(() -> "暂无练习内容!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void freeTrialOpensTheTrialUnitAndTheDrawerShowsWhyOthersAreLocked() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        NoBuyFragment page = AngelStudy.studyPage(home, NoBuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 0);
        CourseListActivity free = Jobs.next(home, CourseListActivity.class);
        View course = firstCourse(free);
        AngelStudy.untilShown(course, "基础护理学");
        course.findViewById(R.id.ll_title).performClick();
        AngelStudy.tapItem(course.findViewById(R.id.lv_chapter), 0);
        UnitDetailActivity unit = Jobs.next(free, UnitDetailActivity.class);
        AngelStudy.untilShown(unit.findViewById(R.id.txt_title), "1.1 护理学的发展");
        Jobs.until(() -> shown(unit) instanceof VideoFragment);
        // no download for a user who bought nothing
        assertEquals(View.GONE, shown(unit).getView().findViewById(R.id.btn_download).getVisibility());

        AngelStudy.tapItem(drawerUnits(unit, 0), 1);
        assertEquals("购买课程后才能学习本节", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(unit) instanceof VideoFragment);
        Jobs.until(() -> progressUnits(angel).contains("10111"));
    }

    @Test
    public void aFreeChapterWithoutTrialUnitsHasNothingToListenTo() {
        AngelStudy.freshServer();
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        AngelStudy.tapItem(AngelStudy.studyPage(home, NoBuyFragment.class).getView().findViewById(R.id.gv_banner), 0);
        CourseListActivity free = Jobs.next(home, CourseListActivity.class);
        View course = firstCourse(free);
        course.findViewById(R.id.ll_title).performClick();
        AngelStudy.tapItem(course.findViewById(R.id.lv_chapter), 1);
        Jobs.next(free, UnitDetailActivity.class);
        Jobs.until(() -> "没有试听内容".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theListeningHistoryReopensTheLastUnitOfAChapter() {
        AngelStudyApi angel = AngelStudy.freshServer();
        angel.markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        boolean[] saved = new boolean[1];
        CourseTask.saveCourseProgess("101", "10113", new HttpCallBack.CommonCallback() {
            @Override
            public void onSuccessData(Object o) {
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
        Jobs.until(() -> progressUnits(angel).contains("10113"));
        AngelHomeActivity home = AngelStudy.home();
        BuyFragment page = AngelStudy.studyPage(home, BuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_util), 4);
        ListenerCourseActivity history = Jobs.next(home, ListenerCourseActivity.class);
        View course = firstCourse(history);
        AngelStudy.untilShown(course, "基础护理学");
        course.findViewById(R.id.ll_title).performClick();
        AngelStudy.tapItem(course.findViewById(R.id.lv_chapter), 0);
        UnitDetailActivity unit = Jobs.next(history, UnitDetailActivity.class);
        assertEquals(1, unit.getIntent().getIntExtra("only_listen", 0));
        AngelStudy.untilShown(unit.findViewById(R.id.txt_title), "1.3 课后阅读");
        Jobs.until(() -> shown(unit) instanceof ArticleFragment);
    }

    /** The first course row of the first tab of a tabbed course screen. */
    private static View firstCourse(FragmentActivity screen) {
        Jobs.until(() -> !screen.getSupportFragmentManager().getFragments().isEmpty()
                && screen.getSupportFragmentManager().getFragments().get(0).getView() != null);
        Fragment tab = screen.getSupportFragmentManager().getFragments().get(0);
        return AngelStudy.rowView(AngelStudy.recycler(tab.getView()), 0);
    }
}
