/*
 * Orders OrderLine values by ascending orderNum.
 */
package app.model;

import java.util.Comparator;

class KeyComparator implements Comparator<OrderLine> {
    public int compare(OrderLine  first, OrderLine  second) {
        return first.orderNum - second.orderNum;
    }
}
