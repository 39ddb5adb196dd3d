/*
 * Builds the ticket-list rows of the customer display for a ListView-style adapter. Each row is a
 * horizontal LinearLayout of four TextView cells: quantity, article, price and line total. A new
 * row is built only when there is no recycled view. Text size and colour come from
 * SecondScreenDialog's static fields when a cell is created, so a recycled row keeps the style it
 * was built with.
 */
package app.secondscreen;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the ticket list on the customer display: quantity, article, price and total side by
 * side, the article taking the most room.
 */
class LineAdapter extends ArrayAdapter<LineItem> {

    LineAdapter(Context context, List<LineItem> lines) {
        // The layout resource is 0 because getView builds every row in code and never inflates a
        // layout.
        super(context, 0, lines);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast relies on every recycled view being a row built below, since this adapter makes
        // only one kind of view.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            // Weights 1, 3, 1, 1 add up to 6, so the article cell gets 3/6, half the row, and each
            // other cell gets a sixth.
            row.addView(cell(1, Gravity.END));
            row.addView(cell(3, Gravity.START));
            row.addView(cell(1, Gravity.END));
            row.addView(cell(1, Gravity.END));
        }

        LineItem item = getItem(position);
        ((TextView) row.getChildAt(0)).setText(item.quantity);
        ((TextView) row.getChildAt(1)).setText(item.product);
        ((TextView) row.getChildAt(2)).setText(item.price);
        ((TextView) row.getChildAt(3)).setText(item.lineTotal);
        return row;
    }

    private TextView cell(float weight, int gravity) {
        TextView tv = new TextView(getContext());
        // A width of 0 with a weight shares the row's width by weight alone, whatever the text
        // length.
        tv.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        tv.setGravity(gravity);
        tv.setPadding(4, 2, 4, 2);
        // A value of 0 or below keeps the TextView's default size; otherwise the size is in
        // pixels.
        if (SecondScreenDialog.smallTextSize > 0)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, SecondScreenDialog.smallTextSize);
        if (SecondScreenDialog.highContrast)
            tv.setTextColor(Color.WHITE);
        return tv;
    }
}
