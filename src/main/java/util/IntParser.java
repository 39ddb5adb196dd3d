package util;

import android.graphics.Color;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Lenient number parsing for text typed by the user or read from the database: blanks, nulls and
 * text that is not a number give the default (or null) instead of an exception. Decimal text such
 * as "12.0" or "12,5" is accepted where a whole number is wanted and is truncated.
 */
public class IntParser {

    /** The number in the text, or null when there is none. */
    public static Integer parse(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.length() == 0) return null;
        if (t.startsWith("+")) t = t.substring(1);
        try {
            return Integer.valueOf(t);
        } catch (NumberFormatException e) {
            Double d = parseDoubleOrNull(t);
            if (d == null || d.isNaN() || d.isInfinite()) return null;
            return (int) d.doubleValue();
        }
    }

    public static int parseInt(String s, int defaultValue) {
        Integer v = parse(s);
        return v == null ? defaultValue : v;
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    public static long parseLong(String s, long defaultValue) {
        if (s == null) return defaultValue;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            Double d = parseDoubleOrNull(s);
            return d == null ? defaultValue : (long) d.doubleValue();
        }
    }

    /** The decimal number in the text ("," is taken as the decimal point), or null. */
    public static Double parseDoubleOrNull(String s) {
        if (s == null) return null;
        String t = s.trim().replace(',', '.');
        if (t.length() == 0) return null;
        try {
            return Double.valueOf(t);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static double parseDouble(String s, double defaultValue) {
        Double v = parseDoubleOrNull(s);
        return v == null ? defaultValue : v;
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0);
    }

    /** A colour as "#RRGGBB"/"#AARRGGBB" or as a decimal number; null when it is neither. */
    public static Integer parseColor(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.startsWith("#")) {
            try {
                return Color.parseColor(t);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return parse(t);
    }

    public static int parseColor(String s, int defaultValue) {
        Integer v = parseColor(s);
        return v == null ? defaultValue : v;
    }

    /** The date in the text in the given pattern, or the default when it does not parse. */
    public static Date parseDate(String pattern, String s, Date defaultValue) {
        if (s == null || s.trim().length() == 0) return defaultValue;
        try {
            return new SimpleDateFormat(pattern).parse(s.trim());
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    public static Date parseDate(FastDateFormat format, String s, Date defaultValue) {
        if (s == null || s.trim().length() == 0) return defaultValue;
        try {
            return format.parse(s.trim());
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    // Other names under which callers know the same functions.

    /** As parse; a colour ("#RRGGBB") reads as its colour int, since the colour settings are read with ParameterValue.getInt. */
    public static Integer parseInteger(String s) { return parseColor(s); }
    public static Integer parseIntegerOrNull(String s) { return parse(s); }
    public static Integer tryParse(String s) { return parse(s); }
    public static Integer toInteger(String s) { return parse(s); }
    public static int parse(String s, int defaultValue) { return parseInt(s, defaultValue); }
    public static int parseOrDefault(String s, int defaultValue) { return parseInt(s, defaultValue); }
    public static long parseOrDefault(String s, long defaultValue) { return parseLong(s, defaultValue); }
    public static double parseOrDefault(String s, double defaultValue) { return parseDouble(s, defaultValue); }
    public static int parseIntOr(String s, int defaultValue) { return parseInt(s, defaultValue); }
    public static int parseIntOrDefault(String s, int defaultValue) { return parseInt(s, defaultValue); }
    public static int toIntOrDefault(String s, int defaultValue) { return parseInt(s, defaultValue); }
    public static int parseOr(String s, int defaultValue) { return parseInt(s, defaultValue); }
    public static int toInt(String s, int defaultValue) { return parseInt(s, defaultValue); }
    public static int toInt(String s) { return parseInt(s, 0); }
    public static long toLong(String s, long defaultValue) { return parseLong(s, defaultValue); }
    public static long parseLongOrDefault(String s, long defaultValue) { return parseLong(s, defaultValue); }
    public static double toDouble(String s, double defaultValue) { return parseDouble(s, defaultValue); }
    public static double toDouble(String s) { return parseDouble(s, 0); }
    public static java.math.BigDecimal parseDecimal(String s) { return java.math.BigDecimal.valueOf(parseDouble(s, 0)); }
    public static double parseDoubleOr(String s, double defaultValue) { return parseDouble(s, defaultValue); }
}
