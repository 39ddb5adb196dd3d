/*
 * Holds the views of one AssignedFractionAdapter row: a label, a check box, and two sets of five
 * price fields, along with the row's position.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class EditRowHolder {
   TextView label;
   CheckBox checkBox;
   EditText price1Field;
   EditText price2Field;
   EditText price3Field;
   EditText price4Field;
   EditText price5Field;
   EditText combinedPrice1Field;
   EditText combinedPrice2Field;
   EditText combinedPrice3Field;
   EditText combinedPrice4Field;
   EditText combinedPrice5Field;
   int position;
   final AssignedFractionAdapter owner;

   public EditRowHolder(AssignedFractionAdapter adapter) {
      this.owner = adapter;
      // -1 lies outside valid adapter positions, which start at 0, so it marks a holder not yet
      // bound to a row.
      this.position = -1;
   }
}
