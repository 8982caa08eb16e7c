/*
 * Shows web content in a WebView, loading either a URL or an HTML string passed through the
 * intent. The two static starters set the "url" or "data" extra plus a title. onCreate configures
 * the WebView and loads whichever extra is present, preferring the URL. The inner WebViewClient
 * forwards link and page-start events to the protected hooks shouldOverrideUrlLoading and
 * pageStarted so subclasses can change them, and it hides the loading alert when a page finishes.
 * Back steps through the page history before closing the screen.
 */
package com.selrilia.angelschool.angel.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.activity.base.BaseActivity;

public class WebActivity extends BaseActivity implements DownloadListener {

    protected WebView web;
    private String url;
    private String data;
    /**
     * Default toolbar title, used when the intent carries no non-empty "title" extra.
     */
    private String title = "慧生医学";

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startActivityForData(Context context, String data, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // The toolbar is built with the default title first; a title from the intent replaces it
        // just below through setTitleName.
        initHToolBar(title);
        url = getIntent().getStringExtra("url");
        data = getIntent().getStringExtra("data");
        String tempTitle = getIntent().getStringExtra("title");
        if(!TextUtils.isEmpty(tempTitle)){
            title = tempTitle;
            setTitleName(title);
        }
        web = (WebView) findViewById(R.id.web);
        web.setWebViewClient(new MyWebViewClient());
        web.setWebChromeClient(new MyWebViewChromeClient());
        String userAgent = web.getSettings().getUserAgentString();//获取默认的userAgent
        WebSettings webSettings = web.getSettings();
        // Appends a marker to the stock user agent so loaded pages can tell that requests come
        // from this app.
        webSettings.setUserAgentString(userAgent + " huisheng");

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        web.setDownloadListener(this);
        webSettings.setSupportMultipleWindows(true);

        // 设置支持viewport
        webSettings.setUseWideViewPort(true);
        // 设置自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // A URL wins when both extras are set. The loading alert is shown only on this branch, and
        // onPageFinished hides it.
        if (!TextUtils.isEmpty(url)) {
            showAlert(this,"正在加载网页");
            web.loadUrl(url);
        } else if (!TextUtils.isEmpty(data)) {
            web.getSettings().setDefaultTextEncodingName("UTF-8");
            // With a null base URL, relative links in the HTML have no base to resolve against;
            // the text is read as UTF-8.
            web.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
    }

    /**
     * Returning false lets the WebView load the link itself instead of handing it to another app;
     * subclasses override this hook to intercept URLs.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Returning true lets MyWebViewClient run the default onPageStarted; a subclass can return
     * false to skip it.
     */
    protected boolean pageStarted(WebView view, String url, Bitmap favicon) {
        return true;
    }


    @Override
    public void onBackPressed() {
        // Navigates back inside the WebView while it has history, and closes the activity only
        // once there is none.
        if (web.canGoBack()) {
            web.goBack();
        } else
            super.onBackPressed();
    }

    class MyWebViewChromeClient extends WebChromeClient {
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hidenAlert();

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return WebActivity.this.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (WebActivity.this.pageStarted(view, url, favicon)) {
                super.onPageStarted(view, url, favicon);

            }
        }

    }
}
