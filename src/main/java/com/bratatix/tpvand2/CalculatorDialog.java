/*
 * Numeric keypad dialog. onCreate inflates the dialog_clave layout and finds the display, the ten
 * digit keys and the clear, OK and exit buttons. It then gives each of them its own listener
 * object, built with this dialog. submit passes the display text and the untouched initial value
 * to the ActionCallback, then dismisses the dialog. Sizes and colours are read once from the
 * static ScreenMetrics, pendientes and AppParamDefinitions values in onCreate, so changing those
 * later does not restyle a dialog that is already open.
 */
package com.bratatix.tpvand2;

import app.model.ParameterValue;
import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

public class CalculatorDialog extends Dialog {

    private Button button01, button02, button03, button04, button05, button07, button06, button08, button09, button00;
    /**
     * Never shown or edited here; it only travels back as the second argument of onMenuAction.
     */
    String initialValue;
    TextView display;
    private LinearLayout layout;
    private Button clearButton, exitButton;
    Button okButton;
    Boolean created = Boolean.FALSE;
    ActionCallback listener;

    public CalculatorDialog(final Context context, final ActionCallback actionCallback, final String initialValue) {
        super(context);
        this.listener = actionCallback;
        this.initialValue = initialValue;
    }

    /**
     * Reads the display at call time, so the callback gets whatever digits the key listeners have
     * written there. The callback runs before dismiss, so the dialog is still open while it
     * executes.
     */
    final void submit() {
        this.listener.onMenuAction(this.display.getText().toString(), this.initialValue);
        this.dismiss();
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_clave);
        this.display = (TextView) this.findViewById(R.id.text1);
        this.okButton = (Button) this.findViewById(R.id.ButtonOK);
        this.exitButton = (Button) this.findViewById(R.id.ButtonSALIR);
        this.button01 = (Button) this.findViewById(R.id.Button01);
        this.button02 = (Button) this.findViewById(R.id.Button02);
        this.button03 = (Button) this.findViewById(R.id.Button03);
        this.button04 = (Button) this.findViewById(R.id.Button04);
        this.button05 = (Button) this.findViewById(R.id.Button05);
        this.button06 = (Button) this.findViewById(R.id.Button06);
        this.button07 = (Button) this.findViewById(R.id.Button07);
        this.button08 = (Button) this.findViewById(R.id.Button08);
        this.button09 = (Button) this.findViewById(R.id.Button09);
        this.button00 = (Button) this.findViewById(R.id.Button00);
        this.clearButton = (Button) this.findViewById(R.id.ButtonC);
        this.layout = (LinearLayout) this.findViewById(R.id.LY_BASE);
        // Each listener receives this dialog, so its handler can reach the dialog's
        // package-visible members, such as display and submit.
        this.okButton.setOnClickListener(new CalculatorOkListener(this));
        this.exitButton.setOnClickListener(new DialogConfirmListener3(this));
        this.clearButton.setOnClickListener(new ClearTextListener(this));
        this.button01.setOnClickListener(new Digit1ClickListener(this));
        this.button02.setOnClickListener(new NumpadDigit2Listener(this));
        this.button03.setOnClickListener(new CalculatorDigit3Listener(this));
        this.button04.setOnClickListener(new Keypad4ClickListener(this));
        this.button05.setOnClickListener(new Tecla5ClickListener(this));
        this.button06.setOnClickListener(new CalcDigitSixListener(this));
        this.button07.setOnClickListener(new KeypadDigit7ClickListener(this));
        this.button08.setOnClickListener(new Digit8ClickListener2(this));
        this.button09.setOnClickListener(new KeypadNineListener2(this));
        this.button00.setOnClickListener(new CalculatorZeroListener(this));
        this.created = true;
        // With setCancelable(false), the back key does not cancel the dialog, so it closes only
        // through an explicit dismiss.
        this.setCancelable(false);
        ((TextView) this.findViewById(R.id.TV_TITULO)).setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 10.0F);
        final LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.LY_BASE);
        final ParameterValue mainColor = AppParamDefinitions.mainColor;
        linearLayout.setBackgroundColor(mainColor.getInt());
        AppUtils.styleTree((LinearLayout) this.findViewById(R.id.LY_BASE), true);
        final int rowHeight = (int) Math.round(ScreenMetrics.headerHeight);
        final ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.table22);
        final int colWidth = (int) Math.round(ScreenMetrics.buttonWidth);
        // Vertical size is the rounded base font size plus 10, e.g. 18.4 gives 18 + 10 = 28.
        final int vPad = (int) Math.round(ScreenMetrics.baseFontSize) + 10;
        final int buttonMargin = pendientes.buttonMargin;
        AppUtils.sizeButtons(viewGroup, colWidth, rowHeight, vPad, true, buttonMargin, buttonMargin, 0, 0);
        // OK and exit get a wider cell: the button width plus a fifth of it, each part rounded
        // separately. For example, 103.6 gives 104 + 104/5 = 104 + 20 = 124 px, with rowHeight as
        // the height.
        final TableRow.LayoutParams layoutParams = new TableRow.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 5, rowHeight);
        // Only a left margin is set. This same LayoutParams instance is also given to exitButton
        // below, so any later change to it affects both buttons.
        layoutParams.setMargins(pendientes.buttonMargin, 0, 0, 0);
        this.okButton.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        // Text sizes are in raw pixels above the base size: the title gets +10, OK +14 and exit
        // +4.
        this.okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 14.0F);
        this.okButton.setTypeface(null, Typeface.BOLD);
        this.exitButton.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        this.exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 4.0F);
        this.exitButton.setTypeface(null, Typeface.BOLD);
        ((TextView) this.findViewById(R.id.TV_TITULO)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        if (!pendientes.fullScreenDialogs) {
            final WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
            // The size is set only when dialogs are not full screen.
            attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(attributes);
        }
        // The first child of android.R.id.content is the root view inflated by setContentView, so
        // this styleTree pass covers the whole dialog content, not only LY_BASE.
        final ViewGroup viewGroup2 = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.setPadding(this.display, 1, 1, 1, 1);
        // The colour is passed in its decimal string form, e.g. opaque black as "-16777216".
        AppUtils.colorView(this.display, "" + mainColor.getInt());
        AppUtils.styleTree(viewGroup2, true);
        // Set after the styleTree pass over the same tree, so this is the text colour the display
        // keeps.
        this.display.setTextColor(AppParamDefinitions.mainTextColor.getInt());
        AppUtils.colorGroup((ViewGroup) this.findViewById(R.id.LY_BASE), true, AppUtils.adjustColor(mainColor.getInt(), 0.97f));
        // When the flag is on, all thirteen buttons found above are tinted with the same grey
        // colour resource.
        if (AppFlags.greyButtons) {
            AppUtils.tintButton(this.okButton, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.exitButton, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.clearButton, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button01, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button02, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button03, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button04, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button05, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button06, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button07, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button08, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button09, AppUtils.getColor(R.color.gris_btn_loomis));
            AppUtils.tintButton(this.button00, AppUtils.getColor(R.color.gris_btn_loomis));
        }
        // Key events go only to the focused view, so the key listener is placed on LY_BASE and
        // focus is requested for it right away.
        this.layout.setOnKeyListener(new NumericKeyListener(this));
        this.layout.requestFocus();
    }
}
