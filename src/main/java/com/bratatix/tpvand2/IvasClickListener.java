/*
 * Opens the ivas screen with request code 1, but only when the "IVAS" permission check passes.
 * Otherwise the click does nothing.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class IvasClickListener implements View.OnClickListener {
  final gestion owner;
  IvasClickListener(gestion owner) {
    this.owner = owner;
  }
  @Override
  public void onClick(View v) {
    // PERMISO
    if (!Database.checkAccess(owner, "IVAS")) return;
    Intent intent = new Intent(owner, ivas.class);
    owner.startActivityForResult(intent, 1);
  }
}
