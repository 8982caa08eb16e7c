/*
 * Shows one Units item in a WebView. Items of type "4" render their content string as HTML, and
 * other items load their URL. A loading indicator targeting the WebView is shown once the view
 * exists and is hidden when the page finishes.
 */
package com.selrilia.angelschool.study.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Units;
import com.selrilia.angelschool.study.view.common.BaseFragment;

public class DocumentFragment extends BaseFragment {

    private WebView mWebView;
    private Units mUnits;

    /**
     * The Units item travels as a Parcelable under "data" and is read back in onCreate.
     */
    public static DocumentFragment newInstance(Units data) {

        DocumentFragment fragment = new DocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnits = getArguments().getParcelable("data");
    }

    /**
     * The two file-URL access setters used below need API 16, hence the Jelly Bean target.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewLayoutID(), container, false);
        mWebView = (WebView) view.findViewById(R.id.document_webView);

        // Hides the loading indicator that onViewCreated showed.
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Scripts and DOM storage are on; pages from file URLs may not reach other file URLs or
        // other origins, while file access itself stays allowed.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        if (TextUtils.equals(mUnits.getType(), "4")) {
            // With a null base URL, the HTML string is loaded without an origin of its own.
            mWebView.loadDataWithBaseURL(null, mUnits.getContent(), "text/html", "UTF-8", null);
        } else {
            mWebView.loadUrl(mUnits.getUrl());
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set mWebView, so getLoadingTargetView returns the WebView
        // here.
        showLoading(null);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_document;
    }

    @Override
    protected View getLoadingTargetView() {
        return mWebView;
    }
}
