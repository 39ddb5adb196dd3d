/*
 * Thrown by OrderController when no warehouse qualifies as destination; it keeps that controller.
 */
package app.order;

public class NoDestinationWarehouseException extends IllegalStateException {
    final OrderController controller;

    public NoDestinationWarehouseException(OrderController controller) {
        super();
        this.controller = controller;
    }
}
