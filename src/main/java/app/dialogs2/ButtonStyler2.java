/*
 * Restyles any Button it is handed as a view callback: it tints the button with the app's main
 * color, sets the base font size and white text, and applies the layout params given at
 * construction. Other view types pass through untouched.
 */
package app.dialogs2;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.ViewClickHandler;

class ButtonStyler2 implements ViewClickHandler {
    final DrawNoteFragment outer;
    final LinearLayout.LayoutParams layoutParams;

    ButtonStyler2(DrawNoteFragment outer, LinearLayout.LayoutParams layoutParams) {
        this.outer = outer;
        this.layoutParams = layoutParams;
    }

    @Override
    public void onViewClick(View v) {
        if (v instanceof Button) {
            Button btn = (Button)v;
            AppUtils.tintButton(btn, AppParamDefinitions.mainColor.getColor());
            // Math.round yields a long that is cast to int, so a base size of 17.6 becomes 18.
            btn.setTextSize((int)(Math.round(ScreenMetrics.baseFontSize)));
            btn.setTextColor(Color.WHITE);
            // Every button styled by one instance receives this same LayoutParams object.
            btn.setLayoutParams(this.layoutParams);
        }
    }
}
