package com.selrilia.angelschool.angel;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.MainActivity;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.HAboutActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.HMainActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.StudyHomeActivity;
import com.selrilia.angelschool.study.update.BaiyyyUpdateDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.Server;
import stubserver.State;

import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub (tracks, open/close client, about page) and its update check. */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    private static final String UPGRADE = "/api/app/client/upgradeV2";

    private final Application app = RuntimeEnvironment.getApplication();

    private static BaiyyyUpdateDialogFragment updateDialog(HMainActivity hub) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaiyyyUpdateDialogFragment) {
                return (BaiyyyUpdateDialogFragment) f;
            }
        }
        return null;
    }

    @Test
    public void theHubOpensItsTracksAndOpensAndClosesTheClient() {
        Server server = Jobs.freshServer();
        // a new device, as a guest: the launch screen fetches the client id
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.tap(main, R.id.iv_next);
        HLoginCodeActivity login = Jobs.next(main, HLoginCodeActivity.class);
        Jobs.tap(login, R.id.tv_look);
        Intent toHub = shadowOf(login).getNextStartedActivity();
        ActivityController<HMainActivity> hubController = Robolectric.buildActivity(HMainActivity.class, toHub).setup();
        HMainActivity hub = hubController.get();

        // the location stand-in's answer (no fix) goes to the server with the open
        Jobs.until(() -> !SharePreUtils.getLogId(app).isEmpty());
        State.ClientLog log = server.state().log(SharePreUtils.getLogId(app));
        assertEquals(SharePreUtils.getClientId(app), log.clientId);
        assertEquals(SharePreUtils.getLat(app), log.lat);
        assertEquals(SharePreUtils.getLon(app), log.lon);

        Jobs.tap(hub, R.id.ll_nurse);
        Jobs.tap(hub, R.id.tv_primary);
        Jobs.next(hub, AngelHomeActivity.class);
        Jobs.tap(hub, R.id.tv_high);
        Jobs.next(hub, StudyHomeActivity.class);
        assertEquals("68", SharePreUtils.getStudyType(app));
        Jobs.tap(hub, R.id.ll_doctor_hight);
        Jobs.next(hub, StudyHomeActivity.class);
        assertEquals("38", SharePreUtils.getStudyType(app));
        Jobs.tap(hub, R.id.tv_about);
        HAboutActivity about = Jobs.next(hub, HAboutActivity.class);
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.toolbar_title)).getText().toString());

        hubController.pause().stop().destroy();
        Jobs.until(() -> log.closedAt != 0);
    }

    @Test
    public void leavingTheHubTakesTwoBackPresses() {
        Jobs.freshServer();
        HMainActivity hub = Robolectric.buildActivity(HMainActivity.class).setup().get();
        hub.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(hub.isFinishing());
        hub.onBackPressed();
        assertTrue(hub.isFinishing());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogThatInstallsTheDownloadedPackage() throws IOException {
        Server server = Jobs.freshServer();
        JsonObject info = server.state().update("hsx").deepCopy();
        info.addProperty("version", "3.0.0");
        info.addProperty("version_code", 3);
        server.state().setUpdate("hsx", info);
        HMainActivity hub = Robolectric.buildActivity(HMainActivity.class).setup().get();
        Jobs.until(() -> updateDialog(hub) != null && updateDialog(hub).getView() != null);
        TextView content = updateDialog(hub).getView().findViewById(R.id.content_txt);
        assertTrue(content.getText().toString().contains("3.0.0"));
        // the package is kept in the app's own folder, where other apps cannot write
        File apk = new File(hub.getExternalFilesDir(null), "study3.0.0.apk");
        assertTrue(apk.createNewFile());
        updateDialog(hub).getView().findViewById(R.id.txt_upload).performClick();
        assertEquals(Uri.fromFile(apk), shadowOf(hub).getNextStartedActivity().getData());
    }

    @Test
    public void theSameVersionShowsNoDialog() {
        Server server = Jobs.freshServer();
        HMainActivity hub = Robolectric.buildActivity(HMainActivity.class).setup().get();
        Jobs.until(() -> server.served(UPGRADE) == 1);
        long settle = System.currentTimeMillis() + 500;
        Jobs.until(() -> System.currentTimeMillis() > settle);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(updateDialog(hub));
    }
}
