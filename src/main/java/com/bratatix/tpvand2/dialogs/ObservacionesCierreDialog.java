/*
 * Shows closing observations in a text box and reports the outcome through
 * ObservacionesListener.onResult: true with the current text for OK, false with null for cancel or
 * back. The editable flag, set at construction, decides in setupLayout whether the text can be
 * changed; the initial text is filled in either way. The listener is called without a null check,
 * so one must be supplied.
 */
package com.bratatix.tpvand2.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratatix.winex_pda3.R;
import core.ViewInjector;
import listeners.ObservacionesListener;

public class ObservacionesCierreDialog extends Dialog {

    String observations;

    @BindView(R.id.observacionesEdit)
    EditText observacionesEdit;

    @BindView(R.id.okButton)
    Button okButton;

    public ObservacionesCierreDialog(Context context, boolean editable, String observations, ObservacionesListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.editable = editable;
        this.observations = observations;
    }

    Context context;
    ObservacionesListener listener;
    boolean editable;

    private void setupLayout() {
        setContentView(R.layout.dialog_observaciones_cierre);
        ButterKnife.bind(this);
        // Touching outside cannot close the dialog, so every exit goes through a handler that
        // calls the listener.
        setCancelable(false);
        ViewInjector.scaleDialog(this);

        // In read-only mode, INVISIBLE keeps the OK button's space in the layout. Removing the key
        // listener blocks typing, while selection still lets the text be copied.
        if (!editable) {
            okButton.setVisibility(View.INVISIBLE);
            observacionesEdit.setKeyListener(null);
            observacionesEdit.setTextIsSelectable(true);
        }

        observacionesEdit.setText(observations);

    }

    @OnClick(R.id.okButton)
    void onOkButtonClick() {
        listener.onResult(true, observacionesEdit.getText().toString());
        dismiss();
    }

    @OnClick(R.id.cancelButton)
    void onCancelButtonClick() {
        listener.onResult(false, null);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setupLayout();
    }

    @Override
    public void onBackPressed() {
        // Back reports the same result as the cancel button.
        listener.onResult(false, null);
        dismiss();
    }

}
