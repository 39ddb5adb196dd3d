/*
 * Opens a colour picker whose chosen colour is bound to the editU2 field through ColorFieldBinder.
 * Any failure while building or showing the picker is printed, and the click has no other effect.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener
{
        final config config;

        ShowDialogClickListener(config config)
        {
                this.config = config;
        }

        @Override
        public void onClick(View view)
        {
                try
                {
                        new ColorPickerDialog(config, new ColorFieldBinder(config, config.editU2)).show();
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
        }
}
