/*
 * Click handler that checks the imported certificate by sending a query through AeatRecordUpdater.
 * onClick first saves the activity's settings and stops if that fails, then runs
 * validateCertificate under a progress dialog. That method applies a chain of guards: the feature
 * is enabled for the store, this is the main terminal, a certificate is imported and it has not
 * expired. It then builds an HTTP client from the certificate, sends the query and reports the
 * returned status in a dialog.
 */
package com.bratatix.tpvand2.activities;

import android.app.ProgressDialog;
import android.view.View;

import app.invoice.BackendFactory;
import app.invoice.BackupResult;
import app.invoice.BackupStore;
import app.pos.TerminalSession;
import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import com.bratatix.tpvand2.pendientes;

import okhttp3.OkHttpClient;
import util.DateUtil;
import util.StringUtils3;

import java.util.Date;

import aeat.submission.AeatRecordUpdater;
import aeat.submission.AeatQueryResponse;
import aeat.submission.AeatResultCode;
import aeat.submission.Weltetor;
import weltetor.QueryFilter;

class CertificateValidateListener implements View.OnClickListener {
    final AntifraudeWeltetorActivity activity;

    CertificateValidateListener(AntifraudeWeltetorActivity activity) {
        this.activity = activity;
    }

    private void validateCertificate(TerminalSession session, ProgressDialog dialog) {
        try {
            BackendFactory factory = (BackendFactory)activity.regionSpinner.getSelectedItem();
            // The whole check applies only when weltetorEnabled is on for the store; otherwise the
            // user is told the function is not implemented in this region.
            if (session.store.weltetorEnabled.isEnabled()) {
                if (!session.store.mainTpv.isEnabled()) {
                    Dialogs.showInfo("No se puede realizar la operación: no es TPV principal");
                    return;
                }

                if (!BackupStore.isImported()) {
                    Dialogs.showInfo("No se puede realizar la operación: no hay certificado importado");
                    return;
                }

                BackupResult cerfificate = BackupStore.load();
                // Compares now against the certificate's notAfter date; since after is strict, a
                // certificate exactly at its expiry instant still passes.
                if (new Date().after(cerfificate.certificate.getNotAfter())) {
                    Dialogs.showInfo("El certificado está caducado");
                    return;
                }

                OkHttpClient aeatClient = Weltetor.createHttpClient(cerfificate);

                // Queries the current year and month for the fixed series "A/1"; the result is
                // used only for its status and error message.
                QueryFilter filter = new QueryFilter();
                filter.year = DateUtil.getYear(new Date());
                filter.period = DateUtil.getMonth(new Date());
                filter.invoiceSeries = "A/1";

                // The environment comes from the global pendientes.terminalSession, while the test
                // flag and the company come from the session passed in; onClick passes that same
                // global session.
                AeatQueryResponse result = AeatRecordUpdater.sendRegistro(Weltetor.environmentOf(pendientes.terminalSession),
                        session.store.testEnvironment.isEnabled(), aeatClient, session.company, filter);

                // OK reads as valid, ERROR_CERTIFICADO as a rejected certificate, and any other
                // status as a general failure; both warnings append errorMessage after a blank
                // line when it is non-empty.
                if (result.status == AeatResultCode.OK)
                    Dialogs.showInfo("El certificado parece ser válido");
                else if (result.status == AeatResultCode.ERROR_CERTIFICADO) {
                    String message = "El certificado NO parece ser válido";
                    if (!StringUtils3.isEmpty(result.errorMessage)) {
                        message += ":" + "\n\n";
                        message += result.errorMessage;
                    }

                    Dialogs.showWarning(message);
                }
                else {
                    String message = "Se ha producido un error realizando la operación";
                    if (!StringUtils3.isEmpty(result.errorMessage)) {
                        message += ":" + "\n\n";
                        message += result.errorMessage;
                    }

                    Dialogs.showWarning(message);
                }
            }
            else
                Dialogs.showInfo("Función no implementada en esta región");
        } catch (Exception ex) {
            Dialogs.showError("Error validando certificado", ex);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // Settings are saved first; if saving throws, the error is shown and no validation
            // starts.
            activity.saveSettings();
        } catch (Exception e) {
            Dialogs.showError("Error guardando opciones", e);
            return;
        }

        // The session is read here and captured by the lambda that does the work under the
        // progress dialog.
        TerminalSession session = pendientes.terminalSession;
        ProgressDialogs.runWithProgress(activity, "Comprobando certificado...", dialog -> { validateCertificate(session, dialog); });
    }
}
