/*
 * Shows a non-cancelable dialog that asks for one line of text, prefilled with the given value and
 * titled by a mode number. onCreate inflates dialog_nombrecuenta, attaches a SubmitClickListener
 * to the only button, applies the configured colours, button style and optional scaling, sets the
 * title text for the mode, and calls styleViews last. styleViews then overrides several of those
 * settings with fixed colours, a 30dp input margin and a new button size, so changing onCreate's
 * styling may have no visible effect. The entered text stays in the package-visible input field,
 * which sits beside callback.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.DisplayUtils;

import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;

public class NameInputDialog extends Dialog {
    EditText input;
    private TextView titleView;
    /**
     * Chooses the title in onCreate: 1 to 4 and 10 to 17 have texts, and any other value keeps the
     * layout's own title.
     */
    int mode;
    private String initialText;
    SelectionCallback callback;

    /**
     * Only stores the arguments. Views are looked up in onCreate, so input and titleView stay null
     * until the dialog is first created.
     */
    public NameInputDialog(Context context, String variable, int op,
                           SelectionCallback callback) {

        super(context);

        this.mode = op;
        this.initialText = variable;
        this.callback = callback;
    }

    /**
     * Must run after onCreate has assigned titleView and input, or it fails on null. The black
     * title background and white title text replace the secondaryColor and mainTextColor set
     * earlier.
     */
    private void styleViews() {
        Button button = (Button) findViewById(R.id.Button01);
        LinearLayout rootLayout = (LinearLayout) findViewById(
                R.id.LY_PRINCIPAL);
        rootLayout.setBackgroundColor(Color.parseColor("#E5E5E5"));
        titleView.setBackgroundColor(Color.BLACK);
        titleView.setTextColor(Color.WHITE);
        if (!DisplayUtils.isLargeScreen()) {

            // On non-large screens this 14sp replaces the pixel title size set in
            // onCreate.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
        }

        // Only the top margin changes, to 30dp; the cast requires input to stay a direct child of
        // a LinearLayout.
        LinearLayout.LayoutParams inputParams = (LinearLayout.LayoutParams) input.getLayoutParams();
        inputParams.setMargins(inputParams.leftMargin,
                DisplayUtils.dpToPx(30.0D), inputParams.rightMargin,
                inputParams.bottomMargin);
        input.setLayoutParams(inputParams);

        input.setBackgroundColor(Color.WHITE);

        input.setGravity(Gravity.CENTER);

        // Replaces onCreate's button size: width 1.5 × buttonWidth, height the smaller of
        // headerHeight and 40dp. With buttonWidth 100, headerHeight 60 and 40dp at 80px, the
        // button is 150 × 60.
        button.setLayoutParams(new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.buttonWidth * 1.5D),
                (int) Math.round(
                        Math.min(ScreenMetrics.headerHeight,
                                DisplayUtils.dpToPx(40.0D)
                        )
                )
        ));

        int tintColor = getContext().getResources().getColor(
                R.color.verde_loomis);
        // applyBlackStyle sets a black background with white text; the tint goes only to
        // runWithColor, not into that drawable.
        ButtonDrawables.runWithColor(tintColor, () -> applyBlackStyle(button));
        // Runs after the background and replaces the mainTextColor from onCreate with
        // color_texto_loomis.
        button.setTextColor(AppUtils.getColor(R.color.color_texto_loomis));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_nombrecuenta);

        setTitle("Concepto");

        Button button = (Button) findViewById(R.id.Button01);

        button.setOnClickListener(new SubmitClickListener(this));
        // Initial size is buttonWidth by the smaller of headerHeight and 70dp; styleViews later
        // replaces it.
        button.setLayoutParams(
                new LinearLayout.LayoutParams(
                        (int) Math.round(ScreenMetrics.buttonWidth),
                        (int) Math.round(
                                Math.min(ScreenMetrics.headerHeight,
                                        DisplayUtils.dpToPx(70.0D)
                                )
                        )
                )
        );

        // Back presses and outside touches cannot dismiss the dialog.
        setCancelable(false);

        this.input = (EditText) findViewById(R.id.ET_IDCODESCAPE);

        this.input.setText(this.initialText);

        this.titleView = (TextView) findViewById(R.id.TV_TITULO);

        LinearLayout rootLayout = (LinearLayout) findViewById(R.id.LY_PRINCIPAL);

        // The cast expects the inflated layout to sit inside a FrameLayout; any other parent type
        // throws ClassCastException.
        FrameLayout layoutParent = (FrameLayout) rootLayout.getParent();


        layoutParent.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        this.titleView.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

        // Type 5 uses the drawable resource and is not in the list below, so at most one of these
        // two background branches runs. Any other type keeps the layout's background.
        if (AppParamDefinitions.buttonType.getIntParsed() == 5) {

            button.setBackgroundResource(R.drawable.est_boton01);
        }

        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {

            button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
                            AppParamDefinitions.secondaryColor.getInt(),
                            AppParamDefinitions.mainTextColor.getInt(), null,
                            null
                    )
            );
        }

        button.setTextColor(AppParamDefinitions.mainTextColor.getInt());
        // Tree scaling runs only when scaleLayouts is on and skipScaling is off.
        if (AppFlags.scaleLayouts) {
            if (!AppFlags.skipScaling) {
                AppUtils.styleTree((LinearLayout) findViewById(R.id.LY_PRINCIPAL),
                        true
                );
            }
        }
        // Each mode check is independent; modes 1, 10, 11 and 12 share one title.
        if (this.mode == 1) {
            this.titleView.setText("Nombre para la cuenta que estás guardando");
        }
        if (this.mode == 2) {
            this.titleView.setText(
                    "Indica texto para la impresión de la cuenta");
        }
        if (this.mode == 3) {
            this.titleView.setText(
                    "Introduce parte del nombre del artículo a buscar");
        }
        if (this.mode == 4) {
            this.titleView.setText(
                    "Introduce el texto a buscar en las cuentas");
        }
        if (this.mode == 10) {
            this.titleView.setText(
                    "Nombre para la cuenta que estás guardando");
        }
        if (this.mode == 11) {
            this.titleView.setText(
                    "Nombre para la cuenta que estás guardando");
        }
        if (this.mode == 12) {
            this.titleView.setText(
                    "Nombre para la cuenta que estás guardando");
        }
        if (this.mode == 13) {
            this.titleView.setText(
                    "Indica correo electronico donde enviar la factura");
        }
        if (this.mode == 14) {
            this.titleView.setText("Introduce un texto para el artículo vendido");
        }
        if (this.mode == 15) {
            this.titleView.setText("Introduce un nombre para el perfil de aspecto");
        }
        if (this.mode == 16) {
            this.titleView.setText("Indica correo electronico donde enviar el informe");
        }
        if (this.mode == 17) {
            this.titleView.setText("Indica url para descargar copia programación");
        }
        // styleViews later replaces this colour with white.
        this.titleView.setTextColor(
                AppParamDefinitions.mainTextColor.getInt());
        // On non-large screens styleViews then sets 14sp instead.
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (float) ScreenMetrics.baseFontSize
        );

        // Child 0 of the content frame is the root of the inflated layout, so styleView works on
        // the whole tree before styleViews applies its overrides.
        ViewGroup contentRoot = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(
                0);

        AppUtils.styleView(contentRoot);
        styleViews();
    }

    /**
     * Passes black and white where onCreate passes secondaryColor and mainTextColor.
     */
    private static void applyBlackStyle(Button button) {

        button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
                        Color.BLACK, Color.WHITE, null, null
                )
        );
    }
}
