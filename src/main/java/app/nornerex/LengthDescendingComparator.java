/*
 * Orders strings longest first, so "abc" comes before "a", and equal lengths compare as 0.
 */
package app.nornerex;

import java.util.Comparator;

class LengthDescendingComparator implements Comparator<String> {
    @Override
    public int compare(String o1, String o2) {
        return -Integer.compare(o1.length(), o2.length());
    }
}
