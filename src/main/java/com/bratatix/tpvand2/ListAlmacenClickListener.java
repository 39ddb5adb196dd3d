/*
 * Opens ListAlmacenActivity in selection mode, passing the enum's name under "modo". Request code
 * 10000 lets the caller tell this activity's result apart from others.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

import app.dialogs.OperationMode;

import com.bratatix.tpvand2.activities.ListAlmacenActivity;

class ListAlmacenClickListener implements View.OnClickListener {
  final albcpra activity;
  ListAlmacenClickListener(albcpra activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(View v) {
    Intent i = new Intent(activity, ListAlmacenActivity.class);
    i.putExtra("modo", OperationMode.MODO_SELECCIONAR.name());
    activity.startActivityForResult(i, 10000);
  }
}
