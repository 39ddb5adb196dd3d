/*
 * For each category row with "1" in column 2, inserts a fracciones row that links the owner's
 * articleId to that category's id, with all ten price columns set to 0. It then reloads the
 * fractions and resizes the list so the new rows appear.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.SqlUtils;

class FraccionesSaveClickListener implements View.OnClickListener {
   final articulos owner;

   @Override
   public void onClick(View v) {
      for(int i = 0; i < this.owner.categoryRows.length; ++i) {
         if (this.owner.categoryRows[i][2].equals("1")) {
            String insert = "insert into fracciones (ID_ART, ID_FRACC, PRECIO, PRECIO2, PRECIO3, PRECIO4, PRECIO5, PRE_COMB,PRE_COMB2,PRE_COMB3,PRE_COMB4,PRE_COMB5) VALUES ("
                  + SqlUtils.quoteString(String.valueOf(this.owner.articleId)) + ", "
                  + SqlUtils.quoteString(String.valueOf(this.owner.categoryRows[i][0])) + ",0,0,0,0,0,0,0,0,0,0)";
            Database.insertRecord(insert);
         }
      }

      this.owner.loadFractions();
      this.owner.adjustListHeight();
   }

   FraccionesSaveClickListener(articulos owner) {
      this.owner = owner;
   }
}
