package app.dialogs2;

import android.app.AlertDialog;
import android.content.Context;

import com.bratatix.winex_pda3.R;

/**
 * Asks the user to confirm and tells the listener whether the dialog was confirmed or dismissed.
 */
public class ConfirmDialog extends AlertDialog {
    public ConfirmDialog(Context context, DialogListener listener) {
        super(context);
        setMessage(context.getString(R.string.CONFIRME_POR_FAVOR));
        setButton(BUTTON_POSITIVE, "SI", (dialog, which) -> listener.onConfirmed());
        setButton(BUTTON_NEGATIVE, "NO", (dialog, which) -> listener.onDismiss());
        setOnCancelListener(dialog -> listener.onDismiss());
    }
}
