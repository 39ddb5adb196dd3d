/*
 * Runs a keypad dialog that adds cash to or withdraws cash from a starting total. The user types
 * either the amount to move (IMPORTE mode) or the resulting total (TOTAL mode), and the other
 * figure is worked out from it. Each key goes through pressKey, which edits the active mode's
 * input and label; updateTotals then derives the other label, and refreshViews restyles both
 * groups. OK reads the amount from the importe label, negates it for RETIRAR and hands it with the
 * trimmed notes to the CashDialogListener. onCreate binds the views and sets the mode, so it must
 * run before any handler.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.AppParamDefinitions;

import app.ui2.Dialogs;
import app.ui2.DisplayUtils;

import app.migration.ViewStyler;

import util.IntParser;

import java.util.Locale;

import com.bratatix.winex_pda3.R;

public class CashAmountDialog extends Dialog {
	Context context;
	/**
	 * Starting cash total; both modes compute against it and the dialog never changes it.
	 */
	double totalImporte;
	/**
	 * Expected to be "ANIADIR" or "RETIRAR"; any other value keeps the layout's caption, takes the
	 * subtract branch in updateTotals and is not negated on OK.
	 */
	String action;
	CashDialogListener listener;
	/**
	 * When true the total group is made invisible in onCreate, but its label is still computed on
	 * every key.
	 */
	boolean hideTotal;
	/**
	 * "IMPORTE" or "TOTAL"; it is null until onCreate sets it, so pressKey and refreshViews cannot
	 * run earlier.
	 */
	String operationMode;
	Button importeButton;
	Button totalButton;
	View importeGroup;
	View totalGroup;
	TextView totalLabel;
	TextView importeLabel;
	TextView importeCantidadLabel;
	TextView totalCantidadLabel;
	/**
	 * Raw typed text for each mode, kept apart from the labels so that switching mode can reset
	 * only the newly selected input while the labels keep their formatted values.
	 */
	String importeInput = "";
	String totalInput = "";
	EditText concepto;

	public CashAmountDialog(Context context, String action, double totalImporte, boolean hideTotal, CashDialogListener listener) {
		super(context);
		this.context = context;
		this.action = action;
		this.totalImporte = totalImporte;
		this.hideTotal = hideTotal;
		this.listener = listener;
	}

	/**
	 * Example: the keys 1, comma, 5, 0, 7 give "1", "1.", "1.5", "1.50", and the 7 is dropped
	 * because two digits already follow the dot (length 4 >= index of dot 1 + 3). A key that is
	 * not a digit, C or comma leaves the input unchanged.
	 */
	private void pressKey(String key) {
		TextView currentText = null;
		String currentInput = "";
		if (this.operationMode.equals("IMPORTE")) {
			currentInput = this.importeInput;
			currentText = this.importeCantidadLabel;
		}
		if (this.operationMode.equals("TOTAL")) {
			currentInput = this.totalInput;
			currentText = this.totalCantidadLabel;
		}
		String newValue = currentInput;
		// C resets only the active label to 0.00 and empties its input; updateTotals then
		// recomputes the other label from that zero.
		if (key.equals("C")) {
			currentText.setText("0.00");
			newValue = "";
		} else if (key.equals(",")) {
			// the decimal separator is stored as '.'
			if (!currentInput.contains(".")) {
				// A comma on empty input becomes "0." so the value never starts with a bare dot.
				if (currentInput.isEmpty()) {
					currentInput = "0";
				}
				newValue = currentInput + ".";
				currentText.setText(newValue);
			} else {
				newValue = currentInput;
			}
		} else if (IntParser.parseInt(key, -1) != -1) {
			// no more than two decimals
			if (currentInput.contains(".") && currentInput.length() >= currentInput.indexOf('.') + 3) {
				newValue = currentInput;
			} else {
				newValue = currentInput + key;
				currentText.setText(newValue);
			}
		}
		if (this.operationMode.equals("IMPORTE")) {
			this.importeInput = newValue;
		}
		if (this.operationMode.equals("TOTAL")) {
			this.totalInput = newValue;
		}
		// Order matters: updateTotals reads the label just written, and refreshViews then colors
		// both labels by their new sign.
		this.updateTotals();
		this.refreshViews();
	}

	/**
	 * With no listener the dialog just closes.
	 */
	private void dismissCancelled() {
		if (this.listener != null) {
			this.listener.onResult(false, 0.0, "");
		}
		this.dismiss();
	}

	/**
	 * Takes the amount from the importe label rather than the input string, so in TOTAL mode it
	 * sends the difference that updateTotals derived.
	 */
	private void confirmAmount() {
		IntParser.toDouble(this.totalCantidadLabel.getText().toString());
		double importe = IntParser.toDouble(this.importeCantidadLabel.getText().toString());
		// Withdrawals are reported as negative amounts, e.g. withdrawing 20.00 reports -20.0.
		if (this.action.equals("RETIRAR")) {
			importe = -importe;
		}
		String observaciones = this.concepto.getText().toString().trim();
		// When notes are mandatory and empty, a message is shown and the dialog stays open with
		// nothing reported to the listener.
		if (observaciones.isEmpty() && AppParamDefinitions.cashMovementNotesMandatory.isEnabled()) {
			Dialogs.showMessage("Es obligatorio indicar observaciones para modificar el efectivo.");
			return;
		}
		if (this.listener != null) {
			this.listener.onResult(true, importe, observaciones);
		}
		this.dismiss();
	}

	/**
	 * Derives the inactive figure from the active one. With a starting total of 100: ANIADIR and
	 * amount 25 gives total 125.00, RETIRAR gives 75.00; in TOTAL mode a typed total of 80 gives
	 * amount -20.00 for ANIADIR and 20.00 for RETIRAR.
	 */
	private void updateTotals() {
		double importeNum = IntParser.toDouble(this.importeCantidadLabel.getText().toString());
		double totalNum = IntParser.toDouble(this.totalCantidadLabel.getText().toString());
		if (this.operationMode.equals("IMPORTE")) {
			double nuevoTotal = this.action.equals("ANIADIR") ? this.totalImporte + importeNum : this.totalImporte - importeNum;
			// Locale.US keeps a dot as the decimal separator, the same one pressKey stores,
			// whatever the device locale.
			this.totalCantidadLabel.setText(String.format(Locale.US, "%.2f", nuevoTotal));
		} else if (this.operationMode.equals("TOTAL")) {
			double nuevoImporte = this.action.equals("ANIADIR") ? totalNum - this.totalImporte : -(totalNum - this.totalImporte);
			this.importeCantidadLabel.setText(String.format(Locale.US, "%.2f", nuevoImporte));
		}
	}

	/**
	 * Only the active group is tinted, marked ">" and enlarged (36 vs 24 dp); the other group's
	 * marker is hidden (a tap on the group still selects it). Negative values turn red (-65536 is
	 * 0xFFFF0000); an unparsable label counts as 0 and is not red.
	 */
	private void refreshViews() {
		if (this.action.equals("ANIADIR")) {
			this.importeLabel.setText("Importe a a\u00f1adir:");
		}
		if (this.action.equals("RETIRAR")) {
			this.importeLabel.setText("Importe a retirar:");
		}
		if (this.operationMode.equals("IMPORTE")) {
			this.importeGroup.setBackgroundColor(AppParamDefinitions.secondaryColor.intValue());
			AppUtils.highlightButton(this.importeButton);
			this.importeButton.setText(">");
			this.importeButton.setVisibility(View.VISIBLE);
			this.importeCantidadLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
		} else {
			this.importeGroup.setBackgroundDrawable(null);
			AppUtils.styleButton(this.importeButton);
			this.importeButton.setVisibility(View.INVISIBLE);
			this.importeCantidadLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
		}
		if (this.operationMode.equals("TOTAL")) {
			this.totalGroup.setBackgroundColor(AppParamDefinitions.secondaryColor.intValue());
			AppUtils.highlightButton(this.totalButton);
			this.totalButton.setText(">");
			this.totalButton.setVisibility(View.VISIBLE);
			this.totalCantidadLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
		} else {
			this.totalGroup.setBackgroundDrawable(null);
			AppUtils.styleButton(this.totalButton);
			this.totalButton.setVisibility(View.INVISIBLE);
			this.totalCantidadLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
		}
		if (IntParser.parseDouble(this.importeCantidadLabel.getText().toString(), 0.0) < 0.0) {
			this.importeCantidadLabel.setTextColor(Color.RED);
		} else {
			this.importeCantidadLabel.setTextColor(AppParamDefinitions.mainTextColor.intValue());
		}
		if (IntParser.parseDouble(this.totalCantidadLabel.getText().toString(), 0.0) < 0.0) {
			this.totalCantidadLabel.setTextColor(Color.RED);
		} else {
			this.totalCantidadLabel.setTextColor(AppParamDefinitions.mainTextColor.intValue());
		}
	}

	/**
	 * Entering TOTAL from the other mode clears its input so the next digit starts a new number,
	 * though the label keeps its derived value until a key is pressed; tapping the group that is
	 * already active keeps what was typed.
	 */
	private void selectTotal() {
		if (!this.operationMode.equals("TOTAL")) {
			this.totalInput = "";
		}
		this.operationMode = "TOTAL";
		this.refreshViews();
	}

	/**
	 * Same rule as selectTotal, applied to the amount group.
	 */
	private void selectImporte() {
		if (!this.operationMode.equals("IMPORTE")) {
			this.importeInput = "";
		}
		this.operationMode = "IMPORTE";
		this.refreshViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_aniadir_retirar_cambio);
		ViewStyler.styleDialog(this);
		LinearLayout rootLayout = (LinearLayout) this.findViewById(R.id.root);
		LinearLayout bodyLayout = (LinearLayout) this.findViewById(R.id.left);
		LinearLayout rightCol = (LinearLayout) this.findViewById(R.id.right);
		View spacer = this.findViewById(R.id.LY_VIEW2);
		this.importeGroup = this.findViewById(R.id.importeGroup);
		this.importeButton = (Button) this.findViewById(R.id.importeButton);
		this.totalGroup = this.findViewById(R.id.totalGroup);
		this.totalButton = (Button) this.findViewById(R.id.totalButton);
		this.importeLabel = (TextView) this.findViewById(R.id.importeLabel);
		this.totalLabel = (TextView) this.findViewById(R.id.totalLabel);
		this.importeCantidadLabel = (TextView) this.findViewById(R.id.importeCantidadLabel);
		this.totalCantidadLabel = (TextView) this.findViewById(R.id.totalCantidadLabel);
		this.concepto = (EditText) this.findViewById(R.id.observacionesEdit);
		// The wide layout puts the columns side by side with a fixed 400x350 dp body and a 300 dp
		// right column; otherwise they stack vertically with 5 dp padding on the right column.
		if (pendientes.wideLayout) {
			spacer.setVisibility(View.VISIBLE);
			rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			bodyLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(400.0), DisplayUtils.dpToPx(350.0), 0.0f));
			rightCol.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtils.dpToPx(300.0), LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
		} else {
			rootLayout.setOrientation(LinearLayout.VERTICAL);
			spacer.setVisibility(View.GONE);
			rightCol.setPadding(DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0), DisplayUtils.dpToPx(5.0));
		}
		if (this.hideTotal) {
			this.totalGroup.setVisibility(View.INVISIBLE);
		}
		// Before any key the amount shows 0.00 and the total shows the starting figure.
		this.operationMode = "IMPORTE";
		this.importeCantidadLabel.setText("0.00");
		this.totalCantidadLabel.setText(String.format(Locale.US, "%.2f", this.totalImporte));
		// Every view in a group (background, marker button, caption and value) selects that group
		// when tapped.
		int[] importeIds = new int[]{R.id.importeGroup, R.id.importeButton, R.id.importeLabel, R.id.importeCantidadLabel};
		int i = 0;
		while (i < 4) {
			this.findViewById(importeIds[i]).setOnClickListener(v -> this.onImporteClick(v));
			++i;
		}
		int[] totalIds = new int[]{R.id.totalGroup, R.id.totalButton, R.id.totalLabel, R.id.totalCantidadLabel};
		i = 0;
		while (i < 4) {
			this.findViewById(totalIds[i]).setOnClickListener(v -> this.onTotalClick(v));
			++i;
		}
		// Each keypad button feeds pressKey one key string: "0" to "9", "C" to clear, or "," for
		// the decimal point.
		this.findViewById(R.id.okButton).setOnClickListener(v -> this.onOkClick(v));
		this.findViewById(R.id.cancelButton).setOnClickListener(v -> this.onCancelClick(v));
		this.findViewById(R.id.Button00).setOnClickListener(v -> this.onKey0Click(v));
		this.findViewById(R.id.Button01).setOnClickListener(v -> this.onKey1Click(v));
		this.findViewById(R.id.Button02).setOnClickListener(v -> this.onKey2Click(v));
		this.findViewById(R.id.Button03).setOnClickListener(v -> this.onKey3Click(v));
		this.findViewById(R.id.Button04).setOnClickListener(v -> this.onKey4Click(v));
		this.findViewById(R.id.Button05).setOnClickListener(v -> this.onKey5Click(v));
		this.findViewById(R.id.Button06).setOnClickListener(v -> this.onKey6Click(v));
		this.findViewById(R.id.Button07).setOnClickListener(v -> this.onKey7Click(v));
		this.findViewById(R.id.Button08).setOnClickListener(v -> this.onKey8Click(v));
		this.findViewById(R.id.Button09).setOnClickListener(v -> this.onKey9Click(v));
		this.findViewById(R.id.ButtonC).setOnClickListener(v -> this.onClearClick(v));
		this.findViewById(R.id.Buttoncoma).setOnClickListener(v -> this.onCommaClick(v));
		// Applies the action caption and the IMPORTE styling before the dialog is shown.
		this.refreshViews();
	}

	private void onImporteClick(View v) {
		this.selectImporte();
	}

	private void onTotalClick(View v) {
		this.selectTotal();
	}

	private void onOkClick(View v) {
		this.confirmAmount();
	}

	private void onCancelClick(View v) {
		this.dismissCancelled();
	}

	/**
	 * Digits are passed as text; pressKey tells them apart from C and comma by trying to parse the
	 * key as an integer.
	 */
	private void onKey0Click(View v) {
		this.pressKey("0");
	}

	private void onKey1Click(View v) {
		this.pressKey("1");
	}

	private void onKey2Click(View v) {
		this.pressKey("2");
	}

	private void onKey3Click(View v) {
		this.pressKey("3");
	}

	private void onKey4Click(View v) {
		this.pressKey("4");
	}

	private void onKey5Click(View v) {
		this.pressKey("5");
	}

	private void onKey6Click(View v) {
		this.pressKey("6");
	}

	private void onKey7Click(View v) {
		this.pressKey("7");
	}

	private void onKey8Click(View v) {
		this.pressKey("8");
	}

	private void onKey9Click(View v) {
		this.pressKey("9");
	}

	private void onClearClick(View v) {
		this.pressKey("C");
	}

	private void onCommaClick(View v) {
		this.pressKey(",");
	}
}
