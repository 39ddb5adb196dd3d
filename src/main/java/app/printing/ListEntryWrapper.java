/*
 * Shows a DisplayItem in lists that call toString by returning its label.
 */
package app.printing;

import options.DisplayItem;

class ListEntryWrapper {
    DisplayItem item;

    public ListEntryWrapper(DisplayItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return item.getLabel();
    }
}
