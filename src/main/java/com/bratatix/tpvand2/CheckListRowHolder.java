package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds one CheckListAdapter row's label and checkbox views.
 */
public class CheckListRowHolder {
	TextView nameText;
	CheckBox checkBox;
}
