/*
 * Confirms a ticket-cancel dialog by sending code "1", the user checkbox state and the
 * rectificativa code to the dialog's listener, then closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DialogConfirmListener2 implements View.OnClickListener
{
        final AnularTicketDialog dialog;

        DialogConfirmListener2(AnularTicketDialog dialog)
        {
                this.dialog = dialog;
        }

        @Override
        public void onClick(View v)
        {
                try
                {
                        dialog.listener.onResult(
                                        "1",
                                        dialog.userCheckBox.isChecked(),
                                        dialog.getRectificativaCode());
                        dialog.dismiss();
                }
                catch (Exception e)
                {
                        // Any exception is swallowed here, so the dialog stays open and nothing is
                        // reported.
                        e.toString();
                }
        }
}
