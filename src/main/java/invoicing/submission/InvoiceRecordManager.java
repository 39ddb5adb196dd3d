/*
 * Lists the invoicing records that pass the filter a page at a time and keeps a set of selected
 * record ids, which the actions then read again from the table. buildWhere turns the filter into
 * SQL conditions and fills a parameter list in the same order, and prepare binds that list;
 * loadPage and reloadSelection both use it, so the list and the select-all match the same records.
 * loadPage rebuilds rows and their colours from selectedKeys. setSelected, clearSelection and
 * selectRelatedP1Rows change selectedKeys and the flags of the rows on screen together. The
 * actions reload the selected records through selectedRecords, so their choices rest on what the
 * table holds now rather than on the rows shown.
 */
package invoicing.submission;

import android.graphics.Color;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.time.FastDateFormat;

import aeat.submission.PendingCounts;
import aeat.submission.Weltetor;
import aeat.submission.WeltetorService;
import app.invoices.InvoiceFilter;
import app.pago.RecordType;
import app.pago.RegistroEstadoSubida;

/**
 * The incidents screen's model: the records of aeat_registros_facturacion that pass the filter,
 * a page at a time (rows), the selected record ids (selectedKeys, kept across pages) and the
 * actions on them. A record is vigente while it is not anulado, subsanado nor rectified by
 * substitution; its incidents are the states F, R and U, and E with an error that is not
 * admissible.
 */
public class InvoiceRecordManager {
    /**
     * Page n covers rows n*50 to n*50+49 of the newest-first list; for example, pageIndex 2 gives
     * OFFSET 100.
     */
    public static final int PAGE_SIZE = 50;
    /** The agency's code for a record that it already holds. */
    public static final int DUPLICATE_CODE = 3000;
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yyyy HH:mm");
    /**
     * Used both as a filter and, in loadPage and selectedRecords, as a selected expression that
     * yields 1 or 0 for each record.
     */
    private static final String VIGENTE = "r.anulado = 0 AND r.subsanado = 0 AND r.rectificado_por_sustitucion = 0";
    private static final String INCIDENCIA = "(r.estado IN ('F', 'R', 'U') OR (r.estado = 'E' AND r.error_admisible = 0))";

    final Database db;
    public final InvoiceFilter filter = new InvoiceFilter();
    public final List<FacturaItem> rows = new ArrayList<>();
    /**
     * Ids stay here when the page changes, because loadPage clears only rows; the set keeps
     * insertion order and ignores repeats.
     */
    public final Set<Integer> selectedKeys = new LinkedHashSet<>();
    /**
     * Zero-based; getPagingText adds 1 for display.
     */
    public int pageIndex = 0;

    public InvoiceRecordManager(Database db) {
        this.db = db;
    }

    Connection connection() throws SQLException {
        return Database.getConnection();
    }

    /**
     * The WHERE part of the filter; its values go in params, in order.
     */
    String buildWhere(List<Object> params) {
        // Purged records are always left out. When soloNoVigentes is set, the vigente condition is
        // not added, so records of both kinds are listed.
        StringBuilder w = new StringBuilder(" WHERE r.purgado = 0");
        if (!filter.soloNoVigentes) w.append(" AND ").append(VIGENTE);
        if (filter.soloErrores) w.append(" AND ").append(INCIDENCIA);
        if (filter.soloSinExportar) w.append(" AND r.exportado = 0");
        if (filter.soloF3) w.append(" AND r.id_factura IS NOT NULL");
        if (filter.soloTerritorioDistinto) {
            w.append(" AND r.entorno <> ?");
            // Each "?" appended here must be matched by a params.add in the same order, since
            // prepare binds them by position.
            params.add(pendientes.terminalSession.deviceInfo.getEnvironment().id);
        }
        if (!filter.serie.trim().isEmpty()) { w.append(" AND r.serie = ?"); params.add(filter.serie.trim()); }
        // The numeric fields are parsed here, so text that is not a number throws
        // NumberFormatException before any query runs.
        if (!filter.numero.trim().isEmpty()) { w.append(" AND r.numero = ?"); params.add(Integer.valueOf(filter.numero.trim())); }
        if (!filter.numerosMin.trim().isEmpty()) { w.append(" AND r.numero >= ?"); params.add(Integer.valueOf(filter.numerosMin.trim())); }
        if (!filter.numerosMax.trim().isEmpty()) { w.append(" AND r.numero <= ?"); params.add(Integer.valueOf(filter.numerosMax.trim())); }
        // Matches within a cent; an entered 12.345 finds a total of 12.34, because the difference
        // of 0.005 is below 0.01.
        if (!filter.importeExacto.trim().isEmpty()) { w.append(" AND ABS(" + TOTAL + " - ?) < 0.01"); params.add(Double.valueOf(filter.importeExacto.trim())); }
        if (!filter.importesMin.trim().isEmpty()) { w.append(" AND " + TOTAL + " >= ?"); params.add(Double.valueOf(filter.importesMin.trim())); }
        if (!filter.importesMax.trim().isEmpty()) { w.append(" AND " + TOTAL + " <= ?"); params.add(Double.valueOf(filter.importesMax.trim())); }
        // The account name is wrapped in % so that it matches anywhere in OBSERVACI.
        if (!filter.nombreCuenta.trim().isEmpty()) { w.append(" AND p1.OBSERVACI LIKE ?"); params.add("%" + filter.nombreCuenta.trim() + "%"); }
        if (filter.fechaDesde != null) { w.append(" AND r.fecha_expedicion >= ?"); params.add(new Timestamp(filter.fechaDesde.getTime())); }
        // The end date counts whole: when fechaHasta holds the start of a day, every record up to
        // the next midnight passes.
        if (filter.fechaHasta != null) { w.append(" AND r.fecha_expedicion < DATE_ADD(?, INTERVAL 1 DAY)"); params.add(new Timestamp(filter.fechaHasta.getTime())); }
        return w.toString();
    }

    private static final String TOTAL = "COALESCE(p1.TOTAL, v1.TOTAL, 0)";
    /**
     * Left joins keep records that have no matching sale or invoice; TOTAL then falls back to 0.
     */
    private static final String FROM = " FROM aeat_registros_facturacion r"
            + " LEFT JOIN p1011997 p1 ON p1.N_PARTE = r.N_PARTE"
            + " LEFT JOIN v1011997 v1 ON v1.id = r.id_factura";

    /**
     * Parameters are bound from index 1 in list order; the caller closes the returned statement.
     */
    static PreparedStatement prepare(Connection conn, String sql, List<Object> params) throws SQLException {
        PreparedStatement ps = conn.prepareStatement(sql);
        for (int i = 0; i < params.size(); i++) ps.setObject(i + 1, params.get(i));
        return ps;
    }

    public void loadPage() throws SQLException {
        List<Object> params = new ArrayList<>();
        // Newest records come first; LIMIT and OFFSET are built from PAGE_SIZE and pageIndex.
        String sql = "SELECT r.id, r.N_PARTE, r.id_factura, r.tipo, r.estado, r.codigo_error_al_subir, r.serie, r.numero,"
                + " r.numero_subsanacion, r.fecha_expedicion, r.exportado, r.error_admisible,"
                + " (" + VIGENTE + ") AS vigente, " + TOTAL + " AS total"
                + FROM + buildWhere(params) + " ORDER BY r.id DESC LIMIT " + PAGE_SIZE + " OFFSET " + (pageIndex * PAGE_SIZE);
        // Cleared before the query runs, so a failed load leaves an empty page rather than stale
        // rows.
        rows.clear();
        try (PreparedStatement ps = prepare(connection(), sql, params); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                FacturaItem item = new FacturaItem();
                item.id = rs.getInt("id");
                // getObject keeps SQL NULL as null; getInt would turn it into 0.
                item.nParte = (Integer) rs.getObject("N_PARTE");
                item.idFactura = (Integer) rs.getObject("id_factura");
                item.tipo = rs.getString("tipo");
                item.estado = rs.getString("estado");
                item.codigoError = (Integer) rs.getObject("codigo_error_al_subir");
                item.vigente = rs.getInt("vigente") == 1;
                RecordType tipo = RecordType.fromCode(item.tipo);
                // For serie A, numero 15, numero_subsanacion 2 and an invoice id, this gives "A/15
                // (subsanación 2) F3".
                item.numero = rs.getString("serie") + "/" + rs.getInt("numero")
                        + (tipo == RecordType.ANULACION ? " (anulación)" : "")
                        + (rs.getInt("numero_subsanacion") > 0 ? " (subsanación " + rs.getInt("numero_subsanacion") + ")" : "")
                        + (item.idFactura != null ? " F3" : "");
                Timestamp fecha = rs.getTimestamp("fecha_expedicion");
                item.fecha = fecha == null ? "" : DATE_FORMAT.format(fecha);
                // Rounds to two decimals, so 7.5 shows as "7.50", with the decimal mark of the
                // default locale.
                item.total = String.format("%.2f", rs.getDouble("total"));
                item.exportado = rs.getInt("exportado") == 1 ? "Exportado" : "Sin exportar";
                item.subido = estadoText(RegistroEstadoSubida.fromCode(item.estado))
                        + (item.codigoError != null ? " (" + item.codigoError + ")" : "");
                // selected and errorAdmisible must be set before colorsOf, which reads both.
                item.selected = selectedKeys.contains(item.id);
                item.errorAdmisible = rs.getInt("error_admisible") == 1;
                item.colors = colorsOf(item);
                rows.add(item);
            }
        }
    }

    /**
     * Any state not listed here, including the rest of the enum, falls to the default text.
     */
    static String estadoText(RegistroEstadoSubida estado) {
        switch (estado) {
            case SIN_SUBIR: return "Sin subir";
            case ACEPTADO: return "Aceptado";
            case ACEPTADO_CON_ERRORES: return "Aceptado con errores";
            case RECHAZADO: return "Rechazado";
            case ERROR_REINTENTABLE: return "Error reintentable";
            case SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO: return "Subida interrumpida";
            default: return "No VERI*FACTU";
        }
    }

    /**
     * Selected rows are blue; incidents of vigente records red (rejected) or orange (to retry,
     * accepted with errors); records no longer vigente grey; the rest white.
     */
    static FacturaColors colorsOf(FacturaItem item) {
        // Checked in order: the selection colour wins over all others, and records that are not
        // vigente are grey whatever their state.
        if (item.selected) return new FacturaColors(Color.rgb(51, 102, 204), Color.WHITE);
        if (!item.vigente) return new FacturaColors(Color.LTGRAY, Color.DKGRAY);
        if ("F".equals(item.estado)) return new FacturaColors(Color.rgb(204, 0, 0), Color.WHITE);
        if ("R".equals(item.estado) || "U".equals(item.estado) || ("E".equals(item.estado) && !item.errorAdmisible))
            return new FacturaColors(Color.rgb(255, 153, 0), Color.BLACK);
        return new FacturaColors(Color.WHITE, Color.BLACK);
    }

    public void setSelected(FacturaItem item, boolean selected) {
        // Keeps the row flag, selectedKeys and the row colours in step; callers should change the
        // selection through here.
        item.selected = selected;
        if (selected) selectedKeys.add(item.id); else selectedKeys.remove(item.id);
        item.colors = colorsOf(item);
    }

    public void setRowSelected(FacturaItem item, boolean selected) { setSelected(item, selected); }

    public void clearSelection() {
        // Clears the ids from every page first; the loop then only repaints the rows on the
        // current page.
        selectedKeys.clear();
        for (FacturaItem item : rows) setSelected(item, false);
    }

    /**
     * Selects every record that passes the filter, on all pages.
     */
    public void reloadSelection() throws SQLException {
        List<Object> params = new ArrayList<>();
        // Runs the filter without LIMIT and adds ids to the existing selection. Rows already
        // loaded keep their old flags until the next loadPage.
        try (PreparedStatement ps = prepare(connection(), "SELECT r.id" + FROM + buildWhere(params), params); ResultSet rs = ps.executeQuery()) {
            while (rs.next()) selectedKeys.add(rs.getInt(1));
        }
    }

    public String getPagingText() {
        // The count covers only this page's rows, while the selected count covers all pages.
        return "Página " + (pageIndex + 1) + " - " + rows.size() + " registros - " + selectedKeys.size() + " seleccionados";
    }

    public String getStatusText() throws SQLException {
        PendingCounts counts = Weltetor.countPendingRecords(pendientes.terminalSession, connection());
        return "Sin subir: " + counts.notUploaded + "  Rechazados: " + counts.rejected
                + "  Aceptados con errores: " + counts.acceptedWithErrors + "  Sin exportar: " + counts.notExported;
    }

    public SendStatusInfo getSendStatus() {
        SendStatusInfo info = new SendStatusInfo();
        WeltetorService service = pendientes.terminalSession.deviceInfo;
        // The checks run in order, and only the active-sending case leaves hasError untouched.
        if (service == null) {
            info.text = "VERI*FACTU no iniciado";
            info.hasError = true;
        } else if (service.signingKey == null) {
            info.text = "Sin certificado para firmar los registros";
            info.hasError = true;
        } else if (service.isSending()) {
            info.text = "Subida de registros activa";
        } else {
            info.text = "Subida de registros detenida";
            info.hasError = true;
        }
        return info;
    }

    /** The selected records, read again from the table. */
    List<FacturaItem> selectedRecords(Connection conn) throws SQLException {
        List<FacturaItem> list = new ArrayList<>();
        // One query per id. Ids whose record no longer exists are skipped, so the list can be
        // shorter than selectedKeys.
        for (Integer id : selectedKeys) {
            try (PreparedStatement ps = conn.prepareStatement("SELECT r.*, (" + VIGENTE + ") AS vigente FROM aeat_registros_facturacion r WHERE r.id = ?")) {
                ps.setInt(1, id);
                ResultSet rs = ps.executeQuery();
                if (!rs.next()) continue;
                FacturaItem item = new FacturaItem();
                item.id = id;
                item.nParte = (Integer) rs.getObject("N_PARTE");
                item.idFactura = (Integer) rs.getObject("id_factura");
                item.tipo = rs.getString("tipo");
                item.estado = rs.getString("estado");
                item.codigoError = (Integer) rs.getObject("codigo_error_al_subir");
                item.vigente = rs.getInt("vigente") == 1;
                list.add(item);
            }
        }
        return list;
    }

    String readColumn(String column) throws SQLException {
        // Both text readers below depend on exactly one selected record; otherwise they throw
        // before any query runs.
        if (selectedKeys.size() != 1) throw new IllegalStateException("Debe seleccionar un único registro.");
        try (PreparedStatement ps = connection().prepareStatement("SELECT " + column + " FROM aeat_registros_facturacion WHERE id = ?")) {
            ps.setInt(1, selectedKeys.iterator().next());
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) throw new IllegalStateException("Registro no encontrado.");
            return rs.getString(1);
        }
    }

    public String getErrorMessage() throws SQLException {
        String code = readColumn("codigo_error_al_subir");
        String text = readColumn("texto_error_al_subir");
        // Each column is read with its own query; code 3000 with text "x" gives "3000: x", and
        // null parts are left out.
        return (code == null ? "" : code + ": ") + (text == null ? "" : text);
    }

    public String getXmlContent() throws SQLException {
        try (PreparedStatement ps = connection().prepareStatement("SELECT xml FROM aeat_registros_facturacion WHERE id = ?")) {
            // Returns an empty string when the record is missing or its xml is NULL; stored bytes
            // are decoded as UTF-8.
            if (selectedKeys.size() != 1) throw new IllegalStateException("Debe seleccionar un único registro.");
            ps.setInt(1, selectedKeys.iterator().next());
            ResultSet rs = ps.executeQuery();
            byte[] xml = rs.next() ? rs.getBytes(1) : null;
            return xml == null ? "" : new String(xml, StandardCharsets.UTF_8);
        }
    }

    public String getExchangeDetail() throws SQLException {
        String request = readColumn("peticion_subida");
        String response = readColumn("respuesta_subida");
        return "PETICIÓN:\n" + (request == null ? "" : request) + "\n\nRESPUESTA:\n" + (response == null ? "" : response);
    }

    /**
     * Options by selection: one record shows its file, error and exchange; retry needs every
     * selected record in R or U; issuing records needs the pin and vigente records: a new alta
     * for rejected altas, a subsanación for rejected or accepted-with-errors altas, an anulación
     * for altas; the duplicate check a single record rejected as duplicate.
     */
    public ActionState buildActionState(boolean pinValid) throws SQLException {
        ActionState state = new ActionState();
        List<FacturaItem> selected = selectedRecords(connection());
        // With no selected record left in the table, every action stays disabled.
        if (selected.isEmpty()) return state;
        boolean one = selected.size() == 1;
        state.canShowRecordFile = one;
        state.canShowUploadError = one && selected.get(0).codigoError != null;
        // The exchange can be shown for any state except N.
        state.canShowRequestResponse = one && !"N".equals(selected.get(0).estado);
        // Each flag starts true and is ANDed per record, so it holds only when it holds for every
        // selected record; for example, R and U allow a retry, but R and F do not.
        boolean retry = true, altas = true, rejected = true, withErrors = true;
        for (FacturaItem item : selected) {
            retry &= "R".equals(item.estado) || "U".equals(item.estado);
            // altas needs every selected record to be a vigente record of type ALTA.
            altas &= item.vigente && RecordType.ALTA.code.equals(item.tipo);
            rejected &= "F".equals(item.estado);
            withErrors &= "F".equals(item.estado) || "E".equals(item.estado);
        }
        state.canRetryUpload = retry;
        state.canIssueAlta = pinValid && altas && rejected;
        state.canIssueSubsanacion = pinValid && altas && withErrors;
        state.canIssueAnulacion = pinValid && altas;
        // Comparing from the Integer side avoids unboxing a null codigoError.
        state.canCheckDuplicate = pinValid && one && rejected && Integer.valueOf(DUPLICATE_CODE).equals(selected.get(0).codigoError);
        return state;
    }

    /**
     * onlyFrom lists the state letters that may change; "RU" lets records in R or U through and
     * leaves the others as they are.
     */
    void setEstado(RegistroEstadoSubida estado, String onlyFrom) throws SQLException {
        Connection conn = connection();
        for (FacturaItem item : selectedRecords(conn)) {
            if (!onlyFrom.contains(item.estado)) continue;
            try (PreparedStatement ps = conn.prepareStatement("UPDATE aeat_registros_facturacion SET estado = ? WHERE id = ?")) {
                ps.setString(1, estado.code);
                ps.setInt(2, item.id);
                ps.executeUpdate();
            }
        }
    }

    /** Puts the selected records back in the queue of the send task. */
    public void retryUpload() throws SQLException {
        // Only records in R or U are reset to SIN_SUBIR.
        setEstado(RegistroEstadoSubida.SIN_SUBIR, "RU");
    }

    /**
     * A duplicate answer after a lost connection means the agency already holds the record: it is
     * marked as an interrupted upload, so the retry task asks the agency for it and takes its state.
     */
    public void markAeatForRetry() throws SQLException {
        // Only records in state F are moved.
        setEstado(RegistroEstadoSubida.SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO, "F");
    }

    void issue(RecordType tipo, boolean subsanacion) throws SQLException {
        Connection conn = connection();
        WeltetorService service = pendientes.terminalSession.deviceInfo;
        for (FacturaItem item : selectedRecords(conn)) {
            // A record tied to an invoice is issued against v1 with idFactura; otherwise it is
            // issued against p1 with its sale number.
            String table = item.idFactura != null ? "v1" : "p1";
            int tableId = item.idFactura != null ? item.idFactura : item.nParte;
            if (tipo == RecordType.ALTA) service.createRecord(conn, table, tableId, subsanacion);
            else service.cancelRecord(conn, table, tableId, subsanacion);
        }
    }

    /**
     * A new alta without subsanación.
     */
    public void resendSelected() throws SQLException { issue(RecordType.ALTA, false); }

    /**
     * An alta issued as a subsanación.
     */
    public void applyAeatStateChange() throws SQLException { issue(RecordType.ALTA, true); }

    /**
     * An anulación of each selected record.
     */
    public void resubmitSelectedAeat() throws SQLException { issue(RecordType.ANULACION, false); }

    public boolean hasRectifiableSelection() throws SQLException {
        for (FacturaItem item : selectedRecords(connection())) {
            // True as soon as one selected record is not vigente or is an anulación.
            if (!item.vigente || RecordType.ANULACION.code.equals(item.tipo)) return true;
        }
        return false;
    }

    public boolean hasV1Selected() throws SQLException {
        for (FacturaItem item : selectedRecords(connection())) {
            if (item.idFactura != null) return true;
        }
        return false;
    }

    /**
     * Selects, for each selected F3 invoice, the vigente alta records of the sales it groups, and
     * drops the invoice itself from the selection.
     */
    public void selectRelatedP1Rows() throws SQLException {
        Connection conn = connection();
        for (FacturaItem item : selectedRecords(conn)) {
            if (item.idFactura == null) continue;
            // The iteration runs over a list read before this loop, so changing selectedKeys here
            // does not disturb it.
            selectedKeys.remove(item.id);
            try (PreparedStatement ps = conn.prepareStatement("SELECT r.id FROM aeat_registros_facturacion r JOIN p1011997 p1 ON p1.N_PARTE = r.N_PARTE"
                    + " WHERE p1.ID_FACTURA = ? AND r.tipo = 'A' AND " + VIGENTE)) {
                ps.setInt(1, item.idFactura);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) selectedKeys.add(rs.getInt(1));
            }
        }
        // Repaints the visible rows to match the new set, including ids added from other pages.
        for (FacturaItem row : rows) setSelected(row, selectedKeys.contains(row.id));
    }

    /** The sales (N_PARTE) of the selected records, for the mass rectification. */
    public ArrayList<Integer> getSelectedP1Ids() throws SQLException {
        ArrayList<Integer> ids = new ArrayList<>();
        for (FacturaItem item : selectedRecords(connection())) {
            // Skips records without a sale and sales already listed, keeping the order in which
            // they are first met.
            if (item.nParte != null && !ids.contains(item.nParte)) ids.add(item.nParte);
        }
        return ids;
    }
}
