// What the "my" tab tests share: a login through the app's own password screen, the tab itself, dialogs and results.
package com.selrilia.angelschool.angel;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.HLoginAccountActivity;
import com.selrilia.angelschool.angel.dialog.ConfirmDialog;
import com.selrilia.angelschool.angel.fragment.PersonalFragment;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.talneren.angelcollege.R;
import stubserver.MyApi;
import stubserver.Server;
import stubserver.State;

import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.Jobs.type;
import static com.selrilia.angelschool.Jobs.until;
import static org.robolectric.Shadows.shadowOf;

final class MyTab {
    /** The user of stubs/server/data/users.json. */
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "123456";

    private MyTab() {
    }

    /** A fresh server, and the seed user logged in through HLoginAccountActivity (it stores the user in SharePreUtils). */
    static Server loggedIn() {
        return loggedIn(Jobs.freshServer());
    }

    /** The seed user logged in on this server (its state may be set up before). */
    static Server loggedIn(Server server) {
        HLoginAccountActivity login = Robolectric.buildActivity(HLoginAccountActivity.class).setup().get();
        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_pass, PASSWORD);
        tap(login, R.id.btn_login);
        until(() -> !SharePreUtils.getAccessToken(RuntimeEnvironment.getApplication()).isEmpty());
        return server;
    }

    static State.User user(Server server) {
        return server.state().userByMobile(MOBILE);
    }

    static MyApi my(Server server) {
        return MyApi.of(server.state());
    }

    /** The angel home screen with the "my" tab tapped. */
    static AngelHomeActivity myTab() {
        AngelHomeActivity home = Robolectric.buildActivity(AngelHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick(); // a radio button: it checks itself, with no click listener
        idle();
        return home;
    }

    /** The view of the "my" tab (PersonalFragment) on the home screen. */
    static View mine(AngelHomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("the my tab is not shown");
    }

    /** Taps a view of the "my" tab. */
    static void tapMine(AngelHomeActivity home, int id) {
        if (!mine(home).findViewById(id).performClick()) {
            throw new AssertionError("nothing happened on tapping " + home.getResources().getResourceEntryName(id));
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a ConfirmDialog on this screen and taps its confirm button. */
    static void confirm(FragmentActivity on) {
        ConfirmDialog[] dialog = new ConfirmDialog[1];
        until(() -> (dialog[0] = shownConfirm(on)) != null);
        dialog[0].getDialog().findViewById(R.id.tv_next).performClick();
        idle();
    }

    /** The text of the ConfirmDialog shown now, once there is one. */
    static String confirmText(FragmentActivity on) {
        ConfirmDialog[] dialog = new ConfirmDialog[1];
        until(() -> (dialog[0] = shownConfirm(on)) != null);
        return ((TextView) dialog[0].getDialog().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static ConfirmDialog shownConfirm(FragmentActivity on) {
        ConfirmDialog last = null;
        for (Fragment f : on.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfirmDialog && f.isAdded() && ((ConfirmDialog) f).getDialog() != null
                    && ((ConfirmDialog) f).getDialog().isShowing()) {
                last = (ConfirmDialog) f;
            }
        }
        return last;
    }

    /** Waits until this screen has started another one for a result and returns that request. */
    static ShadowActivity.IntentForResult startedForResult(Activity from) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        until(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /** Opens the screen of a started intent. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The texts of one view id over the rows of a list, each followed by '|'. */
    static String rowTexts(RecyclerView list, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(id);
            if (tv != null) {
                all.append(tv.getText()).append('|');
            }
        }
        return all.toString();
    }
}
