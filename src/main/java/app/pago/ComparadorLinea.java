package app.pago;

import java.util.Comparator;

/**
 * Lines in the order they were entered: NORDEN, then id.
 */
class ComparadorLinea implements Comparator<LineaVenta> {
    @Override
    public int compare(LineaVenta a, LineaVenta b) {
        int c = Integer.compare(a.numOrden, b.numOrden);
        return c != 0 ? c : Integer.compare(a.id, b.id);
    }
}
