package com.selrilia.angelschool.study.view.user.alarmclock.wheelview;

/**
 * Supplies a wheel's items as strings by index, plus their maximum length.
 */
public interface WheelAdapter {
	/**
	 * 得到适配器元素
	 *
	 * @return 元素
	 */
	int getItemsCount();

	/**
	 * 元素项
	 *
	 * @param index
	 *            项目索引
	 * @return 元素项
	 */
	String getItem(int index);

	/**
	 * 适配器元素最大长度
	 * 
	 * @return  最大元素长度
	 */
	int getMaximumLength();
}
