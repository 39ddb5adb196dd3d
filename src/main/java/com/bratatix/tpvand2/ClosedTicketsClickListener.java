/*
 * Click handler for the closed-tickets screen: it registers the user action, then opens the
 * cierresanteriores screen only when BD.checkAccess grants the VERCIERRES permission for this
 * activity.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ClosedTicketsClickListener implements android.view.View.OnClickListener {
    final ticketscerrados activity;

    @Override
    public void onClick(View view)
    {
        pendientes.registerUserAction();
        if(!ticketscerrados.BD.checkAccess(activity, "VERCIERRES"))
        {
            return;
        } else
        {
            Intent intent = new Intent(activity, cierresanteriores.class);
            // Started for a result with request code 10, which identifies this launch when the
            // result comes back to the activity.
            activity.startActivityForResult(intent, 10);
            return;
        }
    }

    ClosedTicketsClickListener(ticketscerrados ticketscerrados)
    {
        activity = ticketscerrados;
    }
}
