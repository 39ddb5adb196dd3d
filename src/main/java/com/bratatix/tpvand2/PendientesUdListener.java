/*
 * Forwards a click to handleUdClick on the pendientes activity it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PendientesUdListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        ped.handleUdClick();
    }

    final pendientes ped;
    PendientesUdListener(pendientes pendientes)
    {
        ped = pendientes;
    }
}
