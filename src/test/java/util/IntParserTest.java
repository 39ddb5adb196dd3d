package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntParserTest {

    @Test
    public void badInputGivesTheDefault() {
        assertEquals(-1, IntParser.parseInt("abc", -1));
        assertEquals(-1, IntParser.parseInt("", -1));
        assertEquals(-1, IntParser.parseInt(null, -1));
        assertNull(IntParser.parse("12a"));
        assertEquals(2.5, IntParser.parseDouble("x", 2.5), 0);
        assertEquals(-1L, IntParser.parseLong("1e", -1L));
        assertEquals(7, IntParser.parseColor("#GG0000", 7));
    }

    @Test
    public void typedAndStoredNumbersAreRead() {
        assertEquals(12, IntParser.parseInt(" 12 ", 0));
        assertEquals(12, IntParser.parseInt("12.0", 0));
        assertEquals(3, IntParser.parseInt("3,9", 0));
        assertEquals(5, IntParser.parseInt("+5", 0));
        assertEquals(3.5, IntParser.parseDouble("3,5", 0), 0);
        assertEquals(0xFFFF0000, IntParser.parseColor("#FF0000", 0));
        assertEquals(-10, IntParser.parseColor("-10", 0));
    }
}
