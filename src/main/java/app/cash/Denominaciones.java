package app.cash;

import java.util.Map;

/**
 * A count of coins and notes: each denomination, in cents (1 to 50000), with how many there are.
 */
public class Denominaciones {

    /**
     * The counted total in cents, e.g. {200=3, 1000=1} gives 1600.
     */
    public static long total(Map<Integer, Long> cantidades) {
        long total = 0;
        if (cantidades == null) {
            return 0;
        }
        for (Map.Entry<Integer, Long> e : cantidades.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                total += (long) e.getKey() * e.getValue();
            }
        }
        return total;
    }
}
