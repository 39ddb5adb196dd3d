package util;

/**
 * A value, or a default in its place when the value is null (commons-lang3
 * ObjectUtils.defaultIfNull). Callers pass strings, boxed numbers and other objects.
 */
public class StringUtils2 {

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    // Other names under which callers know the same function.

    public static <T> T coalesce(T value, T defaultValue) { return defaultIfNull(value, defaultValue); }
    public static <T> T orDefault(T value, T defaultValue) { return defaultIfNull(value, defaultValue); }
    public static <T> T valueOr(T value, T defaultValue) { return defaultIfNull(value, defaultValue); }
    public static <T> T valueOrDefault(T value, T defaultValue) { return defaultIfNull(value, defaultValue); }
    public static <T> T ifNull(T value, T defaultValue) { return defaultIfNull(value, defaultValue); }
    public static <T> T defaultString(T value, T defaultValue) { return defaultIfNull(value, defaultValue); }
}
