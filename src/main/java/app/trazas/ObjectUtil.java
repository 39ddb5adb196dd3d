package app.trazas;

/**
 * Null handling for values read from the database and the screens.
 */
public class ObjectUtil {

    /** The first value that is not null, or null when all are. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        if (values == null) return null;
        for (T v : values) {
            if (v != null) return v;
        }
        return null;
    }

    /** Null when the value equals {@code nullValue} (e.g. 0 for "no id"), else the value. */
    public static <T> T nullIf(T value, T nullValue) {
        return value == null || value.equals(nullValue) ? null : value;
    }

    public static <T> T nullIfEqual(T value, T nullValue) {
        return nullIf(value, nullValue);
    }

    public static <T> T defaultIfNull(T value, T defaultValue) {
        return value != null ? value : defaultValue;
    }

    /** The value as text, or the default when it is null. */
    public static String firstNonNullString(Object value, String defaultValue) {
        return value != null ? value.toString() : defaultValue;
    }
}
