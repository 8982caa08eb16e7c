/*
 * Binds Active records into list rows. The adapter builds one ActiveViewHolder per row from the
 * adapter_active layout. Each holder writes the record's number and activation time into its two
 * text views when setData is called.
 */
package com.selrilia.angelschool.activity;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.adapter.BaseViewHolder;
import com.selrilia.angelschool.bean.Active;

public class ActiveAdapter extends BaseRecyclerAdapter<Active> {

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActiveViewHolder(parent, R.layout.adapter_active);
    }

    public class ActiveViewHolder extends BaseViewHolder<Active> {

        private TextView tvName;
        private TextView tvTime;

        public ActiveViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            // Both views are looked up once, in the constructor, so each later rebind through
            // setData only has to set text.
            tvName = (TextView) $(R.id.tv_name);
            tvTime = (TextView) $(R.id.tv_time);
        }

        @Override
        public void setData(Active data, int position) {
            super.setData(data, position);
            tvName.setText(data.getNo());
            tvTime.setText(data.getActive_time());
        }
    }
}
