package com.selrilia.angelschool.angel;

import android.app.Application;
import android.support.v4.app.Fragment;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.HLoginAccountActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.ModifyPasswordActivity;
import com.selrilia.angelschool.angel.activity.MySettingActivity;
import com.selrilia.angelschool.angel.bean.User;
import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.angel.net.UserTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.ClientUtil;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import cn.talneren.angelcollege.R;
import stubserver.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log out, change password (settings screens) and the forced logout when the account logs
 * in elsewhere. The user is logged in first through the app's own account login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private static final String SEED = "13800000000";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in through HLoginAccountActivity; returns it (finished on success). */
    private static HLoginAccountActivity logIn(String password) {
        HLoginAccountActivity login = Robolectric.buildActivity(HLoginAccountActivity.class).setup().get();
        Jobs.type(login, R.id.et_phone, SEED);
        Jobs.type(login, R.id.et_pass, password);
        Jobs.tap(login, R.id.btn_login);
        return login;
    }

    private static void toastIs(String text) {
        Jobs.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ModifyPasswordActivity changePassword(String oldPass, String newPass) {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        Jobs.type(modify, R.id.old_password, oldPass);
        Jobs.type(modify, R.id.new_password, newPass);
        Jobs.tap(modify, R.id.submit);
        return modify;
    }

    private static ConfirmDialog confirmDialog(ModifyPasswordActivity on) {
        for (Fragment f : on.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog && f.getView() != null) {
                return (ConfirmDialog) f;
            }
        }
        return null;
    }

    @Test
    public void logoutEndsTheTokenAndClearsTheStoredUser() {
        Server server = Jobs.freshServer();
        Jobs.until(logIn("123456")::isFinishing);
        MySettingActivity setting = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        Jobs.tap(setting, R.id.btn_logout);
        Jobs.until(setting::isFinishing);
        assertEquals(301, shadowOf(setting).getResultCode());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(ClientUtil.isUserLogin());
        assertEquals("", SharePreUtils.getMobile(app));
        assertNull(server.state().userByMobile(SEED).token);
    }

    @Test
    public void aChangedPasswordReplacesTheOldOne() {
        Jobs.freshServer();
        Jobs.until(logIn("123456")::isFinishing);
        ModifyPasswordActivity modify = changePassword("123456", "654321");
        Jobs.until(() -> confirmDialog(modify) != null);
        assertTrue(confirmDialog(modify).getView().findViewById(R.id.tv_next).performClick());
        Jobs.next(modify, HLoginCodeActivity.class);
        assertFalse(ClientUtil.isUserLogin());

        HLoginAccountActivity withOld = logIn("123456");
        toastIs("账号或密码错误");
        assertFalse(withOld.isFinishing());
        Jobs.until(logIn("654321")::isFinishing);
        assertTrue(ClientUtil.isUserLogin());
    }

    @Test
    public void aPasswordChangeNeedsBothFields() {
        ModifyPasswordActivity modify = changePassword("123456", "");
        assertEquals("新密码或旧密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(confirmDialog(modify));
    }

    @Test
    public void aWrongOldPasswordChangesNothing() {
        Server server = Jobs.freshServer();
        Jobs.until(logIn("123456")::isFinishing);
        ModifyPasswordActivity modify = changePassword("111111", "654321");
        toastIs("原密码错误");
        assertNull(confirmDialog(modify));
        assertEquals("123456", server.state().userByMobile(SEED).password);
        assertTrue(ClientUtil.isUserLogin());
    }

    @Test
    public void aLoginElsewhereLogsThisDeviceOut() {
        Server server = Jobs.freshServer();
        Jobs.until(logIn("123456")::isFinishing);
        // the angel home's study tab listens for the forced logout; its lists are loaded (with this
        // device's token) before the account logs in elsewhere
        AngelHomeActivity home = Robolectric.buildActivity(AngelHomeActivity.class).setup().get();
        Jobs.until(() -> server.served("/rest/nurse/upgrade/notice/list") == 1
                && server.served("/rest/nurse/upgrade/get/ad/list") == 1
                && server.served("/rest/nurse/upgrade/cream/list") == 1);
        // the same account logs in on another device
        AtomicBoolean elsewhere = new AtomicBoolean();
        UserTask.login(SEED, "123456", new HttpCallBack.CommonCallback<User>() {
            @Override
            public void onSuccessData(User user) {
                elsewhere.set(true);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
        Jobs.until(elsewhere::get);
        assertTrue(ClientUtil.isUserLogin());

        changePassword("123456", "654321");
        Jobs.until(() -> !ClientUtil.isUserLogin());
        assertTrue(ShadowToast.showedToast("您已在其他设备上登陆，一个账号只能在一个设备上登陆"));
        Jobs.next(home, AngelHomeActivity.class); // the home again, as a guest
    }
}
