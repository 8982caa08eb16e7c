/*
 * Shows a web page in an in-app WebView titled by the "url" and "title" extras. getBundleExtras
 * must fill them before initView, which builds the toolbar and loads the page. The private
 * WebClient drives the base class's loading and error views on the WebView.
 */
package com.selrilia.angelschool.study.view.common;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.net.common.HttpUtils;

public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private String mUrl;
    private String mTitle;

    @Override
    protected void initView() {
        initHToolBar(mTitle);

        mWebView = (WebView) findViewById(R.id.web_webView);
        mWebView.setWebViewClient(new WebClient());
        WebSettings settings = mWebView.getSettings();
        // JavaScript and DOM storage are on for the loaded page. On API 16 and above, file URLs
        // are also barred from reaching other origins and files.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The two file-URL setters exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }
        // The URL passes through HttpUtils.appendClientInfo before loading.
        mWebView.loadUrl(HttpUtils.appendClientInfo(mUrl));
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history and closes the activity only when no earlier page
        // remains.
        if(mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mUrl = extras.getString("url");
        mTitle = extras.getString("title");
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_web_study;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return true;
    }

    @Override
    protected View getLoadingTargetView() {
        // The WebView is the target that showLoading, hideLoading and showError act on.
        return mWebView;
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the loading view and each finish hides it. A failed load shows
            // the error description instead.
            showLoading(null);
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoading();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showError(description);
        }
    }

}
