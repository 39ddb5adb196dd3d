/*
 * Dialog base whose two TextView fields are static, so all instances and callers share the same
 * two references.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public  class TextViewDialog extends Dialog {

    public static TextView firstText;
    public static TextView secondText;

    protected TextViewDialog(Context context) {
        super(context);
    }
}
