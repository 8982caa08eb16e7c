/*
 * Builds a home screen of an advert carousel, a grid of three shortcuts, a short news list, one
 * answer preview and several links, all inside one pull-to-refresh scroll view. initView wires
 * every widget and click target, then onCreateView starts the news, answer and advert requests. A
 * pull runs the same requests through onRefresh and stores a new refresh date. The three requests
 * run independently and each one calls onRefreshComplete, so whichever response comes back first
 * closes the indicator. The last refresh time is kept in DbDao under the key NoBuyFragment and is
 * shown as the scroll view's updated label.
 */
package com.selrilia.angelschool.angel.fragment;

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

import com.selrilia.angelschool.angel.activity.AnswerDetailActivity;
import com.selrilia.angelschool.angel.activity.CourseTeacherActivity;
import com.selrilia.angelschool.angel.activity.MyAnswerActivity;
import com.selrilia.angelschool.angel.activity.NewsDetailActivity;
import com.selrilia.angelschool.angel.activity.NewsListActivity;
import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.adapter.AnswerAdapter;
import com.selrilia.angelschool.angel.adapter.BannerAdapter;
import com.selrilia.angelschool.angel.adapter.NewsAdapter;
import com.selrilia.angelschool.angel.bean.Advert;
import com.selrilia.angelschool.angel.bean.Answer;
import com.selrilia.angelschool.angel.bean.News;
import com.selrilia.angelschool.angel.db.DbDao;
import com.selrilia.angelschool.angel.net.ClientTask;
import com.selrilia.angelschool.angel.net.NewsTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.DateUtils;
import com.selrilia.angelschool.angel.utils.DoActionUtils;
import com.selrilia.angelschool.angel.view.MainBannerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.Date;
import java.util.List;

public class NoBuyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener {
    /**
     * The three arrays are matched by index: grid position i shows bannerNames[i] with
     * bannerIcons[i] and runs bannerActions[i]. They must keep the same length and order, or a tap
     * can index past bannerActions.
     */
    private String[] bannerNames = new String[]{"免费试听", "选课中心", "每日一练"};
    private int[] bannerIcons = new int[]{
            R.mipmap.mfst, R.mipmap.xkzx, R.mipmap.yzdd
    };
    private String[] bannerActions = new String[]{
            "course_mfst", "course_xkzx", "banner_yzdd"
    };

    private PullToRefreshScrollView scroll;
    private LinearLayout llBanner;
    private GridView gvBanner;

    private ListView lvAnswer, lvMessage;
    private NewsAdapter mesAdapter;
    private AnswerAdapter ansAdapter;
    private TextView tv_answer_more, tv_news_more;
    private MainBannerView bannerView;
    private ImageView ivKtms;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_buy, container, false);
        // initView must run first, because the loads below use the scroll view, the adapters and
        // bannerView that it assigns.
        initView(view);
        // The scroll view is passed as refreshView even on the first load, so each callback's
        // onRefreshComplete targets the same widget a pull would.
        initData(scroll);
        getAdvertList(scroll);
        return view;
    }

    private void initView(View view) {
        scroll = (PullToRefreshScrollView) view.findViewById(R.id.scroll);
        // Reads the date stored under the same key that onRefresh updates, so the label shows the
        // time of the last pull.
        Date date = DbDao.getLastRefreshDate("NoBuyFragment");
        scroll.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));

        scroll.setOnRefreshListener(this);
        //主页广告
        bannerView = new MainBannerView(getActivity());
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The height is half the screen width in pixels, e.g. a 1080 px wide screen gives 540 px,
        // which keeps the banner at 2:1.
        int bannerHeight = (int) (dm.widthPixels * 1.0 / 2.0);
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, bannerHeight));
        llBanner = (LinearLayout) view.findViewById(R.id.ll_banner);
        llBanner.addView(bannerView);

        gvBanner = (GridView) view.findViewById(R.id.gv_banner);
        gvBanner.setAdapter(new BannerAdapter(getActivity(), bannerNames, bannerIcons));
        gvBanner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped grid position picks the action string directly from bannerActions,
                // and DoActionUtils routes on that string.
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
                // The position is used as a direct index into the adapter's newses list, so that
                // list must match the rows shown, in order.
                NewsDetailActivity.startActivity(getActivity(), mesAdapter.newses.get(position).getId());
            }
        });
        lvAnswer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both the question and the answer text come from the tapped row and go straight
                // to the detail screen, with no further request.
                AnswerDetailActivity.startActivity(getActivity(), ansAdapter.answers.get(position).getQuestion_content(), ansAdapter.answers.get(position).getAnswer_content());
            }
        });
        tv_answer_more = (TextView) view.findViewById(R.id.tv_answer_more);
        tv_news_more = (TextView) view.findViewById(R.id.tv_news_more);
        tv_answer_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAnswerActivity.startActivity(getActivity(),0);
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
        // News are fetched as page 1 with 2 items; a null or empty reply leaves the news list as
        // it is.
        NewsTask.getNewsList(1, 2, new HttpCallBack.CommonCallback<List<News>>() {
            @Override
            public void onSuccessData(List<News> result) {
                if (result != null && result.size() > 0) {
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
        // Answers are fetched as page 1 with a single item; a null or empty reply leaves the
        // answer list unchanged.
        NewsTask.getAnswerList(1, 1, 0, new HttpCallBack.CommonCallback<List<Answer>>() {
            @Override
            public void onSuccessData(List<Answer> result) {
                if (result != null && result.size() > 0) {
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

    //加载广告列表
    private void getAdvertList(final PullToRefreshBase refreshView) {
        ClientTask.getAdList(new HttpCallBack.CommonCallback<List<Advert>>() {
            @Override
            public void onSuccessData(List<Advert> result) {
                // Only a non-empty result rebuilds the carousel, clearing the old items first; a
                // null or empty reply keeps the banners already shown.
                if (result != null && result.size() > 0) {
                    bannerView.clear();
                    for (int i = 0; i < result.size(); i++) {
                        // Each advert gets its own MyClickListener holding its phone link and
                        // title, so a tap opens that advert's page.
                        bannerView.addItem(result.get(i).getTitle(), result.get(i).getImage_url_phone()
                                , new MyClickListener(getActivity(), result.get(i).getLink_phone(), result.get(i).getTitle()));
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
        initData(refreshView);
        getAdvertList(refreshView);
        // The new date is stored as soon as the requests start, before any of them answers, and it
        // is stored whether or not they succeed.
        Date date = DbDao.updateLastRefreshDate("NoBuyFragment");
        scroll.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.parseDate(date));
    }

    /**
     * Holds one advert's link and title together with the activity that was current when the
     * carousel was built, and opens them in WebActivity on a click.
     */
    class MyClickListener implements View.OnClickListener {
        String url, title;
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
