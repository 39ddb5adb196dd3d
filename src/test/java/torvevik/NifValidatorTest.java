/*
 * Tests NifValidator on DNI and NIE check letters, on company control characters by entity letter,
 * and on requireValidTaxId refusing a malformed number.
 */
package torvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NifValidatorTest {

    @Test
    public void dniAndNieCheckLetters() {
        assertTrue(NifValidator.isValidTaxId("12345678Z"));
        assertTrue(NifValidator.isValidTaxId("12.345.678-z"));
        assertFalse(NifValidator.isValidTaxId("12345678A"));
        assertTrue(NifValidator.isValidTaxId("Y1234567X"));
        // With X the digits read 01234567, which leaves 19 modulo 23 and calls for L, so X fails.
        assertFalse(NifValidator.isValidTaxId("X1234567X"));
        assertTrue(NifValidator.isPersonalNif("Y1234567X"));
    }

    @Test
    public void companyControlDigitByType() {
        assertTrue(NifValidator.isValidTaxId("B01234566"));
        assertFalse(NifValidator.isValidTaxId("B01234567"));
        assertFalse(NifValidator.isValidTaxId("B0123456F"));
        // B needs the control digit itself, 6, while P needs the letter at that place, F.
        assertTrue(NifValidator.isValidTaxId("P0123456F"));
        assertFalse(NifValidator.isValidTaxId("P01234566"));
        assertFalse(NifValidator.isPersonalNif("B01234566"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void requireValidRefusesBadId() {
        // The lower-case z comes back upper-case, and this assertion must pass for the refused
        // call below to run.
        assertEquals("12345678Z", NifValidator.requireValidTaxId("12345678z"));
        NifValidator.requireValidTaxId("123");
    }
}
