/*
 * Callback delivering a DrawerError together with a DrawerResult.
 */
package drawer.callback;

import com.bratatix.cajonaut.error.DrawerError;

import drawer.DrawerResult;

public interface ResultCallback {
    void onResult(DrawerError error, DrawerResult result);
}
