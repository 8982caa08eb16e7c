// What the study-area tests share: a fresh server, logging in through it, entering a track from the launch screen, lists and dialogs.
package com.selrilia.angelschool.study;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.MainActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.HMainActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.service.MusicService;
import com.selrilia.angelschool.study.widget.recyclerview.EasyRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.talneren.angelcollege.R;
import stubserver.Server;
import stubserver.State;
import stubserver.StudyApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The login goes through the app's own angel UserTask.login against the server and is stored with
 * SharePreUtils.saveUserInfo, as the angel login screens store it. The system's part, binding the
 * study screens' MusicService, is done as the host does it.
 */
final class Study {
    /** The user of data/users.json. */
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "123456";

    static Server server;

    private Study() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh server, and the system ready to bind MusicService. */
    static StudyApi freshServer() {
        server = Jobs.freshServer();
        Intent bind = new Intent(app(), MusicService.class);
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MusicService.class),
                Robolectric.buildService(MusicService.class, bind).create().get().onBind(bind));
        return StudyApi.of(server.state());
    }

    static State.User user() {
        return server.state().userByMobile(MOBILE);
    }

    /** Logs in through the server and stores the user as the login screens do. */
    static void login() {
        Jobs.login(MOBILE, PASSWORD);
    }

    /** From the launch screen through the hub to a study track: "68" (nursing) or "38" (clinical). */
    static StudyHomeActivity enter(String track) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Jobs.tap(main, R.id.iv_next);
        HMainActivity hub;
        if (SharePreUtils.getAccessToken(app()).isEmpty()) {
            // a guest: the login screen's "look around" leads to the hub
            HLoginCodeActivity login = Jobs.next(main, HLoginCodeActivity.class);
            Jobs.tap(login, R.id.tv_look);
            hub = Jobs.next(login, HMainActivity.class);
        } else {
            hub = Jobs.next(main, HMainActivity.class);
        }
        if ("68".equals(track)) {
            Jobs.tap(hub, R.id.ll_nurse);
            Jobs.tap(hub, R.id.tv_high);
        } else {
            Jobs.tap(hub, R.id.ll_doctor_hight);
        }
        StudyHomeActivity home = Jobs.next(hub, StudyHomeActivity.class);
        idle();
        return home;
    }

    /** A fresh server, the user logged in, and the nursing track open. */
    static StudyHomeActivity loggedInHome() {
        freshServer();
        login();
        return enter("68");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The list inside a study EasyRecyclerView, once no loading view stands in its place. */
    static RecyclerView recycler(Activity on, int id) {
        Jobs.until(() -> on.findViewById(id) != null);
        return ((EasyRecyclerView) on.findViewById(id)).getRecyclerView();
    }

    /** Waits until the recycler has laid out this row. */
    static View row(RecyclerView list, int position) {
        Jobs.until(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view id in each laid-out row. */
    static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> all = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = list.getChildAt(i).findViewById(id);
            if (tv != null) {
                all.add(tv.getText().toString());
            }
        }
        return all;
    }

    /** Taps a row of a list view. */
    static void tapItem(AdapterView<?> list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        if (!list.performItemClick(row, position, list.getAdapter().getItemId(position))) {
            throw new AssertionError("nothing happened on tapping row " + position);
        }
    }

    /** Taps a view that is not in an activity's own content (a row, a dialog button). */
    static void tap(View v) {
        if (!v.performClick()) {
            throw new AssertionError("nothing happened on tapping " + v);
        }
    }

    /** The dialog shown last (PopupUtil's dialogs are AlertDialogs with their own layout). */
    static Dialog dialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return d;
    }

    /** The message of the PopupUtil dialog shown last. */
    static String dialogMessage() {
        return ((TextView) dialog().findViewById(R.id.common_popup_message)).getText().toString();
    }

    /** Taps the confirm button of the PopupUtil dialog shown last. */
    static void confirmDialog() {
        tap(dialog().findViewById(R.id.common_popup_confirm));
        idle();
    }

    /** True when a dialog showing now holds this text. */
    static boolean dialogShows(String text) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && holds(d.getWindow().getDecorView(), text);
    }

    /** True when the view or one of its children shows this text. */
    static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v.isShown() || v.getVisibility() == View.VISIBLE;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (holds(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        idle();
        return holds(a.getWindow().getDecorView(), text);
    }

    static void untilShown(Activity a, String text) {
        Jobs.until(() -> holds(a.getWindow().getDecorView(), text));
    }
}
