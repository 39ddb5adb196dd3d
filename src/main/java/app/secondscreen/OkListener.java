package app.secondscreen;

import android.content.DialogInterface;

/**
 * "OK" button of SecondScreenDialog.showAlert: closes the alert.
 */
class OkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
