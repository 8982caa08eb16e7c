/*
 * Formats dates for display. getNiceDate parses a "yyyy-MM-dd HH:mm:ss" string and turns its age
 * into a relative phrase, the one-argument parseDate does the same for a Date and adds a
 * last-updated prefix, and the two-argument parseDate formats with any pattern. Both relative
 * methods use the same thresholds and switch to the short yy/M/d form once the age reaches ten
 * days.
 */
package com.selrilia.angelschool.study.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 */
public class DateUtil {

	public static final SimpleDateFormat TIME_STAMP_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat MY_DATE_FORMAT = new SimpleDateFormat(
			"yy/M/d");

	/**
	 * 将api返回的date字符串转化为nice显示的日期字符串，解析失败时返回null
	 * */
	public static String getNiceDate(String date) {

		// Empty or null input returns this empty string; otherwise the result is reset to null, so
		// a parse failure returns null.
		String niceDate = "";
		if (!TextUtils.isEmpty(date)) {
			niceDate = null;

			try {
				Date dateTmp = TIME_STAMP_FORMAT.parse(date);
				Date nowTime = new Date();

				// Age in whole seconds, truncated. A date in the future gives a negative value and
				// lands in the first branch. Example: 9000 s old gives 9000/3600 = 2, so "2小时前".
				int dTime = (int) ((nowTime.getTime() - dateTmp.getTime()) / 1000);

				if (dTime < 60) {
					niceDate = "刚刚";
				} else if (dTime >= 60 && dTime < 3600) {
					niceDate = dTime / 60 + "分钟前";
				} else if (dTime >= 3600 && dTime < 24 * 3600) {
					niceDate = dTime / 3600 + "小时前";
				} else if (dTime >= 24 * 3600 && dTime < 24 * 10 * 3600) {
					niceDate = dTime / 24 / 3600 + "天前";
				} else {
					// From 864000 s (ten days) on, the short absolute date is shown instead of a
					// relative phrase.
					niceDate = MY_DATE_FORMAT.format(dateTmp);
				}

			} catch (ParseException e) {

				e.printStackTrace();
			}
		}
		return niceDate;
	}

    public static String parseDate(Date date,String pattern) {
        String dateStr;
        // An empty or null pattern falls back to the shared yy/M/d format; any other pattern
        // builds a new formatter for this call.
        if (TextUtils.isEmpty(pattern)) {
            dateStr = MY_DATE_FORMAT.format(date);
        } else {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            dateStr = format.format(date);
        }
        return dateStr;
    }

	/**
	 * 将日期转化为nice显示的上次更新时间字符串
	 * */
	public static String parseDate(Date date) {

		String resultStr = "";

			Date dateTmp = date;
			Date nowTime = new Date();

			// Same thresholds as getNiceDate; date must be non-null because getTime is called on
			// it.
			int dTime = (int) ((nowTime.getTime() - dateTmp.getTime()) / 1000);

			if (dTime < 60) {
				resultStr = "刚刚";
			} else if (dTime >= 60 && dTime < 3600) {
				resultStr = dTime / 60 + "分钟前";
			} else if (dTime >= 3600 && dTime < 24 * 3600) {
				resultStr = dTime / 3600 + "小时前";
			} else if (dTime >= 24 * 3600 && dTime < 24 * 10 * 3600) {
				resultStr = dTime / 24 / 3600 + "天前";
			} else {
				resultStr = MY_DATE_FORMAT.format(dateTmp);
			}

		return "上次更新时间：" + resultStr;
	}
}
