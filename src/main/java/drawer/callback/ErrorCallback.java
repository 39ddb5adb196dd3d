/*
 * Callback interface receiving a DrawerError through onError.
 */
package drawer.callback;

import com.bratatix.cajonaut.error.DrawerError;

public interface ErrorCallback {
    void onError(DrawerError error);
}
