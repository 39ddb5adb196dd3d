/*
 * Holds a list row's checkbox and label views together with its owning FraccionesAdapter, which is
 * set once in the constructor.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class FilaHolder2 {
	CheckBox checkBox;
	TextView label;
	
	
	final FraccionesAdapter padre;
    public FilaHolder2(FraccionesAdapter padre)
    {
        this.padre=padre;
    }
}
