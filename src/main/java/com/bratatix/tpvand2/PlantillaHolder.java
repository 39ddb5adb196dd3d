/*
 * Holds the checkbox and the two text views of one PlantillasAdapter row, together with the
 * adapter that made it.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class PlantillaHolder {
    final PlantillasAdapter owner;
    CheckBox checkBox;
    TextView nameView;
    TextView descView;

    public PlantillaHolder(PlantillasAdapter owner) {
        this.owner = owner;
    }
}
