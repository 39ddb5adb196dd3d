/*
 * Click handler that sets the nomtarifas screen's Sunday range to the whole day, "00:00" to
 * "23:59", overwriting whatever was typed.
 */
package com.bratatix.tpvand2;

import android.view.View;

   class TarifasHorasClickListener implements View.OnClickListener
    {
        final nomtarifas screen;

        TarifasHorasClickListener(nomtarifas screen)
        {
            this.screen=screen;
        }

        @Override
        public void onClick(View v)
        {
            screen.sundayFromEdit.setText("00:00");
            screen.sundayToEdit.setText("23:59");
        }
    }
