package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.webkit.WebView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;
import com.selrilia.angelschool.angel.bean.News;
import com.selrilia.angelschool.angel.net.NewsTask;
import com.selrilia.angelschool.angel.net.common.ErrorStatus;
import com.selrilia.angelschool.angel.net.common.HttpCallBack;

/**
 * 资讯详情. Loads one news item by id and shows its title, time and HTML body.
 */
public class NewsDetailActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvTime;
    private WebView web;
    private int id;

    public static void startActivity(Context context, int id) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initHToolBar("资讯详情");
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        web = (WebView) findViewById(R.id.web);
        id = getIntent().getIntExtra("id", 0);
        getNewsDetail();
    }

    private void getNewsDetail() {
        showAlert(this, "加载中...");
        NewsTask.getNewsDetail(id, new HttpCallBack.CommonCallback<News>() {
            @Override
            public void onSuccessData(News news) {
                hidenAlert();
                if (news == null) return;
                tvTitle.setText(Html.fromHtml(news.getTitle() == null ? "" : news.getTitle()));
                tvTime.setText(news.getTime());
                web.getSettings().setDefaultTextEncodingName("UTF-8");
                // The encoding is given explicitly so that non-ASCII text in the HTML is
                // decoded as UTF-8.
                web.loadDataWithBaseURL(null, news.getContent() == null ? "" : news.getContent(), "text/html", "UTF-8", null);
            }

            @Override
            public boolean onError(ErrorStatus status) {
                hidenAlert();
                return false;
            }
        });
    }
}
