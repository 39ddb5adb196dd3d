package tasks;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import aeat.submission.WeltetorService;
import app.invoice.BackupStore;
import app.pos.TerminalSession;
import app.service.SharedLicense;

/**
 * Every ten minutes checks this terminal's module licence and, on the main terminal, whether
 * records can be sent (aeatActive). While the licence holds, the main terminal writes its state
 * for the secondary ones in the shared "WELTETOR" licence row: certificate present ("cer"),
 * expired ("cer_caduc") and print templates valid ("imp").
 */
public class StatusTask extends AeatTask {
    public StatusTask(TerminalSession context, WeltetorService service) {
        super(context, service, null, 10 * 60 * 1000L);
    }

    @Override
    public synchronized void start() {
        try {
            runOnce();
        } catch (Exception e) {
            LOG.warn("StatusTask: " + e);
        }
        super.start();
    }

    @Override
    void runOnce() throws Exception {
        boolean main = context.store.mainTpv.isEnabled();
        boolean licensed = service.verifyLicense(false);
        service.aeatActive = main && licensed && context.store.weltetorEnabled.isEnabled();
        if (!main || !licensed) return;
        Map<String, String> status = new HashMap<>();
        boolean cer = BackupStore.isImported();
        status.put("cer", cer ? "1" : "0");
        Date caduca = BackupStore.getCertificateDate();
        status.put("cer_caduc", caduca != null && !caduca.after(new Date()) ? "1" : "0");
        status.put("imp", service.templatesValid ? "1" : "0");
        Connection conn = context.getConnection();
        SharedLicense.storeSharedLicense(context, conn, context.store.alertHelper, "WELTETOR", status);
    }
}
