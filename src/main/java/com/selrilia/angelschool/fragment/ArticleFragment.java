/*
 * Shows an HTML string, passed in the fragment arguments under the key "string", as formatted
 * text. onCreate reads the argument and onCreateView inflates the layout before initView renders
 * it, so initView runs only once both the text and the view exist.
 */
package com.selrilia.angelschool.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

public class ArticleFragment extends Fragment{
    private TextView content;
    private String str;
    private Bundle bundle;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null parent, so no container layout params are applied to the root view.
        view = inflater.inflate(R.layout.fragment_article,null);

        initView();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        bundle = getArguments();
        // A fragment created without arguments makes bundle null and throws NullPointerException
        // here.
        str = bundle.getString("string");

    }

    private void initView() {

        content = (TextView) view.findViewById(R.id.id_article_content);

        // A null string and the literal "null" both render as empty text.
        if(str!=null&&!"null".equals(str)){
            content.setText(Html.fromHtml(str));
        }else{
            content.setText(Html.fromHtml(""));
        }
    }


}
