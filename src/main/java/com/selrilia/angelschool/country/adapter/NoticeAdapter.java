/*
 * Shows NoticeInfo items as R.layout.adapter_notice rows with creation time and title, without an
 * image, and sends taps on each row's look button to the adapter's listener.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.country.bean.NoticeInfo;

public class NoticeAdapter extends BaseRecyclerAdapter<NoticeInfo> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_notice);
    }


    class ViewHolder extends BaseViewHolder<NoticeInfo> {

        private TextView tvTime, tvDesc;
        private Button btnLook;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            tvTime = $(R.id.tv_time);
            tvDesc = $(R.id.tv_desc);
            btnLook = $(R.id.btn_look);
        }

        /**
         * final lets the anonymous listener capture data and position; each rebind installs a
         * fresh listener that carries the new item.
         */
        @Override
        public void setData(final NoticeInfo data, final int position) {
            super.setData(data, position);
            tvTime.setText(data.getCreate_time());
            tvDesc.setText(data.getTitle());
            btnLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // R.id.btn_look tells the handler that the tap came from this button and not
                    // from another sub-view.
                    listener.onSubItemClick(data, position, R.id.btn_look);
                }
            });
        }
    }
}
