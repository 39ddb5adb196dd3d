/*
 * Callback that receives an order after it has changed.
 */
package app.order;

import app.model.Order;

public interface OrderListener {
    void onOrderChanged(Order order);
}
