/*
 * Appends the digit 8 to the shared pendientes keypad display; a lone "0" is cleared first, so "0"
 * becomes "8" rather than "08".
 */
package com.bratatix.tpvand2;

import android.view.View;

class Key8ClickListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        if(pendientes.keypadDisplay.getText().toString().equals("0"))
            pendientes.keypadDisplay.setText("");
        pendientes.keypadDisplay.setText(pendientes.keypadDisplay.getText() + "8");
    }

    final pendientes ped;
    Key8ClickListener(pendientes pendientes)
    {
        ped = pendientes;
    }
}
