package com.bratatix.tpvand2;

import android.widget.TextView;

public class RowViewHolder {
   TextView field1;
   TextView field2;
   TextView field3;
   TextView field4;
   TextView field5;
   TextView field6;
   final OperariosReportAdapter owner;

   public RowViewHolder(OperariosReportAdapter adapter) {
      this.owner = adapter;
   }
}
