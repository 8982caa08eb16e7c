// Invite friends: AskFriendActivity from the "my" tab, shared through the OnekeyShare stand-in.
package com.selrilia.angelschool.angel;

import android.widget.TextView;

import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.AskFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.talneren.angelcollege.R;
import stubserver.Server;

import static com.selrilia.angelschool.Jobs.next;
import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.angel.MyTab.loggedIn;
import static com.selrilia.angelschool.angel.MyTab.myTab;
import static com.selrilia.angelschool.angel.MyTab.tapMine;
import static com.selrilia.angelschool.angel.MyTab.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AskFriendTest {

    @Test
    public void theInviteShowsMyCodeAndSharesToEachPlatform() {
        Server server = loggedIn();
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.ll_ask);
        AskFriendActivity screen = next(home, AskFriendActivity.class);
        assertEquals("我的邀请码：" + user(server).id, ((TextView) screen.findViewById(R.id.tv_code)).getText().toString());
        for (int id : new int[]{R.id.tv_wechat, R.id.tv_friend, R.id.tv_weibo, R.id.tv_qq, R.id.tv_qZone}) {
            tap(screen, id);
        }
        assertFalse(screen.isFinishing());
    }
}
