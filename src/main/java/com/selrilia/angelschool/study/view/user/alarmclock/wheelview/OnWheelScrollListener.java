package com.selrilia.angelschool.study.view.user.alarmclock.wheelview;

/**
 * Paired callbacks marking the start and the end of one wheel scroll.
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮开始滚动时调用
     *
     * @param wheel 滚轮发生改变
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮结束滚动时调用
     *
     * @param wheel 滚轮发生改变
     */
    void onScrollingFinished(WheelView wheel);
}
