/*
 * Shows a text field for observations and reports the outcome to an ObservationsListener. Confirm
 * passes true and the edited text; cancel and back pass false and null. Each path then dismisses.
 * In read-only mode the OK button is hidden and typing is blocked, but the text stays selectable.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.bratatix.winex_pda3.R;

import app.migration.ViewStyler;

public class ObservationsDialog extends Dialog {
    Context context;
    ObservationsListener listener;
    boolean editable;
    Button okButton;
    EditText observationsEdit;
    String initialText;

    public ObservationsDialog(Context context, boolean editable, String initialText, ObservationsListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.editable = editable;
        this.initialText = initialText;
    }

    private void setupViews() {
        this.setContentView(R.layout.dialog_observaciones_cierre);

        okButton = (Button) findViewById(R.id.okButton);
        observationsEdit = (EditText) findViewById(R.id.observacionesEdit);

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.okButton) {
                    onOkClicked(view);
                } else if (id == R.id.cancelButton) {
                    onCancelClicked(view);
                }
            }
        };
        findViewById(R.id.okButton).setOnClickListener(clickListener);
        findViewById(R.id.cancelButton).setOnClickListener(clickListener);
        this.setCancelable(false);
        ViewStyler.styleDialog(this);

        if (!editable) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift.
            okButton.setVisibility(View.INVISIBLE);
            // A null key listener blocks keyboard input, while setTextIsSelectable below still
            // allows copying.
            observationsEdit.setKeyListener(null);
            observationsEdit.setTextIsSelectable(true);
        }
        observationsEdit.setText(initialText);
    }

    void cancelDialog() {
        listener.onResult(false, null);
        dismiss();
    }

    void confirm() {
        listener.onResult(true, observationsEdit.getText().toString());
        dismiss();
    }

    /**
     * Back counts as a cancel: it closes the dialog despite setCancelable(false) and still
     * notifies the listener with false and null.
     */
    @Override
    public void onBackPressed() {
        listener.onResult(false, null);
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView in setupViews, as Android requires window features to be
        // requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setupViews();
    }

    private void onOkClicked(View view) {
        confirm();
    }

    private void onCancelClicked(View view) {
        cancelDialog();
    }
}
