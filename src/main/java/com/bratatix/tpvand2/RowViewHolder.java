/*
 * Caches the six text views of one OperariosReportAdapter row: operator, sales, production,
 * invitations, discounts and cancellations.
 */
package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowViewHolder {
   TextView operatorText;
   TextView salesText;
   TextView productionText;
   TextView invitationsText;
   TextView discountsText;
   TextView cancellationsText;
   final OperariosReportAdapter owner;

   public RowViewHolder(OperariosReportAdapter adapter) {
      this.owner = adapter;
   }
}
