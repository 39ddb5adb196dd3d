/*
 * Fills an edit text from a lookup map when a spinner item is chosen: the selected item is the
 * key, and the mapped string becomes the text.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.util.HashMap;

class MapSpinnerFillListener implements AdapterView.OnItemSelectedListener {
    final HashMap map;
    final EditText text;

    MapSpinnerFillListener(HashMap map, EditText text) {
        this.map = map;
        this.text = text;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        // Both the items and the map values are cast to String; a key missing from the map leaves
        // the text unchanged.
        String value = (String) map.get(selectedItem);
        if (value != null) {
            text.setText(value);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
