package com.yl.wenling.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串工具类
 */
public class StringUtils {

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * True for null, "" and a string of blanks only.
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /**
     * A value of a Gson-parsed map as text: null gives "", and a number without fraction loses
     * the ".0" Gson adds to it, so 12.0 gives "12" while 12.5 stays "12.5".
     */
    public static String getMapStr(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (!Double.isInfinite(d) && !Double.isNaN(d) && d == Math.rint(d)
                    && Math.abs(d) < Long.MAX_VALUE) {
                return String.valueOf((long) d);
            }
        }
        return value.toString();
    }

    /**
     * 当前时间, "yyyy-MM-dd HH:mm:ss"
     */
    public static String getCurDateTime() {
        return new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date());
    }

    /**
     * 以友好的方式显示时间. A time given as "yyyy-MM-dd HH:mm:ss" becomes 刚刚 under a minute ago,
     * N分钟前 under an hour, N小时前 earlier the same day, then 昨天, 前天, N天前 up to ten days back,
     * and the plain date beyond that (or for a time ahead of now by a minute or more). A string
     * that does not parse is returned as it came.
     */
    public static String friendly_time(String time) {
        if (isEmpty(time)) {
            return time;
        }
        Date date;
        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN).parse(time.trim());
        } catch (ParseException e) {
            return time;
        }

        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        if (diff < 0) {
            // A little ahead of this device's clock still reads as just now.
            return -diff < MINUTE ? "刚刚" : new SimpleDateFormat(DATE_PATTERN).format(date);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }

        // Whole calendar days between the two dates, counted from midnight to midnight.
        int days = daysBetween(date, new Date(now));
        if (days == 0) {
            return diff / HOUR + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days <= 10) {
            return days + "天前";
        }
        return new SimpleDateFormat(DATE_PATTERN).format(date);
    }

    private static int daysBetween(Date from, Date to) {
        Calendar start = startOfDay(from);
        Calendar end = startOfDay(to);
        int days = 0;
        // Stepping day by day keeps daylight-saving days from miscounting.
        while (start.before(end)) {
            start.add(Calendar.DAY_OF_YEAR, 1);
            days++;
            if (days > 10) {
                break;
            }
        }
        return days;
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
