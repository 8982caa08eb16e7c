package com.selrilia.angelschool.angel.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * 列表条目四周留出相同的间距（单位 dp）。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space,
                view.getResources().getDisplayMetrics());
        outRect.set(px, px, px, px);
    }
}
