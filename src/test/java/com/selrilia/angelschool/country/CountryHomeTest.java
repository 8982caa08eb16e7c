package com.selrilia.angelschool.country;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.selrilia.angelschool.Jobs;
import com.selrilia.angelschool.angel.activity.HMainActivity;
import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.view.MainBannerView;
import com.selrilia.angelschool.country.activity.CommonCourseActivity;
import com.selrilia.angelschool.country.activity.CountryCenterCourseActivity;
import com.selrilia.angelschool.country.activity.ExamMainActivity;
import com.selrilia.angelschool.country.bean.Banner;
import com.selrilia.angelschool.country.fragment.CountryHomeFragment;
import com.selrilia.angelschool.country.fragment.CountryNewsFragment;
import com.selrilia.angelschool.country.net.ClientTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import cn.talneren.angelcollege.R;
import stubserver.CountryApi;

import static com.selrilia.angelschool.Jobs.until;
import static com.selrilia.angelschool.country.Country.fragment;
import static com.selrilia.angelschool.country.Country.started;
import static com.selrilia.angelschool.country.Country.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Entering the primary-care area from the hub card (user type fetched) and its home: banners and shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class CountryHomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the primary-care card of the hub and opens the area it starts. */
    private static CountryMainActivity enterFromHub() {
        HMainActivity hub = Robolectric.buildActivity(HMainActivity.class).setup().get();
        Jobs.tap(hub, R.id.ll_doctor_base);
        return Jobs.next(hub, CountryMainActivity.class);
    }

    /** The image of the banner shown now, once the banners have arrived. */
    private static ImageView banner(CountryHomeFragment home) {
        ViewGroup holder = (ViewGroup) home.getView().findViewById(R.id.ll_banner);
        MainBannerView view = (MainBannerView) holder.getChildAt(0);
        ImageView[] image = new ImageView[1];
        until(() -> (image[0] = firstImage(view)) != null);
        return image[0];
    }

    private static ImageView firstImage(View v) {
        if (v instanceof ImageView && v.hasOnClickListeners()) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView found = firstImage(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The HTTP status the server answers for the picture of the home's first banner. */
    private static int firstBannerPictureStatus() throws IOException {
        List<Banner> banners = new ArrayList<>();
        ClientTask.getBanner("app_index", new HttpCallBack.CommonCallback<List<Banner>>() {
            @Override
            public void onSuccessData(List<Banner> result) {
                banners.addAll(result);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
        until(() -> !banners.isEmpty());
        return ((HttpURLConnection) new URL(banners.get(0).getImage_url()).openConnection()).getResponseCode();
    }

    @Test
    public void theHubCardFetchesTheUserTypeAndOpensTheArea() {
        CountryApi api = Country.loggedIn();
        SharePreUtils.setUserType(app, 0);
        CountryMainActivity area = enterFromHub();
        assertEquals(1, SharePreUtils.getUserType(app));
        assertEquals(api.userType(Country.MOBILE), SharePreUtils.getUserType(app));
        CountryHomeFragment home = fragment(area, CountryHomeFragment.class);
        assertEquals("基层医生培训", text(home.getView(), R.id.toolbar_title));
    }

    @Test
    public void withoutTheServerTheAreaStillOpensAsUserType0() {
        Country.loggedIn();
        SharePreUtils.setUserType(app, 1);
        Country.server.stop();
        enterFromHub();
        assertEquals(0, SharePreUtils.getUserType(app));
        assertEquals("请求服务器异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theHomeShowsTheBannersAndItsShortcutsLeadOn() throws IOException {
        Country.loggedIn();
        Country.storeUserType(1);
        CountryMainActivity area = Robolectric.buildActivity(CountryMainActivity.class).setup().get();
        CountryHomeFragment home = fragment(area, CountryHomeFragment.class);

        banner(home).performClick();
        Intent web = started(area);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.course-api.example/country/ad_index1.html", web.getStringExtra("url"));
        assertEquals("基层医生培训项目启动", web.getStringExtra("title"));
        assertEquals(200, firstBannerPictureStatus());

        home.getView().findViewById(R.id.iv_course).performClick();
        assertEquals(CountryCenterCourseActivity.class.getName(), started(area).getComponent().getClassName());
        home.getView().findViewById(R.id.iv_exam).performClick();
        assertEquals(ExamMainActivity.class.getName(), started(area).getComponent().getClassName());
        home.getView().findViewById(R.id.iv_news).performClick();
        assertTrue(((RadioButton) area.findViewById(R.id.rb_news)).isChecked());
        fragment(area, CountryNewsFragment.class);
    }

    @Test
    public void forUserType0TheCourseShortcutOpensThePublicCourses() {
        Country.loggedIn();
        Country.storeUserType(0);
        CountryMainActivity area = Robolectric.buildActivity(CountryMainActivity.class).setup().get();
        fragment(area, CountryHomeFragment.class).getView().findViewById(R.id.iv_course).performClick();
        assertEquals(CommonCourseActivity.class.getName(), started(area).getComponent().getClassName());
    }
}
