/*
 * Builds a small concept editor in code: an editable single-line field, a read-only number and
 * date line, and two buttons. The editor is seeded from the constructor arguments when the dialog
 * is created. Only the concept can change, and the number and date are returned exactly as they
 * were received.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Concept of a stock entry (albcpra, "CONCEPTO"): edits the entry's text and shows its number and
 * date. ACEPTAR hands concept, number and date to the callback; CANCELAR closes without change.
 */
public class EntradasDialog extends Dialog {
    /**
     * The initial values; number and date are only displayed.
     */
    private final String concept;
    private final String number;
    private final String date;
    private final TripleStringCallback callback;
    /**
     * Created in onCreate, so onAccept must not run before the dialog is shown.
     */
    private EditText conceptEdit;

    public EntradasDialog(Context context, String concept, String number, String date, TripleStringCallback callback) {
        super(context);
        this.concept = concept;
        this.number = number;
        this.date = date;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("CONCEPTO");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        conceptEdit = new EditText(getContext());
        conceptEdit.setSingleLine(true);
        // A null concept shows as empty, and leading or trailing spaces are removed.
        conceptEdit.setText(AppUtils.nullToEmpty(concept).trim());
        layout.addView(conceptEdit);
        TextView info = new TextView(getContext());
        // Null number or date show as empty after the "Nº " prefix.
        info.setText("N\u00ba " + AppUtils.nullToEmpty(number) + "   " + AppUtils.nullToEmpty(date));
        layout.addView(info);
        LinearLayout buttons = new LinearLayout(getContext());
        Button ok = new Button(getContext());
        ok.setText("ACEPTAR");
        ok.setOnClickListener(this::onAccept);
        Button cancel = new Button(getContext());
        cancel.setText("CANCELAR");
        // Cancelling never calls the callback.
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(ok);
        buttons.addView(cancel);
        layout.addView(buttons);
        setContentView(layout);
    }

    private void onAccept(View v) {
        // The edited text is passed untrimmed, and the callback runs before the dialog closes.
        callback.onResult(conceptEdit.getText().toString(), number, date);
        dismiss();
    }
}
