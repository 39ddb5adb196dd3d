/*
 * A printer line of type Barcode that carries the barcode text and passes its type and alignment
 * to PrinterLine.
 */
package com.ralbevio.cm5.base.print;

import com.ralbevio.cm5.base.print.enums.Align;
import com.ralbevio.cm5.base.print.enums.LineType;

public class PrintBarcodeLine extends PrinterLine {
    private final String barcode;

    public PrintBarcodeLine(final String barcode, final Align align) {
        super(LineType.Barcode, align);
        this.barcode = barcode;
    }

    public String getBarcode() {
        return barcode;
    }
}
