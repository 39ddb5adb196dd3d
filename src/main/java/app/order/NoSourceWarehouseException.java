/*
 * Thrown by OrderController when no warehouse qualifies as source; it keeps that controller.
 */
package app.order;

public class NoSourceWarehouseException extends IllegalStateException {
    final OrderController controller;

    public NoSourceWarehouseException(OrderController controller) {
        super();
        this.controller = controller;
    }
}
