package com.selrilia.angelschool.study.view.user.alarmclock.wheelview;

/**
 * Callback fired when a wheel's value changes, receiving both old and new values.
 */
public interface OnWheelChangedListener {
    /**
     * 当滚轮改变时调用
     *
     * @param wheel     滚轮发生改变
     * @param oldValue  老滚轮值
     * @param newValue  新滚轮值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
