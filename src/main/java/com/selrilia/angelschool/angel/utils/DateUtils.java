/*
 * Turns timestamp strings and Date values into display text. String inputs are parsed with the
 * shared yyyy-MM-dd HH:mm:ss format. The age in whole seconds against the current time then picks
 * the output: a clock time, a month-day, a full date, or a relative phrase such as minutes or
 * hours ago. Empty input or a parse error yields an empty string.
 */
package com.selrilia.angelschool.angel.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * These formatters are shared statics, and SimpleDateFormat is not thread-safe, so calls
     * should stay on one thread.
     */
    public static final SimpleDateFormat TIME_STAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat MY_DATE_FORMAT = new SimpleDateFormat("yy/M/d");
    public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    public static final SimpleDateFormat format2 = new SimpleDateFormat("MM-dd");
    public static final SimpleDateFormat format3 = new SimpleDateFormat("HH:mm");

    public static String getFormatDate(String d1) {
        String createdtime = "";
        try {
            if (TextUtils.isEmpty(d1)) {
                return createdtime;
            }
            Date date = TIME_STAMP_FORMAT.parse(d1);
            int y = date.getYear();
            // Seconds elapsed since the date, truncated to int; this is negative for times in the
            // future.
            int i = (int) ((new Date().getTime() - date.getTime()) / 1000);
            // Under one day gives HH:mm, and a day or more within the same calendar year gives
            // MM-dd. Future times and other years fall through to yyyy-MM-dd. For example, i =
            // 10800 (3 hours) gives a clock time, and i = 172800 in the same year gives month-day.
            if (i >= 0 && i < 86400) {
                createdtime = format3.format(date);
            } else if (i >= 86400 && y == new Date().getYear()) {
                createdtime = format2.format(date);
            } else {
                createdtime = format.format(date);
            }

        } catch (ParseException e) {
        }
        return createdtime;
    }

    public static String getNiceDate(String d1) {
        String createdtime = "";
        try {
            if (TextUtils.isEmpty(d1)) {
                return createdtime;
            }

            Date date = TIME_STAMP_FORMAT.parse(d1);
            int i = (int) ((new Date().getTime() - date.getTime()) / 1000);
            // Thresholds in seconds: under 60 is "just now", which also covers future times since
            // i is negative. Under 3600 gives whole minutes, under 86400 whole hours, and under
            // 864000 whole days; anything older gives the full timestamp. For example, 7500 s
            // gives 2 hours because 7500/3600 truncates.
            if (i < 60) {
                createdtime = "刚刚";
            } else if (i >= 60 && i < 60 * 60) {
                createdtime = i / 60 + "分钟前";
            } else if (i >= 3600 && i < 86400) {
                createdtime = i / 3600 + "小时前";
            } else if (i >= 86400 && i < 86400 * 10) {
                createdtime = i / 86400 + "天前";
            } else {
                createdtime = TIME_STAMP_FORMAT.format(date);
            }

        } catch (ParseException e) {
        }
        return createdtime;
    }

    /**
     * 转换日期格式
     */
    public static String parseDate(Date date, String format) {
        // A null or empty pattern falls back to yy/M/d; any other pattern builds a new formatter
        // on each call.
        if (TextUtils.isEmpty(format)) {
            return MY_DATE_FORMAT.format(date);
        }
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * 转换为友好的时间格式（x分钟前）
     */
    public static String parseDate(Date date) {
        String createdtime = "";
        // Same thresholds as getNiceDate, but it starts from a Date, falls back to yy/M/d, and
        // always prefixes the result with a last-updated label.
        int i = (int) ((new Date().getTime() - date.getTime()) / 1000);
        if (i < 60) {
            createdtime = "刚刚";
        } else if (i >= 60 && i < 60 * 60) {
            createdtime = i / 60 + "分钟前";
        } else if (i >= 3600 && i < 86400) {
            createdtime = i / 3600 + "小时前";
        } else if (i >= 86400 && i < 86400 * 10) {
            createdtime = i / 86400 + "天前";
        } else {
            createdtime = MY_DATE_FORMAT.format(date);
        }
        createdtime = "上次更新时间：" + createdtime;
        return createdtime;
    }
}
