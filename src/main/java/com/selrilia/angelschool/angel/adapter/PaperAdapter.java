package com.selrilia.angelschool.angel.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.Paper;

/**
 * Lists papers with their title and answer time.
 */
public class PaperAdapter extends BaseRecyclerAdapter<Paper> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaperViewHolder(parent, R.layout.adapter_paper);
    }

    public class PaperViewHolder extends BaseViewHolder<Paper> {

        private TextView tvTitle = $(R.id.tv_title);
        private TextView tvTime = $(R.id.tv_time);

        public PaperViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(Paper data, int position) {
            super.setData(data, position);
            tvTitle.setText(data.getPaper_title());
            // The paper time is in minutes, so 90 shows as "90分钟".
            tvTime.setText(data.getTime() + "分钟");
        }
    }
}
