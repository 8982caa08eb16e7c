package com.selrilia.angelschool.angel.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.bean.Rank;

/**
 * Ranking rows in server order: place, nickname, accuracy and time used.
 */
public class RankAdapter extends BaseRecyclerAdapter<Rank> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankViewHolder(parent, R.layout.adapter_rank);
    }

    public class RankViewHolder extends BaseViewHolder<Rank> {

        private TextView tvRank = $(R.id.tv_rank);
        private TextView tvName = $(R.id.tv_name);
        private TextView tvAccuracy = $(R.id.tv_accuracy);
        private TextView tvTime = $(R.id.tv_time);

        public RankViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(Rank data, int position) {
            super.setData(data, position);
            // Rows come sorted from the server, so the place is the row position counted from 1.
            tvRank.setText((position + 1) + "");
            tvName.setText(data.getNick_name());
            tvAccuracy.setText(data.getAccuracy());
            // use_time is in seconds.
            tvTime.setText(data.getUse_time() + "s");
        }
    }
}
