/*
 * Dialog subclass that exposes two static TextView fields, shared by every instance rather than
 * held per dialog.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.widget.TextView;

public class LabeledDialog extends Dialog {
	public static TextView primaryText;
	public static TextView secondaryText;

	protected LabeledDialog() {
		super(null);
	}
}
