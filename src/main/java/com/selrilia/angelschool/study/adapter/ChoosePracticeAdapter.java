/*
 * Lists practices in a recycler view and marks one of them, the current index, as selected. The
 * mark travels through the view type: getViewType returns TYPE_SELECTED for that row,
 * OnCreateViewHolder passes the flag into the holder once, and setData only shows or hides the
 * selected image and text based on that flag.
 */
package com.selrilia.angelschool.study.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talneren.angelcollege.R;

import com.selrilia.angelschool.study.bean.Practice;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.BaseViewHolder;
import com.selrilia.angelschool.study.widget.recyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

public class ChoosePracticeAdapter extends RecyclerArrayAdapter<Practice> {
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_SELECTED = 2;
    private int mCurrentIndex;

    @Override
    public int getViewType(int position) {
        // mCurrentIndex is a data index, so the header count is subtracted first. With two headers
        // and mCurrentIndex 0, adapter position 2 is the selected row.
        return mCurrentIndex == position - headers.size() ? TYPE_SELECTED : TYPE_NORMAL;
    }

    @Override
    public boolean isItemType(int position) {
        int type = getItemViewType(position);
        return type == TYPE_NORMAL || type == TYPE_SELECTED;
    }

    /**
     * This only stores the index; the caller must refresh the list before the rows show the new
     * selection.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public ChoosePracticeAdapter(Context context, List<Practice> objects) {
        super(context, objects);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PracticeHolder(parent, R.layout.item_choose_practice,viewType==TYPE_SELECTED);
    }

    private class PracticeHolder extends BaseViewHolder<Practice> {
        private TextView mName, mCount, mSelectedText;
        private ImageView mSelectedImage;
        /**
         * Fixed at creation. A holder built for the selected type is only reused for rows of that
         * type.
         */
        private boolean mSelected;

        public PracticeHolder(ViewGroup parent, @LayoutRes int res,boolean selected) {
            super(parent, res);
            mSelected=selected;
            mName = $(R.id.item_choose_practice_name);
            mCount = $(R.id.item_choose_practice_count);
            mSelectedImage = $(R.id.item_choose_practice_selected_image);
            mSelectedText = $(R.id.item_choose_practice_selected_text);
        }

        @Override
        public void setData(Practice data, int position) {
            mName.setText(data.getName());
            mCount.setText(data.getQuestion_num() + "题");
            mSelectedImage.setVisibility(mSelected ? View.VISIBLE : View.INVISIBLE);
            mSelectedText.setVisibility(mSelected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
