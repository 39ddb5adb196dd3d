/*
 * Shows one order line in a list row. bind sets the checkbox from the adapter's selected set and
 * strikes through the description when the line is in the strike set. It fills the four numeric
 * columns with two decimals in the default locale, then attaches check and click listeners for
 * that line. rebind repeats bind on the stored line so the row picks up changes to those sets.
 */
package com.bratatix.tpvand2.activities.pedidos;

import app.model.OrderLine2;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

public class PedidoLineViewHolder {
	final PedidoLinesAdapter adapter;
	View view;
	CheckBox selectCheckBox;
	TextView articuloText;
	TextView cantidadText;
	TextView cantidadEnviadaText;
	TextView costeText;
	TextView importeText;
    TextView detalleText;
	OrderLine2 currentLine;

	public PedidoLineViewHolder(PedidoLinesAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
		selectCheckBox = view.findViewById(R.id.checkBox);
        articuloText = view.findViewById(R.id.articuloText);
        cantidadText = view.findViewById(R.id.cantidadText);
        cantidadEnviadaText = view.findViewById(R.id.cantidadEnviadaText);
        costeText = view.findViewById(R.id.costeText);
        importeText = view.findViewById(R.id.importeText);
        detalleText = view.findViewById(R.id.detalleText);
	}
	
	public void bind(OrderLine2 item) {
		currentLine = item;
		boolean selected = adapter.selectedItems.contains(item);
		boolean strikeThrough = adapter.strikeItems.contains(item);

		// The old listener is removed before setChecked so that setting the box from the set does
		// not fire a change for this line or for the line the row showed before.
		selectCheckBox.setOnCheckedChangeListener(null);
		selectCheckBox.setChecked(selected);
		articuloText.setText(item.getDescription());
		cantidadText.setText(String.format(Locale.getDefault(), "%.2f", item.getQuantity()));
        cantidadEnviadaText.setText(String.format(Locale.getDefault(), "%.2f", item.getQuantitySent()));
        costeText.setText(String.format(Locale.getDefault(),"%.2f", item.getCost()));
        importeText.setText(String.format(Locale.getDefault(), "%.2f", item.getAmount()));

		// The detail field is always cleared, so a recycled row never keeps text from an earlier
		// line.
		detalleText.setText("");

		// Only the strike-through bit is changed, so the other paint flags already on the view
		// stay as they were.
		int flags = articuloText.getPaintFlags();
		if (strikeThrough) {
			articuloText.setPaintFlags(flags | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			articuloText.setPaintFlags(flags & ~Paint.STRIKE_THRU_TEXT_FLAG);
		}
		
		selectCheckBox.setOnCheckedChangeListener(new PendienteCheckListener(this, item));
		view.setOnClickListener(new PendienteClickListener(this, item));
	}

	/**
	 * bind must have run at least once, because currentLine starts null and bind dereferences it.
	 */
	public void rebind() {
		bind(currentLine);
	}

}
