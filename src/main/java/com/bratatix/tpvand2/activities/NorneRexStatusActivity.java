/*
 * Lists the signed invoice XML records of tbai_xmls joined to their invoice header, newest first,
 * and exports the selected ones to files. load builds a query whose optional date bounds come from
 * filters, reads at most limit rows and keeps those that pass matches. It then refreshes the
 * totals label, the upload-status label and the adapter over items. "Mas" raises limit and
 * NorneRexFilterDialog is handed load as its callback. The export writes each selected record's
 * XML, marks it exported, then reloads. Both queries use pendientes.terminalSession's connection.
 */
package com.bratatix.tpvand2.activities;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;

import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import adapters.ListRowAdapter;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.ui2.Dialogs;
import app.ui2.Logger2;

/**
 * Estado de envío de los ficheros NORNEREX (tbai_xmls): cada factura firmada con su número, fecha,
 * total, si se ha exportado y si se ha subido. Se cargan de 100 en 100 (botón "Mas"), se filtran
 * con NorneRexFilterDialog y las seleccionadas se exportan a la ruta de exportación NORNEREX.
 */
public class NorneRexStatusActivity extends AppCompatActivity {

    ListView list;
    Button masButton;
    TextView totalesLabel;
    TextView threadSubidaEstadoLabel;

    /** Filtros: ver NorneRexFilterDialog para el significado de cada campo */
    final NorneRexFlags filters = new NorneRexFlags();
    /**
     * The rows of the list, filled in place by load; the adapter built in onCreate is given this
     * same list and notified after each refill.
     */
    final List<NorneRexStatusItem> items = new ArrayList<>();
    /** Número de registros que se leen */
    int limit = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nornerex_status);

        list = findViewById(R.id.list);
        masButton = findViewById(R.id.masButton);
        totalesLabel = findViewById(R.id.totalesLabel);
        threadSubidaEstadoLabel = findViewById(R.id.threadSubidaEstadoLabel);
        ViewStyler.styleActivity(this);

        masButton.setOnClickListener(v -> onMasClick());
        ((CheckBox) findViewById(R.id.selected)).setOnCheckedChangeListener(this::onHeaderSelectedCheckedChanged);
        findViewById(R.id.upButton).setOnClickListener(v -> onUpButtonClick());
        findViewById(R.id.downButton).setOnClickListener(v -> onDownButtonClick());
        findViewById(R.id.backButton).setOnClickListener(v -> onBackButtonClick());
        findViewById(R.id.exportButton).setOnClickListener(v -> onExportButtonClick());
        findViewById(R.id.filtrosButton).setOnClickListener(v -> onFiltrosClick());

        // The adapter must be set before load runs, because load casts list.getAdapter() to notify
        // it.
        list.setAdapter(new ListRowAdapter<>(this, R.layout.nornerex_status_item, items, new NorneRexStatusAdapter(this)));
        load();
    }

    /**
     * Lee los registros (los más recientes primero, hasta limit) que cumplen los filtros, y
     * muestra los totales y el estado de la subida.
     */
    void load() {
        items.clear();
        // The LEFT JOIN keeps XML records that have no matching invoice header; for those, SERIE,
        // NUMERO, FECHA_FIN and TOTAL come back null. WHERE 1 = 1 lets each optional condition
        // start with AND.
        StringBuilder sql = new StringBuilder("SELECT t.id, t.N_PARTE, t.exportado, t.fecha_exportado, t.purgado, p1.SERIE, p1.NUMERO, p1.FECHA_FIN, p1.TOTAL"
                + " FROM tbai_xmls t LEFT JOIN p1011997 p1 ON p1.N_PARTE = t.N_PARTE WHERE 1 = 1");
        // Placeholders are appended in the order the binding below fills them: lower date bound,
        // upper date bound, then the limit.
        if (filters.exportedDate != null) sql.append(" AND p1.FECHA_FIN >= ?");
        if (filters.uploadedDate != null) sql.append(" AND p1.FECHA_FIN < ?");
        sql.append(" ORDER BY t.id DESC LIMIT ?");
        try {
            Connection conn = pendientes.terminalSession.getConnection();
            try (PreparedStatement st = conn.prepareStatement(sql.toString())) {
                // i counts placeholders, so the indexes stay right whichever bounds are present:
                // with only the upper bound set, that bound takes index 1 and the limit takes
                // index 2.
                int i = 0;
                if (filters.exportedDate != null) st.setTimestamp(++i, new Timestamp(filters.exportedDate.getTime()));
                if (filters.uploadedDate != null) {
                    // Hasta el final del día indicado
                    Calendar end = Calendar.getInstance();
                    end.setTime(filters.uploadedDate);
                    // Moving one day forward makes the strict < bound take in the whole chosen
                    // day: a date at midnight on the 5th becomes midnight on the 6th.
                    end.add(Calendar.DATE, 1);
                    st.setTimestamp(++i, new Timestamp(end.getTimeInMillis()));
                }
                st.setInt(++i, limit);
                ResultSet rs = st.executeQuery();
                while (rs.next()) {
                    NorneRexStatusItem item = new NorneRexStatusItem();
                    item.sequence = rs.getInt("id");
                    // Gives "A-15" from SERIE "A" and NUMERO "15". With no series it gives just
                    // the number, and with no number it falls back to the N_PARTE of the XML
                    // record.
                    item.number = (rs.getString("SERIE") == null ? "" : rs.getString("SERIE") + "-") + (rs.getString("NUMERO") == null ? rs.getString("N_PARTE") : rs.getString("NUMERO"));
                    item.date = rs.getTimestamp("FECHA_FIN");
                    // A null TOTAL from an unmatched header reads as 0 through JDBC's getDouble.
                    item.total = rs.getDouble("TOTAL");
                    item.exported = rs.getInt("exportado") != 0;
                    item.exportedDate = rs.getTimestamp("fecha_exportado");
                    // Los ficheros se purgan una vez subidos
                    item.uploaded = rs.getInt("purgado") != 0;
                    item.pending = !item.uploaded;
                    // matches runs after LIMIT, so fewer than limit rows can show even when more
                    // records exist.
                    if (matches(item)) items.add(item);
                }
            }
        } catch (SQLException e) {
            // On failure, the rows read so far stay in items and the labels below are still
            // refreshed.
            Dialogs.showError("Error cargando el estado de NORNEREX", e);
        }

        // The totals cover only the rows that passed the filters: their count, how many are not
        // yet uploaded, and the sum of their totals.
        double total = 0;
        int sinSubir = 0;
        for (NorneRexStatusItem item : items) {
            total += item.total;
            if (!item.uploaded) sinSubir++;
        }
        totalesLabel.setText(String.format(Locale.getDefault(), "FACTURAS: %d   SIN SUBIR: %d   TOTAL: %.2f", items.size(), sinSubir, total));
        aeat.submission.WeltetorService service = pendientes.terminalSession.deviceInfo;
        // With no service the label reads as stopped.
        threadSubidaEstadoLabel.setText(service != null && service.isSending() ? "SUBIDA EN CURSO" : "SUBIDA DETENIDA");
        ((ListRowAdapter<?>) list.getAdapter()).notifyDataSetChanged();
    }

    /** Los filtros de estado de NorneRexFilterDialog sobre un registro. */
    private boolean matches(NorneRexStatusItem item) {
        // Each enabled filter flag can reject the record; a record passes only when no enabled
        // flag rejects it, so with every flag off all rows are kept.
        if (filters.selected && item.uploaded) return false;
        if (filters.error && !(item.error || item.alternativeRouteError || item.annulledError)) return false;
        if (filters.exported && !item.differentTerritory) return false;
        if (filters.uploaded && !item.alternativeRoute) return false;
        if (filters.annulled && item.alternativeRoute) return false;
        if (filters.alternativeRoute && item.exported) return false;
        return true;
    }

    void onMasClick() {
        // Each press widens the window by 100 and rereads from the newest record, e.g. 100 rows,
        // then 200.
        limit += 100;
        load();
    }

    void onHeaderSelectedCheckedChanged(CompoundButton button, boolean checked) {
        // Sets the flag on every loaded row; the export reads this flag.
        for (NorneRexStatusItem item : items) item.selected = checked;
        ((ListRowAdapter<?>) list.getAdapter()).notifyDataSetChanged();
    }

    void onUpButtonClick() {
        // Steps back by the number of rows currently visible, at least 1, and clamps at the top:
        // first 20 and last 30 give selection 10, first 3 and last 13 give 0.
        int visible = Math.max(1, list.getLastVisiblePosition() - list.getFirstVisiblePosition());
        list.setSelection(Math.max(0, list.getFirstVisiblePosition() - visible));
    }

    void onDownButtonClick() {
        // Brings the last visible row to the top, capped at the last item.
        list.setSelection(Math.min(items.size() - 1, list.getLastVisiblePosition()));
    }

    void onBackButtonClick() {
        finish();
    }

    void onFiltrosClick() {
        new NorneRexFilterDialog(this, filters, this::load).show();
    }

    /**
     * Escribe el XML firmado de cada registro seleccionado en la ruta de exportación NORNEREX
     * (parámetro NORNEREX_RUTA_EXPORTAR; si está vacío, tpv/nornerex) y lo marca como exportado.
     */
    void onExportButtonClick() {
        String ruta = AppParamDefinitions.norneRexExportPath.getValue();
        // A null or blank parameter falls back to tpv/nornerex under external storage.
        File dir = ruta == null || ruta.trim().isEmpty() ? new File(Environment.getExternalStorageDirectory(), "tpv/nornerex") : new File(ruta.trim());
        int exportados = 0;
        try {
            Connection conn = pendientes.terminalSession.getConnection();
            try (PreparedStatement read = conn.prepareStatement("SELECT xml FROM tbai_xmls WHERE id = ?");
                 PreparedStatement done = conn.prepareStatement("UPDATE tbai_xmls SET exportado = 1, fecha_exportado = NOW() WHERE id = ?")) {
                for (NorneRexStatusItem item : items) {
                    if (!item.selected) continue;
                    read.setInt(1, item.sequence);
                    ResultSet rs = read.executeQuery();
                    // A missing row or a null xml column skips the record without marking it as
                    // exported.
                    byte[] xml = rs.next() ? rs.getBytes(1) : null;
                    if (xml == null) {
                        Logger2.log("NORNEREX: el registro " + item.sequence + " no tiene XML guardado");
                        continue;
                    }
                    dir.mkdirs();
                    // The file is named after the displayed number, e.g. TBAI_A-15.xml; an
                    // existing file with that name is overwritten.
                    Files.write(new File(dir, "TBAI_" + item.number + ".xml").toPath(), xml);
                    // A record is marked exported only after its file has been written.
                    done.setInt(1, item.sequence);
                    done.executeUpdate();
                    exportados++;
                }
            }
        } catch (Exception e) {
            // An error stops the loop; records handled before it stay exported and counted.
            Dialogs.showError("Error exportando los ficheros NORNEREX", e);
        }
        // The count is of files actually written, so it can be lower than the number of rows
        // selected.
        Dialogs.showInfo("Se han exportado " + exportados + " ficheros a " + dir.getAbsolutePath());
        // Reloading shows each row's new exported state.
        load();
    }
}
