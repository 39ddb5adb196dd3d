package app.invoice;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.List;

import app.model.AppParamDefinitions;
import app.pago.LineaVenta;
import app.pos.TerminalSession;

/**
 * The amounts arithmetic that sales and rectifications share: the precision of divisions, the
 * percentage scale, and finding the discount parent and the paired lines among a sale's lines.
 */
public class InvoiceFilter {
    /** Divisions keep 16 significant digits, rounded half up. */
    public static final MathContext mathContext = new MathContext(16, RoundingMode.HALF_UP);
    public static final BigDecimal hundred = BigDecimal.valueOf(100);

    /**
     * Decimal places of amounts (parameter DCMIMPTE).
     */
    public static int decimalPlaces(TerminalSession session) {
        return AppParamDefinitions.amountDecimals.getIntParsed();
    }

    /**
     * The first line that is not deleted and pairs with li (see LineaVenta.isPairedWith), or null.
     */
    public static LineaVenta findPairedLine(List<LineaVenta> items, LineaVenta li) {
        for (LineaVenta other : items) {
            if (!other.borrada && li.isPairedWith(other)) return other;
        }
        return null;
    }

    /**
     * The first discount line (type 3 or 5) that is not deleted, whose discount the other lines
     * take; null when there is none.
     */
    public static LineaVenta findParentLine(List<LineaVenta> items) {
        for (LineaVenta li : items) {
            if (!li.borrada && li.isTipoDescuento()) return li;
        }
        return null;
    }

    /**
     * The series as shown in a number "serie/numero"; none shows as empty.
     */
    public static String formatSeries(String series) {
        return series == null ? "" : series.trim();
    }

    /**
     * The line amount (importe) that keeps the total with IVA and surcharge at totalConRecargo
     * under the new rates: the base is the total over 1 + (iva + rec) / 100, and the amount is the
     * base plus its IVA when the IVA is included.
     */
    public static BigDecimal recalcTotal(double totalConRecargo, boolean ivaIncluido, double porcentajeIva, double porcentajeRec) {
        BigDecimal iva = BigDecimal.valueOf(porcentajeIva).divide(hundred, mathContext);
        BigDecimal rec = BigDecimal.valueOf(porcentajeRec).divide(hundred, mathContext);
        BigDecimal base = BigDecimal.valueOf(totalConRecargo).divide(BigDecimal.ONE.add(iva).add(rec), mathContext);
        return ivaIncluido ? base.multiply(BigDecimal.ONE.add(iva), mathContext) : base;
    }
}
