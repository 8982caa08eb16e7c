/*
 * Binds News items to item_article rows in a recycler list and keeps a page counter that starts at
 * 1 and is set back to 1 whenever the list is cleared.
 */
package com.selrilia.angelschool.study.adapter;

import android.support.annotation.LayoutRes;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.angel.adapter.BaseRecyclerAdapter;
import com.selrilia.angelschool.angel.adapter.BaseViewHolder;
import com.selrilia.angelschool.angel.utils.DateUtils;
import com.selrilia.angelschool.study.bean.News;
import com.selrilia.angelschool.study.util.BitmapUtil;

/**
 * 发现页面的适配器
 */
public class DiscoverAdapter extends BaseRecyclerAdapter<News> {

    /**
     * Page number for loading news; inside this class it is only read through getPage and reset in
     * clear.
     */
    private int mPage = 1;

    public int getPage() {
        return mPage;
    }

    @Override
    public void clear() {
        // The base list is emptied first, then the counter returns to 1, so the next load starts
        // again from the first page.
        super.clear();

        mPage = 1;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHolder(parent, R.layout.item_article);
    }

    private class ArticleHolder extends BaseViewHolder<News> {
        private TextView title;
        private TextView content;
        private TextView count;
        private TextView date;

        private ImageView img;

        public ArticleHolder(ViewGroup parent, @LayoutRes int res) {
            super(parent, res);

            title = $(R.id.item_article_title);
            content = $(R.id.item_article_content);
            count = $(R.id.item_article_count);
            date = $(R.id.item_article_date);

            img = $(R.id.item_article_img);
        }

        @Override
        public void setData(News data, int position) {
            // Each row shows the title, description, click count and a release time formatted
            // through DateUtils; the image view gets the small thumbnail through BitmapUtil.
            title.setText(data.getTitle());
            content.setText(data.getDescription());
            count.setText(data.getClick());
            date.setText(DateUtils.getFormatDate(data.getRelease_at()));

            BitmapUtil.setImage(img, data.getThumb_small());
        }
    }
}
