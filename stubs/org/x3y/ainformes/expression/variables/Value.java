// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a plain
// value (text, number, date, boolean, list, map or null) and the rules for using it in expressions.
package org.x3y.ainformes.expression.variables;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.x3y.ainformes.expression.VariableWrapper;

public class Value implements VariableWrapper {
    private final Object value;

    public Value(Object value) {
        this.value = value instanceof Object[] ? Arrays.asList((Object[]) value) : value;
    }

    /** Wrappers pass through, anything else is wrapped. */
    public static VariableWrapper of(Object o) {
        return o instanceof VariableWrapper ? (VariableWrapper) o : new Value(o);
    }

    @Override
    public boolean isValue() {
        return !(value instanceof Collection || value instanceof Map);
    }

    @Override
    public VariableWrapper getValue() {
        return this;
    }

    @Override
    public Object getNative() {
        return value;
    }

    /** Null prints as nothing, numbers without trailing zeros, dates as dd/MM/yyyy (plus the time if any). */
    @Override
    public String toString() {
        return format(value);
    }

    public static String format(Object o) {
        if (o == null) {
            return "";
        }
        if (o instanceof VariableWrapper) {
            return o.toString();
        }
        if (o instanceof Double || o instanceof Float || o instanceof BigDecimal) {
            BigDecimal number = toNumber(o);
            if (number.signum() == 0) {
                return "0";
            }
            return number.stripTrailingZeros().toPlainString();
        }
        if (o instanceof Date) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime((Date) o);
            boolean midnight = c.get(java.util.Calendar.HOUR_OF_DAY) == 0 && c.get(java.util.Calendar.MINUTE) == 0
                    && c.get(java.util.Calendar.SECOND) == 0;
            return new SimpleDateFormat(midnight ? "dd/MM/yyyy" : "dd/MM/yyyy HH:mm:ss", Locale.ROOT).format((Date) o);
        }
        return o.toString();
    }

    /** Numbers and numeric texts as BigDecimal; anything else is null. */
    public static BigDecimal toNumber(Object o) {
        if (o instanceof VariableWrapper) {
            o = ((VariableWrapper) o).getNative();
        }
        if (o instanceof BigDecimal) {
            return (BigDecimal) o;
        }
        if (o instanceof Double || o instanceof Float) {
            double d = ((Number) o).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? null : BigDecimal.valueOf(d);
        }
        if (o instanceof Number) {
            return new BigDecimal(o.toString());
        }
        if (o instanceof String) {
            try {
                return new BigDecimal(((String) o).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** Number with a fixed count of decimals, rounded half up: 12.5 and 2 give "12.50". */
    public static String formatNumber(Object o, int decimals) {
        BigDecimal number = toNumber(o);
        if (number == null) {
            number = BigDecimal.ZERO;
        }
        return number.setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /** False for null, false, zero, empty text and empty lists or maps. */
    public static boolean isTrue(Object o) {
        if (o instanceof VariableWrapper) {
            o = ((VariableWrapper) o).getNative();
        }
        if (o == null) {
            return false;
        }
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            BigDecimal number = toNumber(o);
            return number != null && number.signum() != 0;
        }
        if (o instanceof String) {
            return !((String) o).isEmpty();
        }
        if (o instanceof Collection) {
            return !((Collection<?>) o).isEmpty();
        }
        if (o instanceof Map) {
            return !((Map<?, ?>) o).isEmpty();
        }
        return true;
    }

    /** The elements to iterate over: a list, an array or a single map; null gives none. */
    public static List<?> toList(Object o) {
        if (o instanceof VariableWrapper) {
            o = ((VariableWrapper) o).getNative();
        }
        if (o == null) {
            return java.util.Collections.emptyList();
        }
        if (o instanceof List) {
            return (List<?>) o;
        }
        if (o instanceof Collection) {
            return new java.util.ArrayList<>((Collection<?>) o);
        }
        if (o instanceof Object[]) {
            return Arrays.asList((Object[]) o);
        }
        throw new IllegalArgumentException("No es una lista: " + format(o));
    }
}
