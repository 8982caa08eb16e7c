/*
 * Lists balance detail entries using the same layout and view ids as the exchange list, showing
 * amount, time and description on each row.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.BalanceDetailInfo;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * 学习币明细适配器
 */

public class LearningCurrencyAdapter extends RecyclerArrayAdapter<BalanceDetailInfo> {

    public LearningCurrencyAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LearningHolder(parent, R.layout.adapter_learning_currency);
    }

    public class LearningHolder extends BaseViewHolder<BalanceDetailInfo> {
        private TextView number_tv, time_tv, type_tv;

        public LearningHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            number_tv = $(R.id.number_tv);
            time_tv = $(R.id.time_tv);
            type_tv = $(R.id.type_tv);
        }

        @Override
        public void setData(BalanceDetailInfo data, int position) {
            // String.valueOf turns the amount into text first; otherwise an int passed to setText
            // would be read as a string resource id rather than shown as a number.
            number_tv.setText(String.valueOf(data.getMoney()));
            time_tv.setText(data.getTime());
            type_tv.setText(data.getContent());
        }
    }
}
