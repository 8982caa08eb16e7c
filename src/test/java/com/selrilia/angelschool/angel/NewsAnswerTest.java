package com.selrilia.angelschool.angel;

import android.view.View;
import android.webkit.WebView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.AnswerDetailActivity;
import com.selrilia.angelschool.angel.activity.AskActivity;
import com.selrilia.angelschool.angel.activity.MyAnswerActivity;
import com.selrilia.angelschool.angel.activity.NewsDetailActivity;
import com.selrilia.angelschool.angel.activity.NewsListActivity;
import com.selrilia.angelschool.angel.fragment.BuyFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ask a question and see it among my answers, the news list and an item. */
@RunWith(RobolectricTestRunner.class)
public class NewsAnswerTest {

    private static BuyFragment boughtDashboard(AngelStudyApi angel, AngelHomeActivity[] home) {
        angel.markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        home[0] = AngelStudy.home();
        return AngelStudy.studyPage(home[0], BuyFragment.class);
    }

    @Test
    public void anAskedQuestionIsListedAmongMyAnswersUntilAnswered() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelHomeActivity[] home = new AngelHomeActivity[1];
        BuyFragment page = boughtDashboard(angel, home);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_util), 1);
        AskActivity ask = Jobs.next(home[0], AskActivity.class);
        Jobs.type(ask, R.id.et_content, "  静脉输液的滴速怎么计算？ ");
        Jobs.tap(ask, R.id.btn_submit);
        Jobs.until(ask::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertEquals("静脉输液的滴速怎么计算？", angel.asked().get(0).content);

        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_util), 0);
        MyAnswerActivity mine = Jobs.next(home[0], MyAnswerActivity.class);
        View row = AngelStudy.rowView(AngelStudy.recycler(mine), 0);
        AngelStudy.untilShown(row, "静脉输液的滴速怎么计算？");
        row.performClick();
        AnswerDetailActivity detail = Jobs.next(mine, AnswerDetailActivity.class);
        AngelStudy.untilShown(detail, "静脉输液的滴速怎么计算？");
        assertEquals(View.GONE, detail.findViewById(R.id.ll_answer).getVisibility());
    }

    @Test
    public void anEmptyQuestionIsNotSent() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelHomeActivity[] home = new AngelHomeActivity[1];
        AngelStudy.tapItem(boughtDashboard(angel, home).getView().findViewById(R.id.gv_util), 1);
        AskActivity ask = Jobs.next(home[0], AskActivity.class);
        Jobs.type(ask, R.id.et_content, "   ");
        Jobs.tap(ask, R.id.btn_submit);
        assertEquals("提问内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        assertTrue(angel.asked().isEmpty());
    }

    @Test
    public void theNewsListOpensAnItem() {
        AngelStudy.freshServer();
        AngelHomeActivity home = AngelStudy.home();
        Jobs.tap(home, R.id.tv_news_more);
        NewsListActivity list = Jobs.next(home, NewsListActivity.class);
        View row = AngelStudy.rowView(AngelStudy.recycler(list), 2);
        AngelStudy.untilShown(row, "考前复习建议");
        AngelStudy.tapRow(AngelStudy.recycler(list), 1);
        NewsDetailActivity item = Jobs.next(list, NewsDetailActivity.class);
        AngelStudy.untilShown(item.findViewById(R.id.tv_title), "新版考试大纲发布");
        AngelStudy.untilShown(item.findViewById(R.id.tv_time), "2024-01-12");
        WebView body = item.findViewById(R.id.web);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("内科护理"));
    }
}
