package com.selrilia.angelschool.angel.utils.listener;

/**
 * 列表条目点击：整行点击，以及行内某个子控件（resId）的点击。
 */
public interface OnItemClickListener<T> {

    void onItemClick(T data, int position);

    void onSubItemClick(T data, int position, int resId);
}
