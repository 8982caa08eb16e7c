// Change phone number: "my" tab settings → study AlterPhoneNumberActivity, SMS code and new number on the replacement server.
package com.selrilia.angelschool.angel;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.MySettingActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.view.user.AlterPhoneNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.Server;
import stubserver.State;

import static com.selrilia.angelschool.Jobs.next;
import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.Jobs.type;
import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.angel.MyTab.confirm;
import static com.selrilia.angelschool.angel.MyTab.loggedIn;
import static com.selrilia.angelschool.angel.MyTab.myTab;
import static com.selrilia.angelschool.angel.MyTab.open;
import static com.selrilia.angelschool.angel.MyTab.startedForResult;
import static com.selrilia.angelschool.angel.MyTab.tapMine;
import static com.selrilia.angelschool.angel.MyTab.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AlterPhoneNumberTest {

    private static final String NEW_MOBILE = "13911112222";

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tapText(Activity on, String text) {
        withText(on.getWindow().getDecorView(), text).performClick();
    }

    /** Types the new number and asks for a code; returns the code the server "sent" to it. */
    private static String codeFor(AlterPhoneNumberActivity screen, Server server) {
        type(screen, R.id.et_user_name, NEW_MOBILE);
        tap(screen, R.id.btn_get_verify_code);
        until(() -> server.state().smsCode(NEW_MOBILE) != null);
        return server.state().smsCode(NEW_MOBILE);
    }

    @Test
    public void theNumberChangesWithTheCodeSentToIt() {
        Server server = loggedIn();
        State.User me = user(server);
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.v_right);
        MySettingActivity settings = open(MySettingActivity.class, startedForResult(home).intent);
        tap(settings, R.id.rl_alter_account);
        AlterPhoneNumberActivity screen = next(settings, AlterPhoneNumberActivity.class);

        type(screen, R.id.et_verify_code, codeFor(screen, server));
        tapText(screen, "确认修改");
        confirm(screen);
        assertEquals(NEW_MOBILE, me.mobile);
        assertNull(server.state().userByMobile(MyTab.MOBILE));
        assertEquals("", SharePreUtils.getAccessToken(screen));
        next(screen, HLoginCodeActivity.class);
    }

    @Test
    public void noNumberNoCode() {
        loggedIn();
        AlterPhoneNumberActivity screen = Robolectric.buildActivity(AlterPhoneNumberActivity.class).setup().get();
        tap(screen, R.id.btn_get_verify_code);
        assertTrue(ShadowToast.showedToast("手机号码不能为空"));
        assertTrue(screen.findViewById(R.id.btn_get_verify_code).isEnabled());
    }

    @Test
    public void aWrongCodeLeavesTheNumber() {
        Server server = loggedIn();
        AlterPhoneNumberActivity screen = Robolectric.buildActivity(AlterPhoneNumberActivity.class).setup().get();
        String code = codeFor(screen, server);
        type(screen, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        tapText(screen, "确认修改");
        until(() -> ShadowToast.showedToast("验证码错误"));
        assertEquals(MyTab.MOBILE, user(server).mobile);
        assertEquals(MyTab.MOBILE, SharePreUtils.getMobile(screen));
    }
}
