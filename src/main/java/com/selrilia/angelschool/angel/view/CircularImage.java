package com.selrilia.angelschool.angel.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：与 study 的 CircularImage 相同（读取 R.styleable.CircularImage），供 angel/country 布局使用。
 */
public class CircularImage extends com.selrilia.angelschool.study.widget.CircularImage {

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
