/*
 * Reports an empty text, the dialog's flag and two zero values to the dialog's handler, then
 * closes the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ItemAddListener implements View.OnClickListener
{
        final CuentasMesaDialog dialog;

        ItemAddListener(CuentasMesaDialog dialog)
        {
                this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
                dialog.handler.onResult("", dialog.flag, 0, 0);
                dialog.dismiss();
        }
}
