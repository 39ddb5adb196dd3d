/*
 * Stock-by-article screen, per warehouse as well when pendientes.warehouseMode is on, filtered by
 * family, warehouse, search text and a below-minimum flag. onCreate fills two spinners whose first
 * entry is an "all" placeholder, so spinner position minus one indexes familias or listaAlmacenes.
 * loadStock turns the current filters into SQL through StockQueries, refills the shared
 * stockRecords list and notifies the list adapter, and can also hand the same SQL to a DialogOwner
 * export. printStock sends whatever stockRecords currently holds to a report template.
 * warehouseMode also decides which record columns are read, which report is used and whether the
 * warehouse controls are shown.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.Warehouse;

import app.drawable.ButtonDrawables;

import app.migration.ParameterStore;

import resources.AppPaths;
import app.stock.StockQueries;


import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;
import org.x3y.ainformes.backports.BasicRowProcessor;

public class articulos_stock extends Activity {


    /**
     * Reassigned on every onCreate; the queries in this class go through static Database methods,
     * not through this instance.
     */
    private static Database database;
    /**
     * Passed as the last argument of buildStockQuery: rows sort by article name and id, then by
     * warehouse name and id, so one article's warehouse rows stay together.
     */
    private static final String ORDER_BY_DEFAULT = "nombre_articulo ASC, id_articulo ASC, nombre_almacen ASC, id_almacen ASC";
    private Spinner SP_FAMILIA;
    private Spinner SP_ALMACEN;
    private ListView list_cuenta;
    private Button bt_close;
    private Button bt_buscar;
    private Button bt_imprimir;
    private ImageButton bt_excel;
    private CheckBox CHK_SOLOBAJOMINIMO;
    private ProgressBar progressBar1;
    private EditText ET_BUSCAR;
    private TextView tv_Titulo;
    private ArrayAdapter<String> ad_familias;
    /** Almacenes disponibles (id + nombre) cargados una vez al arrancar. */
    private java.util.List<Warehouse> listaAlmacenes;


    private String filtro="";

    private String orden="DESCRIPCIO";

    /**
     * Rows from the last loadStock run; it is cleared and refilled in place, then read by
     * printStock.
     */
    List<StockRecord> stockRecords;
    /**
     * One row per family: [0] id, [1] name, [2] image, [3] letter color. Row i is spinner position
     * i + 1. Until getFamilias succeeds it is a 1x4 array of nulls.
     */
    private String[][] familias;

    public articulos_stock() {
        stockRecords = new ArrayList<>();
        familias = (String[][]) Array.newInstance(String.class, 1,4);
    }

    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Runs the same query twice: the first pass only counts rows to size the array, and the second
     * fills it. Any exception only shows a toast, so familias can keep the null placeholder row or
     * a sized array with rows left null.
     */
    private void getFamilias()
    {
        ResultSet cur_fam = null;
        int contar_filas_fam;
        try
        {
            cur_fam = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");
            // The loop has an empty body; it only advances the cursor to count rows.
            for(contar_filas_fam = 0; cur_fam.next(); contar_filas_fam++);

            familias = (String[][]) Array.newInstance(String.class, contar_filas_fam,4);

            int i = 0;
            cur_fam = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");
            while (cur_fam.next())
            {
                // The id is later parsed with Integer.parseInt in loadStock, so it goes through
                // zeroIfEmpty here.
                familias[i][0] = AppUtils.zeroIfEmpty(cur_fam.getString("ID"));
                familias[i][1] = AppUtils.nullToEmpty(cur_fam.getString("NOMBRE"));
                familias[i][2] = cur_fam.getString("IMAGEN");
                familias[i][3] = cur_fam.getString("COLORLETRAS");
                i++;
            }
            cur_fam.close();
        }
        catch (Exception e)
        {
            Toast.makeText(this, "FAM 4511 " + e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the cursor's current row to a StockRecord. The warehouse columns are read only in
     * warehouse mode, because the query is built with that same flag; otherwise the record gets -1
     * and null.
     */
    private StockRecord readRecord(ResultSet rs) throws SQLException
    {
        StockRecord record = new StockRecord(this);
        record.activo = false;

        if (pendientes.warehouseMode) {
            record.idAlmacen = rs.getInt("id_almacen");
            record.nombreAlmacen = rs.getString("nombre_almacen");
        } else {
            record.idAlmacen = -1;
            record.nombreAlmacen = null;
        }
        record.idArticulo = rs.getInt("id_articulo");
        record.descripcion = rs.getString("nombre_articulo");
        record.stock = rs.getDouble("stock");
        record.stockMinimo = rs.getDouble("stock_minimo");
        // wasNull must be checked right after getDouble("stock_minimo"). getDouble returns 0.0 for
        // SQL NULL, and this check stores null instead, so "no minimum" stays distinct from a
        // minimum of zero.
        if (rs.wasNull())
            record.stockMinimo = null;

        return record;
    }


    /**
     * Reads every filter from the widgets, so it needs onCreate to have run. On failure it logs
     * and toasts with tag arstk245. If the query itself fails, stockRecords keeps its old rows; if
     * a row fails to read, the list keeps only the rows added so far.
     */
    final void loadStock(boolean Xml) {

        ResultSet stock = null;
        String sql = "";


        try {
            String filtroBuscar = ET_BUSCAR.getText().toString();
            // Blank or whitespace-only text is passed to the query builder as null rather than as
            // a string.
            if (filtroBuscar.trim().isEmpty())
                filtroBuscar = null;
            int idFamilia = -1;
            int posFamilia = SP_FAMILIA.getSelectedItemPosition();
            // Position 0 is "--TODAS--" and leaves -1, meaning no family filter. Example: position
            // 3 reads familias[2][0].
            if (posFamilia > 0)
                idFamilia = Integer.parseInt(familias[posFamilia - 1][0]);
            int idAlmacen = -1;
            int posAlmacen = SP_ALMACEN.getSelectedItemPosition();
            // Same offset for warehouses. If the warehouse load in onCreate failed, the spinner
            // has no adapter and returns -1, so this branch is skipped.
            if (posAlmacen > 0)
                idAlmacen = listaAlmacenes.get(posAlmacen - 1).getId();
            boolean soloBajoMinimo = CHK_SOLOBAJOMINIMO.isChecked();

            // The arguments are positional. The warehouse-mode flag is passed once as given and
            // once negated.
            sql = StockQueries.buildStockQuery(
                    Database.getConnection(), null, ParameterStore.getPuntoVentaId(),
                    idAlmacen, idFamilia, -1, "", -1, -1,
                    filtroBuscar, "",
                    "",
                    pendientes.warehouseMode, soloBajoMinimo,
                    false, false, !pendientes.warehouseMode, true, true,
                    false, false, false, false, false, false, false, ORDER_BY_DEFAULT
            );

            stock = Database.getConnection().createStatement().executeQuery(sql);

            // Cleared only after the query has succeeded, so a failed query leaves the previous
            // rows on screen.
            stockRecords.clear();

            while (stock.next()) {
                    stockRecords.add(readRecord(stock));
            }

            ((BaseAdapter) list_cuenta.getAdapter()).notifyDataSetChanged();

            // When true, the same SQL, column list and header labels go to DialogOwner for export;
            // reloadStock passes false.
            if (Xml) {
                ContentResolver cr = getContentResolver();
                new DialogOwner(this, cr, "Stock ", "SIN FILTROS", sql, "id_articulo, nombre_articulo, stock, stock_minimo", "ID, ARTICULO, STOCK, STOCK MIN", "STOCK");
            }

        } catch (Exception e) {
            String msg = e.getClass().getName() + ": " + e.getMessage();
            Log.e("arstk245", msg);
            Log.e("arstk245", Log.getStackTraceString(e));
            Toast.makeText(this, "[arstk245] " + msg, Toast.LENGTH_LONG).show();
        }
        finally{

            // Runs even after an exception. DbUtils.closeQuietly accepts a null ResultSet, which
            // happens when the query was never executed.
            DbUtils.closeQuietly(stock);
        }

    }

    /**
     * Prints the rows already loaded and does not query again; before any loadStock the report
     * list is empty. FAMILIA and BAJO MINIMO are always "-", whatever filters were used.
     */
    final void printStock() {
        // Warehouse mode picks a different report, matching the extra warehouse fields its records
        // carry.
        String nombreInforme = pendientes.warehouseMode ? "stock_avanzado_minimo" : "stock_minimo";
        List<Object> informes = new ArrayList<>();
        new BasicRowProcessor();

        for (StockRecord stockRecord : stockRecords) {
            // Each record becomes one map in the "informes" list passed to the template.
            informes.add(stockRecord.toMap());
        }

        Map<String, Object> params = AppPaths.newMap();
        params.put("informes", informes);
        params.put("fecha", new Date());
        params.put("FAMILIA", "-");
        params.put("BAJO MINIMO", "-");
        AppUtils.printTemplate(-1, nombreInforme, params, true, false, true);
    }

    /**
     * The adapter is attached before any loadStock, and getFamilias runs before the family spinner
     * is filled. The list stays empty here because loadStock is not called. Every button's size
     * and look is set at least twice, and the shared buttonLayout near the end overrides the
     * earlier layout params.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        AppUtils.initActivity(this);
        setContentView(R.layout.farticulos_stock);

        database = new Database(this);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        CHK_SOLOBAJOMINIMO = (CheckBox) findViewById(R.id.CHK_SOLOBAJOMINIMO);
        ET_BUSCAR = (EditText) findViewById(R.id.ET_BUSCAR);
        SP_FAMILIA = (Spinner) findViewById(R.id.SP_FAMILIA);
        SP_ALMACEN = (Spinner) findViewById(R.id.SP_ALMACEN);
        list_cuenta = (ListView) findViewById(R.id.list_cuenta);


        // loadStock casts getAdapter() to BaseAdapter to notify it, so the adapter must be set
        // first.
        list_cuenta.setAdapter(new ArticleStockAdapter(this, this));
        bt_imprimir = (Button) this.findViewById(R.id.BT_IMPRIMIR);
        bt_imprimir.setOnClickListener(new RefreshClickListener(this));
        bt_excel = (ImageButton) this.findViewById(R.id.BT_EXCEL);
        bt_excel.setOnClickListener(new StockRefreshClick(this));
        bt_close = (Button) this.findViewById(R.id.Button_salir);
        bt_close.setOnClickListener(new CloseClickListener4(this));
        bt_buscar = (Button) this.findViewById(R.id.Button_buscar);
        bt_buscar.setOnClickListener(new StockClickListener(this));
        tv_Titulo = (TextView) this.findViewById(R.id.TV_TITULO);
        tv_Titulo.setText("Stock de Articulos");

        getFamilias();

        // Cargo el array de familias en el spinner

        ad_familias = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        ad_familias.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        SP_FAMILIA.setAdapter(ad_familias);
        // Placed first so that spinner position i maps to familias[i - 1], which loadStock relies
        // on.
        ad_familias.add("--TODAS--");
        if (familias != null){
            for (int i = 0; i < familias.length; i++)
                ad_familias.add(familias[i][1]);
        }

        SP_FAMILIA.setSelection(0);




        // CARGO EL ARRAY DE ALMACENES EN EL SPINNER
        try {

            // If this throws, SP_ALMACEN gets no adapter and listaAlmacenes stays null; loadStock
            // copes because the spinner then reports position -1.
            listaAlmacenes = Warehouse.find("id_puntoventa = " + ParameterStore.getPuntoVentaId());
            ArrayAdapter<String> adAlmacen = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
            adAlmacen.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            SP_ALMACEN.setAdapter(adAlmacen);
            // Same placeholder offset as families: position i maps to listaAlmacenes[i - 1].
            adAlmacen.add("--TODOS--");
            for (Warehouse warehouse : listaAlmacenes)
                adAlmacen.add(warehouse.getName());
        } catch (Exception e) {
            String msg = e.getClass().getName() + ": " + e.getMessage();
            Log.e("alma43", msg);
            Log.e("alma43", Log.getStackTraceString(e));
            Toast.makeText(this, "[alma43] " + msg, Toast.LENGTH_LONG).show();
        }


        //DISEÑO DINAMICO PARTE DOS TAMAÑOS DE LOS BOTONES PRINCIPALES
        bt_buscar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        bt_buscar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        // Padding = W - (W - 39) / 4 - (61 + (H - 39) / 2), with W = buttonWidth, H = headerHeight
        // and integer division. Example: W = 200 and H = 80 give 200 - 40 - (61 + 20) = 79.
        bt_buscar.setCompoundDrawablePadding(((int) Math.round(ScreenMetrics.buttonWidth)) - (((int) Math.round(ScreenMetrics.buttonWidth)) - 39) / 4 - (61 + (((int) Math.round(ScreenMetrics.headerHeight)) - 39) / 2));

        bt_close.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        bt_close.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        bt_close.setCompoundDrawablePadding(((int) Math.round(ScreenMetrics.buttonWidth)) - (((int) Math.round(ScreenMetrics.buttonWidth)) - 39) / 4 - (61 + (((int) Math.round(ScreenMetrics.headerHeight)) - 39) / 2));
        // bt_excel is an ImageButton, so it gets only a height, with no text size or drawable
        // padding.
        bt_excel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        bt_imprimir.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        bt_imprimir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        bt_imprimir.setCompoundDrawablePadding(((int) Math.round(ScreenMetrics.buttonWidth)) - (((int) Math.round(ScreenMetrics.buttonWidth)) - 39) / 4 - (61 + (((int) Math.round(ScreenMetrics.headerHeight)) - 39) / 2));


        //FIN DISEÑO DINAMICO
        //TAMAÑO DE LETRA DINAMICO SEGUN RESOLUCION
        AppUtils.styleTree(
                (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0),
                true);

        tv_Titulo = ((TextView) this.findViewById(R.id.TV_TITULO));
        tv_Titulo.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        list_cuenta.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        list_cuenta.setCacheColorHint(AppParamDefinitions.listColor.getInt());
        LinearLayout LY_BASE=((LinearLayout)this.findViewById(R.id.LinearLayout01));
        LY_BASE.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        //Diseño dinamico de botones
        if ((AppParamDefinitions.buttonType.getIntParsed()==2))
        {
            bt_buscar.setBackgroundResource(R.drawable.btn_ticket02);
            bt_excel.setBackgroundResource(R.drawable.btn_redondo02);
        }

        if ((AppParamDefinitions.buttonType.getIntParsed()==3))
        {
            bt_buscar.setBackgroundResource(R.drawable.btn_ticket03);
            bt_excel.setBackgroundResource(R.drawable.btn_redondo03);

        }
        // Starts a new if/else-if chain, separate from the two ifs above. Since buttonType has one
        // value, at most one branch runs, and types not listed keep the layout's drawables.
        if ((AppParamDefinitions.buttonType.getIntParsed()==4))
        {
            bt_buscar.setBackgroundResource(R.drawable.btn_ticket03);
            bt_excel.setBackgroundResource(R.drawable.btn_redondo04);

        }
        else if ((AppParamDefinitions.buttonType.getIntParsed()==6))
        {
            // Type 6 restyles only bt_excel.
            AppUtils.styleButton(bt_excel);
        }
        else if ((AppParamDefinitions.buttonType.getIntParsed()==10))
        {
            bt_excel.setBackgroundResource(R.drawable.btn_redondo10);
            // Type 10 builds the search button's background in code from colorBotonTicket with
            // white.
            bt_buscar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(R.color.colorBotonTicket),Color.WHITE,null,null));
        }
        // Outside warehouse mode the spinner and its label are GONE and take no space, while
        // nombreAlmacen is only INVISIBLE and keeps its space.
        if (pendientes.warehouseMode) {
            SP_ALMACEN.setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.tv_label_almacen)).setVisibility(View.VISIBLE);
            ((TextView) this.findViewById(R.id.nombreAlmacen)).setVisibility(View.VISIBLE);
        } else {
            SP_ALMACEN.setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.tv_label_almacen)).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.nombreAlmacen)).setVisibility(View.INVISIBLE);
        }

        //parametros de diseño globales
        LinearLayout.LayoutParams buttonLayout = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        // One LayoutParams instance is shared by all four buttons, so they all get width
        // buttonWidth, height headerHeight and no right margin. This replaces the WRAP_CONTENT
        // params set earlier.
        buttonLayout.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);
        bt_close.setLayoutParams(buttonLayout);
        bt_buscar.setLayoutParams(buttonLayout);
        bt_imprimir.setLayoutParams(buttonLayout);
        bt_excel.setLayoutParams(buttonLayout);

        // Shown when stock calculation on sale is not editable; the message says every quantity
        // will show as zero.
        if (!AppParamDefinitions.calculateStockOnSale.isEditable()) {
            AppUtils.showMessage(
                    "AVISO",
                    "No está activo el Control de Stock. La cantidad de stock de todos los artículos se mostrará a Cero en el informe."
            );
        }
    }


    /**
     * Same query as loadStock, without opening the export dialog.
     */
    final void reloadStock() {
        loadStock(false);
    }

    /**
     * Results from activities started from this screen are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
