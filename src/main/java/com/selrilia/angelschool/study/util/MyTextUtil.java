package com.selrilia.angelschool.study.util;

import android.widget.TextView;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 文本校验与格式化工具
 */
public class MyTextUtil {

    /** 手机号: 1 开头的 11 位数字, 第二位为 3-9 */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 密码: 6-16 位字母、数字或英文符号, 不含空格和中文 */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

    /** 昵称: 2-16 位中文、字母、数字、下划线或减号 */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]{2,16}$");

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    public static boolean isPhoneNumber(String mobile) {
        return mobile != null && PHONE.matcher(mobile).matches();
    }

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean checkNickName(String nickName) {
        return nickName != null && NICK_NAME.matcher(nickName).matches();
    }

    /**
     * 毫秒转为播放/倒计时时间, 如 65000 为 "01:05", 不足一小时时不显示小时, 如 3725000 为 "01:02:05"
     */
    public static String millFormat(int millis) {
        int totalSeconds = Math.max(millis, 0) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    /**
     * 数字转为中文数字(0-9999), 如 1 为 "一", 10 为 "十", 21 为 "二十一", 105 为 "一百零五";
     * 超出范围时原样返回
     */
    public static String formatNumber(int number) {
        if (number < 0 || number > 9999) {
            return String.valueOf(number);
        }
        if (number < 10) {
            return DIGITS[number];
        }
        if (number < 20) {
            return "十" + (number % 10 == 0 ? "" : DIGITS[number % 10]);
        }
        String text = String.valueOf(number);
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < text.length(); i++) {
            int digit = text.charAt(i) - '0';
            int unit = text.length() - 1 - i;
            if (digit == 0) {
                zero = true;
            } else {
                if (zero) {
                    sb.append(DIGITS[0]);
                    zero = false;
                }
                sb.append(DIGITS[digit]).append(UNITS[unit]);
            }
        }
        return sb.toString();
    }

    /**
     * 设置文本, null 显示为空
     */
    public static void setText(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
