/*
 * Kinds of printer line; the PrinterLine subclasses pass one of these to their base.
 */
package com.ralbevio.cm5.base.print.enums;

public enum LineType {
    Text, Barcode, BankLogo, CLLogo, SignatureBox
}
