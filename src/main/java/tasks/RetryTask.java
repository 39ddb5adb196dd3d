package tasks;

import java.sql.Connection;
import java.util.List;

import aeat.submission.AeatRecordUpdater;
import aeat.submission.AeatSubmitter;
import aeat.submission.Weltetor;
import aeat.submission.WeltetorService;
import app.pago.RegistroEstadoSubida;
import app.pago.RegistroFacturacion;
import app.pos.TerminalSession;
import okhttp3.OkHttpClient;

/**
 * Every five minutes: asks the agency for the records whose upload was interrupted (it takes the
 * state the agency holds), then sends again the records that failed with a retryable error,
 * marked as sent after an incident.
 */
public class RetryTask extends AeatTask {
    public RetryTask(TerminalSession context, WeltetorService service) {
        super(context, service, null, 5 * 60 * 1000L);
    }

    @Override
    void runOnce() throws Exception {
        if (!canSend()) return;
        Connection conn = context.getConnection();
        OkHttpClient client = Weltetor.createHttpClient(service.signingKey);
        List<RegistroFacturacion> interrumpidos = RegistroFacturacion.loadByEstado(conn, context.config.pointOfSale,
                service.getEnvironment().id, 1000, RegistroEstadoSubida.SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO);
        if (!interrumpidos.isEmpty()) {
            AeatRecordUpdater.updateRegistros(conn, client, interrumpidos, service.getEnvironment(), false, context.company);
        }
        List<RegistroFacturacion> reintentables = RegistroFacturacion.loadByEstado(conn, context.config.pointOfSale,
                service.getEnvironment().id, 1000, RegistroEstadoSubida.ERROR_REINTENTABLE);
        if (!reintentables.isEmpty()) {
            AeatSubmitter.submitRegistros(reintentables, service.getEnvironment(), false, true, client, conn, context.company);
        }
    }
}
