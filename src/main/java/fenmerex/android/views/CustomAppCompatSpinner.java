/*
 * Adds nothing to the platform Spinner: each of its three constructors passes straight to the
 * matching Spinner constructor, so layouts that name this class inflate a plain spinner.
 */
package fenmerex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * The spinner that the layouts name (fenmerex.android.views.CustomAppCompatSpinner).
 */
public class CustomAppCompatSpinner extends Spinner {

    public CustomAppCompatSpinner(Context context) {
        super(context);
    }

    public CustomAppCompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
