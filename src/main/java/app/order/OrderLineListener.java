/*
 * Callbacks for a line being added and for a line's selection changing.
 */
package app.order;

import app.model.OrderLine2;

public interface OrderLineListener {
    void onLineAdded(OrderLine2 line);
    void onLineSelected(OrderLine2 line, boolean selected);
}
