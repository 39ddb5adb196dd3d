/*
 * Opens the impresorasaux screen with request code 1, but only when Database.checkAccess grants
 * ADMIN for the gestion activity; otherwise the click does nothing here.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class GestionImpresorasListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        if(Database.checkAccess(owner, "ADMIN"))
        {
            Intent i = new Intent(owner, impresorasaux.class);
            owner.startActivityForResult(i, 1);
        }
    }

    final gestion owner;
    GestionImpresorasListener(gestion gestion)
    {
        owner = gestion;
    }
}
