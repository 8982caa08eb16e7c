/*
 * Shows each Depart as one row of R.layout.adapter_depart, whose only content is the name from
 * getName().
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.country.bean.Depart;

public class DepartAdapter extends BaseRecyclerAdapter<Depart> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_depart);
    }


    class ViewHolder extends BaseViewHolder<Depart> {

        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * This constructor, used by OnCreateViewHolder, is the only one that fills tvName; a
         * holder made with the one-argument constructor leaves it null, and setData would then
         * throw.
         */
        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);
            tvName = $(R.id.tv_name);
        }

        @Override
        public void setData(Depart data, int position) {
            super.setData(data, position);
            tvName.setText(data.getName());
        }
    }
}
