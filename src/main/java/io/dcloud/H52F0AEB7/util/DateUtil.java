package io.dcloud.H52F0AEB7.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具 (and the price formatter subZeroAndDot). Times are epoch milliseconds in the device's
 * time zone.
 */
public class DateUtil {

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /** 当前时间(毫秒) */
    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /** 毫秒 -> 指定格式的字符串, e.g. getDate2String(ms, "yyyy-MM-dd HH:mm") */
    public static String getDate2String(long time, String pattern) {
        return format(time, pattern);
    }

    /** 字符串 -> 毫秒; 0 when the text does not match the pattern. */
    public static long getStringToDate(String dateString, String pattern) {
        if (dateString == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(dateString);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A picked date and time as "yyyy-MM-dd HH:mm:ss". */
    public static String getDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    /** 当前日期时间 "yyyy-MM-dd HH:mm:ss" (callers cut it at fixed offsets). */
    public static String getdata() {
        return format(getCurTimeLong(), "yyyy-MM-dd HH:mm:ss");
    }

    /** 当前日期 "yyyy-MM-dd" (callers split it on "-" into year, month, day). */
    public static String getdate() {
        return format(getCurTimeLong(), "yyyy-MM-dd");
    }

    /** 毫秒 -> "yyyy-MM-dd" (有效期至...) */
    public static String getday(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** 毫秒 -> "yyyy年MM月dd日" (到期时间) */
    public static String getdays(long time) {
        return format(time, "yyyy年MM月dd日");
    }

    /** 去掉多余的0和小数点: "12.50" -> "12.5", "179.0" -> "179", "0.100000" -> "0.1". */
    public static String subZeroAndDot(String s) {
        if (s == null) {
            return null;
        }
        s = s.trim();
        if (s.indexOf('.') > 0 && s.indexOf('E') < 0 && s.indexOf('e') < 0) {
            s = s.replaceAll("0+$", "");
            s = s.replaceAll("\\.$", "");
        }
        return s;
    }
}
