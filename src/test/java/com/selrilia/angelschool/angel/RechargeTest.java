// Recharge with a card, online recharge (Ping++ stand-in: unpaid), purchase and balance history, against the replacement server.
package com.selrilia.angelschool.angel;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.BuyHistoryListActivity;
import com.selrilia.angelschool.angel.activity.RechargeActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.view.PullToRefreshRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import cn.talneren.angelcollege.R;
import stubserver.MyApi;
import stubserver.Server;

import static com.selrilia.angelschool.Jobs.freshServer;
import static com.selrilia.angelschool.Jobs.next;
import static com.selrilia.angelschool.Jobs.tap;
import static com.selrilia.angelschool.Jobs.type;
import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.angel.MyTab.confirm;
import static com.selrilia.angelschool.angel.MyTab.confirmText;
import static com.selrilia.angelschool.angel.MyTab.loggedIn;
import static com.selrilia.angelschool.angel.MyTab.my;
import static com.selrilia.angelschool.angel.MyTab.myTab;
import static com.selrilia.angelschool.angel.MyTab.tapMine;
import static com.selrilia.angelschool.angel.MyTab.open;
import static com.selrilia.angelschool.angel.MyTab.startedForResult;
import static com.selrilia.angelschool.angel.MyTab.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** The texts of one view id over the laid-out rows of a history list. */
    private static String rows(BuyHistoryListActivity screen, int id) {
        RecyclerView list = ((PullToRefreshRecyclerView) screen.findViewById(R.id.list)).getRefreshableView();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return MyTab.rowTexts(list, id);
    }

    @Test
    public void aCardRechargeCreditsTheBalanceAndShowsInTheHistory() {
        Server server = loggedIn();
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.but_recharge);
        RechargeActivity screen = next(home, RechargeActivity.class);
        type(screen, R.id.et_number, "880002");
        type(screen, R.id.et_pass, "222222");
        tap(screen, R.id.btn_recharge);
        assertEquals("您的充值卡金额为¥50.0元，是否立即充值？", confirmText(screen));
        confirm(screen);
        until(() -> "50.0".equals(SharePreUtils.getMoney(screen)));
        assertEquals("50.00", user(server).money);
        assertEquals("¥50.0", ((TextView) screen.findViewById(R.id.tv_balance)).getText().toString());
        confirm(screen);

        BuyHistoryListActivity history = next(screen, BuyHistoryListActivity.class);
        until(() -> rows(history, R.id.tv_exam).contains("学习卡充值(880002)"));
        assertTrue(rows(history, R.id.price).contains("¥50.0"));
    }

    @Test
    public void anEmptyCardNumberIsNotLookedUp() {
        loggedIn();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(screen, R.id.et_pass, "222222");
        tap(screen, R.id.btn_recharge);
        assertTrue(ShadowToast.showedToast("请填写学习卡卡号"));
    }

    @Test
    public void anOnlineRechargeMakesAnOrderAndEndsCancelled() {
        Server server = loggedIn();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(screen, R.id.et_money, "66.6"); // 6660 fen, not 6659
        tap(screen, R.id.ll_wechatpay);
        tap(screen, R.id.btn_pay);

        ShadowActivity.IntentForResult toPay = startedForResult(screen);
        PaymentActivity pay = open(PaymentActivity.class, toPay.intent);
        assertTrue(pay.isFinishing());
        shadowOf(screen).receiveResult(toPay.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(ShadowToast.showedToast("取消支付"));

        assertEquals(1, my(server).orders(user(server).id).size());
        MyApi.Order order = my(server).orders(user(server).id).get(0);
        assertEquals(new BigDecimal("66.60"), order.amount);
        assertEquals("wx", order.channel);
        assertNotNull(order.chargeId);
        assertFalse(order.paid);
        assertEquals("0.00", user(server).money);
        assertTrue(my(server).history(user(server).id).isEmpty());
    }

    @Test
    public void anOnlineRechargeNeedsAPayChannel() {
        loggedIn();
        RechargeActivity screen = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(screen, R.id.et_money, "20");
        tap(screen, R.id.btn_pay);
        assertTrue(ShadowToast.showedToast("请选择一种支付方式"));
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void theHistoryListsWhatTheServerRecordedNewestFirst() {
        Server server = freshServer();
        my(server).book(user(server), "学习卡充值(880001)", new BigDecimal("100.00"));
        my(server).book(user(server), "购买课程:基础护理学", new BigDecimal("-30.00"));
        loggedIn(server);
        AngelHomeActivity home = myTab();
        tapMine(home, R.id.ll_buylist);
        BuyHistoryListActivity history = next(home, BuyHistoryListActivity.class);
        until(() -> rows(history, R.id.tv_exam).equals("购买课程:基础护理学|学习卡充值(880001)|"));
        assertEquals("¥70.00|", rows(history, R.id.tv_money));
        assertEquals("¥-30.0|¥100.0|", rows(history, R.id.price));
    }
}
