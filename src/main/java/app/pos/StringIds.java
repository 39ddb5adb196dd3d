/*
 * Exposes Android string resource IDs for the app name, error title and confirm label.
 */
package app.pos;

import com.bratatix.winex_pda3.R;

public final class StringIds {
    public static final int appName = R.string.app_name;
    public static final int errorTitle = R.string.msg_error;
    public static final int confirmLabel = R.string.label_perform;
}
