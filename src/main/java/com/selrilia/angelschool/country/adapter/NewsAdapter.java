/*
 * Shows NoticeInfo items as news rows of R.layout.adapter_news with creation time, title and a
 * picture taken from getUrl(), and reports taps on each row's tv_look view to the adapter's
 * listener.
 */
package com.selrilia.angelschool.country.adapter;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.angel.utils.BitmapUtils;
import com.selrilia.angelschool.country.bean.NoticeInfo;

public class NewsAdapter extends BaseRecyclerAdapter<NoticeInfo> {
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.adapter_news);
    }


    class ViewHolder extends BaseViewHolder<NoticeInfo> {

        private TextView tvDate, tvDesc, tvLook;
        private ImageView ivPic;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ViewHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            tvDate = $(R.id.tv_date);
            tvDesc = $(R.id.tv_desc);
            tvLook = $(R.id.tv_look);
            ivPic = $(R.id.iv_pic);
        }

        @Override
        public void setData(final NoticeInfo data, final int position) {
            super.setData(data, position);

            tvDate.setText(data.getCreate_time());
            tvDesc.setText(data.getTitle());
            BitmapUtils.displayImage(ivPic, data.getUrl());
            tvLook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // R.id.tv_look names the tapped sub-view, so the onSubItemClick handler can
                    // tell this tap apart from a tap on the whole row or another sub-view.
                    listener.onSubItemClick(data, position, R.id.tv_look);
                }
            });
        }
    }
}
