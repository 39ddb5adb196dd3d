/*
 * Pins the behaviour of the AppUtils helpers: money rounding, blank-tolerant number parsing,
 * comma-list and table lookups, barcode check digits and the padding of printed listing lines.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void moneyRoundsHalfUp() {
        // 2.345 and -1.005 have no exact binary form, so these pin rounding to the decimal as
        // written, with negative halves going away from zero.
        assertEquals(2.35, AppUtils.round(2.345, 2), 0);
        assertEquals(-1.01, AppUtils.round(-1.005, 2), 0);
        assertEquals(0.1, AppUtils.round(0.1 + 0.2 - 0.2, 2), 0);
    }

    @Test
    public void emptyNumbersReadAsZero() {
        assertEquals("0", AppUtils.zeroIfEmpty(null));
        assertEquals("0", AppUtils.zeroIfEmpty(" "));
        assertEquals("12,50", AppUtils.zeroIfEmpty("12,50"));
        assertEquals(12, AppUtils.toInt(" 12 "));
        // Only the integer part of a comma decimal is kept: "12,5" gives 12.
        assertEquals(12, AppUtils.toInt("12,5"));
        assertEquals(0, AppUtils.toInt("abc"));
    }

    @Test
    public void commaListLookup() {
        assertTrue(AppUtils.inList("1,2, 3,11", "3"));
        // Whole entries are compared, so "11" matches but "1" inside it would not.
        assertTrue(AppUtils.inList("1,2,3,11", "11"));
        assertFalse(AppUtils.inList("1,2,3,11", "12"));
        assertFalse(AppUtils.inList(null, "1"));
        String[][] rows = {{"7", "Ana", "3"}, {"9", "Luis", "5"}};
        // Finds the row whose column 0 is "9" and returns its column 1; a missing key gives "".
        assertEquals("Luis", AppUtils.lookupValue(rows, 0, 1, "9"));
        assertEquals("", AppUtils.lookupValue(rows, 0, 1, "8"));
    }

    @Test
    public void barcodeCheckDigit() {
        // Trace with alternating weights 1 and 3: 20 + 3×23 = 89, and 10 − 9 = 1.
        assertEquals(1, AppUtils.computeCheckDigit("400638133393"));
    }

    @Test
    public void listingLinesAreAlignedAndWrappedToThePaper() {
        AppUtils.printWidth = 10;
        // Bytes already in the document are skipped, so only these three lines are compared.
        byte[] before = AppUtils.documentBytes();
        AppUtils.printLine("CENTRO", "ABCD");
        AppUtils.printLine("DERECHA", "XY");
        AppUtils.printLine("", "123456789012");
        String printed = new String(AppUtils.documentBytes(), StandardCharsets.ISO_8859_1).substring(before.length);
        // With width 10, "ABCD" gets (10−4)/2 = 3 leading spaces, "XY" is pushed right by 8, and
        // the 12 digits wrap after 10.
        assertEquals("   ABCD\n        XY\n1234567890\n12\n", printed);
    }
}
