package util;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers: commons-lang3 StringUtils (isEmpty, isBlank, join, replace, repeat, truncate,
 * isNumeric ...) plus the few own ones below.
 */
public class StringUtils3 extends org.apache.commons.lang3.StringUtils {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lower-case hexadecimal digits of the bytes, two per byte. */
    public static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }

    public static byte[] toUtf8Bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static String decodeUtf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String fromBytes(byte[] bytes) {
        return decodeUtf8(bytes);
    }

    /** The tax id with the country code in front, unless it already starts with it. */
    public static String withCountryPrefix(String taxId, String countryCode) {
        if (taxId == null) return null;
        String id = taxId.trim().toUpperCase();
        if (isEmpty(countryCode)) return id;
        String cc = countryCode.trim().toUpperCase();
        return id.startsWith(cc) ? id : cc + id;
    }

    /** Whether bit number {@code bit} is set in {@code flags}. */
    public static boolean isFlagSet(int flags, int bit) {
        return (flags & (1 << bit)) != 0;
    }

    /** The numbers among the texts, skipping those that are not numbers. */
    public static List<Integer> toIntList(String[] values) {
        List<Integer> list = new ArrayList<>();
        for (String v : values) {
            Integer i = IntParser.parse(v);
            if (i != null) list.add(i);
        }
        return list;
    }

    public static List<Integer> toList(String[] values) {
        return toIntList(values);
    }

    public static List<String> toStringList(Object value) {
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(value));
        return list;
    }
}
