/*
 * Binds one option key to a compound button: checking it calls the activity's addKey with that
 * key, and unchecking calls removeKey, unless suppressEvents is set.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.widget.CompoundButton;

class BlockFormatOptionListener implements CompoundButton.OnCheckedChangeListener
{
    /**
     * Fixed per listener and passed unchanged to addKey or removeKey.
     */
    final String key;
    final EditBlockFormatActivity activity;

    BlockFormatOptionListener(EditBlockFormatActivity a, String k)
    {
        activity = a;
        key = k;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        if(!activity.suppressEvents)
        {
            if(isChecked)
                activity.addKey(key);
            else
                activity.removeKey(key);
        }
    }
}
