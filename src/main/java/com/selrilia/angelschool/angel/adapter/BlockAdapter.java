package com.selrilia.angelschool.angel.adapter;

import android.content.Context;

import cn.talneren.angelcollege.R;

/**
 * Grid of the small course and tool blocks on the home page: BannerAdapter's tiles in the block layout.
 */
public class BlockAdapter extends BannerAdapter {

    public BlockAdapter(Context context, String[] names, int[] icons) {
        super(context, names, icons, R.layout.adapter_block);
    }
}
