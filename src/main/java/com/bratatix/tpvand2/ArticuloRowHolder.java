/*
 * Groups the five text views and the checkbox of one row with the ArticulosListAdapter that owns
 * the holder.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ArticuloRowHolder {
    TextView firstText, secondText, thirdText, fourthText, fifthText;
		CheckBox checkBox;
    
    final ArticulosListAdapter owner;

    public ArticuloRowHolder(ArticulosListAdapter owner) {
        this.owner = owner;
    }
}
