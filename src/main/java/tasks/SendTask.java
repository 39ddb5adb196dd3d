package tasks;

import java.sql.Connection;
import java.util.List;

import aeat.submission.AeatSubmitter;
import aeat.submission.Weltetor;
import aeat.submission.WeltetorService;
import app.pago.RegistroEstadoSubida;
import app.pago.RegistroFacturacion;
import app.pos.TerminalSession;

/**
 * Sends this terminal's new records (not uploaded yet) to the agency as soon as they are created,
 * at most 1000 per request, in chain order.
 */
public class SendTask extends AeatTask {
    public SendTask(TerminalSession context, WeltetorService service) {
        super(context, service, WeltetorService.queueLock, 60 * 1000L);
    }

    @Override
    void runOnce() throws Exception {
        if (!canSend()) return;
        Connection conn = context.getConnection();
        List<RegistroFacturacion> registros = RegistroFacturacion.loadByEstado(conn, context.config.pointOfSale,
                service.getEnvironment().id, 1000, RegistroEstadoSubida.SIN_SUBIR);
        if (registros.isEmpty()) return;
        AeatSubmitter.submitRegistros(registros, service.getEnvironment(), false, false,
                Weltetor.createHttpClient(service.signingKey), conn, context.company);
    }
}
