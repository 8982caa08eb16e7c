/*
 * Shows the exam list under a header that holds an image banner, and starts an exam when a row is
 * tapped. onCreate inflates the header, sizes the banner to half the screen width and attaches it
 * to the adapter built in createAdapter, then loads banners and exams. A pull-down reloads both
 * lists. A pull-up only ends the refresh, because nothing is paged. Tapping a row or its test
 * button opens MakeExamActivity with that exam's paper id, and the right toolbar icon opens the
 * record screen.
 */
package com.selrilia.angelschool.country.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.WebActivity;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;
import com.selrilia.angelschool.angel.utils.listener.OnItemClickListener;
import com.selrilia.angelschool.angel.view.MainBannerView;
import com.selrilia.angelschool.country.adapter.ExamMainAdapter;
import com.selrilia.angelschool.country.bean.Banner;
import com.selrilia.angelschool.country.bean.Exam;
import com.selrilia.angelschool.country.net.ClientTask;
import com.selrilia.angelschool.country.net.ExamTask;

import java.util.List;

public class ExamMainActivity extends BaseListActivity implements OnItemClickListener<Exam> {

    private ExamMainAdapter adapter;
    private LinearLayout llBanner;
    private MainBannerView bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHToolBar("测试", R.mipmap.cs_record);
        getLayoutInflater();
        // The header is inflated against recyclerView without being attached, so it takes the
        // list's layout params and is handed to the adapter below.
        View headView = LayoutInflater.from(this).inflate(R.layout.header_exam_main,recyclerView,false);
        this.llBanner = (LinearLayout) headView.findViewById(R.id.ll_banner);
        bannerView = new MainBannerView(this);
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        //高度取屏幕宽度的一半
        int bannerHeight = (int)((dm.widthPixels * 1.0 / 2));
        // The width of -1 is match-parent, so the banner fills the header's width.
        bannerView.setLayoutParams(new AbsListView.LayoutParams(-1,bannerHeight));
        this.llBanner = (LinearLayout) headView.findViewById(R.id.ll_banner);
        this.llBanner.addView(bannerView);
        // adapter must already be non-null here, so createAdapter has to have run before this
        // point.
        adapter.addHeaderView(headView);
        getBannerList();
        getExamList();
    }

    private  void getBannerList(){
        // The old banner items are cleared only when at least one banner arrives. This keeps a
        // pull-down refresh from duplicating items, and a null or empty reply leaves the current
        // banners as they are.
        ClientTask.getBanner("app_test", new HttpCallBack.CommonCallback<List<Banner>>() {
            @Override
            public void onSuccessData(List<Banner> result) {
                if(result != null && result.size() > 0){
                    bannerView.clear();
                    for (int i = 0;i < result.size(); i++){
                        bannerView.addItem(result.get(i).getTitle(),result.get(i).getImage_url(),
                                new MyClickListener(ExamMainActivity.this , result.get(i).getHref_url(),result.get(i).getTitle()));
                    }
                }
            }
            @Override
            public boolean onError(ErrorStatus status) {
                return false;
            }
        });
    }

    /**
     * Each banner item gets its own instance, so every item keeps its own link and title and opens
     * them in WebActivity.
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


    /**
     * The list is replaced only by a non-empty result, so an empty reply keeps the old rows. On
     * both success and error the refresh indicators are stopped, so the spinner never stays on.
     */
    private void getExamList(){
        ExamTask.getExamList(new HttpCallBack.CommonCallback<List<Exam>>() {
            @Override
            public void onSuccessData(List<Exam> result) {
                if(result != null && result.size() > 0){
                    adapter.clear();
                    adapter.addPage(result);
                }
                onRefreshFinish(false);
                swipeRefresh.setRefreshing(false);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                swipeRefresh.setRefreshing(false);
                onRefreshFinish(false);
                return false;
            }
        });
    }


    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is kept in a field for onCreate and the load callbacks, and this activity is
        // registered as its listener so row taps reach onItemClick and onSubItemClick.
        adapter = new ExamMainAdapter();
        adapter.setListener(this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected void onPullDown() {
        getBannerList();
        getExamList();
    }

    @Override
    protected void onPullUp() {
        // No more pages are fetched, so the refresh is ended at once.
        onRefreshFinish(false);
    }

    @Override
    public void onItemClick(Exam data, int position) {
        MakeExamActivity.startActivity(this,data.getPaper_id());
    }

    @Override
    public void onSubItemClick(Exam data, int position, int resId) {
        // Only the test button inside a row starts the exam. Other sub-view clicks are ignored.
        if(resId == R.id.btn_test){
            MakeExamActivity.startActivity(this,data.getPaper_id());
        }
    }

    @Override
    protected void clickRight() {
        startActivity(new Intent(this,ExamRecordActivity.class));
    }
}
