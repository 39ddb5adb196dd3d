package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class EditRowHolder {
   TextView label;
   CheckBox checkBox;
   EditText field1;
   EditText field2;
   EditText field3;
   EditText field4;
   EditText field5;
   EditText field6;
   EditText field7;
   EditText field8;
   EditText field9;
   EditText field10;
   int position;
   final AssignedFractionAdapter owner;

   public EditRowHolder(AssignedFractionAdapter adapter) {
      this.owner = adapter;
      this.position = -1;
   }
}
