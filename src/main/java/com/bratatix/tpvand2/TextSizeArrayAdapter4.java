/*
 * Array adapter for the informe_vario screen that restyles each row the base class produces. Both
 * the closed view and the drop-down rows get black text at one and a half times
 * ScreenMetrics.fontSizeG. Rows that are not TextViews are returned unchanged.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.graphics.Color;
import android.util.TypedValue;

import java.util.List;

class TextSizeArrayAdapter4 extends ArrayAdapter {
    final informe_vario scr;

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        // The base adapter creates or recycles the row and sets its text, so only the size and
        // color are changed here.
        View dropDownView = super.getDropDownView(i, view, viewGroup);
        if (dropDownView instanceof TextView) {
            TextView textView = (TextView) dropDownView;
            // The size is in pixels: fontSizeG 20 gives 30 px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG * 1.5d));
            textView.setTextColor(Color.BLACK);
        }
        return dropDownView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View itemView = super.getView(i, view, viewGroup);
        if (itemView instanceof TextView) {
            TextView textView = (TextView) itemView;
            // Uses the same sizing as the drop-down rows, so the shown item matches them.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG * 1.5d));
            textView.setTextColor(Color.BLACK);
        }
        return itemView;
    }

    /**
     * i is the layout resource handed to ArrayAdapter, and list holds the items shown.
     */
    TextSizeArrayAdapter4(informe_vario scr, Context context, int i, List list) {
        super(context, i, list);
        this.scr = scr;
    }
}
