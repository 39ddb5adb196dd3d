package app.pago;

import java.util.Comparator;

/**
 * Lines by course (ORDENPORORDEN), then in the order they were entered.
 */
class ComparadorLineaAlt implements Comparator<LineaVenta> {
    private final ComparadorLinea byOrder = new ComparadorLinea();

    @Override
    public int compare(LineaVenta a, LineaVenta b) {
        int c = Integer.compare(a.ordenPorOrden, b.ordenPorOrden);
        return c != 0 ? c : byOrder.compare(a, b);
    }
}
