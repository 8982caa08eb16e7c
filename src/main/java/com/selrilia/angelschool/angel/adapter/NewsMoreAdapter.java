package com.selrilia.angelschool.angel.adapter;

import android.support.annotation.LayoutRes;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.News;

/**
 * Full news list: title and time per row.
 */
public class NewsMoreAdapter extends BaseRecyclerAdapter<News> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewsViewHolder(parent, R.layout.adapter_angel_news);
    }

    public class NewsViewHolder extends BaseViewHolder<News> {

        private TextView tvTitle = $(R.id.tv_title);
        private TextView tvTime = $(R.id.tv_time);

        public NewsViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(News data, int position) {
            super.setData(data, position);
            tvTitle.setText(Html.fromHtml(data.getTitle() == null ? "" : data.getTitle()));
            tvTime.setText(data.getTime());
        }
    }
}
