/*
 * Callback receiving a DrawerError, four long values and a changed flag.
 */
package drawer.callback;

import com.bratatix.cajonaut.error.DrawerError;

public interface RegionCallback {
    void onRegionDrawn(DrawerError error, long t, long t2, long t3, long t4, boolean changed);
}
