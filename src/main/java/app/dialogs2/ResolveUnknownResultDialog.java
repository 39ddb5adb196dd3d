/*
 * Handles a transaction with an unknown outcome in two views that refreshState draws from
 * manualMode, the backend id and the radio states. The automatic view explains the situation and
 * offers a switch to manual resolution or a later button that just dismisses. In the manual view
 * the user marks the transaction as realized or not. That choice is recorded through
 * DorrevexTransactions on a database connection, then the dialog dismisses and runs onResolved.
 * Each button and radio change calls refreshState, so visibilities and the explanation text stay
 * in sync.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui2.Logger2;
import app.migration.ViewStyler;
import app.ui2.Dialogs;
import app.ui2.Toasts;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.tpvand2.DorrevexTransactions;
import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.SQLException;

import synora.dorrevex.BackendType;

/**
 * Usaremos esto en la situación en la que no tenemos seguridad sobre si una transacción se ha realizado o no.
 * Proponemos al usuario reintentar más tarde o bien resolver manualmente indicando si se ha realizado o no.
 */
public class ResolveUnknownResultDialog extends Dialog {
    Context context;
    /**
     * Starts in the automatic view; showManual and showAutomatic flip this flag before redrawing.
     */
    boolean manualMode = false;
    int kind;
    Transaction transaction;
    /**
     * Chooses the automatic view's explanation and the later button's label; either label only
     * dismisses.
     */
    boolean connectionIssue;
    /**
     * May be null; it runs only after a resolution is recorded without SQLException.
     */
    Runnable onResolved;
    View resolveGroup;
    RadioButton realizedRadio;
    RadioButton notRealizedRadio;
    TextView explanationLabel;
    Button manualButton;
    Button retryLaterButton;
    Button resolveButton;
    Button backButton;
    /**
     * Must be non-null, since refreshState calls equals on it.
     */
    String backendId;
    boolean optionalFlag;
    boolean auxiliaryFlag;
    boolean reservedFlag;

    public ResolveUnknownResultDialog(Context context, int kind, Transaction transaction, boolean connectionIssue, boolean optionalFlag, boolean auxiliaryFlag, boolean reservedFlag, String backendId, Runnable onResolved) {
        super(context);
        this.context = context;
        this.kind = kind;
        this.transaction = transaction;
        this.connectionIssue = connectionIssue;
        this.optionalFlag = optionalFlag;
        this.auxiliaryFlag = auxiliaryFlag;
        this.reservedFlag = reservedFlag;
        this.backendId = backendId;
        this.onResolved = onResolved;
    }

    private void setupViews() {
        this.setContentView(R.layout.dialog_resolver_cobro_resultado_desconocido);
        this.setCancelable(false);
        this.resolveGroup = this.findViewById(R.id.resolverManualmenteGroup);
        this.realizedRadio = (RadioButton)this.findViewById(R.id.cobroRealizadoRadio);
        this.notRealizedRadio = (RadioButton)this.findViewById(R.id.cobroNoRealizadoRadio);
        this.explanationLabel = (TextView)this.findViewById(R.id.explicacionLabel);
        this.manualButton = (Button)this.findViewById(R.id.resolverManualmenteButton);
        this.retryLaterButton = (Button)this.findViewById(R.id.reintentarMasTardeButton);
        this.resolveButton = (Button)this.findViewById(R.id.resolverButton);
        this.backButton = (Button)this.findViewById(R.id.atrasButton);
        this.manualButton.setOnClickListener((View v) -> this.onManualClicked(v));
        this.retryLaterButton.setOnClickListener((View v) -> this.onRetryClicked(v));
        this.backButton.setOnClickListener((View v) -> this.onBackClicked(v));
        this.resolveButton.setOnClickListener((View v) -> this.onResolveClicked(v));
        this.realizedRadio.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> this.onRealizedChecked(button, isChecked));
        this.notRealizedRadio.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> this.onNotRealizedChecked(button, isChecked));
        // Draws the initial view, since no listener has fired yet.
        this.refreshState();
        ViewStyler.styleDialog(this);

    }

    private void showAutomatic() {
        this.manualMode = false;
        this.refreshState();
    }

    private void retryLater() {
        Logger2.info("ResolverCobroResultadoDesconocidoDialog: Se pulsa reintentar mas tarde");
        // Dismisses without writing a result or running onResolved.
        this.dismiss();
    }

    private void showManual() {
        this.manualMode = true;
        this.refreshState();
    }

    private void refreshState() {
        String text;
        // A DOJO_PAC backend always gets the manual view: even with manualMode false this test
        // fails, so pressing back from manual redraws the same manual view.
        if (!this.manualMode && !this.backendId.equals(BackendType.DOJO_PAC.getId())) {
            this.resolveGroup.setVisibility(View.GONE);
            this.manualButton.setVisibility(View.VISIBLE);
            this.retryLaterButton.setVisibility(View.VISIBLE);
            this.resolveButton.setVisibility(View.GONE);
            this.backButton.setVisibility(View.GONE);
            // With a connection issue, the text mentions rechecking later from the same device and
            // the button offers a retry. Otherwise the text demands manual resolution and the
            // button only defers it.
            if (this.connectionIssue) {
                text = "Debido a problemas de conexión a internet u otro problema técnico el sistema desconoce si se ha realizado realmente o no la transacción. Puede reintentar (volver a comprobar si se ha realizado la transacción) mas adelante o resolver manualmente la situación ahora mismo.\n\nPara que se resuelva automaticamente debe usar el mismo dispositivo con el que hizo la transacción inicialmente.";
                this.explanationLabel.setText(text);
                this.retryLaterButton.setText("REINTENTAR MAS TARDE");
            } else {
                text = "Debido a problemas de conexión a internet u otro problema técnico el sistema desconoce si se ha realizado realmente o no la transacción. Debe resolver manualmente la operación.";
                this.explanationLabel.setText(text);
                this.retryLaterButton.setText("RESOLVER MAS TARDE");
            }
        } else {
            this.resolveGroup.setVisibility(View.VISIBLE);
            this.manualButton.setVisibility(View.GONE);
            this.retryLaterButton.setVisibility(View.GONE);
            this.resolveButton.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            // With no radio checked, the label asks for a choice; checking either radio redraws it
            // with the matching consequence text.
            if (!this.realizedRadio.isChecked() && !this.notRealizedRadio.isChecked()) {
                this.explanationLabel.setText("Seleccione una de las dos opciones.");
            } else if (this.realizedRadio.isChecked()) {
                text = "Se procederá como si la transacción se hubiese realizado. El sistema no volverá a comprobar el estado de la transacción. En caso de equivocación, deberá corregirlo manualmente.";
                this.explanationLabel.setText(text);
            } else if (this.notRealizedRadio.isChecked()) {
                text = "Se procederá como si la transacción NO se hubiese realizado. El sistema no volverá a comprobar el estado de la transacción. En caso de equivocación, deberá corregirlo manualmente.";
                this.explanationLabel.setText(text);
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Logger2.info("ResolverCobroResultadoDesconocidoDialog:onCreate: Mostrando dialogo de resolver cobro resultado desconocido");
        this.setupViews();
    }

    void resolveManually() {
        // Without a choice only a toast appears, and the dialog stays open.
        if (!this.realizedRadio.isChecked() && !this.notRealizedRadio.isChecked()) {
            Toasts.show("Seleccione una de las dos opciones.");
        } else {
            Connection conn = null;

            try {
                conn = Database.getConnection();
                // Each choice stores its own manual-resolution result for this transaction on the
                // fetched connection.
                if (this.realizedRadio.isChecked()) {
                    Logger2.info("ResolverCobroResultadoDesconocidoDialog: Se pulsa resolver manualmente, cobro SI realizado");
                    DorrevexTransactions.recordResolution(conn, this.transaction, Transaction.Result.RESOLVED_MANUALLY_SUCCESS);
                } else if (this.notRealizedRadio.isChecked()) {
                    Logger2.info("ResolverCobroResultadoDesconocidoDialog: Se pulsa resolver manualmente, cobro NO realizado");
                    DorrevexTransactions.recordResolution(conn, this.transaction, Transaction.Result.RESOLVED_MANUALLY_FAILED);
                }

                // Dismissal comes before onResolved; on SQLException an error is shown, the dialog
                // is dismissed, and the early return skips onResolved.
                this.dismiss();
            } catch (SQLException e) {
                Dialogs.showError("Error de conexion con la base de datos", e);
                this.dismiss();
                return;
            }

            if (this.onResolved != null) {
                this.onResolved.run();
            }

        }
    }
    private void onManualClicked(View v) {
        this.showManual();
    }
    private void onRetryClicked(View v) {
        this.retryLater();
    }
    private void onBackClicked(View v) {
        this.showAutomatic();
    }
    private void onResolveClicked(View v) {
        this.resolveManually();
    }
    private void onRealizedChecked(CompoundButton button, boolean isChecked) {
        this.refreshState();
    }
    private void onNotRealizedChecked(CompoundButton button, boolean isChecked) {
        this.refreshState();
    }


    @Override
    public void onBackPressed() {
    }
}
