package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Rounding of amounts to a number of decimals, half away from zero (1.005 to 2 decimals gives
 * 1.01: the decimal text of the double is rounded, not its binary value).
 */
public class MathUtils {

    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static BigDecimal round(BigDecimal value, int decimals) {
        return value.setScale(decimals, RoundingMode.HALF_UP);
    }
}
