package com.selrilia.angelschool.study.widget.recyclerview.adapter;

import android.view.View;

/**
 * 描述：RecyclerView的事件监听
 */

public interface EventDelegate {

    /**
     *  设置loadMore视图和接口
     * @param more
     * @param loadMoreListener
     */
    public void setMore(View more, RecyclerArrayAdapter.OnLoadMoreListener loadMoreListener);

    /**
     *  设置noMore告诉用户已经加载v完成
     * @param view
     */
    public void setNoMore(View view);

    /**
     *  设置加载失败显示的视图
     * @param errorView
     */
    public void setErrorMore(View errorView);

    /**
     * 停止加载
     */
    public void stopLoadMore();

    /**
     *  暂停加载
     */
    public void pauseLoadMore();

    /**
     *  恢复之前的加载
     */
    public void resumeLoadMore();

    /**
     *  清除数据改变视图
     */
    public void clear();


    /**
     * 添加数据到列表
     * @param size
     */
    public void addData(int size);
}
