/*
 * A printer line of type CLLogo that has an alignment and no content of its own.
 */
package com.ralbevio.cm5.base.print;

import com.ralbevio.cm5.base.print.enums.Align;
import com.ralbevio.cm5.base.print.enums.LineType;

public class PrinterCLLogoLine extends PrinterLine {

    public PrinterCLLogoLine(final Align align) {
        super(LineType.CLLogo, align);
    }
}
