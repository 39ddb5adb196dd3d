/*
 * Calls finish on the config screen it was built with when the view is clicked.
 */
package com.bratatix.visorcliente;

import android.view.View;

/**
 * Closes the settings screen without saving.
 */
class CloseClickListener implements View.OnClickListener
{
    final config owner;

    CloseClickListener(config owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        owner.finish();
    }
}
