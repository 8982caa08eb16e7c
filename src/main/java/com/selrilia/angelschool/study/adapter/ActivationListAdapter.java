/*
 * Binds ActivationData items to adapter_activation_list rows in a recycler list, copying each
 * item's title, number and activation time into three text views.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.ActivationData;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

public class ActivationListAdapter extends RecyclerArrayAdapter<ActivationData> {
    public ActivationListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivationHolder(parent, R.layout.adapter_activation_list);
    }

    private class ActivationHolder extends BaseViewHolder<ActivationData> {
        /**
         * These field initializers run after the super(parent, res) call in the constructor, so
         * the inflated row already exists when $ looks up the views.
         */
        TextView title_tv = $(R.id.title_tv);
        TextView no_tv = $(R.id.no_tv);
        TextView time_tv = $(R.id.time_tv);

        public ActivationHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
        }

        @Override
        public void setData(ActivationData data, int position) {
            title_tv.setText(data.getTitle());
            time_tv.setText(data.getActive_time());
            no_tv.setText(data.getNo());
        }
    }
}
