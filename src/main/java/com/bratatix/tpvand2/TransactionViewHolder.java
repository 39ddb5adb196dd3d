/*
 * Shows transaction rows for the owning list dialog using ProductRecord fields: description/code
 * as the invoice, label as the payment, price as the amount, weight as the tip, reference as the
 * card number and date as the time. initView looks up the row's views and wires the checkbox, and
 * it must run before bind fills them. The checkbox writes into item.flag, so the selection is kept
 * on the records themselves.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.winex_pda3.R;

import adapters.BaseListAdapter;

import app.migration.ViewStyler;
import app.service.Formats;

import app.pago.PaymentType;

import util.StringUtils2;

import java.util.Objects;

import fenmerex.android.views.CustomCheckBox;

public class TransactionViewHolder extends BaseListAdapter<ProductRecord> {

	View rowView;
	CustomCheckBox selectBox;
	TextView invoiceText;
	TextView paymentText;
	TextView amountText;
	TextView tipText;
	TextView dateText;
	TextView cardText;
	TextView statusText;
	TextView verifiedText;
	ProductRecord item;

	final TransactionListDialog owner;

	public TransactionViewHolder(TransactionListDialog owner) {

		this.owner = owner;
	}

	@Override
	public void initView(Context ctx, View view, int pos) {

		this.rowView = view;
		selectBox = view.findViewById(R.id.selected);
		// Registered once per view, but it reads the item field, so it updates whichever record
		// was bound last.
		selectBox.setOnCheckedChangeListener((cb, b) -> onSelectionChanged(cb, b));
		invoiceText = view.findViewById(R.id.factura);
		paymentText = view.findViewById(R.id.formaCobro);
		amountText = view.findViewById(R.id.importe);
		tipText = view.findViewById(R.id.propina);
		dateText = view.findViewById(R.id.fecha);
		cardText = view.findViewById(R.id.numeroTarjeta);
		statusText = view.findViewById(R.id.estado);
		verifiedText = view.findViewById(R.id.verificado);
		ViewStyler.styleView(view);
	}

	@Override
	public void bind(int pos, final ProductRecord item) {

		// item is assigned before the checkbox is set, so a change event from setCheckedState
		// writes to this record and not to the previous one.
		this.item = item;
		selectBox.setCheckedState(item.flag, true);

		// Without a description, the row shows "(abierta: id N)" with count as N.
		if (item.description != null) {
			invoiceText.setText(item.description + "/" + item.code);
		} else {
			invoiceText.setText("(abierta: id " + item.count + ")");
		}

		String formapago = item.label;
		// Card terminal payments append their extra text in parentheses, e.g. "DORREVEX (x)".
		if ((item.tax == PaymentType.DORREVEX) && (item.text != null)) {
			formapago = formapago + " (" + item.text + ")";
		}

		paymentText.setText(formapago);
		amountText.setText(Formats.formatDecimal(item.price));
		tipText.setText(Formats.formatDecimal(item.weight));
		dateText.setText(Formats.formatDateTime(item.date));
		cardText.setText(StringUtils2.orDefault(item.reference, ""));
		statusText.setText("");
		verifiedText.setText("");

		// When quantity is 0, both status texts stay blank from the resets above.
		if (item.quantity != 0) {
			// For a manual acceptance, a note of SUCCESS shows VERIFICADO, RESOLUTION_UNKNOWN or
			// the same manual value shows SIN VERIFICAR, and any other note, null included, shows
			// NO COINCIDE.
			if (Objects.equals(item.alias, Transaction.Result.RESOLVED_MANUALLY_SUCCESS.name())) {
				statusText.setText("MANUALMENTE ACEPTADO");

				if (Objects.equals(item.note, Transaction.Result.SUCCESS.name())) {
					verifiedText.setText("VERIFICADO");
				} else if (Objects.equals(item.note, Transaction.Result.RESOLUTION_UNKNOWN.name())) {
					verifiedText.setText("SIN VERIFICAR");
				} else if (Objects.equals(item.note, Transaction.Result.RESOLVED_MANUALLY_SUCCESS.name())) {
					verifiedText.setText("SIN VERIFICAR");
				} else {
					verifiedText.setText("NO COINCIDE");
				}
			} else if (Objects.equals(item.alias, Transaction.Result.RESOLVED_MANUALLY_FAILED.name())) {
				statusText.setText("MANUALMENTE RECHAZADO");

				if (Objects.equals(item.note, Transaction.Result.REJECTED.name())
						|| Objects.equals(item.note, Transaction.Result.FAILED.name())) {
					verifiedText.setText("VERIFICADO");
				} else if (Objects.equals(item.note, Transaction.Result.RESOLUTION_UNKNOWN.name())) {
					verifiedText.setText("SIN VERIFICAR");
				} else if (Objects.equals(item.note, Transaction.Result.RESOLVED_MANUALLY_FAILED.name())) {
					verifiedText.setText("SIN VERIFICAR");
				} else {
					verifiedText.setText("NO COINCIDE");
				}
			} else {
				if (Objects.equals(item.note, Transaction.Result.SUCCESS.name())) {
					statusText.setText("ACEPTADO");

					verifiedText.setText("SI");
				} else if (Objects.equals(item.note, Transaction.Result.REJECTED.name())) {
					statusText.setText("RECHAZADO");

					verifiedText.setText("SI");
				} else if (Objects.equals(item.note, Transaction.Result.FAILED.name())) {
					statusText.setText("FALLIDO");

					verifiedText.setText("SI");
				} else if (Objects.equals(item.note, Transaction.Result.RESOLUTION_UNKNOWN.name())) {
					statusText.setText("DESCONOCIDO");

					verifiedText.setText("SIN VERIFICAR");
				} else if (Objects.equals(item.note, Transaction.Result.RESOLVED_MANUALLY_SUCCESS.name())) {
					statusText.setText("MANUALMENTE ACEPTADO");
					verifiedText.setText("SIN VERIFICAR");
				} else if (Objects.equals(item.note, Transaction.Result.RESOLVED_MANUALLY_FAILED.name())) {
					statusText.setText("MANUALMENTE RECHAZADO");
					verifiedText.setText("SIN VERIFICAR");
				}
			}
		}

		// A row is struck through when typeCode and rank are both non-zero, when position is 1, or
		// when category names either refund type; typeCode 2 with rank 0, position 0 and any other
		// category stays plain.
		boolean flag = item.typeCode != 0 && item.rank != 0;
		flag = (flag || item.position == 1);

		//REFUND tachado el importe
		flag = (flag || (Objects.equals(item.category, Transaction.Type.REFUND.name())));
		flag = (flag || (Objects.equals(item.category, Transaction.Type.REFUND_PREVIOUS_TRANSACTION.name())));

		TextView[] fields = {paymentText, amountText, tipText, cardText, dateText};
		for (TextView tx : fields) {
			if (!flag) {
				// Copies amountText's current paint flags, with strike-through removed, onto each
				// field.
				tx.setPaintFlags(amountText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			} else {

				// Replaces all paint flags with strike-through alone.
				tx.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
	}

	private void onSelectionChanged(CompoundButton cb, boolean b) {

		setItemSelected(b);
	}

	/**
	 * Needs bind to have run first, since item is unset until then.
	 */
	void setItemSelected(boolean selected) {

		this.item.flag = selected;
	}
}
