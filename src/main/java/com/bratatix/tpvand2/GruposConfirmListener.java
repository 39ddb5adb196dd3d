/*
 * Asks grupos_combinacion to show a delete confirmation with title and message read from
 * resources; those strings come from pendientes.instance, so that activity must already exist.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class GruposConfirmListener
    implements View.OnClickListener
{

    @Override
    public void onClick(View v)
    {
        grupo.mostrarConfirmacion(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
    }

    final grupos_combinacion grupo;
    GruposConfirmListener(grupos_combinacion grupos_combinacion)
    {
        grupo = grupos_combinacion;
    }
}
