/*
 * Dialog button listener that cancels the dialog it is attached to, whatever button index is
 * passed in.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class ConfigCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    @Override
    public void onClick(DialogInterface dialoginterface, int which)
    {
        dialoginterface.cancel();
    }

    ConfigCancelListener(config config1)
    {
        owner = config1;
    }

    final config owner;
}
