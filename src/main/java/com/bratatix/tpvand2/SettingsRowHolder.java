/*
 * Holds one row's label, two EditText inputs and a checkbox, along with the ArticulosAdapter
 * passed to the constructor.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class SettingsRowHolder {
  final ArticulosAdapter ca;
  TextView label;
  EditText input1;
  EditText input2;
  CheckBox checkBox;

  public SettingsRowHolder(ArticulosAdapter ArticulosAdapter) {
    this.ca=ArticulosAdapter;
  }
}
