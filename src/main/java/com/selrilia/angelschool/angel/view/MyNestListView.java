package com.selrilia.angelschool.angel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 嵌在 ScrollView 里的 ListView：按全部条目的高度测量，不再自己滚动。
 */
public class MyNestListView extends ListView {

    public MyNestListView(Context context) {
        super(context);
    }

    public MyNestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNestListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
