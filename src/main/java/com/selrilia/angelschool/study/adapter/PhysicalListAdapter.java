/*
 * Lists Physical records, each row in item_physical showing the value, time and content text of
 * one item.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Physical;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

public class PhysicalListAdapter extends RecyclerArrayAdapter<Physical> {

    public PhysicalListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhysicalHolder(parent, R.layout.item_physical);
    }

    /**
     * The three value views are found once in the constructor and reused for each record bound.
     */
    public class PhysicalHolder extends BaseViewHolder<Physical> {
        private TextView count, time, content;

        public PhysicalHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            count = $(R.id.item_physical_count_value);
            time = $(R.id.item_physical_time_value);
            content = $(R.id.item_physical_content_value);
        }

        @Override
        public void setData(Physical data, int position) {
            // String.valueOf is needed because a number passed straight to setText would be read
            // as a string resource id instead of being shown as text.
            count.setText(String.valueOf(data.getPhysical()));
            time.setText(data.getTime());
            content.setText(data.getContent());
        }
    }
}
