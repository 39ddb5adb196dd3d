/*
 * Orders Zone values by their string code, with null codes first and non-null codes compared as
 * integers.
 */
package app.model;

import java.util.Comparator;

import util.IntParser;

class NullableKeyComparator implements Comparator<Zone> {
    public int compare(Zone first, Zone second) {
        // Two null codes tie, and a null code sorts before any non-null code.
        if (first.getCode() == null && second.getCode() == null) {
            return 0;
        } else if (first.getCode() == null && second.getCode() != null) {
            return -1;
        } else if (first.getCode() != null && second.getCode() == null) {
            return 1;
        } else {
            // Codes are compared by numeric value, not as text, so "7" sorts before "12". -1 is
            // passed to IntParser as the fallback value.
            return Integer.compare(IntParser.parseInt(first.getCode(), -1), IntParser.parseInt(second.getCode(), -1));
        }
    }
}
