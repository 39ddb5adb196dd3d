package util;

import java.util.Calendar;
import java.util.Date;

/**
 * Calendar fields of a date in the default time zone. Months are 1-based (1 = January).
 */
public class DateUtil {

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    /** The date at 00:00:00.000 of the given day, month 1-based. */
    public static Date makeDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTime();
    }

    public static Date startOfDay(Date date) {
        return makeDate(getYear(date), getMonth(date), getDay(date));
    }

    /** The same time of day and year, on the given month (1-based) and day. */
    public static Date withMonthAndDay(Date date, int month, int day) {
        Calendar c = calendar(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        return c.getTime();
    }

    public static boolean isSameDay(Date a, Date b) {
        return getYear(a) == getYear(b) && getMonth(a) == getMonth(b) && getDay(a) == getDay(b);
    }

    /** Milliseconds to add to UTC to get local time at that date (daylight saving included). */
    public static int getTimezoneOffset(Date date) {
        Calendar c = calendar(date);
        return c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
    }
}
