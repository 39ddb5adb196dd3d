package app.graphic;

import android.content.Context;

import com.bratatix.sofyprinting.backends.graphic.GraphicPrinterBackendType;

import app.printer2.NeptunePrinter;
import printing.Printer2;

/**
 * Maps each graphic printer type to a new printer instance, as escpos.backend.BackendFactory does
 * for the ESC/POS types.
 */
public class GraphicPrinterFactory {
    Context context;

    public GraphicPrinterFactory(Context context) {
        this.context = context;
    }

    /**
     * Every call builds a new instance. CASTLES has no printer class in this program, so it falls
     * through to IllegalArgumentException with the unknown types and null.
     */
    public Printer2 create(GraphicPrinterBackendType type) {
        if (type == GraphicPrinterBackendType.NYX) {
            return new app.printer.PrinterBackend(context);
        } else if (type == GraphicPrinterBackendType.PAX_NEPTUNE) {
            return new NeptunePrinter();
        } else if (type == GraphicPrinterBackendType.ITOS) {
            // The ITOS CM35 terminal's printer, through the CM5 printer SDK.
            return new printer.PrinterBackend(context);
        } else {
            throw new IllegalArgumentException("No graphic printer for " + type);
        }
    }
}
