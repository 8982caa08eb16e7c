// Buy a course (partner checkout, never confirmed), buy stamina with balance and a voucher, choose a voucher, recharge learning currency (Ping++ stand-in: cancelled).
package com.selrilia.angelschool.study;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.study.activity.PayActivity;
import com.selrilia.angelschool.study.view.common.CommonFragmentActivity;
import com.selrilia.angelschool.study.view.pay.ChooseVoucherActivity;
import com.selrilia.angelschool.study.view.pay.PayPhysicalActivity;
import com.selrilia.angelschool.study.view.pay.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import cn.talneren.angelcollege.R;
import stubserver.MyApi;
import stubserver.StudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Money is put on the account with the server's own booking (as a card recharge does) before the user logs in. */
@RunWith(RobolectricTestRunner.class)
public class StudyPayTest {

    /** A fresh server, this much money on the account, logged in, the nursing track open. */
    private static StudyHomeActivity withMoney(String money) {
        Study.freshServer();
        if (!money.equals("0")) {
            MyApi.of(Study.server.state()).book(Study.user(), "学习卡充值", new BigDecimal(money));
        }
        Study.login();
        return Study.enter("68");
    }

    private static PayPhysicalActivity stamina(StudyHomeActivity home) {
        Jobs.tap(home, R.id.home_vitality_recharge);
        PayPhysicalActivity pay = Jobs.next(home, PayPhysicalActivity.class);
        Jobs.until(() -> pay.findViewById(R.id.pay_confirm) != null && pay.findViewById(R.id.pay_confirm).isShown());
        return pay;
    }

    /** The text of a view; "" while a loading view stands in its place. */
    private static String text(android.app.Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Waits until this screen has started that one for a result (earlier plain starts are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(android.app.Activity from, Class<?> expected) {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Jobs.until(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(from).getNextStartedActivityForResult()) != null) {
                if (expected.getName().equals(next.intent.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Without money, 立即购买 on the third of all courses (外科护理学): the cashier page, loaded. */
    private static PayActivity cashierOfTheThirdCourse() {
        StudyHomeActivity home = withMoney("0");
        Jobs.tap(home, R.id.home_more_course);
        CommonFragmentActivity courses = Jobs.next(home, CommonFragmentActivity.class);
        Study.tap(Study.row(Study.recycler(courses, R.id.course_list), 2).findViewById(R.id.tv_buy));
        PayActivity pay = Jobs.next(courses, PayActivity.class);
        WebView web = pay.findViewById(R.id.web);
        Jobs.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        return pay;
    }

    @Test
    public void buyingACourseMakesAPartnerOrderThatStaysUnpaid() {
        StudyHomeActivity home = withMoney("0");
        Jobs.tap(home, R.id.home_more_course);
        CommonFragmentActivity courses = Jobs.next(home, CommonFragmentActivity.class);
        RecyclerView list = Study.recycler(courses, R.id.course_list);
        Study.tap(Study.row(list, 2).findViewById(R.id.tv_buy)); // 外科护理学, 50 yuan
        PayActivity pay = Jobs.next(courses, PayActivity.class);
        StudyApi study = StudyApi.of(Study.server.state());
        Jobs.until(() -> study.webOrders(Study.user().id).size() == 1);
        StudyApi.WebOrder order = study.webOrders(Study.user().id).get(0);
        assertEquals(0, order.type);
        assertEquals("603", order.proId);
        assertEquals(5000, order.amount);
        WebView web = pay.findViewById(R.id.web);
        Jobs.until(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://pay.course-api.example/study/pay/cashier?orderNo=" + order.orderNo, shadowOf(web).getLastLoadedUrl());
        assertFalse(order.paid);
        assertFalse(pay.isFinishing());
    }

    @Test
    public void onlyAConfirmedOrderOpensTheCourseAtTheSuccessPage() {
        PayActivity pay = cashierOfTheThirdCourse();
        WebView web = pay.findViewById(R.id.web);
        StudyApi study = StudyApi.of(Study.server.state());
        study.webOrders(Study.user().id).get(0).paid = true; // the test stands in for the partner's confirmation
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://pay.course-api.example/user/baiyyyPaySuccess.action");
        Jobs.until(pay::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        StudyHomeActivity back = Jobs.next(pay, StudyHomeActivity.class);
        Jobs.tap(back, R.id.home_more_course);
        CommonFragmentActivity after = Jobs.next(back, CommonFragmentActivity.class);
        RecyclerView list = Study.recycler(after, R.id.course_list);
        Study.row(list, 2);
        assertEquals(Arrays.asList("立即购买", "已购买"), Study.texts(list, R.id.tv_buy).subList(1, 3));
    }

    @Test
    public void aWeChatLinkOfTheCashierWithoutWeChatSaysSo() {
        PayActivity pay = cashierOfTheThirdCourse();
        WebView web = pay.findViewById(R.id.web);
        // the cashier page sends the web view to WeChat, which this device does not have
        shadowOf(Study.app()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        assertEquals("未安装微信支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staminaIsPaidFromTheBalanceLessTheBestVoucher() {
        StudyHomeActivity home = withMoney("20");
        PayPhysicalActivity pay = stamina(home);
        Jobs.until(() -> "新人代金券".equals(text(pay, R.id.pay_vouchers_name)));
        assertEquals("5.0学习币", text(pay, R.id.pay_should_pay));
        assertEquals("2.0元", text(pay, R.id.pay_actual_payment));
        Jobs.tap(pay, R.id.pay_confirm);
        Jobs.until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        StudyApi study = StudyApi.of(Study.server.state());
        assertEquals("18.00", Study.user().money);
        assertEquals("18.0", SharePreUtils.getMoney(Study.app()));
        assertEquals(Collections.singletonList("5501"), study.usedVouchers(Study.MOBILE));
        assertEquals(20, study.stamina(Study.user()).countBuy);
        // the study home shown again loads the bought stamina
        StudyHomeActivity again = Study.enter("68");
        Jobs.until(() -> "(20)".equals(text(again, R.id.home_vitality_count)));
    }

    @Test
    public void payingStaminaAgainOnTheSameScreenUsesTheNextVoucherNotTheSpentOne() {
        StudyHomeActivity home = withMoney("20");
        PayPhysicalActivity pay = stamina(home);
        Jobs.until(() -> "新人代金券".equals(text(pay, R.id.pay_vouchers_name)));
        Jobs.tap(pay, R.id.pay_confirm);
        Jobs.until(() -> "18.00".equals(Study.user().money));
        // the screen stays and offers the voucher still unused
        Jobs.until(() -> "课程代金券".equals(text(pay, R.id.pay_vouchers_name)));
        assertEquals("0.0元", text(pay, R.id.pay_actual_payment));
        Jobs.tap(pay, R.id.pay_confirm);
        StudyApi study = StudyApi.of(Study.server.state());
        Jobs.until(() -> study.usedVouchers(Study.MOBILE).size() == 2);
        assertEquals(Arrays.asList("5501", "5502"), study.usedVouchers(Study.MOBILE));
        assertEquals("18.00", Study.user().money);
        assertEquals(40, study.stamina(Study.user()).countBuy);
    }

    @Test
    public void tooLittleBalanceOffersTheRecharge() {
        StudyHomeActivity home = withMoney("0");
        PayPhysicalActivity pay = stamina(home);
        Jobs.until(() -> "新人代金券".equals(text(pay, R.id.pay_vouchers_name)));
        Jobs.tap(pay, R.id.pay_confirm);
        assertEquals("您的余额不足，是否前往充值?", Study.dialogMessage());
        Study.confirmDialog();
        Jobs.next(pay, RechargeActivity.class);
        assertTrue(StudyApi.of(Study.server.state()).balanceOrders(Study.user().id).isEmpty());
    }

    @Test
    public void aChosenVoucherReplacesTheBestOneAndUsedOnesAreNotOffered() {
        StudyHomeActivity home = withMoney("10");
        PayPhysicalActivity first = stamina(home);
        Jobs.until(() -> "新人代金券".equals(text(first, R.id.pay_vouchers_name)));
        Jobs.tap(first, R.id.pay_confirm);
        Jobs.until(() -> "8.00".equals(Study.user().money));

        PayPhysicalActivity pay = stamina(home);
        Jobs.until(() -> "课程代金券".equals(text(pay, R.id.pay_vouchers_name)));
        Jobs.tap(pay, R.id.pay_choose_vouchers);
        ShadowActivity.IntentForResult toChoose = startedForResult(pay, ChooseVoucherActivity.class);
        ChooseVoucherActivity choose = Robolectric.buildActivity(ChooseVoucherActivity.class, toChoose.intent).setup().get();
        RecyclerView vouchers = Study.recycler(choose, R.id.base_list);
        Study.row(vouchers, 0);
        assertEquals(Arrays.asList("课程代金券"), Study.texts(vouchers, R.id.item_voucher_name));
        Study.tap(Study.row(vouchers, 0));
        assertTrue(choose.isFinishing());
        shadowOf(pay).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("0.0元", text(pay, R.id.pay_actual_payment));
        Jobs.tap(pay, R.id.pay_confirm);
        StudyApi study = StudyApi.of(Study.server.state());
        Jobs.until(() -> study.usedVouchers(Study.MOBILE).size() == 2);
        assertEquals("8.00", Study.user().money);
        assertEquals(40, study.stamina(Study.user()).countBuy);
    }

    @Test
    public void backingOutOfTheVoucherListKeepsTheVoucher() {
        StudyHomeActivity home = withMoney("10");
        PayPhysicalActivity pay = stamina(home);
        Jobs.until(() -> "新人代金券".equals(text(pay, R.id.pay_vouchers_name)));
        Jobs.tap(pay, R.id.pay_choose_vouchers);
        ShadowActivity.IntentForResult toChoose = startedForResult(pay, ChooseVoucherActivity.class);
        ChooseVoucherActivity choose = Robolectric.buildActivity(ChooseVoucherActivity.class, toChoose.intent).setup().get();
        choose.onBackPressed();
        shadowOf(pay).receiveResult(toChoose.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("新人代金券", text(pay, R.id.pay_vouchers_name));
        assertEquals("2.0元", text(pay, R.id.pay_actual_payment));
    }

    @Test
    public void aRechargeMakesAnOrderAndThePaymentEndsCancelled() {
        StudyHomeActivity home = withMoney("0");
        PayPhysicalActivity pay = stamina(home);
        Jobs.until(() -> "新人代金券".equals(text(pay, R.id.pay_vouchers_name)));
        Jobs.tap(pay, R.id.pay_confirm);
        Study.confirmDialog();
        RechargeActivity recharge = Jobs.next(pay, RechargeActivity.class);
        Jobs.until(() -> "30币".equals(text(recharge, R.id.recharge_count)));
        RecyclerView packages = recharge.findViewById(R.id.recharge_recycler);
        Study.row(packages, 2);
        assertEquals(Arrays.asList("30", "100", "输入金额"), Study.texts(packages, R.id.item_recharge_count));
        Study.tap(Study.row(packages, 1));
        assertEquals("100币", text(recharge, R.id.recharge_count));
        Jobs.tap(recharge, R.id.recharge_confirm);

        ShadowActivity.IntentForResult toPay = startedForResult(recharge, PaymentActivity.class);
        PaymentActivity ping = Robolectric.buildActivity(PaymentActivity.class, toPay.intent).setup().get();
        shadowOf(recharge).receiveResult(toPay.intent, shadowOf(ping).getResultCode(), shadowOf(ping).getResultIntent());
        assertEquals("订单已经取消!", Study.dialogMessage());

        MyApi my = MyApi.of(Study.server.state());
        assertEquals(1, my.orders(Study.user().id).size());
        MyApi.Order order = my.orders(Study.user().id).get(0);
        assertEquals(new BigDecimal("100.00"), order.amount);
        assertEquals("alipay", order.channel);
        assertNotNull(order.chargeId);
        assertFalse(order.paid);
        assertEquals("0.00", Study.user().money);
    }

    /** The recharge screen with its custom amount box opened (the third row). */
    private static RechargeActivity customAmount() {
        Study.freshServer();
        Study.login();
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        Jobs.until(() -> "30币".equals(text(recharge, R.id.recharge_count)));
        RecyclerView packages = recharge.findViewById(R.id.recharge_recycler);
        Study.tap(Study.row(packages, 2));
        return recharge;
    }

    @Test
    public void anEmptyCustomAmountIsIgnored() {
        RechargeActivity recharge = customAmount();
        Study.confirmDialog();
        assertEquals("30币", text(recharge, R.id.recharge_count));
        assertEquals("30元", text(recharge, R.id.recharge_payment));
    }

    @Test
    public void aCustomAmountTooLargeIsRefusedAndTheScreenStays() {
        RechargeActivity recharge = customAmount();
        Dialog box = Study.dialog();
        ((EditText) box.findViewById(R.id.common_popup_message)).setText("10000000000");
        Study.confirmDialog();
        assertEquals("请输入正确的金额!", ShadowToast.getTextOfLatestToast());
        assertFalse(box.isShowing());
        assertFalse(recharge.isFinishing());
        assertEquals("30币", text(recharge, R.id.recharge_count));
        assertEquals("30元", text(recharge, R.id.recharge_payment));
    }
}
