package com.bratatix.tpvand2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Yes/no confirmation screen. The caller sets the listener (static, so before starting the screen)
 * and passes the extras "titulo", "mensaje", "ok_btn" and "cancel_btn"; the OK button calls
 * onAccept, the cancel button and the back key onCancel, and the screen closes.
 */
public class dialog_confirm extends Activity {
	static ActionCallback2 listener;

	static void setListener(ActionCallback2 callback) {
		listener = callback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		setTitle(extra(extras, "titulo"));
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText(extra(extras, "mensaje"));
		root.addView(message);
		LinearLayout buttons = new LinearLayout(this);
		Button ok = new Button(this);
		ok.setText(extra(extras, "ok_btn"));
		ok.setOnClickListener(v -> answer(true));
		buttons.addView(ok);
		Button cancel = new Button(this);
		cancel.setText(extra(extras, "cancel_btn"));
		cancel.setOnClickListener(v -> answer(false));
		buttons.addView(cancel);
		root.addView(buttons);
		setContentView(root);
	}

	@Override
	public void onBackPressed() {
		answer(false);
	}

	private void answer(boolean accepted) {
		ActionCallback2 callback = listener;
		listener = null;
		finish();
		if (callback == null) {
			return;
		}
		if (accepted) {
			callback.onAccept();
		} else {
			callback.onCancel();
		}
	}

	private static String extra(Bundle extras, String key) {
		return extras == null ? "" : AppUtils.nullToEmpty(extras.getString(key));
	}
}
