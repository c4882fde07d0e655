package com.almefen.view.rebuild.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and time formatting. Times from the server are Unix seconds; values above 10^11 are taken as
 * milliseconds.
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000 : time;
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static boolean isSameDay(long time1, long time2) {
        return format(toMillis(time1), "yyyyMMdd").equals(format(toMillis(time2), "yyyyMMdd"));
    }

    public static Date gainCurrentDate() {
        return new Date();
    }

    public static String getCurrentTimeHHMMSS() {
        return format(System.currentTimeMillis(), "HH:mm:ss");
    }

    /** a time of a list: today "HH:mm", yesterday "昨天 HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd" */
    public static String getDayTime(boolean showTime, long time) {
        long millis = toMillis(time);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String hm = showTime ? " " + format(millis, "HH:mm") : "";
        if (isSameDay(millis, now.getTimeInMillis())) {
            return format(millis, "HH:mm");
        }
        if (isSameDay(millis, now.getTimeInMillis() - DAY)) {
            return "昨天" + hm;
        }
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format(millis, "MM-dd") + hm;
        }
        return format(millis, "yyyy-MM-dd");
    }

    /** like getDayTime, with "刚刚" / "N分钟前" / "N小时前" within the last day */
    public static String getDayTime123(boolean showTime, long time) {
        long diff = System.currentTimeMillis() - toMillis(time);
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff >= 0 && diff < DAY) {
            return diff / HOUR + "小时前";
        }
        return getDayTime(showTime, time);
    }

    public static String formatFriendly(Date date) {
        return date == null ? "" : getDayTime123(true, date.getTime());
    }

    public static String formatFriendly2(boolean showTime, long time) {
        return getDayTime123(showTime, time);
    }

    /** a Unix-seconds string in the pattern; not a number -> as is */
    public static String formatDateTime(String time, String pattern) {
        try {
            return format(toMillis(Long.parseLong(time.trim())), pattern);
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    public static String getDateWithNoTime(long time) {
        return format(toMillis(time), "MM月dd日 HH:mm");
    }

    /**
     * Count-down to a start (seconds): {days, hours, minutes, seconds} of leftTime seconds. Not started
     * and a day or more away: days > 0 (the caller shows the start date).
     */
    public static int[] countdown(long startTime, long leftTime, boolean notStarted) {
        long left = Math.max(leftTime, 0);
        int days = (int) (left / 86400);
        if (!notStarted) {
            days = 0;
        }
        long rest = notStarted ? left % 86400 : left;
        return new int[]{days, (int) (rest / 3600), (int) (rest % 3600 / 60), (int) (rest % 60)};
    }

    /** milliseconds as "HH:mm:ss" */
    public static String countDown(long millis) {
        long s = Math.max(millis, 0) / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }
}
