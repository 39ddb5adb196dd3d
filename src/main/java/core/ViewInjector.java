package core;

import android.view.View;
import android.view.ViewGroup;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;

/**
 * Fits a screen or dialog built from a layout to this terminal: its texts take the base font size
 * of the screen metrics.
 */
public class ViewInjector {

    public static void scaleView(View view) {
        if (view instanceof ViewGroup) {
            AppUtils.setTextSize((ViewGroup) view, true, (float) ScreenMetrics.baseFontSize);
        }
    }
}
