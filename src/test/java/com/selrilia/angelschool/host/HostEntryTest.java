package com.selrilia.angelschool.host;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.MainActivity;
import com.selrilia.angelschool.MeizuPushReceiver;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.HMainActivity;
import com.selrilia.angelschool.angel.activity.StartActivity;
import com.selrilia.angelschool.angel.activity.push.PushActivity;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.view.common.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.Manifest;
import cn.talneren.angelcollege.R;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1 a push notification click (PushActivity), H2 the START_UP broadcast that opens the second launch
 * screen and logs in, H3 the Meizu push receiver.
 */
@RunWith(RobolectricTestRunner.class)
public class HostEntryTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The push SDK's notification click opens PushActivity with the message JSON in "body". */
    private PushActivity clickPush(String body) {
        Intent click = new Intent(app, PushActivity.class).putExtra("body", body);
        PushActivity push = Robolectric.buildActivity(PushActivity.class, click).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(push.isFinishing());
        return push;
    }

    @Test
    public void aNewsPushOpensTheNewsPage() {
        PushActivity push = clickPush("{\"extra\":{\"action\":\"http://m.example/hsx/newsdetail/12\"}}");
        WebViewActivity page = Jobs.next(push, WebViewActivity.class);
        WebView web = page.findViewById(R.id.web_webView);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://api.newsportal.example/c/12?app_key="));
    }

    @Test
    public void aPushWithoutActionOpensTheApp() {
        PushActivity push = clickPush("{\"extra\":{}}");
        Intent launch = shadowOf(push).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue(launch.getBooleanExtra("notification", false));
    }

    @Test
    public void aNewsPushWithoutANumberOpensNothing() {
        PushActivity push = clickPush("{\"extra\":{\"action\":\"http://m.example/hsx/newsdetail/latest\"}}");
        assertNull(shadowOf(push).getNextStartedActivity());
    }

    /** Another app of the same signature asks this one to start up with an account. */
    private StartActivity startUp(String username, String password) {
        Intent broadcast = new Intent("cn.talneren.angelcollege.study.START_UP")
                .setPackage(app.getPackageName())
                .putExtra("username", username)
                .putExtra("password", AESUtil.encrypt(password, "AES_KEY_16_CHARS"));
        app.sendBroadcast(broadcast, Manifest.permission.START_UP);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), started.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, started).setup().get();
        Jobs.tap(start, R.id.iv_next);
        return start;
    }

    @Test
    public void theStartUpBroadcastLogsInAndOpensTheHub() {
        Server server = Jobs.freshServer();
        StartActivity start = startUp("13800000000", "123456");
        Jobs.next(start, HMainActivity.class);
        assertNotNull(server.state().client(SharePreUtils.getClientId(app)));
        assertEquals(server.state().userByMobile("13800000000").token, SharePreUtils.getAccessToken(app));
        assertEquals("13800000000", SharePreUtils.getMobile(app));
    }

    @Test
    public void aStartUpWithAWrongPasswordOpensTheLoginScreen() {
        Jobs.freshServer();
        StartActivity start = startUp("13800000000", "000000");
        Jobs.next(start, HLoginCodeActivity.class);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ClientUtil.isUserLogin());
    }

    @Test
    public void theMeizuPushReceiverTakesMeizuMessages() {
        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").addCategory(app.getPackageName());
        assertTrue(shadowOf(app).getReceiversForIntent(message).stream().anyMatch(r -> r instanceof MeizuPushReceiver));
        app.sendBroadcast(message);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
