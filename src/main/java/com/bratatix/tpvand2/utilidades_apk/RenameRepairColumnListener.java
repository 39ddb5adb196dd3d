/*
 * Click handler that renames column NUMERAC_TAKE of p1011997 to ID_REPARACION, typed INTEGER with
 * default 0, through a single ALTER TABLE CHANGE COLUMN statement.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;

import com.bratatix.tpvand2.Database;

class RenameRepairColumnListener implements View.OnClickListener {
  final inicial screen;

  RenameRepairColumnListener(inicial screen) {
    this.screen = screen;
  }

  @Override
  public void onClick(View v) {
    Database.executeUpdate("ALTER TABLE p1011997 CHANGE COLUMN `NUMERAC_TAKE` `ID_REPARACION` INTEGER DEFAULT 0");
  }
}
