/*
 * Activity with fields for serie, year and number. onCreate loads the fnumerosseries layout,
 * styles it, creates the static Database and wires the close and change-client buttons.
 * showYesNoDialog asks a non-cancelable question and sends a SI answer to SerieSaveListener.
 * showConfirmDialog asks under an AVISO title and hands the given Runnable to
 * ConfirmActionListener on yes. The three EditText fields are package-private, so classes in this
 * package can reach them.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import app.migration.ViewStyler;
import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

public class numerosseries extends Activity {

	/**
	 * Static, so one reference is shared by every instance of this activity.
	 */
	static Database database;

	EditText serieField;
	EditText yearField;
	EditText numberField;

	private Button closeButton;
	private Button changeClientButton;

	public void showYesNoDialog(String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		// A null title leaves the dialog without one.
		if (title != null) {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setPositiveButton("SI", new SerieSaveListener(this));
		builder.setNegativeButton("NO", new DismissDialogListener());
		builder.setNegativeButton("NO", null);
		builder.show();
	}

	/**
	 * Muestra un diálogo de confirmación con acción personalizada.
	 */
	public void showConfirmDialog(Context context, String message, Runnable action) {
		// The dialog is built on the given context, while the button labels and the listener come
		// from this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("AVISO");
		builder.setMessage(message);
		// The labels use the platform's yes/no strings, so they follow the device language.
		builder.setPositiveButton(getString(android.R.string.yes), new ConfirmActionListener(this, action));
		builder.setNegativeButton(getString(android.R.string.no), null);
		builder.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fnumerosseries);

		ViewStyler.styleActivity(this);

		// A new Database bound to this activity is created on every onCreate, including after
		// rotation.
		database=new Database(this);
		// These views must exist in fnumerosseries, or the later casts and calls fail.
		serieField = (EditText)findViewById(R.id.ET_SERIE);
		yearField = (EditText)findViewById(R.id.ET_ANIO);
		numberField = (EditText)findViewById(R.id.ET_NUMERO);

		closeButton = (Button)findViewById(R.id.button_cerrar);
		closeButton.setOnClickListener(new CloseScreenListener(this));
		changeClientButton = (Button)findViewById(R.id.BT_CAMBIAR_CL);
		// Closing is handled by CloseScreenListener, and the change-client button by
		// SerieButtonListener.
		changeClientButton.setOnClickListener(new SerieButtonListener(this));

  	}

}
