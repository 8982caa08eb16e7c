/*
 * Shows favourite question groups as rows of outline name and question count.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Favorite;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

/**
 * 收藏页面的适配器
 */
public class FavoriteAdapter extends RecyclerArrayAdapter<Favorite> {

    public FavoriteAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavoriteHolder(parent, R.layout.item_favotite);
    }

    /**
     * Holds the title and count views, found once when the row is created and rebound for each
     * Favorite in setData.
     */
    private class FavoriteHolder extends BaseViewHolder<Favorite> {
        private TextView title;
        private TextView count;

        public FavoriteHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            title = $(R.id.item_favorite_title);
            count = $(R.id.item_favorite_count);
        }

        @Override
        public void setData(Favorite data, int position) {
            title.setText(data.getOutline_name());
            // The total count is concatenated with 题, so a count of 12 shows as 12题.
            count.setText(data.getTotal_count() + "题");
        }
    }
}
