package tasks;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import aeat.submission.WeltetorService;
import app.pago.RecordType;
import app.pos.TerminalSession;

/**
 * Keeps the chain of records on the device: writes the signed XML of each record of this
 * terminal not exported yet to its file (WeltetorService.buildXmlFile), in chain order, and marks
 * it exported. Runs whenever a record is created, in every mode, since the records must be kept
 * also when they are not sent.
 */
public class ChainTask extends AeatTask {
    public ChainTask(TerminalSession context, WeltetorService service) {
        super(context, service, WeltetorService.queueLock, 60 * 1000L);
    }

    @Override
    void runOnce() throws Exception {
        Connection conn = context.getConnection();
        try (PreparedStatement ps = conn.prepareStatement("SELECT id, N_PARTE, id_factura, serie, tipo, numero_subsanacion, fecha_creacion, xml"
                + " FROM aeat_registros_facturacion WHERE puntoventa = ? AND exportado = 0 AND xml IS NOT NULL ORDER BY orden_encadenamiento, id LIMIT 1000");
             PreparedStatement done = conn.prepareStatement("UPDATE aeat_registros_facturacion SET exportado = 1 WHERE id = ?")) {
            ps.setInt(1, context.config.pointOfSale);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                boolean isSale = rs.getObject("N_PARTE") != null;
                Date creada = rs.getTimestamp("fecha_creacion");
                File file = WeltetorService.buildXmlFile(creada != null ? creada : new Date(), rs.getInt(isSale ? "N_PARTE" : "id_factura"),
                        isSale ? "p1" : "v1", rs.getString("serie"), RecordType.fromCode(rs.getString("tipo")), rs.getInt("numero_subsanacion"));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), rs.getBytes("xml"));
                done.setInt(1, rs.getInt("id"));
                done.executeUpdate();
            }
        }
    }
}
