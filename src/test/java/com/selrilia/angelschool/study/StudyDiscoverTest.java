// Discover: the news tabs list the server's news per channel and a row opens its page.
package com.selrilia.angelschool.study;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.view.PullToRefreshRecyclerView;
import com.selrilia.angelschool.study.view.common.WebViewActivity;
import com.selrilia.angelschool.study.view.discover.DiscoverFragment;
import com.selrilia.angelschool.study.view.discover.NewsListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.talneren.angelcollege.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyDiscoverTest {

    /** The news list of a tab of the discover page (0 执医 ... 2 护理 ... 5 其他). */
    static RecyclerView tab(StudyHomeActivity home, int index) {
        home.findViewById(R.id.main_menu_discover).performClick(); // a radio button: checking it is the tap
        Study.idle();
        DiscoverFragment discover = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverFragment && !f.isHidden()) {
                discover = (DiscoverFragment) f;
            }
        }
        ViewPager pager = discover.getView().findViewById(R.id.discover_viewPager);
        pager.setCurrentItem(index);
        Study.idle();
        NewsListFragment news = (NewsListFragment) ((com.selrilia.angelschool.angel.adapter.FragmentPagerAdapter) pager.getAdapter()).fragmentList.get(index);
        return ((PullToRefreshRecyclerView) news.getView().findViewById(R.id.list)).getRefreshableView();
    }

    @Test
    public void theNursingTabListsItsNewsAndARowOpensThePage() {
        StudyHomeActivity home = Study.loggedInHome();
        RecyclerView list = tab(home, 2);
        Study.row(list, 1);
        assertEquals(Arrays.asList("护士执业资格考试报名通知", "护理操作技能考核要点"), Study.texts(list, R.id.item_article_title));
        Study.tap(Study.row(list, 0));
        WebViewActivity page = Jobs.next(home, WebViewActivity.class);
        assertEquals("护士执业资格考试报名通知", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_webView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://api.school-news.example/c/9101?app_key="));
    }
}
