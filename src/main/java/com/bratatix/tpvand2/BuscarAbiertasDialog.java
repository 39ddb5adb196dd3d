/*
 * A dialog with a text field filled with the given text, a checkbox set to the given state and one
 * confirm button, whose clicks go to BuscarAbiertasConfirmClickListener. The constructor only
 * stores the text, the checked state and the callback. onCreate inflates the layout, copies those
 * values into the views, and then styles them with AppParamDefinitions colours and ScreenMetrics
 * sizes.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;

public class BuscarAbiertasDialog extends Dialog {
    private boolean checked;
    EditText searchField;
    /**
     * Stored but never invoked in this class. Like searchField and checkBox, it is
     * package-private, so other classes in the package can reach it.
     */
    ResultadoCallback callback;
    private String text;
    private TextView titleView;
    CheckBox checkBox;

    public BuscarAbiertasDialog(Context context, String text, boolean checked, ResultadoCallback resultadoCallback) {
        super(context);
        this.checked = checked;
        this.text = text;
        this.callback = resultadoCallback;
    }

    public void onCreate(Bundle bundle) {
        Button button;
        super.onCreate(bundle);
        // Android requires window features to be requested before setContentView, and throws once
        // the content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_buscar_abiertas);
        setTitle("Concepto");
        button = (Button) findViewById(R.id.Button01);
        button.setOnClickListener(new BuscarAbiertasConfirmClickListener(this));
        button.setLayoutParams(new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight)));
        // Back presses and outside touches do not dismiss the dialog, so it stays open until code
        // dismisses it.
        setCancelable(false);
        this.searchField = (EditText) findViewById(R.id.ET_IDCODESCAPE);
        this.searchField.setText(this.text);
        this.titleView = (TextView) findViewById(R.id.TV_TITULO);
        this.checkBox = (CheckBox) findViewById(R.id.checkBox3);
        this.checkBox.setChecked(this.checked);
        ((FrameLayout) ((LinearLayout) findViewById(R.id.LY_PRINCIPAL)).getParent()).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        this.titleView.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        int i = AppParamDefinitions.mainTextColor.getInt();
        // Button type 5 uses the est_boton01 resource. Types in the list on the next check instead
        // get a drawable built from secondaryColor and the text colour.
        if (AppParamDefinitions.buttonType.getIntParsed() == 5) {
            button.setBackgroundResource(R.drawable.est_boton01);
        }
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), i, null, null));
        }
        button.setTextColor(i);
        this.checkBox.setTextColor(i);
        // XOR with true is a plain negation, so this runs only on touch screens that are not
        // desktop.
        if (AppFlags.touchScreen && (AppFlags.desktop ^ true)) {
            AppUtils.styleTree((LinearLayout) findViewById(R.id.LY_PRINCIPAL), true);
        }
        this.titleView.setText("Texto a buscar");
        this.titleView.setTextColor(i);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.round(ScreenMetrics.fontSizeB));
        this.checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.round(ScreenMetrics.fontSizeB));
        // A final styling pass over the first child of the view with this fixed id, applied after
        // all the specific settings above.
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(16908290)).getChildAt(0), true);
    }
}
