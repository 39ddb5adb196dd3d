/*
 * Delete button handler for plantillas that asks owner to show a confirmation dialog, with both
 * strings read through pendientes.instance's resources.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

class DeleteListener implements View.OnClickListener
{
  final plantillas owner;

  @Override
  public void onClick(View v)
  {
    owner.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR),
                     pendientes.instance.getResources().getString(R.string.DESEA_BORRAR));
  }

  DeleteListener(plantillas caller)
  {owner=caller;}
}
