/*
 * Turns timestamps into relative Chinese phrases or short dates. getNiceDate parses a "yyyy-MM-dd
 * HH:mm:ss" string, and parseDate(Date) takes a Date directly. Both sort the seconds elapsed into
 * just now, minutes, hours or days ago, and switch to a yy/M/d date after ten days.
 * parseDate(Date) also prefixes a last-updated label. All methods share the static formatter
 * instances.
 */
package com.selrilia.angelschool.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	public static final SimpleDateFormat TIME_STAMP_FORMAT = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat MY_DATE_FORMAT = new SimpleDateFormat("yy/M/d");
    /**
     * 显示美好时间日期  形式如下：
     * 刚刚  一分钟以内

     3分钟前  分钟单位，一小时以内

     2小时前 小时单位，一天以内

     1天前  天为单位，十天以内

     其余显示为 yy/M/d 格式的日期
     * @param timeStamp
     * @return
     */
    public static String getNiceDate(String timeStamp) {        
    	String retDate = "";
    	
        Date date  = null;
        try {
        	// A null, empty or unparseable timestamp gives "" instead of throwing.
        	if (TextUtils.isEmpty(timeStamp)) {
        		return "";
        	}
			date = TIME_STAMP_FORMAT.parse(timeStamp);
		} catch (ParseException e) {
			return "";
		}
        Date nowDate   = new Date();
        // 相隔时间（单位秒）
        int interval = (int) ((nowDate.getTime() - date.getTime()) / 1000);
        
        if(interval < 60){
            retDate = "刚刚";
                   
        }else if(interval >= 60 && interval < 3600){
        	// Integer division truncates: 150 s gives "2分钟前", and 7199 s is still minutes
        	// ("119分钟前").
        	retDate = (interval/60) + "分钟前";
            
        }else if(interval >= 3600 && interval < 24*3600){
        	retDate = (interval/3600) + "小时前";
            
        }else if(interval >= 24*3600 && interval < 10*24*3600){
        	// Example: 277200 s (3.2 days) gives "3天前"; from 864000 s (ten days) on, the date
        	// format is used instead.
        	retDate = (interval/(24*3600)) + "天前";
            
        }else{
        	retDate = MY_DATE_FORMAT.format(date);
        }
        
        return retDate;
    }

    /**
     * 将日期按指定格式格式化，格式为空时使用 yy/M/d
     * @param date
     * @param format
     * @return
     */
    public static String parseDate(Date date, String format) {
        // A null or empty pattern falls back to yy/M/d, which does not zero-pad the month or day.
        if(TextUtils.isEmpty(format)) {
            return MY_DATE_FORMAT.format(date);
        } else {
            // A new formatter is built for each custom pattern, so any SimpleDateFormat pattern
            // works here.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            return simpleDateFormat.format(date);
        }
    }
    
    public static String parseDate(Date date) {
        String retDate = "";
        Date nowDate   = new Date();
        // 相隔时间（单位秒）
        int interval = (int) ((nowDate.getTime() - date.getTime()) / 1000);
        
        if(interval < 60){
            retDate = "刚刚";
                   
        }else if(interval >= 60 && interval < 3600){
        	retDate = (interval/60) + "分钟前";
            
        }else if(interval >= 3600 && interval < 24*3600){
        	retDate = (interval/3600) + "小时前";
            
        }else if(interval >= 24*3600 && interval < 10*24*3600){
        	retDate = (interval/(24*3600)) + "天前";
            
        }else{
        	retDate = MY_DATE_FORMAT.format(date);
        }
        // Same buckets as getNiceDate, with a last-update label in front.
        return "上次更新时间：" + retDate;
    }
    
}
