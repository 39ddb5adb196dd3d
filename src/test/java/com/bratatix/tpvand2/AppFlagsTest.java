/*
 * Checks under Robolectric that AppFlags.appName() gives the brand-and-terminal name this build is
 * expected to carry.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppFlagsTest {

    @Test
    public void thisBuildIsNamedAfterItsBrandAndTerminal() {
        assertEquals("WINEX-PDA", AppFlags.appName());
    }
}
