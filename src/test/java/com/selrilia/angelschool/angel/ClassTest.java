package com.selrilia.angelschool.angel;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.AngelHomeActivity;
import com.selrilia.angelschool.angel.activity.CourseSingleActivity;
import com.selrilia.angelschool.angel.activity.HLoginCodeActivity;
import com.selrilia.angelschool.angel.activity.PayActivity;
import com.selrilia.angelschool.angel.activity.UnitDetailActivity;
import com.selrilia.angelschool.angel.dialog.SelectClassDialog;
import com.selrilia.angelschool.angel.fragment.BuyFragment;
import com.selrilia.angelschool.angel.fragment.NoBuyFragment;
import com.selrilia.angelschool.angel.utils.SharePreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.talneren.angelcollege.R;
import stubserver.AngelStudyApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Classes and their course list, buying a class through the partner web payment. */
@RunWith(RobolectricTestRunner.class)
public class ClassTest {

    /** The class rows of the picker's first category. */
    private static ListView classesOf(SelectClassDialog picker, int categories) {
        ListView cates = picker.getView().findViewById(R.id.lv_cate);
        Jobs.until(() -> cates.getAdapter().getCount() == categories);
        return AngelStudy.row(cates, 0).findViewById(R.id.lv_class);
    }

    @Test
    public void myPaidClassOpensItsCoursesAndAChapterOpensItsUnit() {
        AngelStudyApi angel = AngelStudy.freshServer();
        angel.markPaid(AngelStudy.MOBILE, 1);
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        BuyFragment page = AngelStudy.studyPage(home, BuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 0);
        // 我的课程 lists only the paid class
        ListView classes = classesOf(AngelStudy.dialog(home, "banner_wdkc"), 1);
        assertEquals(1, classes.getAdapter().getCount());
        AngelStudy.untilShown(AngelStudy.row(classes, 0), "已购买");
        AngelStudy.tapItem(classes, 0);

        CourseSingleActivity courses = Jobs.next(home, CourseSingleActivity.class);
        View course = AngelStudy.rowView(AngelStudy.recycler(courses), 0);
        AngelStudy.untilShown(course, "基础护理学");
        course.findViewById(R.id.ll_title).performClick();
        AngelStudy.tapItem(course.findViewById(R.id.lv_chapter), 0);
        UnitDetailActivity unit = Jobs.next(courses, UnitDetailActivity.class);
        AngelStudy.untilShown(unit.findViewById(R.id.txt_title), "1.1 护理学的发展");
    }

    @Test
    public void buyingAClassMakesAnOrderThatTheCashierNeverConfirms() {
        AngelStudyApi angel = AngelStudy.freshServer();
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        NoBuyFragment page = AngelStudy.studyPage(home, NoBuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 1);
        // 选课中心 lists every category and class, with the price and a buy button
        View row = AngelStudy.row(classesOf(AngelStudy.dialog(home, "course_xkzx"), 2), 0);
        Button buy = row.findViewById(R.id.btn_buy);
        assertEquals("购买", buy.getText().toString());
        buy.performClick();

        Intent toPay = shadowOf(home).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, toPay).setup().get();
        Jobs.until(() -> angel.orders().size() == 1);
        AngelStudyApi.ClassOrder order = angel.orders().get(0);
        assertEquals(1, order.classId);
        assertEquals(9800, order.amount);
        WebView web = pay.findViewById(R.id.web);
        Jobs.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).endsWith("/angel/pay/cashier?orderNo=" + order.orderNo));

        // the cashier page never confirms: nothing is paid and the screen stays on the page
        AngelStudy.idleFor(3000);
        assertFalse(order.paid);
        assertFalse(pay.isFinishing());
        assertEquals("0", SharePreUtils.getHasBuy(RuntimeEnvironment.getApplication()));
        assertFalse(angel.isPaid(AngelStudy.server.state().userByMobile(AngelStudy.MOBILE), 1));
    }

    @Test
    public void aChapterOfAnUnpaidClassLeadsToPayment() {
        AngelStudy.freshServer();
        AngelStudy.login();
        AngelHomeActivity home = AngelStudy.home();
        NoBuyFragment page = AngelStudy.studyPage(home, NoBuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 1);
        AngelStudy.tapItem(classesOf(AngelStudy.dialog(home, "course_xkzx"), 2), 0);
        CourseSingleActivity courses = Jobs.next(home, CourseSingleActivity.class);
        View course = AngelStudy.rowView(AngelStudy.recycler(courses), 0);
        course.findViewById(R.id.ll_title).performClick();
        AngelStudy.tapItem(course.findViewById(R.id.lv_chapter), 0);
        ShadowActivity.IntentForResult next = shadowOf(courses).getNextStartedActivityForResult();
        assertEquals(PayActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(CourseSingleActivity.REQUEST_CODE, next.requestCode);
    }

    @Test
    public void aGuestTappingBuyIsSentToLogin() {
        AngelStudy.freshServer();
        AngelHomeActivity home = AngelStudy.home();
        NoBuyFragment page = AngelStudy.studyPage(home, NoBuyFragment.class);
        AngelStudy.tapItem(page.getView().findViewById(R.id.gv_banner), 1);
        View row = AngelStudy.row(classesOf(AngelStudy.dialog(home, "course_xkzx"), 2), 0);
        row.findViewById(R.id.btn_buy).performClick();
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(HLoginCodeActivity.class.getName(), login.getComponent().getClassName());
    }
}
