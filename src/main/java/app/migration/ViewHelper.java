package app.migration;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * The names the screens use for ViewStyler's styling: a whole activity, a dialog, or one view
 * (a list row) and its children.
 */
public class ViewHelper {
	public static void setup(Activity activity) {
		ViewStyler.styleActivity(activity);
	}

	public static void setupActivity(Activity activity) { setup(activity); }

	public static void adjustLayout(Activity activity) { setup(activity); }

	public static void applyTheme(Activity activity) { setup(activity); }

	public static void applyStyle(Activity activity) { setup(activity); }

	public static void applyViewStyle(Activity activity) { setup(activity); }

	public static void styleScreen(Activity activity) { setup(activity); }

	public static void setupDialog(Dialog dialog) {
		ViewStyler.styleDialog(dialog);
	}

	public static void styleView(View view) {
		ViewStyler.styleView(view);
	}

	public static void setupRow(View view) { styleView(view); }

	public static void setupView(View view) { styleView(view); }

	public static void applyStyle(View view) { styleView(view); }
}
