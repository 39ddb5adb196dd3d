/*
 * Reports text edits to EditBlockFormatActivity.onFieldChanged; only onTextChanged acts, and only
 * while suppressEvents is false.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.text.Editable;
import android.text.TextWatcher;

class BlockFormatTextWatcher implements TextWatcher
{
    final EditBlockFormatActivity activity;

    BlockFormatTextWatcher(EditBlockFormatActivity a)
    {
        activity = a;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Stub
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // Runs on every change to the text, so onFieldChanged may be called once per typed
        // character.
        if(!activity.suppressEvents)
            activity.onFieldChanged();
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Stub
    }
}
