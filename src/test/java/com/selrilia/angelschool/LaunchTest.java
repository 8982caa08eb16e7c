package com.selrilia.angelschool;

import android.app.Application;
import android.content.Intent;

import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.HMainActivity;
import com.selrilia.angelschool.angel.utils.AESUtil;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

import cn.talneren.angelcollege.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Launch: the next arrow leads to login or to the hub; on a new device it first fetches a client id,
 * and passed credentials (password encrypted with MainActivity's key) log in.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent tapNext() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_next).performClick();
        assertTrue(main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void withoutLoginTheArrowOpensSmsLogin() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreUtils.setClientId(app, "client-1");
        assertEquals(HLoginCodeActivity.class.getName(), tapNext().getComponent().getClassName());
    }

    @Test
    public void aStoredTokenOpensTheHub() {
        Application app = RuntimeEnvironment.getApplication();
        SharePreUtils.setClientId(app, "client-1");
        SharePreUtils.setAccessToken(app, "token-1");
        assertEquals(HMainActivity.class.getName(), tapNext().getComponent().getClassName());
    }

    private static MainActivity launchWith(String username, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("username", username)
                .putExtra("password", AESUtil.encrypt(password, "REPLACE_WITH_KEY"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Jobs.tap(main, R.id.iv_next);
        return main;
    }

    @Test
    public void aNewDeviceGetsAClientIdAndThePassedCredentialsLogIn() {
        Server server = Jobs.freshServer();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = launchWith("13800000000", "123456");
        Jobs.next(main, HMainActivity.class);
        assertNotNull(server.state().client(SharePreUtils.getClientId(app)));
        assertEquals(server.state().userByMobile("13800000000").token, SharePreUtils.getAccessToken(app));
        assertEquals("护理学员", SharePreUtils.getNickName(app));
    }

    @Test
    public void aWrongPassedPasswordFallsBackToTheLoginScreen() {
        Jobs.freshServer();
        MainActivity main = launchWith("13800000000", "654321");
        Jobs.next(main, HLoginCodeActivity.class);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ClientUtil.isUserLogin());
    }
}
