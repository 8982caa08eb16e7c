package com.selrilia.angelschool.study.widget.loading;

import android.content.Context;
import android.view.View;

/**
 * Swaps a view for layouts made with inflate, and can restore the original view.
 */
public interface IVaryViewHelper {

    /**
     * 获取初始视图
     *
     * @return
     */
    public View getView();

    /**
     * 显示自定义布局
     * @param view（通过{@link #inflate} 获取的view）
     */
    public void showLayout(View view);

    /**
     * inflate一个布局
     * @param layoutId
     * @return
     */
    public View inflate(int layoutId);

    /**
     * 获取当前显示的Layout
     * @return
     */
    public View getCurrentLayout();

    /**
     * 恢复初始view
     */
    public void restoreView();

    Context getContext();
}
