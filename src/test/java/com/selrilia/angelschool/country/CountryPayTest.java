package com.selrilia.angelschool.country;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.selrilia.angelschool.angel.activity.PayActivity;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;
import stubserver.State;

import static com.selrilia.angelschool.Jobs.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The partner web payment of country ClientTask (getBaiYangOrder, payBack), here from angel
 * PayActivity buying class 1: the success page alone opens nothing, the server's order must be
 * paid (the cashier never confirms; only a test marks an order paid). The order and the unpaid
 * cashier page themselves: angel ClassTest#buyingAClassMakesAnOrderThatTheCashierNeverConfirms.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryPayTest {
    private static final String SUCCESS = "http://pay.course-api.example/user/baiyyyPaySuccess.action";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The pay screen for class 1 (98 yuan) once its cashier page has been loaded. */
    private PayActivity payForClass1(AngelStudyApi angel) {
        Intent intent = new Intent(app, PayActivity.class)
                .putExtra("classId", "1").putExtra("orderMoney", 98.0).putExtra("resultCode", 7);
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        until(() -> angel.orders().size() == 1);
        WebView web = pay.findViewById(R.id.web);
        until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("?orderNo=" + angel.orders().get(0).orderNo));
        return pay;
    }

    /** The web page moves to the partner's success address, as its cashier would after paying. */
    private static void reachSuccessPage(PayActivity pay) {
        WebView web = pay.findViewById(R.id.web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SUCCESS);
    }

    @Test
    public void theSuccessPageOfAnUnpaidOrderIsRefusedUntilItIsPaid() {
        Country.loggedIn();
        AngelStudyApi angel = AngelStudyApi.of(Country.server.state());
        PayActivity pay = payForClass1(angel);
        reachSuccessPage(pay);
        until(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("0", SharePreUtils.getHasBuy(app));
        State.User user = Country.server.state().userByMobile(Country.MOBILE);
        assertFalse(angel.isPaid(user, 1));
        // once the partner has been paid, the success page confirms again
        angel.orders().get(0).paid = true;
        reachSuccessPage(pay);
        until(pay::isFinishing);
        assertTrue(angel.isPaid(user, 1));
    }

    @Test
    public void aPaidOrderOpensTheClassAndReturnsToTheCaller() {
        Country.loggedIn();
        AngelStudyApi angel = AngelStudyApi.of(Country.server.state());
        PayActivity pay = payForClass1(angel);
        angel.orders().get(0).paid = true; // the test stands in for the partner's confirmation
        reachSuccessPage(pay);
        until(pay::isFinishing);
        assertEquals("购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", SharePreUtils.getHasBuy(app));
        assertEquals(7, shadowOf(pay).getResultCode());
        assertTrue(angel.isPaid(Country.server.state().userByMobile(Country.MOBILE), 1));
    }
}
