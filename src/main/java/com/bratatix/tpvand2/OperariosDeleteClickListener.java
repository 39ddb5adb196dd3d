/*
 * Asks the operators screen to show a delete confirmation, with the title and message read from
 * string resources.
 */
package com.bratatix.tpvand2;

import android.view.View;

import com.bratatix.winex_pda3.R;

/**
 * Resources come from the static pendientes.instance, which must be set before this click fires.
 * Nothing is deleted here.
 */
class OperariosDeleteClickListener implements View.OnClickListener { final operarios operarios; OperariosDeleteClickListener(operarios operariosVar) { this.operarios = operariosVar; } @Override public void onClick(View view) { operarios operariosVar = this.operarios; operariosVar.showConfirmDialog(pendientes.instance.getResources().getString(R.string.CONFIRME_POR_FAVOR), pendientes.instance.getResources().getString(R.string.DESEA_BORRAR)); } }
