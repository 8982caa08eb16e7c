package com.selrilia.angelschool.country;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.country.activity.NoticeListActivity;
import com.selrilia.angelschool.country.fragment.CountryNewsFragment;
import com.selrilia.angelschool.country.fragment.NewsListFragment;
import com.selrilia.angelschool.country.fragment.NoticeListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import cn.talneren.angelcollege.R;
import stubserver.CountryApi;

import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.country.Country.fragment;
import static com.selrilia.angelschool.country.Country.recycler;
import static com.selrilia.angelschool.country.Country.row;
import static com.selrilia.angelschool.country.Country.rowTexts;
import static com.selrilia.angelschool.country.Country.started;
import static com.selrilia.angelschool.country.Country.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** News and notices of the 资讯 tab and my notifications: unread/read, marking read, deleting. */
@RunWith(RobolectricTestRunner.class)
public class CountryNewsTest {
    private static final String DELETE = "/rest/baseDoctor/myInform/delete";

    @Test
    public void newsAndNoticesListLatestFirstAndOpenTheirContent() {
        Country.loggedIn();
        CountryMainActivity area = Robolectric.buildActivity(CountryMainActivity.class).setup().get();
        area.findViewById(R.id.rb_news).performClick();
        CountryNewsFragment tab = fragment(area, CountryNewsFragment.class);
        assertEquals("我的资讯", text(tab.getView(), R.id.toolbar_title));

        RecyclerView news = recycler(fragment(area, NewsListFragment.class).getView());
        assertEquals(Arrays.asList("慢病管理课程累计学习超万人次", "2016-09-20"), rowTexts(news, 0).subList(0, 2));
        row(news, 1).performClick();
        Intent item = started(area);
        assertEquals(WebActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("<p>推进会总结了上半年培训工作。</p>", item.getStringExtra("data"));
        assertEquals("全市基层医生培训工作推进会召开", item.getStringExtra("title"));

        tab.getView().findViewById(R.id.rb_notice).performClick();
        RecyclerView notices = recycler(fragment(area, NoticeListFragment.class).getView());
        assertTrue(rowTexts(notices, 0).contains("国庆期间课程平台维护通知"));
        row(notices, 0).findViewById(R.id.btn_look).performClick();
        assertEquals("<p>平台将于10月1日凌晨维护。</p>", started(area).getStringExtra("data"));
    }

    /** The list's header (tabs, counts, delete), scrolled into view. */
    private static View header(NoticeListActivity on) {
        RecyclerView list = recycler(on.getWindow().getDecorView());
        list.scrollToPosition(0);
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static void untilHeader(NoticeListActivity on, String unread, String read) {
        until(() -> unread.equals(text(header(on), R.id.rb_no_read)) && read.equals(text(header(on), R.id.rb_read)));
    }

    @Test
    public void expandingANotificationMarksItReadAndSelectedOnesAreDeleted() {
        CountryApi api = Country.loggedIn();
        // the only way in: the notice row of the angel home's 我的 tab, shown for user type 1
        Country.storeUserType(1);
        AngelHomeActivity home = Robolectric.buildActivity(AngelHomeActivity.class).setup().get();
        home.findViewById(R.id.rb_my).performClick();
        Country.idle();
        assertTrue(home.findViewById(R.id.ll_notice).isShown());
        home.findViewById(R.id.ll_notice).performClick();
        NoticeListActivity notices = Jobs.next(home, NoticeListActivity.class);
        untilHeader(notices, "未读(3)", "已读(0)");
        assertEquals("您有3条新消息", text(header(notices), R.id.tv_new));
        RecyclerView list = recycler(notices.getWindow().getDecorView());
        assertEquals("学习进度提醒", text(row(list, 1), R.id.tv_title));

        // the long notification has a button that expands it; expanding marks it read
        View longOne = row(list, 2);
        assertEquals("测试提醒", text(longOne, R.id.tv_title));
        View expand = longOne.findViewById(R.id.expand_collapse);
        until(() -> expand.getVisibility() == View.VISIBLE);
        expand.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        until(() -> api.readInforms(Country.MOBILE).contains("102"));

        ((RadioButton) header(notices).findViewById(R.id.rb_read)).setChecked(true);
        untilHeader(notices, "未读(2)", "已读(1)");
        assertEquals("测试提醒", text(row(list, 1), R.id.tv_title));

        header(notices).findViewById(R.id.tv_del).performClick();
        row(list, 1).performClick();
        Jobs.tap(notices, R.id.btn_submit);
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singleton("102"), api.deletedInforms(Country.MOBILE));
        untilHeader(notices, "未读(2)", "已读(0)");
        assertEquals("您有2条新消息", text(header(notices), R.id.tv_new));
        assertEquals(View.GONE, notices.findViewById(R.id.btn_submit).getVisibility());
    }

    @Test
    public void deletingWithNothingSelectedSendsNothing() {
        Country.loggedIn();
        NoticeListActivity notices = Robolectric.buildActivity(NoticeListActivity.class).setup().get();
        untilHeader(notices, "未读(3)", "已读(0)");
        header(notices).findViewById(R.id.tv_del).performClick();
        Jobs.tap(notices, R.id.btn_submit);
        Country.idle();
        assertEquals(0, Country.server.served(DELETE));
        assertEquals(View.VISIBLE, notices.findViewById(R.id.btn_submit).getVisibility());
    }
}
