/*
 * Defines a sort order for OrderLine values in which each key is only consulted when every earlier
 * key ties. Lines are ordered by split-right flag, then orderNumber2, then split-left flag, then
 * mainCombinationLineId, and finally lineId.
 */
package app.model;

import java.util.Comparator;

class CompositeOrderComparator implements Comparator<OrderLine> {
    /**
     * Boolean.compare puts false before true, so lines that are not split right come first. For
     * example, a line with isSplitRight false and orderNumber2 9 sorts before one with true and
     * orderNumber2 1.
     */
    public int compare(OrderLine compositeAddOn, OrderLine compositeAddOn2) {
        int result = Boolean.compare(compositeAddOn.isSplitRight(), compositeAddOn2.isSplitRight());
        if (result != 0) {
            return result;
        }
        result = Integer.compare(compositeAddOn.orderNumber2, compositeAddOn2.orderNumber2);
        if (result != 0) {
            return result;
        }
        result = Boolean.compare(compositeAddOn.isSplitLeft(), compositeAddOn2.isSplitLeft());
        if (result != 0) {
            return result;
        }
        result = Integer.compare(compositeAddOn.mainCombinationLineId, compositeAddOn2.mainCombinationLineId);
        if (result != 0) {
            return result;
        }
        return Integer.compare(compositeAddOn.lineId, compositeAddOn2.lineId);
    }
}
