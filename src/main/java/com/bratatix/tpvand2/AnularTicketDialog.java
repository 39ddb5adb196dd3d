/*
 * Builds and styles a non-cancelable dialog for voiding a ticket. The constructor fixes whether a
 * rectificativa choice applies. onCreate inflates the layout, hands this dialog to the listeners
 * of its two action buttons and its cancel button, and sizes and colors the views from
 * ScreenMetrics and AppParamDefinitions. It shows the rectificativa spinner row only when that
 * flag and the weltetorActive parameter are both set. getRectificativaCode turns the flag and the
 * spinner's selection into a code, and depends on onCreate having assigned the spinner.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import ui.adapter.TipoRectificativaAdapter;

public class AnularTicketDialog extends Dialog {

    CheckBox userCheckBox;
    ResultCallback5 listener;
    Spinner rectificativaSpinner;
    /**
     * Set once at construction; it decides both whether the spinner row is shown and whether
     * getRectificativaCode reads the spinner at all.
     */
    private final boolean rectificativa;

    public AnularTicketDialog(Context context, boolean rectificativa, ResultCallback5 listener) {
        super(context);
        this.rectificativa = rectificativa;
        this.listener = listener;
    }


    /**
     * Called from the end of onCreate only when pendientes.customColors is set, so these colors
     * are applied over everything onCreate set before.
     */
    private void applyColors() {

        LinearLayout layout = findViewById(R.id.LY_BASE);

        AppUtils.colorGroup(layout, true, AppParamDefinitions.mainColor.getInt());

        TextView titleTextView = findViewById(R.id.TV_TITULO);

        titleTextView.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        titleTextView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
    }


    /**
     * Returns R followed by the selected spinner item id, or R1 when rectificativa is false. With
     * rectificativa true it must be called after onCreate, because rectificativaSpinner is only
     * assigned there.
     */
    final String getRectificativaCode() {

        if (!rectificativa)
            return "R1";

        long id = rectificativaSpinner.getSelectedItemId();

        // INVALID_ROW_ID means nothing is selected and the code falls back to 1: no selection
        // gives R1, and a selected item with id 3 gives R3.
        if (id == AdapterView.INVALID_ROW_ID)
            id = 1;

        return "R" + id;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Android requires window features to be requested before any content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_anularticket);


        setTitle(pendientes.getContext().getResources().getString(R.string.ANULAR_TICKET));
        Button buttonDialogAnularTicket;
        Button buttonDialogAnularTicketTK;
        Button buttonCancelar;

        buttonDialogAnularTicket = (Button) findViewById(R.id.Button1);
        buttonDialogAnularTicket.setOnClickListener(new DialogConfirmListener2(this));

        buttonDialogAnularTicketTK = (Button) findViewById(R.id.Button2);
        buttonDialogAnularTicketTK.setOnClickListener(new AnularTicketConfirmListener(this));

        buttonCancelar = (Button) findViewById(R.id.Button_cancelar);


        rectificativaSpinner = findViewById(R.id.SP_RECTIFICATIVA);

        buttonCancelar.setOnClickListener(new DialogConfirmListener(this));

        userCheckBox = findViewById(R.id.CHK_USUARIO_CUENTA);

        // A single LayoutParams object is shared by all three buttons: width is buttonWidth
        // rounded plus 10, height is headerHeight rounded.
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + 10, (int) Math.round(ScreenMetrics.headerHeight));

        if (!pendientes.largeButtons) {
            // Smaller buttons lose a seventh of the height through integer division, e.g.
            // headerHeight 70 gives 70 - 10 = 60.
            buttonLayout = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + 10, (int) Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 7);
        }
        // Each side gets half the margin, truncated, e.g. buttonMargin 15 gives 7.
        buttonLayout.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        buttonDialogAnularTicket.setLayoutParams(buttonLayout);
        buttonDialogAnularTicketTK.setLayoutParams(buttonLayout);

        buttonCancelar.setLayoutParams(buttonLayout);

        if (AppParamDefinitions.buttonType.getIntParsed() == 5) {
            buttonCancelar.setBackgroundResource(R.drawable.est_boton01);
            buttonDialogAnularTicketTK.setBackgroundResource(R.drawable.est_boton01);
            buttonDialogAnularTicket.setBackgroundResource(R.drawable.est_boton01);
        }
        ((LinearLayout) findViewById(R.id.LY_BASE)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        AppUtils.styleTree((LinearLayout) findViewById(R.id.LY_BASE), true);


        ((TextView) findViewById(R.id.TV_TITULO)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

        // This runs after styleTree, and setBackgroundColor replaces whatever background these
        // buttons had at that point.
        if (AppParamDefinitions.buttonType.getIntParsed() == 10) {
            buttonCancelar.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
            buttonDialogAnularTicketTK.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
            buttonDialogAnularTicket.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        }


        if (!pendientes.largeButtons) {
            // For small buttons the two action buttons get new TableRow params of plain
            // buttonWidth, without the margins set above; the cancel button keeps the shared
            // params.
            buttonDialogAnularTicket.setLayoutParams(new TableRow.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight)));
            buttonDialogAnularTicketTK.setLayoutParams(new TableRow.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight)));

            LinearLayout.LayoutParams paramTextos = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1);

            ((TextView) findViewById(R.id.Text1)).setLayoutParams(paramTextos);
            ((TextView) findViewById(R.id.Text2)).setLayoutParams(paramTextos);
        }

        // Back presses and touches outside the dialog do not close it.
        setCancelable(false);


        // The checkbox starts from the changeOperatorOnCancel parameter each time the dialog is
        // created.
        userCheckBox.setChecked(AppParamDefinitions.changeOperatorOnCancel.getBoolean());


        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is the root of the inflated dialog layout, which
        // styleTree then walks as a whole.
        rootView = (ViewGroup) rootView.getChildAt(0);
        AppUtils.styleView((TextView) findViewById(R.id.TV_TITULO));


        AppUtils.styleView((LinearLayout) findViewById(R.id.LinearLayout03));

        AppUtils.styleTree(rootView, true);


        // If either condition is false, the row keeps the visibility given in the layout.
        if (AppParamDefinitions.weltetorActive.getBoolean() && rectificativa) {
            findViewById(R.id.LY_RECTIFICATIVA).setVisibility(View.VISIBLE);

        }


        // The adapter is set even when the row stays hidden, so getRectificativaCode can still
        // read a selection when rectificativa is true.
        rectificativaSpinner.setAdapter(new TipoRectificativaAdapter());


        if (pendientes.customColors) {
            applyColors();
        }
    }


}
