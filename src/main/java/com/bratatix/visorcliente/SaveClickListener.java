package com.bratatix.visorcliente;

import android.view.View;

/**
 * Saves the form; the screen stays open.
 */
class SaveClickListener implements View.OnClickListener
{
    final config owner;

    SaveClickListener(config owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.saveSettings("");
    }
}
