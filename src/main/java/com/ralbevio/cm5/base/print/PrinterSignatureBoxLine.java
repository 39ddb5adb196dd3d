/*
 * A printer line of type SignatureBox that carries only an alignment, passed to PrinterLine with
 * its type.
 */
package com.ralbevio.cm5.base.print;

import com.ralbevio.cm5.base.print.enums.Align;
import com.ralbevio.cm5.base.print.enums.LineType;

public class PrinterSignatureBoxLine extends PrinterLine {

    public PrinterSignatureBoxLine(final Align align) {
        super(LineType.SignatureBox, align);
    }
}
