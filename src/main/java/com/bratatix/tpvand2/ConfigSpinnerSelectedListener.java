/*
 * Spinner listener for the config screen that calls onSplitBillChanged on each item selection and
 * does nothing when the selection is cleared.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ConfigSpinnerSelectedListener implements AdapterView.OnItemSelectedListener
{
    final config owner;
    ConfigSpinnerSelectedListener(config owner) {
        this.owner = owner;
    }
    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id)
    {
        owner.onSplitBillChanged();
    }
    @Override
    public void onNothingSelected(AdapterView parent) { }
}
