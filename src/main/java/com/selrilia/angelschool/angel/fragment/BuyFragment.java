/*
 * Builds a pull-to-refresh scroll screen with an advert banner sized from the screen width and
 * three icon grids. Each grid is filled from parallel name and icon arrays, and a tap on a cell
 * passes that cell's action key to DoActionUtils.onRedict. The advert list is fetched once when
 * the view is created and again on each pull-down. The banner is rebuilt from the adverts, and the
 * refresh control is completed on both success and error. The last-refresh date is stored and
 * shown under the key "BuyFragment".
 */
package com.selrilia.angelschool.angel.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.adapter.BannerAdapter;
import com.selrilia.angelschool.angel.adapter.BlockAdapter;
import com.selrilia.angelschool.angel.app.AppConfig;
import com.selrilia.angelschool.angel.bean.Advert;
import com.selrilia.angelschool.angel.db.DbDao;
import com.selrilia.angelschool.angel.net.ClientTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.DateUtils;
import com.selrilia.angelschool.angel.utils.DoActionUtils;
import com.selrilia.angelschool.angel.view.MainBannerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.List;

/**
 * 购买界面
 */
public class BuyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {

    private PullToRefreshScrollView scroll;
    private MainBannerView bannerView;
    private LinearLayout llBanner;
    private GridView gvBanner;
    /**
     * The three banner arrays are parallel, so index i in each describes the same grid cell;
     * adding an entry means adding it to all three, or a tap indexes past the end of
     * bannerActions.
     */
    private String[] bannerNames = {"我的课程", "试卷", "每日一练"};
    private int[] bannerIcons = {R.mipmap.wdkc, R.mipmap.tk, R.mipmap.yzdd};
    private String[] bannerActions = {"banner_wdkc", "banner_tk", "banner_yzdd"};
    //课程导航
    private GridView gvCourse;
    private BlockAdapter courseAdapter;
    /**
     * Parallel arrays for the course grid: a name, an icon and an action key for each of the two
     * cells.
     */
    private String[] courseNames = {"免费试听", "选课中心"};
    private int[] courseIcons = {R.mipmap.course_mfst, R.mipmap.course_xkzx};
    private String[] courseActions = {"course_mfst", "course_xkzx"};

    private GridView gvUtil;
    private BlockAdapter utilAdapter;
    /**
     * Parallel arrays for the utility grid with six entries each; the grid position indexes
     * utilActions.
     */
    private String[] utilNames = {"我的答疑", "提问", "做题记录", "错题集", "听课记录", "我的下载"};
    private int[] utilIcons = {R.mipmap.util_wddy, R.mipmap.util_tw, R.mipmap.util_ztjl, R.mipmap.util_ctj, R.mipmap.util_tkjl, R.mipmap.util_wdxz};
    private String[] utilActions = {"util_wddy", "util_tw", "util_ztjl", "util_ctj", "util_tkjl", "util_wdxz"};


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy, container, false);
        initView(view);
        // Runs after initView because the callback uses bannerView, and scroll is passed so that
        // the first load completes the same refresh control.
        getAdvertList(scroll);
        return view;
    }

    private void initView(View rootView) {
        scroll = (PullToRefreshScrollView) rootView.findViewById(R.id.scroll);
        Date date = DbDao.getLastRefreshDate("BuyFragment");
        scroll.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
        scroll.setOnRefreshListener(this);
        bannerView = new MainBannerView(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Makes the banner half as tall as the screen is wide: for example, 1080 px wide gives 540
        // px, a 2:1 ratio.
        int bannerHeight = (int) (dm.widthPixels * 1.0 / 2.0);
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, bannerHeight));
        llBanner = (LinearLayout) rootView.findViewById(R.id.ll_banner);
        llBanner.addView(bannerView);
        gvBanner = (GridView) rootView.findViewById(R.id.gv_banner);
        gvBanner.setAdapter(new BannerAdapter(getActivity(), bannerNames, bannerIcons));
        gvBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the action array, which assumes BannerAdapter shows
                // the cells in array order.
                DoActionUtils.onRedict(getActivity(),bannerActions[position]);
            }
        });

        gvCourse = (GridView) rootView.findViewById(R.id.gv_course);
        gvUtil = (GridView) rootView.findViewById(R.id.gv_util);
        courseAdapter = new BlockAdapter(getActivity(), courseNames, courseIcons);
        utilAdapter = new BlockAdapter(getActivity(), utilNames, utilIcons);
        gvCourse.setAdapter(courseAdapter);
        gvUtil.setAdapter(utilAdapter);
        gvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoActionUtils.onRedict(getActivity(),courseActions[position]);
            }
        });
        gvUtil.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DoActionUtils.onRedict(getActivity(),utilActions[position]);
            }
        });
    }

    /**
     * A static nested class, so it holds no reference to the fragment, only the context it was
     * given; each instance opens one advert's link in WebActivity with that advert's title.
     */
    static class MyClickListener implements View.OnClickListener {

        String url;
        Context context;
        String title;

        public MyClickListener(Context context, String url, String title) {
            this.url = url;
            this.context = context;
            this.title = title;
        }

        @Override
        public void onClick(View v) {
            WebActivity.startActivity(context, url,title);
        }
    }

    /**
     * Takes the refresh view as a parameter so that both the first load and a pull-down complete
     * the control that started them.
     */
    private void getAdvertList(final PullToRefreshBase refreshView) {
        ClientTask.getAdList(new HttpCallBack.CommonCallback<List<Advert>> () {

            @Override
            public void onSuccessData(List<Advert> result) {
                // A null or empty result leaves the current banner items in place; the banner is
                // cleared only when there are new adverts to replace it.
                if (result != null && result.size() > 0) {
                    bannerView.clear();
                    for (int i = 0; i < result.size(); i++) {
                        // Adds one banner item per advert, in list order, using the phone image
                        // and the phone link.
                        bannerView.addItem(
                                result.get(i).getTitle(),
                                result.get(i).getImage_url_phone(),
                                new MyClickListener(getActivity(), result.get(i).getLink_phone(), result.get(i).getTitle())
                        );
                    }
                }
                // Completes the refresh on success whether or not any adverts came back.
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus errorStatus) {
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        getAdvertList(refreshView);

        // The stored date is updated as soon as the request is sent, before the response arrives.
        Date date = DbDao.updateLastRefreshDate("BuyFragment");
        scroll.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs, and only when both the request code and the result code match the buy-button
        // values.
        if (requestCode == AppConfig.REQUEST_CODE_BUY_BUTTON && resultCode == AppConfig.RESULT_CODE_BUY_BUTTON) {
            Log.e("aa", "点击购买支付完成");
        }
    }
}
