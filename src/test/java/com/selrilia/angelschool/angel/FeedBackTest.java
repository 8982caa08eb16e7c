// Feedback: FeedBackActivity from the "my" tab, stored by the replacement server.
package com.selrilia.angelschool.angel;

import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.FeedBackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.MyApi;
import stubserver.Server;

import static com.selrilia.angelschool.Jobs.next;
import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.Jobs.type;
import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.angel.MyTab.loggedIn;
import static com.selrilia.angelschool.angel.MyTab.my;
import static com.selrilia.angelschool.angel.MyTab.myTab;
import static com.selrilia.angelschool.angel.MyTab.tapMine;
import static com.selrilia.angelschool.angel.MyTab.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void feedbackIsStoredByTheServer() {
        Server server = loggedIn();
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.ll_feed);
        FeedBackActivity screen = next(home, FeedBackActivity.class);
        type(screen, R.id.contact, "wang@example.com");
        type(screen, R.id.content, "视频播放时能否支持倍速？");
        tap(screen, R.id.submit);
        until(screen::isFinishing);
        assertTrue(ShadowToast.showedToast("反馈提交成功"));
        assertEquals(1, my(server).feedbacks().size());
        MyApi.Feedback sent = my(server).feedbacks().get(0);
        assertEquals(user(server).id, sent.userId);
        assertEquals("wang@example.com", sent.contact);
        assertEquals("视频播放时能否支持倍速？", sent.content);
    }

    @Test
    public void feedbackWithoutContentIsNotSent() {
        Server server = loggedIn();
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(screen, R.id.contact, "wang@example.com");
        type(screen, R.id.content, "  ");
        tap(screen, R.id.submit);
        assertTrue(ShadowToast.showedToast("联系人或反馈内容不能为空"));
        assertTrue(my(server).feedbacks().isEmpty());
    }
}
