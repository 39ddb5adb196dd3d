/*
 * Caches one row's checkbox and four text views, tied to the FamiliasAdapter that created it.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ItemViewHolder4 {
final FamiliasAdapter owner;

public ItemViewHolder4(final FamiliasAdapter j) {
	owner=j;
}
CheckBox checkBox;
TextView firstText,secondText,thirdText,fourthText;
}
