/*
 * Shows each exam Record as one R.layout.adapter_exam_record row with its name, end time and
 * score, passed straight from the getters to the text views.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.country.bean.Record;

public class ExamRecordAdapter extends BaseRecyclerAdapter<Record> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_exam_record);
    }


    class ViewHolder extends BaseViewHolder<Record> {

        private TextView tvTime, tvName, tvScore;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only this constructor fills tvTime, tvName and tvScore, and it is the one
         * OnCreateViewHolder uses; the one-argument constructor leaves them null.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvTime = $(R.id.tv_time);
            tvName = $(R.id.tv_name);
            tvScore = $(R.id.tv_score);
        }

        @Override
        public void setData(Record data, int position) {
            super.setData(data, position);
            tvName.setText(data.getName());
            tvTime.setText(data.getEnd_time());
            tvScore.setText(data.getScore());
        }
    }
}
