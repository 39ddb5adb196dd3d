/*
 * Plain holder that groups one row's checkbox and four text views with the MesasListaAdapter that
 * created it; its fields are package-private.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ListRowHolder {
    CheckBox checkBox;
    final MesasListaAdapter owner;
    TextView firstText;
    TextView fourthText;
    TextView secondText;
    TextView thirdText;

    public ListRowHolder(MesasListaAdapter owner) {
        this.owner = owner;
    }
}
