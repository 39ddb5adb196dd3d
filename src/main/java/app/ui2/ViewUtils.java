package app.ui2;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.ScreenMetrics;

/**
 * Sizes and margins of views and dialog windows, and the header style.
 */
public class ViewUtils {

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    public static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height));
        } else {
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }

    /** Sets the margins when the view sits in a layout that has them. */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    /** The same margin on the four sides. */
    public static void applySpacing(View view, int margin) {
        setMargins(view, margin, margin, margin, margin);
    }

    /** Inflates the layout into the parent and returns the new view. */
    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        parent.addView(view);
        return view;
    }

    /**
     * Gives the view the largest size of aspect width:height that fits in the given share of the
     * screen.
     */
    public static void scaleView(View view, double width, double height, double share) {
        int[] size = fit(width, height, share);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(size[0], size[1]));
        } else {
            lp.width = size[0];
            lp.height = size[1];
            view.setLayoutParams(lp);
        }
    }

    /** Sizes the dialog's window like scaleView. */
    public static void sizeDialog(Dialog dialog, double width, double height, double share) {
        int[] size = fit(width, height, share);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(size[0], size[1]);
        }
    }

    private static int[] fit(double width, double height, double share) {
        double maxW = DisplayUtils.getScreenWidth() * share;
        double maxH = DisplayUtils.getScreenHeight() * share;
        double scale = Math.min(maxW / width, maxH / height);
        return new int[]{(int) Math.round(width * scale), (int) Math.round(height * scale)};
    }

    /** Header bar: main colour behind, main text colour on its texts. */
    public static void styleHeader(ViewGroup header) {
        header.setBackgroundColor(AppParamDefinitions.mainColor.getColor());
        int textColor = AppParamDefinitions.mainTextColor.getColor();
        for (int i = 0; i < header.getChildCount(); i++) {
            View child = header.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }
        }
    }

    /** Radio button text in the list text colour. */
    public static void styleRadioButton(RadioButton radioButton) {
        radioButton.setTextColor(AppParamDefinitions.listTextColor.getColor());
    }

    /** The application's text size (ScreenMetrics.baseFontSize, in pixels), when it is set. */
    public static void applyDefaults(RadioButton radioButton) {
        if (ScreenMetrics.baseFontSize > 0) {
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
        }
    }

    // Other names under which callers know the functions above.

    public static void resizeDialog(Dialog dialog, double width, double height, double share) { sizeDialog(dialog, width, height, share); }
    public static void applyAspectRatio(Dialog dialog, double width, double height, double share) { sizeDialog(dialog, width, height, share); }
    public static void setupHeader(ViewGroup header) { styleHeader(header); }
}
