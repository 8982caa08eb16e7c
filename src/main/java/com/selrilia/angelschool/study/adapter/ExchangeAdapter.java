/*
 * Lists 学习币 exchange records in the adapter_learning_currency layout, one row per Exchange.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Exchange;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * 学习币兑换明细的适配器
 */

public class ExchangeAdapter extends RecyclerArrayAdapter<Exchange> {

    public ExchangeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_learning_currency);
    }

    /**
     * Public holder bound to three text views of that shared layout, which are the same ids
     * LearningCurrencyAdapter uses.
     */
    public class ViewHolder extends BaseViewHolder<Exchange> {
        private TextView number_tv, time_tv, type_tv;

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            number_tv = $(R.id.number_tv);
            time_tv = $(R.id.time_tv);
            type_tv = $(R.id.type_tv);
        }

        @Override
        public void setData(Exchange data, int position) {
            // The coin amount is joined with the 学习币 unit; the time and content strings are shown
            // as given.
            number_tv.setText(data.getCoin() + "学习币");
            time_tv.setText(data.getTime());
            type_tv.setText(data.getContent());
        }
    }
}
