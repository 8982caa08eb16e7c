/*
 * Home screen of the country section. It builds a banner strip half as tall as the screen is wide,
 * wires three image shortcuts and loads banners with ClientTask.getBanner("app_index").
 * Pull-to-refresh reloads the banners, and both the success and error callbacks stop the refresh
 * spinner. Each banner item opens WebActivity with its link and title through MyClickListener.
 */
package com.selrilia.angelschool.country.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.fragment.BaseFragment;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.SharePreUtils;
import com.selrilia.angelschool.angel.view.MainBannerView;
import com.selrilia.angelschool.country.CountryMainActivity;
import com.selrilia.angelschool.country.activity.CommonCourseActivity;
import com.selrilia.angelschool.country.activity.CountryCenterCourseActivity;
import com.selrilia.angelschool.country.activity.ExamMainActivity;
import com.selrilia.angelschool.country.bean.Banner;
import com.selrilia.angelschool.country.net.ClientTask;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import java.util.List;

public class CountryHomeFragment extends BaseFragment {


    private MainBannerView bannerView;
    private LinearLayout llBanner;
    private ImageView ivExam, iv_course, ivNews;
    private SwipeRefreshLayout swipe;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_country, container, false);
        initHToolBar(getActivity(), view, "基层医生培训");
        // initView must run before getBannerList, because the banner callback uses bannerView and
        // swipe, which are created there.
        initView(view);
        getBannerList();
        return view;
    }

    private void initView(View view) {

        bannerView = new MainBannerView(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner height is half the screen width. Example: a display 1080 pixels wide gives a
        // 540-pixel banner, a 2:1 ratio.
        int height = (int) (dm.widthPixels * 1.0 / 2);
        bannerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        llBanner.addView(bannerView);


        ivExam = (ImageView) view.findViewById(R.id.iv_exam);
        ivExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ExamMainActivity.class));

            }
        });

        iv_course = (ImageView) view.findViewById(R.id.iv_course);
        iv_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored user type of 0 opens CommonCourseActivity; any other value opens
                // CountryCenterCourseActivity.
                if (SharePreUtils.getUserType(getActivity()) == 0) {
                    startActivity(new Intent(getActivity(), CommonCourseActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), CountryCenterCourseActivity.class));
                }

            }
        });
        // The news shortcut casts the host activity to CountryMainActivity and calls checked(2).
        // It therefore only works when the fragment is hosted by that activity.
        ivNews = (ImageView) view.findViewById(R.id.iv_news);
        ivNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CountryMainActivity) getActivity()).checked(2);
            }
        });

        // Pulling down only reloads the banner list; the shortcuts and description stay as built.
        swipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getBannerList();
            }
        });
        ExpandableTextView expandableTextView = (ExpandableTextView) view.findViewById(R.id.expand_text_view);
        expandableTextView.setText("描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年描述大家才德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年德兼备曾经的曾经的你才对你承诺的成都成都成都吃承诺的纪念曾经的你才几年");
    }

    private void getBannerList() {
        ClientTask.getBanner("app_index", new HttpCallBack.CommonCallback<List<Banner>>() {
            @Override
            public void onSuccessData(List<Banner> result) {
                // A null or empty result leaves the current banners in place. A non-empty one
                // clears the strip first and then adds items in server order, so reloads do not
                // duplicate entries.
                if (result != null && result.size() > 0) {
                    bannerView.clear();
                    for (int i = 0; i < result.size(); i++) {
                        // Each item gets its own listener, bound to the activity at the time of
                        // the callback and to that banner's link and title.
                        bannerView.addItem(result.get(i).getTitle(), result.get(i).getImage_url(),
                                new MyClickListener(getActivity(), result.get(i).getHref_url(), result.get(i).getTitle()));
                    }


                }
                swipe.setRefreshing(false);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                // Errors stop the spinner but leave any banners already shown.
                swipe.setRefreshing(false);

                return false;
            }

        });

    }


    /**
     * Holds the context, link and title given at construction and opens them in WebActivity on
     * each tap.
     */
    class MyClickListener implements View.OnClickListener{

        String url;
        String title;
        Context context;

        public MyClickListener(Context context, String url, String title) {
            this.url = url;
            this.title = title;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            WebActivity.startActivity(context, url, title);
        }
    }

}
