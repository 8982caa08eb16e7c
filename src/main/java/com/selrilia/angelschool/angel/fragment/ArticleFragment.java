/*
 * Shows an HTML body passed in the fragment arguments under the key "string" as formatted text in
 * a single TextView. onCreate reads the argument before onCreateView inflates the layout, and
 * initView then renders it; a missing value or the literal text "null" produces an empty view.
 */
package com.selrilia.angelschool.angel.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

/***
 * 图文详情Fragment
 */
public class ArticleFragment extends Fragment  {
    private View view;
    private Bundle bundle;

    private TextView content;
    private String htmlText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_article, null);
        initView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // Read here because the fragment lifecycle runs onCreate before onCreateView, so htmlText
        // is already set when initView needs it.
        htmlText = bundle.getString("string");
    }

    private void initView() {
        content = (TextView) view.findViewById(R.id.id_article_content);
        // The server text "null" is treated the same as no argument, so the word never shows as
        // article content.
        if(htmlText != null && !"null".equals(htmlText)) {
            content.setText(Html.fromHtml(htmlText));
        } else {
            content.setText(Html.fromHtml(""));
        }

    }
}
