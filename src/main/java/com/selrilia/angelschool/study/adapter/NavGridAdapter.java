/*
 * Fills a grid of navigation entries, each a centred TextView with a drawable above its label,
 * built from a pair of a drawable resource id and a text.
 */
package com.selrilia.angelschool.study.adapter;

import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrilia.angelschool.study.util.DeviceUtil;

/**
 * 导航菜单网格适配器
 */
public class NavGridAdapter extends MyBaseAdapter<Pair<Integer, String>, TextView> {
    /**
     * Sizes are converted from dp when the adapter is built; setImgSize only affects rows bound
     * afterwards, since it does not redraw.
     */
    int imgSize = DeviceUtil.dpToPx(70);
    int padding = DeviceUtil.dpToPx(8);

    @Override
    public Pair<View, TextView> buildViewAndHolder(ViewGroup parent, LayoutInflater inflater) {
        final TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setCompoundDrawablePadding(padding);
        textView.setTextSize(15);
        // The TextView is both the row view and its holder, so no separate holder class is needed.
        return new Pair<View, TextView>(textView, textView);
    }

    @Override
    public void setViewData(Pair<Integer, String> integerStringPair, TextView textView, int position) {
        final Drawable drawable = getContext().getResources().getDrawable(integerStringPair.first);
        drawable.setBounds(0, 0, imgSize, imgSize);
        textView.setCompoundDrawables(null, drawable, null, null);
        textView.setText(integerStringPair.second);
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }
}
