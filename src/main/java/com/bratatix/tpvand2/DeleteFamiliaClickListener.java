/*
 * Runs when the delete dialog is confirmed. It deletes the family with the owner's familyId from
 * fa011997, along with its rows in fam_puestos and famcombinados. It logs an ELIM_FAM event, then
 * reports RESULT_OK and closes the owning screen.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.ui2.SqlUtils;

class DeleteFamiliaClickListener implements DialogInterface.OnClickListener {
   final familias owner;

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // The id is quoted once and reused in all three deletes.
      String familyIdLiteral = SqlUtils.quoteString(String.valueOf(this.owner.familyId));
      Database.executeUpdate("DELETE from fa011997 where ID=" + familyIdLiteral);
      Database.executeUpdate("DELETE from fam_puestos where ID_FAM=" + familyIdLiteral);
      Database.executeUpdate("DELETE from famcombinados where ID_FAM=" + familyIdLiteral);
      // Single quotes in the description are doubled before the text is logged.
      AppUtils.logEvent("ELIM_FAM", "ELIMINADA FAMILIA ID:" + this.owner.familyId,
            this.owner.descriptionField.getText().toString().replace("'", "''"),
            "APP TPV ANDROID FICHA", 0, 0.0, 0, true, "");
      Intent familiasResult = new Intent();
      // RESULT_OK is reported to the calling activity.
      this.owner.setResult(Activity.RESULT_OK, familiasResult);
      this.owner.finish();
   }

   DeleteFamiliaClickListener(familias owner) {
      this.owner = owner;
   }
}
