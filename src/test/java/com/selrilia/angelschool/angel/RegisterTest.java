package com.selrilia.angelschool.angel;

import android.app.Application;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.HLostPassActivity;
import com.selrilia.angelschool.angel.activity.HRegActivity;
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

/** Register then log in automatically, reset a forgotten password: the two code-and-form screens. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private static final String SEED = "13800000000";

    private final Application app = RuntimeEnvironment.getApplication();

    private static void toastIs(String text) {
        Jobs.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registeringLogsTheNewUserIn() {
        Server server = Jobs.freshServer();
        HRegActivity reg = Robolectric.buildActivity(HRegActivity.class).setup().get();
        Jobs.type(reg, R.id.et_phone, "13900000002");
        Jobs.tap(reg, R.id.btn_code);
        toastIs("验证码已发送，请注意查收");
        Jobs.type(reg, R.id.et_code, server.state().smsCode("13900000002"));
        Jobs.type(reg, R.id.et_name, "新学员");
        Jobs.type(reg, R.id.et_pass, "abc12345");
        Jobs.tap(reg, R.id.btn_submit);
        Jobs.until(reg::isFinishing);
        assertEquals(101, shadowOf(reg).getResultCode());
        assertEquals("新学员", server.state().userByMobile("13900000002").nickName);
        assertEquals(server.state().userByMobile("13900000002").token, SharePreUtils.getAccessToken(app));
        assertEquals("新学员", SharePreUtils.getNickName(app));
    }

    @Test
    public void registeringNeedsEveryField() {
        HRegActivity reg = Robolectric.buildActivity(HRegActivity.class).setup().get();
        Jobs.type(reg, R.id.et_phone, "13900000002");
        Jobs.type(reg, R.id.et_code, "123456");
        Jobs.type(reg, R.id.et_pass, "abc12345");
        Jobs.tap(reg, R.id.btn_submit);
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRegisteredNumberGetsNoRegistrationCode() {
        Server server = Jobs.freshServer();
        HRegActivity reg = Robolectric.buildActivity(HRegActivity.class).setup().get();
        Jobs.type(reg, R.id.et_phone, SEED);
        Jobs.tap(reg, R.id.btn_code);
        toastIs("该手机号已注册");
        assertNull(server.state().smsCode(SEED));
    }

    @Test
    public void aNewPasswordReplacesTheForgottenOne() {
        Server server = Jobs.freshServer();
        HLostPassActivity lost = Robolectric.buildActivity(HLostPassActivity.class).setup().get();
        Jobs.type(lost, R.id.mobile, SEED);
        Jobs.tap(lost, R.id.btn_code);
        toastIs("验证码已发送，请注意查收");
        Jobs.type(lost, R.id.et_code, server.state().smsCode(SEED));
        Jobs.type(lost, R.id.et_newpass, "newpass1");
        Jobs.tap(lost, R.id.submit);
        Jobs.until(lost::isFinishing);
        assertEquals("新密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass1", server.state().userByMobile(SEED).password);
    }

    @Test
    public void aResetNeedsTheCode() {
        HLostPassActivity lost = Robolectric.buildActivity(HLostPassActivity.class).setup().get();
        Jobs.type(lost, R.id.mobile, SEED);
        Jobs.type(lost, R.id.et_newpass, "newpass1");
        Jobs.tap(lost, R.id.submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(lost.isFinishing());
    }
}
