/*
 * Resets the selection in ParametrosActivity whenever the spinner reports a selection, whatever
 * position was chosen.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ParametrosSpinnerListener implements AdapterView.OnItemSelectedListener {


    final ParametrosActivity owner;

    ParametrosSpinnerListener(ParametrosActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        owner.resetSelection();


    }

    /**
     * An empty selection leaves the activity untouched.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {


    }
}
