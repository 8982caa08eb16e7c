/*
 * Builds a screen inside a pull-to-refresh scroll view with these parts: a server-driven ad
 * carousel, a fixed three-entry shortcut grid, a news list and an answer list, plus links to more
 * news, more answers and a teacher page. onCreateView wires the views first and then starts three
 * independent network loads for news, answers and ads. A pull-down repeats the same loads and
 * records a new refresh time in the local DB under the key "NoBuyFragment". Each load fills its
 * adapter only when it gets a non-empty result, and every callback, on success or error, marks the
 * scroll view's refresh complete.
 */
package com.selrilia.angelschool.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.activity.AnswerDetailActivity;
import com.selrilia.angelschool.activity.CourseTeacherActivity;
import com.selrilia.angelschool.activity.MyAnswerActivity;
import com.selrilia.angelschool.activity.NewsDetailActivity;
import com.selrilia.angelschool.activity.NewsListActivity;
import com.selrilia.angelschool.activity.WebActivity;
import com.selrilia.angelschool.adapter.AnswerAdapter;
import com.selrilia.angelschool.adapter.BannerAdapter;
import com.selrilia.angelschool.adapter.NewsAdapter;
import com.selrilia.angelschool.bean.Advert;
import com.selrilia.angelschool.bean.Answer;
import com.selrilia.angelschool.bean.News;
import com.selrilia.angelschool.db.DbDao;
import com.selrilia.angelschool.net.ClientTask;
import com.selrilia.angelschool.net.NewsTask;
import com.selrilia.angelschool.net.common.ErrorStatus;
import com.selrilia.angelschool.net.common.HttpCallBack;
import com.selrilia.angelschool.utils.DateUtils;
import com.selrilia.angelschool.utils.DoActionUtils;
import com.selrilia.angelschool.view.MainBannerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.List;

public class NoBuyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener{
    /**
     * 主轮播广告
     */
    private MainBannerView bannerView;
    /**
     * Holds the banner view, which is created and added in code rather than inflated from the
     * layout.
     */
    private LinearLayout llBanner;
    private GridView gvBanner;
    /**
     * bannerNames, bannerIcons and bannerActions are parallel arrays. The grid position picks the
     * entry in each, so the three must keep the same length and order.
     */
    private String[] bannerNames = {"免费试听", "选课中心", "每日一练"};
    private int[] bannerIcons = {R.mipmap.mfst, R.mipmap.xkzx, R.mipmap.yzdd};
    private String[] bannerActions = {"course_mfst", "course_xkzx", "banner_yzdd"};
    private ListView lvMessage;
    private ListView lvAnswer;
    private NewsAdapter mesAdapter;
    private AnswerAdapter ansAdapter;
    private TextView tv_answer_more;
    private TextView tv_news_more;
    private ImageView ivKtms;
    /**
     * Assigned in initView. onCreateView must call initView before initData and getAdvertList,
     * because both complete refreshes on this view.
     */
    private PullToRefreshScrollView scroll;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_buy, container,false);
        initView(view);
        // scroll is passed here because no pull has happened yet; during a pull, onRefresh passes
        // the listener's own refresh view instead.
        initData(scroll);
        getAdvertList(scroll);
        return view;
    }


    private void initView(View view) {
        scroll= (PullToRefreshScrollView) view.findViewById(R.id.scroll);
        // Shows the stored time of the last pull before the user refreshes; onRefresh writes a new
        // time under the same key.
        Date date = DbDao.getLastRefreshDate("NoBuyFragment");
        scroll.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
        scroll.setOnRefreshListener(this);

        bannerView = new MainBannerView(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The banner height is half the screen width, giving a 2:1 frame; for example, a
        // 1080-pixel-wide display gives 540.
        int bannerHeight = (int) (dm.widthPixels * 1.0 / 2);
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                bannerHeight));
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        llBanner.addView(bannerView);
        gvBanner = (GridView) view.findViewById(R.id.gv_banner);
        gvBanner.setAdapter(new BannerAdapter(getActivity(), bannerNames, bannerIcons));
        gvBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's position indexes bannerActions, and that action key goes to
                // DoActionUtils.onRedict.
                DoActionUtils.onRedict(getActivity(), bannerActions[position]);
            }
        });
        lvMessage = (ListView) view.findViewById(R.id.lv_message);
        lvAnswer = (ListView) view.findViewById(R.id.lv_answer);

        mesAdapter = new NewsAdapter(getActivity());
        ansAdapter = new AnswerAdapter(getActivity());

        lvMessage.setAdapter(mesAdapter);
        lvAnswer.setAdapter(ansAdapter);

        lvMessage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped row in the adapter's own newses list, so row positions must
                // match that list's order.
                NewsDetailActivity.startActivity(getActivity(),  mesAdapter.newses.get(position).getId());
            }
        });
        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the question and answer text of the tapped row rather than an id.
                AnswerDetailActivity.startActivity(getActivity(),
                        ansAdapter.answers.get(position).getQuestion_content(),
                        ansAdapter.answers.get(position).getAnswer_content());
            }
        });


        tv_answer_more = (TextView) view.findViewById(R.id.tv_answer_more);
        tv_news_more = (TextView) view.findViewById(R.id.tv_news_more);
        tv_answer_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAnswerActivity.startActivity(getActivity(), 0);
            }
        });
        tv_news_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsListActivity.startActivity(getActivity());
            }
        });
        ivKtms = (ImageView) view.findViewById(R.id.ktms);
        ivKtms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CourseTeacherActivity.class));
            }
        });


    }

    private void initData(final PullToRefreshBase refreshView) {
        // This request, the answer request and the ad request each call onRefreshComplete on the
        // same view. The first reply to arrive therefore ends the refresh state while the others
        // may still be pending.
        NewsTask.getNewsList(1, 2, new HttpCallBack.CommonCallback<List<News>>() {
            @Override
            public void onSuccessData(List<News> result) {
                // Old items are cleared only when new ones arrive; a null, empty or failed reply
                // keeps the current rows.
                if (result != null && result.size() > 0) {
                    mesAdapter.newses.clear();
                    mesAdapter.addAll(result);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                refreshView.onRefreshComplete();
                return false;
            }
        });

        // Runs alongside the news request and completes on its own, so either request may finish
        // first.
        NewsTask.getAnswerList(1, 1,0, new HttpCallBack.CommonCallback<List<Answer>>() {
            @Override
            public void onSuccessData(List<Answer> result) {
                if (result != null && result.size() > 0) {
                    ansAdapter.answers.clear();
                    ansAdapter.addAll(result);
                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    private void getAdvertList(final PullToRefreshBase refreshView) {
        ClientTask.getAdList(new HttpCallBack.CommonCallback<List<Advert>>() {
            @Override
            public void onSuccessData(List<Advert> result) {
                // The carousel is rebuilt only for a non-empty reply; otherwise it keeps its
                // previous ads.
                if(result!=null && result.size()>0){
                    bannerView.clear();
                    for (int i = 0; i < result.size(); i++) {
                        // Each ad gets its own listener holding its phone link and title, so a tap
                        // opens that ad's page.
                        bannerView.addItem(result.get(i).getTitle(), result.get(i).getImage_url_phone(),
                                new MyClickListener(getActivity(), result.get(i).getLink_phone(), result.get(i).getTitle()));
                    }

                }
                refreshView.onRefreshComplete();
            }

            @Override
            public boolean onError(ErrorStatus status) {
                refreshView.onRefreshComplete();
                return false;
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Re-runs the same loads as the first display, passing the pulled view so their callbacks
        // complete it.
        initData(refreshView);
        getAdvertList(refreshView);
        // The new time is saved and shown when the pull starts, not when the loads succeed, so it
        // advances even if every request fails.
        Date date = DbDao.updateLastRefreshDate("NoBuyFragment");
        scroll.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
    }

    /**
     * Stores the context, url and title given when the ad list arrives, and opens WebActivity with
     * them on click.
     */
    class MyClickListener implements View.OnClickListener {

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
