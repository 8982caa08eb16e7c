package com.selrilia.angelschool.angel;

import android.app.Application;
import android.content.Intent;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.HLoginAccountActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.HMainActivity;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** SMS-code login, password login and browsing as a guest, from the login screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String SEED = "13800000000";

    private final Application app = RuntimeEnvironment.getApplication();

    private static HLoginCodeActivity codeLogin() {
        return Robolectric.buildActivity(HLoginCodeActivity.class).setup().get();
    }

    private static void toastIs(String text) {
        Jobs.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeLogsInAndOpensTheHub() {
        Server server = Jobs.freshServer();
        HLoginCodeActivity login = codeLogin();
        Jobs.type(login, R.id.et_phone, SEED);
        Jobs.tap(login, R.id.btn_code);
        toastIs("验证码已发送，请注意查收");
        Jobs.type(login, R.id.et_code, server.state().smsCode(SEED));
        Jobs.tap(login, R.id.btn_login);
        Jobs.next(login, HMainActivity.class);
        assertEquals(server.state().userByMobile(SEED).token, SharePreUtils.getAccessToken(app));
        assertEquals(SEED, SharePreUtils.getMobile(app));
    }

    @Test
    public void aCodeNeedsAPhoneNumber() {
        HLoginCodeActivity login = codeLogin();
        Jobs.tap(login, R.id.btn_code);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnregisteredNumberGetsNoCode() {
        Server server = Jobs.freshServer();
        HLoginCodeActivity login = codeLogin();
        Jobs.type(login, R.id.et_phone, "13900000001");
        Jobs.tap(login, R.id.btn_code);
        toastIs("该手机号尚未注册");
        assertEquals(0, server.served("/api/account/sendMobileVc"));
        assertNull(server.state().smsCode("13900000001"));
    }

    @Test
    public void passwordLoginReturnsToTheCodeScreenWhichOpensTheHub() {
        Server server = Jobs.freshServer();
        HLoginCodeActivity codeScreen = codeLogin();
        Jobs.tap(codeScreen, R.id.tv_account_login);
        Intent started = shadowOf(codeScreen).peekNextStartedActivity();
        HLoginAccountActivity login = Jobs.next(codeScreen, HLoginAccountActivity.class);
        Jobs.type(login, R.id.et_phone, SEED);
        Jobs.type(login, R.id.et_pass, "123456");
        Jobs.tap(login, R.id.btn_login);
        Jobs.until(login::isFinishing);
        assertEquals(101, shadowOf(login).getResultCode());
        assertEquals(server.state().userByMobile(SEED).token, SharePreUtils.getAccessToken(app));
        shadowOf(codeScreen).receiveResult(started, 101, null);
        Jobs.next(codeScreen, HMainActivity.class);
    }

    @Test
    public void passwordLoginNeedsBothFields() {
        HLoginAccountActivity login = Robolectric.buildActivity(HLoginAccountActivity.class).setup().get();
        Jobs.type(login, R.id.et_phone, SEED);
        Jobs.tap(login, R.id.btn_login);
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aGuestFromTheLaunchGoesToTheHubWithoutLogin() {
        Jobs.freshServer();
        HLoginCodeActivity login = codeLogin();
        Jobs.tap(login, R.id.tv_look);
        Jobs.next(login, HMainActivity.class);
        assertFalse(ClientUtil.isUserLogin());
    }

    @Test
    public void aGuestFromTheMyTabTakesTheVisitorItemAndReturns102() {
        SharePreUtils.setYoukeItem(app, 3);
        Intent intent = new Intent(app, HLoginCodeActivity.class).putExtra("flag", 1);
        HLoginCodeActivity login = Robolectric.buildActivity(HLoginCodeActivity.class, intent).setup().get();
        Jobs.tap(login, R.id.tv_look);
        assertEquals(102, shadowOf(login).getResultCode());
        assertEquals(3, SharePreUtils.getAppItem(app));
    }
}
