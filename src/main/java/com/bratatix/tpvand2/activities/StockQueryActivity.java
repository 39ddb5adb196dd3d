/*
 * Runs a stock query screen. Lookup lists of families, warehouses and valuation types are loaded
 * once and shown in spinners. The search button turns the filter widgets into a query built by
 * StockQueries.buildStockQuery and runs it on the shared database connection. The resulting JDBC
 * ResultSet is kept in a field and handed to the list adapter, which renders each line with
 * StockRowBinder; each new search closes the previous set first. The family and warehouse lists
 * start with a null entry, labelled "-- TODAS --", that search treats as no filter, so list
 * indexes and spinner positions must stay aligned.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.migration.ParameterStore;
import app.migration.ViewStyler;
import app.model.Theme;
import app.model.Warehouse;
import app.dialogs.PriceType;
import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import list.BaseListAdapter;
import app.stock.StockQueries;
import adapters.EntitySpinnerAdapter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class StockQueryActivity extends Activity {

    /**
     * These are the two accepted patterns for the date field. FastDateFormat instances are
     * immutable, so they can be shared as static constants.
     */
    public static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yyyy");
    public static final FastDateFormat DATE_TIME_FORMAT = FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");

    Button showTiposButton;
    Spinner familiaSpinner;
    Spinner almacenSpinner;
    Spinner tipoValoracionSpinner;
    EditText nombreEdit;
    CheckBox soloBajoMinimosCheck;
    CheckBox totalizarAlmacenesCheck;
    CheckBox computarComprasConPrecioCeroCheck;
    EditText refProvEdit;
    CheckBox soloConMovimientosCheck;
    CheckBox soloConStockNoCeroCheck;
    EditText fechaEdit;
    Button launchButton;

    LinearLayout stockListHeaderGroup;
    ListView stockList;

    TextView almacenView;
    TextView idView;
    TextView nombreView;
    TextView tallaView;
    TextView colorView;
    TextView stockView;
    TextView stockMinimoView;
    TextView valoracionView;

    /**
     * Index 0 of familias and almacenes holds null, meaning all. valoraciones has no such entry,
     * so its spinner position indexes it directly.
     */
    private List<Theme> familias = new ArrayList<>();
    private List<Warehouse> almacenes = new ArrayList<>();
    private List<PriceType> valoraciones = new ArrayList<>();

    PriceType selectedValoracion;
    /**
     * The result set stays open while the list adapter reads rows from it, and search closes it
     * before replacing it.
     */
    private ResultSet resultSet;


    private void initViews() {
        setContentView(R.layout.activity_stock_query);

        showTiposButton = findViewById(R.id.showTiposButton);
        familiaSpinner = findViewById(R.id.familiaSpinner);
        almacenSpinner = findViewById(R.id.almacenSpinner);
        tipoValoracionSpinner = findViewById(R.id.tipoValoracionSpinner);
        nombreEdit = findViewById(R.id.nombreEdit);
        soloBajoMinimosCheck = findViewById(R.id.soloBajoMinimosCheck);
        totalizarAlmacenesCheck = findViewById(R.id.totalizarAlmacenesCheck);
        computarComprasConPrecioCeroCheck = findViewById(R.id.computarComprasConPrecioCeroEnValoracionCheck);
        refProvEdit = findViewById(R.id.refProvEdit);
        soloConMovimientosCheck = findViewById(R.id.soloConMovimientosCheck);
        soloConStockNoCeroCheck = findViewById(R.id.soloConStockNoCeroCheck);
        fechaEdit = findViewById(R.id.fechaEdit);
        launchButton = findViewById(R.id.launchButton);

        stockListHeaderGroup = findViewById(R.id.stockListHeaderGroup);
        stockList = findViewById(R.id.stockList);

        almacenView = findViewById(R.id.almacen);
        idView = findViewById(R.id.id);
        nombreView = findViewById(R.id.nombre);
        tallaView = findViewById(R.id.talla);
        colorView = findViewById(R.id.color);
        stockView = findViewById(R.id.stock);
        stockMinimoView = findViewById(R.id.stockMinimo);
        valoracionView = findViewById(R.id.valoracion);

        ViewStyler.styleActivity(this);
        // familiaLabel and almacenLabel render the leading null entry as "-- TODAS --". The
        // adapters are given the lookup list objects themselves.
        familiaSpinner.setAdapter(new EntitySpinnerAdapter<>(this, R.layout.simple_spinner_item, familias, StockQueryActivity::familiaLabel));
        almacenSpinner.setAdapter(new EntitySpinnerAdapter<>(this, R.layout.simple_spinner_item, almacenes, StockQueryActivity::almacenLabel));
        tipoValoracionSpinner.setAdapter(new EntitySpinnerAdapter<>(this, R.layout.simple_spinner_item, valoraciones, PriceType::getLabel));
        // The list starts without a result set, so rows appear only after the first search.
        stockList.setAdapter(new BaseListAdapter(this, R.layout.layout_stock_query_list_line, new StockRowBinder(this), this));

        launchButton.setOnClickListener(this::onLaunchClick);
    }

    /**
     * Each list is cleared before refilling, so calling this again does not duplicate entries. On
     * SQLException the lists keep whatever was added before the failure; for example, if
     * Theme.findAll throws, familias holds only the null entry and the warehouse list stays empty.
     * The error is then shown and logged.
     */
    private void loadLookups() {

        try {
            familias.clear();
            familias.add(null);
            familias.addAll(Theme.findAll());
            almacenes.clear();
            almacenes.add(null);
            almacenes.addAll(Warehouse.getAll());
            valoraciones.clear();
            valoraciones.addAll(Arrays.asList(PriceType.values()));

        } catch (SQLException e) {

            Dialogs.showError("Ha ocurrido un error: " + e.toString());
            AppUtils.logError("SQ-LSD-1", e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lookups load before initViews so the spinner adapters see filled lists when the layout
        // first draws them.
        loadLookups();

        initViews();
    }

    /**
     * Null stands for the no-filter entry at position 0; the same rule holds in almacenLabel.
     */
    private static String familiaLabel(Theme f) {
        if (f != null) {
            return f.getName();
        }
        return "-- TODAS --";
    }

    private static String almacenLabel(Warehouse a) {
        if (a != null) {
            return a.getName();
        }
        return "-- TODAS --";
    }

    private void onLaunchClick(View importButton) {
        search();
    }

    /**
     * Drops any previous result, parses the optional date and derives the filter values from the
     * widgets. It then runs the built query and gives the new ResultSet to the adapter. If the
     * query fails, it returns with the list already emptied.
     */
    void search() {

        // The adapter gets null and is refreshed right after the close, so it never reads from a
        // closed set.
        if (resultSet != null) {
            DbUtils.closeQuietly(resultSet);
            resultSet = null;
            ((BaseListAdapter) stockList.getAdapter()).setResultSet(resultSet);
            ((BaseListAdapter) stockList.getAdapter()).notifyDataSetChanged();
        }

        // Accept the date with time first, then without it
        java.util.Date fecha = null;
        // An empty field leaves fecha null. If neither pattern parses, a message is shown but the
        // search still runs with fecha null. Text with no time part fails the first pattern and is
        // parsed by the second.
        if (!fechaEdit.getText().toString().trim().isEmpty()) {
            try {
                fecha = DATE_TIME_FORMAT.parse(fechaEdit.getText().toString().trim());
            } catch (Exception e) {
                try {
                    fecha = DATE_FORMAT.parse(fechaEdit.getText().toString().trim());
                } catch (Exception e2) {
                    Logger2.show("No se puede interpretar la fecha. Intentelo de nuevo");
                }
            }
        }

        int pv = ParameterStore.getPuntoVentaId();

        // Totalling across warehouses groups rows by article, which turns off the warehouse filter
        // whatever the spinner shows. With the box checked and warehouse position 2 selected,
        // codigoAlmacenFiltro stays -1.
        boolean agruparPorArticulo = totalizarAlmacenesCheck.isChecked();
        final boolean filtrarPorAlmacen = !agruparPorArticulo && almacenSpinner.getSelectedItemPosition() > 0;
        final int codigoAlmacenFiltro = filtrarPorAlmacen
                ? almacenes.get(almacenSpinner.getSelectedItemPosition()).getId()
                : -1;
        // Only positions above 0 are looked up, because position 0 is the null entry; -1 means no
        // filter for both ids.
        final boolean filtrarPorFamilia = familiaSpinner.getSelectedItemPosition() > 0;
        final int idFamilia = filtrarPorFamilia
                ? familias.get(familiaSpinner.getSelectedItemPosition()).getId()
                : -1;

        // Grouped results sort by article name only, and article id breaks ties in both cases.
        // With the box checked this gives "nombre_articulo ASC, id_articulo ASC".
        String ordenacion = !agruparPorArticulo
                ? "nombre_articulo ASC, nombre_almacen ASC"
                : "nombre_articulo ASC";
        ordenacion += ", id_articulo ASC";

        // The warehouse column header is hidden whenever results are grouped by article.
        almacenView.setVisibility(agruparPorArticulo ? View.GONE : View.VISIBLE);
        try {
            // The three price-type flags passed below compare selectedValoracion against a
            // different constant each, so at most one of them is true. The zero-price purchases
            // box is passed negated, in two places.
            selectedValoracion = valoraciones.get(tipoValoracionSpinner.getSelectedItemPosition());
            Connection c = Database.getConnection();
            resultSet = c.createStatement().executeQuery(StockQueries.buildStockQuery(
                    c, fecha, pv,
                    codigoAlmacenFiltro,
                    idFamilia, 0, null,
                    -1, -1,
                    nombreEdit.getText().toString().trim(), refProvEdit.getText().toString().trim(), null,
                    true, soloBajoMinimosCheck.isChecked(),
                    soloConMovimientosCheck.isChecked(), soloConStockNoCeroCheck.isChecked(),
                    agruparPorArticulo,
                    false,
                    true,
                    selectedValoracion == PriceType.PRECIO_MEDIO,
                    !computarComprasConPrecioCeroCheck.isChecked(),
                    true,
                    selectedValoracion == PriceType.PRECIO_ULTIMA_COMPRA,
                    !computarComprasConPrecioCeroCheck.isChecked(),
                    true,
                    selectedValoracion == PriceType.PRECIO_FICHA,
                    ordenacion));
        } catch (SQLException e) {
            Dialogs.showError("Error al buscar stocks: " + e.toString());
            AppUtils.logError("SQA-OLBC", e);
            return;
        }

        ((BaseListAdapter) stockList.getAdapter()).setResultSet(resultSet);
        ((BaseListAdapter) stockList.getAdapter()).notifyDataSetChanged();
    }

}
