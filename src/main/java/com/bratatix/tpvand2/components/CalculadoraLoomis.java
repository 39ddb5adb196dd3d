package com.bratatix.tpvand2.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

import app.ui2.DisplayUtils;

/**
 * Numeric keypad of the Loomis screens (charge, operator password, cash count). It types into a
 * TextView of the screen (setDisplay); KeypadClickListener holds the entry and runs the keys.
 */
public class CalculadoraLoomis extends LinearLayout {

    /** Called on confirm (submit) and after every key (change). */
    public interface Listener {
        void onEvent();
    }

    TextView display;
    CheckBox negativeCheckBox;
    /** Longest entry, 0 for no limit. */
    int maxLength;
    InputMode inputMode = InputMode.CAJA_INICIAL;
    Listener confirmListener;
    Listener changeListener;
    /** Keys are ignored while a payment is in progress (the payment screen's keypad). */
    boolean lockedDuringPayment;

    private final KeypadClickListener keypad;
    private final List<Button> keys = new ArrayList<>();

    public CalculadoraLoomis(Context context) {
        this(context, null);
    }

    public CalculadoraLoomis(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        negativeCheckBox = new CheckBox(context);
        negativeCheckBox.setId(R.id.chkNegativo);
        negativeCheckBox.setText("-");
        negativeCheckBox.setVisibility(GONE);
        keypad = new KeypadClickListener(this);
        negativeCheckBox.setOnClickListener(keypad);
        addRow(R.id.btn7, "7", R.id.btn8, "8", R.id.btn9, "9", R.id.btnBackspace, "\u2190");
        addRow(R.id.btn4, "4", R.id.btn5, "5", R.id.btn6, "6", R.id.btnBorrar, "C");
        addRow(R.id.btn1, "1", R.id.btn2, "2", R.id.btn3, "3", R.id.btnComa, ",");
        addRow(R.id.btn00, "00", R.id.btn0, "0", R.id.btnBackspaceSecundario, "\u2190", R.id.btnConfirmar, "OK");
        addView(negativeCheckBox);
    }

    /** One row of keys given as id, text pairs. */
    private void addRow(Object... idsAndTexts) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            Button key = new Button(getContext());
            key.setId((Integer) idsAndTexts[i]);
            key.setText((String) idsAndTexts[i + 1]);
            key.setGravity(Gravity.CENTER);
            key.setOnClickListener(keypad);
            row.addView(key, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            keys.add(key);
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The TextView the entry is shown in; the entry goes on in the new one. */
    public void setDisplay(TextView display) {
        this.display = display;
    }

    /** Keypad of the cash count: "00" clears the count being typed. */
    public void initialize() {
        inputMode = InputMode.CAJA_DENOMS;
        clear();
    }

    /** Keypad of the payment screen: "00" is the comma, and the keys are coloured like its buttons. */
    public void applyLayout() {
        inputMode = InputMode.COBROS;
        for (Button key : keys) {
            key.setBackgroundColor(AppUtils.getColor(R.color.btn_calc_loomis));
            key.setTextColor(Color.WHITE);
        }
    }

    /** Locks the keys while a payment runs. */
    public void setActive(boolean active) {
        lockedDuringPayment = active;
    }

    /** The operator password keypad: confirm submits the password, "00" does nothing. */
    public void setOnSubmitListener(Listener listener) {
        inputMode = InputMode.OPERARIOS;
        confirmListener = listener;
    }

    public void setOnChangeListener(Listener listener) {
        changeListener = listener;
    }

    /** Key size in dp and text size in sp. */
    public void resizeKeys(int width, int height, float textSize) {
        for (Button key : keys) {
            LayoutParams lp = (LayoutParams) key.getLayoutParams();
            lp.width = DisplayUtils.dp(width);
            lp.height = DisplayUtils.dp(height);
            lp.weight = 0;
            key.setLayoutParams(lp);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /** Empties the entry (a "-" stays while negative is checked) and shows it. */
    public void clear() {
        keypad.resetInput();
        if (display != null) display.setText(keypad.getInput());
    }

    public boolean isEmpty() {
        return keypad.getInput().isEmpty();
    }

    public String getDisplayValue() {
        return keypad.getInput();
    }
}
