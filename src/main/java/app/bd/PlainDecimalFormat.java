/*
 * Gives each thread its own DecimalFormat, as DecimalFormat is not synchronized; it uses US
 * symbols, no grouping or exponent, and all fraction digits.
 */
package app.bd;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

class PlainDecimalFormat extends ThreadLocal<DecimalFormat> {
    @Override
    protected DecimalFormat initialValue() {
        DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
        format.setMaximumFractionDigits(340); /* 340 = DecimalFormat.DOUBLE_FRACTION_DIGITS */
        return format;
    }
}
