package com.selrilia.angelschool.angel;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.DownloadListActivity;
import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.activity.VideoPlayActivity;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.fragment.BuyFragment;
import com.selrilia.angelschool.angel.fragment.VideoFragment;
import com.tencent.qcload.playersdk.ui.VideoRootFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloaded units: listed, played from the device, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private static final String NAME = "基础护理学@第一章 护理学绪论@1.1 护理学的发展.mp4";

    /** Class 1 paid and logged in; the video unit of chapter 1 downloaded from its unit screen. */
    private static AngelHomeActivity downloadFirstVideo() {
        AngelStudyApi angel = AngelStudy.freshServer();
        angel.markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        UnitDetailActivity.startCourseActivity(home, "101", "1011", 0, 0, "第一章 护理学绪论");
        UnitDetailActivity unit = Jobs.next(home, UnitDetailActivity.class);
        Jobs.until(() -> {
            AngelStudy.idle();
            return unit.getSupportFragmentManager().findFragmentById(R.id.content_frame_video) instanceof VideoFragment;
        });
        Button download = unit.getSupportFragmentManager().findFragmentById(R.id.content_frame_video).getView().findViewById(R.id.btn_download);
        download.performClick();
        Jobs.until(() -> "已下载".equals(download.getText().toString()));
        return home;
    }

    private static DownloadListActivity downloads(AngelHomeActivity home) {
        BuyFragment page = AngelStudy.studyPage(home, BuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_util), 5);
        return Jobs.next(home, DownloadListActivity.class);
    }

    @Test
    public void aDownloadedVideoIsListedPlayedFromTheDeviceAndDeleted() {
        AngelHomeActivity home = downloadFirstVideo();
        File file = new File(AppConfig.getDownloadPath(RuntimeEnvironment.getApplication()), NAME);
        DownloadListActivity list = downloads(home);
        RecyclerView rows = AngelStudy.recycler(list);
        View row = AngelStudy.rowView(rows, 0);
        AngelStudy.untilShown(row, "基础护理学 | 第一章 护理学绪论 | 1.1 护理学的发展.mp4");

        row.performClick();
        VideoPlayActivity player = Jobs.next(list, VideoPlayActivity.class);
        AngelStudy.idle();
        Fragment video = player.getSupportFragmentManager().findFragmentById(R.id.single_base_content);
        VideoRootFrame frame = video.getView().findViewById(R.id.video_player);
        assertEquals(file.getPath(), shadowOf((VideoView) frame.getChildAt(0)).getVideoPath());

        row.findViewById(R.id.btn_del).performClick();
        AngelStudy.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AngelStudy.idle();
        assertFalse(file.exists());
        assertEquals(0, rows.getAdapter().getItemCount() - 1);
    }

    @Test
    public void aFileThatIsNoVideoOrAudioIsNotPlayed() throws IOException {
        AngelStudy.freshServer();
        AngelStudyApi.of(AngelStudy.server.state()).markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        assertTrue(new File(AppConfig.getDownloadPath(RuntimeEnvironment.getApplication()), "讲义@第一章@讲义.pdf").createNewFile());
        AngelHomeActivity home = AngelStudy.home();
        DownloadListActivity list = downloads(home);
        AngelStudy.tapRow(AngelStudy.recycler(list), 0);
        assertEquals("无效的播放类型", ShadowToast.getTextOfLatestToast());
    }
}
