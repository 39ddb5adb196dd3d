/*
 * Dialog that lets the user edit a shared NorneRexFlags object through six checkboxes and two date
 * fields. onCreate copies the flags and dates into the widgets. OK (applyFilters) copies the same
 * widget-to-flag pairs back, closes the dialog and then runs the callback. Cancel only closes it.
 * Date fields open a picker when tapped and can be cleared with their X buttons. Two of the
 * checkboxes are kept mutually exclusive.
 */
package com.bratatix.tpvand2.activities;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.bratatix.tpvand2.DatePickerDialog2;
import com.bratatix.winex_pda3.R;

import app.migration.ViewStyler;

import util.IntParser;

import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

/**
 * Edits a NorneRexFlags in place. OK writes the checkboxes and dates back into it, and cancel
 * leaves it untouched.
 */
public class NorneRexFilterDialog extends Dialog {
	/**
	 * Shared with the caller and changed in place, so the caller sees the new values only after
	 * OK.
	 */
	NorneRexFlags options;
	/**
	 * May be null. It runs only after OK, never on cancel.
	 */
	Runnable onDone;
	/**
	 * Day/month/four-digit-year pattern used both to display the stored dates and to parse the
	 * edited text back.
	 */
	private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yyyy");

	public NorneRexFilterDialog(Context context, NorneRexFlags options, Runnable onDone) {
		super(context);
		this.options = options;
		this.onDone = onDone;
	}

	CheckBox soloSinSubirCheck;
	CheckBox soloErroresCheck;
	CheckBox soloTerritorioDistintoCheck;
	CheckBox soloSubidosViaAlternativaCheck;
	CheckBox soloNoSubidosViaAlternativaCheck;
	CheckBox soloSinExportarCheck;
	EditText fechaDesdeEdit;
	EditText fechaHastaEdit;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_nornerex_filtros);

		soloSinSubirCheck = findViewById(R.id.soloSinSubirCheck);
		soloErroresCheck = findViewById(R.id.soloErroresCheck);
		soloTerritorioDistintoCheck = findViewById(R.id.soloTerritorioDistintoCheck);
		soloSubidosViaAlternativaCheck = findViewById(R.id.soloSubidosPorViaAlternativaCheck);
		soloNoSubidosViaAlternativaCheck = findViewById(R.id.soloNoSubidosPorViaAlternativaCheck);
		soloSinExportarCheck = findViewById(R.id.soloSinExportarCheck);
		fechaDesdeEdit = findViewById(R.id.fechaDesdeEdit);
		fechaHastaEdit = findViewById(R.id.fechaHastaEdit);

		ViewStyler.styleDialog(this);

		// Each checkbox is paired with one flag. applyFilters writes back the same pairs, so any
		// change to a pairing must be made in both places.
		soloSinSubirCheck.setChecked(options.selected);
		soloErroresCheck.setChecked(options.error);
		soloTerritorioDistintoCheck.setChecked(options.exported);
		soloSubidosViaAlternativaCheck.setChecked(options.uploaded);
		soloNoSubidosViaAlternativaCheck.setChecked(options.annulled);
		soloSinExportarCheck.setChecked(options.alternativeRoute);

		// A null date shows as an empty field. fechaDesde is bound to exportedDate and fechaHasta
		// to uploadedDate.
		Date exportedDate = options.exportedDate;
		if(exportedDate != null) {
			fechaDesdeEdit.setText(DATE_FORMAT.format(exportedDate));
		} else {
			fechaDesdeEdit.setText("");
		}
		Date uploadedDate = options.uploadedDate;
		if(uploadedDate != null) {
			fechaHastaEdit.setText(DATE_FORMAT.format(uploadedDate));
		} else {
			fechaHastaEdit.setText("");
		}

		findViewById(R.id.ButtonOK).setOnClickListener(v -> onOkClicked(v));
		findViewById(R.id.ButtonSALIR).setOnClickListener(v -> onCancelClicked(v));

		// Tapping a date field opens the picker instead of letting the user type the date.
		fechaDesdeEdit.setOnTouchListener((v, event) -> onFechaDesdeTouch(v, event));

		fechaHastaEdit.setOnTouchListener((v, event) -> onFechaHastaTouch(v, event));

		findViewById(R.id.fechaDesdeXButton).setOnClickListener(v -> onFechaDesdeClear(v));
		findViewById(R.id.fechaHastaXButton).setOnClickListener(v -> onFechaHastaClear(v));

		// These listeners are attached after the initial setChecked calls, so loading the saved
		// flags does not trigger the exclusion logic.
		soloSubidosViaAlternativaCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onSubidosViaAlternativaChanged(buttonView, isChecked));
		soloNoSubidosViaAlternativaCheck.setOnCheckedChangeListener((buttonView, isChecked) -> onNoSubidosViaAlternativaChanged(buttonView, isChecked));
	}

	private void onOkClicked(View v) {
		applyFilters();
	}

	private void onCancelClicked(View v) {
		close();
	}

	private boolean onFechaDesdeTouch(View v, MotionEvent event) {
		return onDateFieldTouch(v, event);
	}

	private boolean onFechaHastaTouch(View v, MotionEvent event) {
		return onDateFieldTouch(v, event);
	}

	private void onFechaDesdeClear(View v) {
		clearDateField(v);
	}

	private void onFechaHastaClear(View v) {
		clearDateField(v);
	}

	private void onSubidosViaAlternativaChanged(CompoundButton buttonView, boolean isChecked) {
		onExclusiveCheckChanged(buttonView,isChecked);
	}

	private void onNoSubidosViaAlternativaChanged(CompoundButton buttonView, boolean isChecked) {
		onExclusiveCheckChanged(buttonView,isChecked);
	}

	
	
	/**
	 * The picker opens only on ACTION_UP and starts from the field's current text. Returning true
	 * consumes that event. Other touch actions return false, so the EditText still handles them.
	 */
	boolean onDateFieldTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			new DatePickerDialog2(getContext(), "", ((EditText)v).getText().toString(),
					(tag,text,initialDate)->fillDateField(v,tag,text,initialDate)).show();
			return true;
		}
		return false;
	}

	/**
	 * Only the chosen text is used. The tag and initialDate values are ignored.
	 */
	private static void fillDateField(View v, String tag, String text, String initialDate) {
		((EditText)v).setText(text);
	}

	/**
	 * Here v is the X button that was clicked, not the field, so its id decides which field to
	 * clear. Any other id clears nothing.
	 */
	void clearDateField(View v) {
		if(v.getId() == R.id.fechaDesdeXButton) {
			fechaDesdeEdit.setText("");
		}
		if(v.getId() == R.id.fechaHastaXButton) {
			fechaHastaEdit.setText("");
		}
	}

	void applyFilters() {
		options.selected = soloSinSubirCheck.isChecked();
		options.error = soloErroresCheck.isChecked();
		options.exported = soloTerritorioDistintoCheck.isChecked();
		options.uploaded = soloSubidosViaAlternativaCheck.isChecked();
		options.annulled = soloNoSubidosViaAlternativaCheck.isChecked();
		options.alternativeRoute = soloSinExportarCheck.isChecked();
		// Each field is parsed with the same format used to display it, so the text round-trips
		// unchanged.
		options.exportedDate = IntParser.parseDate(DATE_FORMAT,
				fechaDesdeEdit.getText().toString(), null);
		options.uploadedDate = IntParser.parseDate(DATE_FORMAT,
				fechaHastaEdit.getText().toString(), null);
		// The dialog is dismissed before the callback runs, so onDone sees the dialog already
		// closed and options fully updated.
		dismiss();
		if(onDone != null) onDone.run();
	}

	// The two "via alternativa" filters exclude each other
	void onExclusiveCheckChanged(CompoundButton buttonView, boolean isChecked) {
		// Only checking a box clears the other one. The resulting setChecked(false) calls this
		// method again with isChecked false, which changes nothing, so the two listeners cannot
		// loop.
		if(isChecked) {
			if (buttonView != soloSubidosViaAlternativaCheck) {
				soloSubidosViaAlternativaCheck.setChecked(false);
			}
		}
		if(isChecked) {
			if(buttonView != soloNoSubidosViaAlternativaCheck) {
				soloNoSubidosViaAlternativaCheck.setChecked(false);
			}
		}
	}

	/**
	 * The cancel path only dismisses the dialog. options is left as it was and onDone is not run.
	 */
	void close() {
		dismiss();
	}
}
