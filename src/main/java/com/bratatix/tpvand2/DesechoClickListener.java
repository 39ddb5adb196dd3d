/*
 * Handles the waste button. In configuration mode it opens the button's setup using the view's
 * tag. Otherwise it checks the "DESECHO" permission and the current ticket's status, and only when
 * both pass does it open document type "2".
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class DesechoClickListener implements View.OnClickListener {
  final pendientes owner;
  DesechoClickListener(pendientes owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {

    if (owner.isConfigMode()) {
      owner.configureButton(v.getTag().toString(),v);
      return;
    }

    if (!Database.checkAccess(owner, "DESECHO"))
      return;

    if (pendientes.checkTicketStatus(pendientes.currentTicket,!AppParamDefinitions.noAccountLocks.getBoolean(),true,true,false,false, null))
      return;

    owner.openDocument("2");
  }
}
