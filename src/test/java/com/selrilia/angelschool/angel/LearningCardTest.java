// Activate a learning card, my learning cards: ActiveCardActivity and ActiveListActivity against the replacement server.
package com.selrilia.angelschool.angel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selrilia.angelschool.angel.activity.ActiveCardActivity;
import com.selrilia.angelschool.angel.activity.ActiveListActivity;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.view.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.Server;

import static com.selrilia.angelschool.Jobs.next;
import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.Jobs.type;
import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.angel.MyTab.confirm;
import static com.selrilia.angelschool.angel.MyTab.loggedIn;
import static com.selrilia.angelschool.angel.MyTab.my;
import static com.selrilia.angelschool.angel.MyTab.myTab;
import static com.selrilia.angelschool.angel.MyTab.tapMine;
import static com.selrilia.angelschool.angel.MyTab.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LearningCardTest {

    /** Types the card number and leaves the field, which asks the server for the card's subjects. */
    private static void enterNumber(ActiveCardActivity screen, String no) {
        EditText number = (EditText) screen.findViewById(R.id.et_number);
        number.requestFocus();
        number.setText(no);
        screen.findViewById(R.id.et_pass).requestFocus();
    }

    @Test
    public void aSubjectCardIsActivatedOnceAndListed() {
        Server server = loggedIn();
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.but_active);
        ActiveCardActivity screen = next(home, ActiveCardActivity.class);

        enterNumber(screen, "990001");
        View subjectRow = screen.findViewById(R.id.rl_subject);
        until(() -> subjectRow.getVisibility() == View.VISIBLE);
        tap(screen, R.id.rl_subject);
        ListView subjects = (ListView) screen.findViewById(R.id.lv_subject);
        subjects.performItemClick(null, 1, 1);
        assertEquals("护理-主管护师", ((TextView) screen.findViewById(R.id.tv_subject)).getText().toString());
        type(screen, R.id.et_pass, "555555");
        tap(screen, R.id.btn_active);
        confirm(screen);

        ActiveListActivity list = next(screen, ActiveListActivity.class);
        assertEquals("69", my(server).card("990001").activation.sectionId);
        assertEquals("300.00", user(server).money);
        assertEquals("1", user(server).hasClasses);
        assertEquals("1", SharePreUtils.getHasBuy(screen));
        TextView count = (TextView) list.findViewById(R.id.tv_count);
        until(() -> count.getText().toString().equals("您已激活1张学习卡"));
        RecyclerView rows = ((PullToRefreshRecyclerView) list.findViewById(R.id.list)).getRefreshableView();
        until(() -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            return MyTab.rowTexts(rows, R.id.tv_name).contains("卡号：990001");
        });
    }

    @Test
    public void anEmptyCardNumberIsNotSent() {
        loggedIn();
        ActiveCardActivity screen = Robolectric.buildActivity(ActiveCardActivity.class).setup().get();
        type(screen, R.id.et_pass, "111111");
        tap(screen, R.id.btn_active);
        assertTrue(ShadowToast.showedToast("请输入卡号"));
    }

    @Test
    public void aSecondActivationIsRefusedWithTheServersMessage() {
        Server server = loggedIn();
        ActiveCardActivity screen = Robolectric.buildActivity(ActiveCardActivity.class).setup().get();
        type(screen, R.id.et_number, "880001");
        type(screen, R.id.et_pass, "111111");
        tap(screen, R.id.btn_active);
        until(() -> ShadowToast.showedToast("激活成功"));

        type(screen, R.id.et_number, "880001");
        type(screen, R.id.et_pass, "111111");
        tap(screen, R.id.btn_active);
        until(() -> ShadowToast.showedToast("该学习卡已被激活"));
        assertTrue(screen.findViewById(R.id.btn_active).isEnabled());
        assertEquals("100.00", user(server).money);
        assertEquals(1, my(server).history(user(server).id).size());
    }

    @Test
    public void aSubjectCardWithoutASubjectIsRefused() {
        Server server = loggedIn();
        ActiveCardActivity screen = Robolectric.buildActivity(ActiveCardActivity.class).setup().get();
        type(screen, R.id.et_number, "990002");
        type(screen, R.id.et_pass, "666666");
        tap(screen, R.id.btn_active);
        until(() -> ShadowToast.showedToast("该学习卡需绑定学科，请在激活卡页面选择学科"));
        assertEquals(null, my(server).card("990002").activation);
        assertFalse("1".equals(user(server).hasClasses));
    }
}
