package com.selrilia.angelschool.angel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.fragment.StudyFragment;
import com.selrilia.angelschool.angel.view.PullToRefreshRecyclerView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;
import stubserver.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the angel study tests share: a fresh server, logging in through it, the study tab of the
 * angel home, and taps on list rows. The login goes through the app's own UserTask.login against
 * the server and is stored with SharePreUtils.saveUserInfo, as the login screens store it.
 */
final class AngelStudy {
    /** The user of data/users.json. */
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "123456";

    static Server server;

    private AngelStudy() {
    }

    /** A fresh server; the exam screen's database helper is static, so it is dropped with the old app. */
    static AngelStudyApi freshServer() {
        server = Jobs.freshServer();
        UnitDetailActivity.dbHelper = null;
        return AngelStudyApi.of(server.state());
    }

    /** Logs in through the server and stores the user as the login screens do. */
    static void login() {
        Jobs.login(MOBILE, PASSWORD);
    }

    /** The angel home with its default tab, the study tab. */
    static AngelHomeActivity home() {
        AngelHomeActivity home = Robolectric.buildActivity(AngelHomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** The page the study tab shows now (BuyFragment or NoBuyFragment). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T studyPage(AngelHomeActivity home, Class<T> type) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StudyFragment) {
                for (Fragment child : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(child) && !child.isHidden()) {
                        return (T) child;
                    }
                }
            }
        }
        return null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets this much time pass on the main looper (timers, delayed moves). */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The view of a row of a list or grid: the laid-out one, else one the adapter makes. */
    static View row(AdapterView<?> list, int position) {
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null ? row : list.getAdapter().getView(position, null, list);
    }

    /** Taps a row of a list or grid. */
    static void tapItem(AdapterView<?> list, int position) {
        View row = row(list, position);
        if (!list.performItemClick(row, position, list.getAdapter().getItemId(position))) {
            throw new AssertionError("nothing happened on tapping row " + position);
        }
    }

    /** The list of a BaseStaggeredActivity or BaseStaggeredFragment. */
    static RecyclerView recycler(View root) {
        return ((PullToRefreshRecyclerView) root.findViewById(R.id.list)).getRefreshableView();
    }

    static RecyclerView recycler(Activity a) {
        return recycler(a.getWindow().getDecorView());
    }

    /** Waits until the recycler has laid out this row, then taps it. */
    static void tapRow(RecyclerView list, int position) {
        if (!rowView(list, position).performClick()) {
            throw new AssertionError("nothing happened on tapping row " + position);
        }
    }

    /**
     * Waits until the recycler has laid out this row with data. Until the first page arrives the
     * list holds only its loading footer, at position 0, which is no row.
     */
    static View rowView(RecyclerView list, int position) {
        Jobs.until(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return h != null && h.itemView != ((BaseRecyclerAdapter<?>) list.getAdapter()).footerView;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The dialog fragment shown under this tag, once its view exists. */
    @SuppressWarnings("unchecked")
    static <T extends DialogFragment> T dialog(FragmentActivity on, String tag) {
        FragmentManager fm = on.getSupportFragmentManager();
        Jobs.until(() -> fm.findFragmentByTag(tag) != null && fm.findFragmentByTag(tag).getView() != null);
        return (T) fm.findFragmentByTag(tag);
    }

    /** Every text shown under a view. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until some text under the view contains this. */
    static void untilShown(View root, String text) {
        Jobs.until(() -> {
            for (String t : texts(root)) {
                if (t.contains(text)) {
                    return true;
                }
            }
            return false;
        });
    }

    static void untilShown(Activity a, String text) {
        untilShown(a.getWindow().getDecorView(), text);
    }

    /** The latest dialog's window content (alert dialogs of the exam screen). */
    static View latestDialog() {
        Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }
}
