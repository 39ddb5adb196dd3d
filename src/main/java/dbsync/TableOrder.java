/*
 * Orders TableFlags with non-deferred tables first and then by name, so a deferred "a" comes after
 * a non-deferred "z".
 */
package dbsync;

import java.util.Comparator;

class TableOrder implements Comparator<TableFlags> {
    @Override
    public int compare(TableFlags t1, TableFlags t2) {
        int diff = (t1.isDeferred() ? 1 : 0) - (t2.isDeferred() ? 1 : 0);
        if (diff != 0) return diff;
        return t1.getName().compareTo(t2.getName());
    }
}
