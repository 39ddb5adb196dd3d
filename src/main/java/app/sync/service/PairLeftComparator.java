/*
 * Orders Integer-String pairs by their left values ascending; the right string never affects the
 * result.
 */
package app.sync.service;

import java.util.Comparator;

import org.apache.commons.lang3.tuple.Pair;

class PairLeftComparator implements Comparator<Pair<Integer, String>> {
    @Override
    public int compare(Pair<Integer, String> a, Pair<Integer, String> b) {
        return a.getLeft().compareTo(b.getLeft());
    }
}
