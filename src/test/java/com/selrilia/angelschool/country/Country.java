// What the primary-care doctors' tests share: a login through the app's own password screen, the area's home, rows of lists and shown texts.
package com.selrilia.angelschool.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.HLoginAccountActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.talneren.angelcollege.R;
import stubserver.CountryApi;
import stubserver.Server;

import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.Jobs.type;
import static com.selrilia.angelschool.Jobs.until;
import static org.robolectric.Shadows.shadowOf;

final class Country {
    /** The user of stubs/server/data/users.json; data/country/members.json makes it user type 1 in centres 1 and 2. */
    static final String MOBILE = "13800000000";
    static final String PASSWORD = "123456";

    static Server server;

    private Country() {
    }

    /** A fresh server and the seed user logged in through HLoginAccountActivity (it stores the login in SharePreUtils). */
    static CountryApi loggedIn() {
        server = Jobs.freshServer();
        HLoginAccountActivity login = Robolectric.buildActivity(HLoginAccountActivity.class).setup().get();
        type(login, R.id.et_phone, MOBILE);
        type(login, R.id.et_pass, PASSWORD);
        tap(login, R.id.btn_login);
        until(() -> !SharePreUtils.getAccessToken(RuntimeEnvironment.getApplication()).isEmpty());
        return CountryApi.of(server.state());
    }

    /** The user type as the hub stores it for the area (what HMainActivity.getUserType keeps). */
    static void storeUserType(int type) {
        SharePreUtils.setUserType(RuntimeEnvironment.getApplication(), type);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen this one started, whatever it is, and returns the intent. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The shown fragment of this type, in the activity or in a fragment's children. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        T[] found = (T[]) new Fragment[1];
        until(() -> (found[0] = find(a.getSupportFragmentManager(), type)) != null && found[0].getView() != null);
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) {
                return (T) f;
            }
            if (f.isAdded()) {
                T child = find(f.getChildFragmentManager(), type);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The view of a tab's page (TabLayout tab + ViewPager vp), after selecting the tab. */
    static View page(Activity on, int index) {
        ViewPager vp = on.findViewById(R.id.vp);
        ((TabLayout) on.findViewById(R.id.tab)).getTabAt(index).select();
        PagerAdapter adapter = vp.getAdapter();
        Fragment f = adapter instanceof com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter
                ? ((com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter) adapter).fragmentList.get(index)
                : ((com.selrilia.angelschool.country.adapter.FragmentPagerAdapter) adapter).fragmentList.get(index);
        until(() -> f.getView() != null);
        return f.getView();
    }

    static RecyclerView recycler(View root) {
        return (RecyclerView) root.findViewById(R.id.recyclerview);
    }

    /** The row at this adapter position once it is bound (a header row counts as position 0). */
    static View row(RecyclerView list, int position) {
        until(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        until(() -> {
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
            return h != null && h.itemView.hasOnClickListeners();
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of a row. */
    static List<String> rowTexts(RecyclerView list, int position) {
        return texts(row(list, position));
    }

    /** Every text shown under a view. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Waits until some text shown under the view is this one. */
    static void untilShown(View root, String text) {
        until(() -> texts(root).contains(text));
    }

    static void untilShown(Activity a, String text) {
        untilShown(a.getWindow().getDecorView(), text);
    }

    /** The text of a TextView found by id under a view. */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
