/*
 * Receives a drawer operation's outcome: success, amount and error.
 */
package app.migration;

import com.bratatix.cajonaut.error.DrawerError;

public interface DrawerCallback {
    void onResult(boolean success, double amount, DrawerError error);
}
