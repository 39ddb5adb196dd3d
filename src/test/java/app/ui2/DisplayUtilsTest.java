package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    @Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
    public void tabletInLandscape() {
        assertTrue(DisplayUtils.isTablet());
        assertTrue(DisplayUtils.isWideScreen());
        assertFalse(DisplayUtils.isPortrait());
        assertEquals(40, DisplayUtils.dpToPx(40));
    }

    @Test
    @Config(qualifiers = "sw360dp-w360dp-h640dp-port-xhdpi")
    public void phoneInPortrait() {
        assertTrue(DisplayUtils.isPhone());
        assertFalse(DisplayUtils.isWideScreen());
        assertFalse(DisplayUtils.isSmallScreen());
        assertTrue(DisplayUtils.isPortrait());
        assertEquals(80, DisplayUtils.dpToPx(40));
    }
}
