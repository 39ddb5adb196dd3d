/*
 * Holds the views of one transfer line row and fills them from a DocumentLine plus the adapter's
 * selected and struck sets. bind runs for each display and after each checkbox change, and refresh
 * simply binds the same line again. Because rows are recycled, every bind resets all visual state,
 * including the checkbox and strikethrough, instead of only setting what differs.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.model.DocumentLine;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

public class TraspasoLineHolder {
    DocumentLine line;
    final TraspasoLineAdapter adapter;
    View view;
    TextView articleView;
    TextView quantityView;
    TextView costView;
    TextView amountView;
    CheckBox checkBox;
    TextView detailView;

    public TraspasoLineHolder(TraspasoLineAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;
        this.checkBox = (CheckBox)this.view.findViewById(R.id.checkBox);
        this.articleView = (TextView)this.view.findViewById(R.id.articuloText);
        this.quantityView = (TextView)this.view.findViewById(R.id.cantidadText);
        this.costView = (TextView)this.view.findViewById(R.id.costeText);
        this.amountView = (TextView)this.view.findViewById(R.id.importeText);
        this.detailView = (TextView)this.view.findViewById(R.id.detalleText);
    }

    public void bind(DocumentLine line) {
        this.line = line;
        // Checkbox and strikethrough state are taken from set membership, not from the line
        // object.
        boolean selected = adapter.selected.contains(line);
        boolean struck = adapter.struckLines.contains(line);

        // Detach the listener so restoring the checked state does not fire it
        this.checkBox.setOnCheckedChangeListener(null);
        this.checkBox.setChecked(selected);

        this.articleView.setText(line.getDescription());
        // Quantity, cost and amount all use two decimals in the device locale.
        this.quantityView.setText(String.format(Locale.getDefault(), "%.2f", line.getQuantity()));
        this.costView.setText(String.format(Locale.getDefault(), "%.2f", line.getCost()));
        this.amountView.setText(String.format(Locale.getDefault(), "%.2f", line.getAmount()));
        // The detail text is cleared on every bind so a recycled row never keeps text from a
        // previous line.
        this.detailView.setText("");

        // Only the strike-through bit is toggled; other paint flags already on the view are kept.
        int paintFlags = this.articleView.getPaintFlags();
        if (struck) {
            this.articleView.setPaintFlags(paintFlags | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            this.articleView.setPaintFlags(paintFlags & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // The listener is attached only after setChecked, so the programmatic restore above cannot
        // fire it.
        this.checkBox.setOnCheckedChangeListener(new LineCheckListener(this, line));
        this.view.setOnClickListener(new LineClickListener(this, line));
    }

    /**
     * Redraws the row from the line it was last bound to; calling it before any bind would pass a
     * null line.
     */
    public void refresh() {
        this.bind(this.line);
    }
}
