/*
 * Forwards each check-box toggle to EditBlockFormatActivity.onFieldChanged, except while the
 * activity's suppressEvents flag is set.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.widget.CompoundButton;

class BlockFormatCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final EditBlockFormatActivity activity;

    BlockFormatCheckListener(EditBlockFormatActivity a)
    {
        activity = a;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // While suppressEvents is true the toggle is ignored, so states set from code trigger no
        // change handling.
        if(!activity.suppressEvents)
            activity.onFieldChanged();
    }
}
