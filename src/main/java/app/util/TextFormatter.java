package app.util;

import java.util.Map;

/**
 * Map reads with a default, for Android versions whose Map has no getOrDefault.
 */
public class TextFormatter {

    /**
     * The value under key, or def when the map holds none (or holds null).
     */
    public static <K, V> V getOrDefault(Map<K, V> map, K key, V def) {
        V v = map == null ? null : map.get(key);
        return v != null ? v : def;
    }
}
