/*
 * Shows a report of cash-register closings for a date range and register filter, listing each
 * closing with its counted cash, gap against expected cash, payments, collections and
 * per-payment-method totals. loadData reloads the payment methods and has buildQuery assemble one
 * SQL statement with a column per method. It turns each result row into a CashClosingRow through
 * readRow, sums the totals, and decides which method columns and the card-terminal tip column to
 * show. refreshView pushes that state to the totals, header row and list adapter, launchReport
 * hands the same rows and methods to a print template, and exportReport passes the query and date
 * range to an export dialog. loadData must run before refreshView or launchReport so that lineas,
 * formasCobro and cobroVisible are current.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.PaymentMethod;
import app.bd.ResultSetUtils;
import app.pago.PaymentType;
import app.ui2.Logger2;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import resources.AppPaths;

import org.x3y.ainformes.backports.BasicRowProcessor;

/**
 * Activity whose state lives in its fields: the filters read by buildQuery, the rows and methods
 * from the last loadData, and the visibility flags read by refreshView and launchReport.
 */
public class informe_cierres_de_caja extends Activity {
    static String[][] rowBuffer = (String[][]) Array.newInstance((Class<?>) String.class, 1000, 13);
    ProgressBar progressBar;
    private LinearLayout layout;
    private ImageButton excelButton;
    private Button filtrosButton;
    TextView desde;
    TextView desde_m;
    TextView hasta;
    TextView hasta_m;
    TextView puesto;
    private TextView boteDorrevexView;
    private Button imprimir;
    private TextView pagosView;
    private Button pdfButton;
    private TextView cobrosView;
    private Button cerrar;
    private Button lanzarButton;
    private TextView totalVentasView;
    private TextView numVentasView;
    private ViewGroup formaCobroHeaderContainer;
    ListView listaCuentas;
    ProgressDialog progressDialog;
    private String filtroAnterior = "";
    String filtroCliente = "";
    private int order = 0;
    final DecimalFormat df = new DecimalFormat("0.00");
    private final SimpleDateFormat mysqlDateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
    private final SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yy");
    private String puesto_mas = "0";
    private Double importeTT = Double.valueOf(0.0d);
    private Integer nVentas = 0;
    /**
     * Date bounds go into the SQL as quoted literals; launchReport also parses them with
     * mysqlDateFormat, so only values in yyyy-MM-dd kk:mm:ss form put real dates on the printout.
     */
    String mindesde = "";
    String minhasta = "";
    String tipo = "";
    String puestof = "--TODOS--";
    String puestoN = "0";
    List<CashClosingRow> lineas = new ArrayList();
    private List<PaymentMethod> formasCobro = new ArrayList();
    /**
     * Per-method column visibility, rebuilt by each loadData; its keys are the same instances held
     * in formasCobro.
     */
    Map<PaymentMethod, Boolean> cobroVisible = new HashMap();
    /**
     * Only loadData sets this, and only ever to true.
     */
    boolean boteDorrevexVisible = false;

    /**
     * Builds a two-line title from the four filter text views, DESDE with start date and time and
     * HASTA with end date and time, and passes it with the raw query to DialogOwner.
     */
    private void exportReport(String query) {
        ContentResolver cr = getContentResolver();
        String title = "DESDE: " + this.desde.getText().toString() + " " + this.desde_m.getText().toString() + "\nHASTA: " + this.hasta.getText().toString() + " " + this.hasta_m.getText().toString();
        new DialogOwner(this, cr, "CIERRES DE CAJA ", title, query, "", "", "");
    }

    /**
     * Seeds the filter dialog from the current date and time text views and puestof; the chosen
     * values come back through FilterResultListener.
     */
    final void showClienteFilter(String desde1, String hasta1, String desdem1, String hastam1, String tipo1) {
        Dialog dialog = new FilterDialog(this, "cliente", this.desde.getText().toString(), this.hasta.getText().toString(), this.desde_m.getText().toString(), this.hasta_m.getText().toString(), "S", this.puestof, "", "", "", "", "", "FN ZN CLTE OPER FAM TIPOVENTA ", new FilterResultListener(this));
        // FEATURE_NO_TITLE must be set before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    private String buildQuery() throws SQLException {
        String fromDate = this.mindesde;
        String pago_cols = "";
        // A null or empty bound becomes the always-true clause 1, leaving the range open on that
        // side; otherwise the bound is quoted by sqlLiteral and compared with c.FECHA.
        String desdeClause = (fromDate == null || fromDate.equals("")) ? "1" : "c.FECHA >=" + sqlLiteral(this.mindesde);
        String toDate = this.minhasta;
        String hastaClause = (toDate == null || toDate.equals("")) ? "1" : "c.FECHA <=" + sqlLiteral(this.minhasta);
        String puestoClause = "1";
        if (!this.puestof.equals("--TODOS--")) {
            if (this.puestof.equals("--EN CIERRE--")) {
                // With no ids pending closing the clause stays 1, so --EN CIERRE-- then shows
                // every register; the id list is inserted into the IN clause as is.
                if (!AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals("")) {
                    puestoClause = "c.PUESTO IN (" + pendientes.closingPuestoIds + ")";
                }
            } else {
                puestoClause = "c.PUESTO=" + sqlLiteral(this.puestoN) + " ";
            }
        }
        // Subquery aggregating cobros_p1 per n_parte: botedatafono sums cambio over rows whose
        // fcobros tipo is '4', followed by one amount column per method.
        String pagoSmallSql = "SELECT cp1.n_parte as n_parte, SUM(IF(fc.tipo = '4', cp1.cambio, 0)) AS botedatafono";
        for (PaymentMethod fc : this.formasCobro) {
            // Invitation methods get no column in this subquery, but pago_cols still adds an outer
            // column for every method, so readRow finds fc_<code>_importe for each one.
            if (fc.getType() != PaymentType.INVITACION) {
                pagoSmallSql = pagoSmallSql + ", SUM(IF(cp1.idcobro = '" + fc.getCode() + "', cp1.importe, 0)) AS fc_" + fc.getCode() + "_importe ";
            }
            // Outer per-method column sums importe plus iva from p1011997 rounded to 2 decimals,
            // e.g. 10.00 plus 2.10 gives 12.10; COALESCE turns a closing with no matching rows
            // into 0.
            pago_cols = pago_cols + ", COALESCE(SUM(IF(p1.idcobro = '" + fc.getCode() + "', ROUND(p1.importe + p1.iva, 2), 0)), 0) AS fc_" + fc.getCode() + "_importe ";
        }

        String fields = pagoSmallSql + "FROM cobros_p1 AS cp1 LEFT JOIN fcobros AS fc ON (fc.codigo = cp1.idcobro) GROUP BY cp1.n_parte";
        // Left joins keep closings without sales: they get TOTAL 0, CIERRE falls back to c.ID and
        // FECHA_FIN to c.FECHA. DESCUADRE is counted minus expected cash, e.g. CONTADO 105, CAJA
        // 100, CAMBIO 0, PAGOS 10, COBROS 5 gives 105 minus 95, which is 10. Grouping by c.FECHA
        // and c.ID yields one row per closing.
        String query = "SELECT c.PUESTO, c.FECHA, c.NUMERO, COALESCE(p1.ID_CIERRE, c.ID) as CIERRE, COALESCE(MAX(p1.FECHA_FIN), c.FECHA) as FECHA_FIN, c.CONTADO as RECUENTO, (c.CONTADO - (c.CAJA + c.CAMBIO - c.PAGOS + c.COBROS)) as DESCUADRE, c.PAGOS PAGOS,c.COBROS COBROS,COALESCE(SUM(p1.TOTAL), 0) AS TOTAL " + pago_cols + ", COALESCE(SUM(cp1.BOTEDATAFONO), 0) AS BOTEDATAFONO from cierres c LEFT JOIN p1011997 p1 ON p1.ID_CIERRE=c.ID LEFT JOIN (" + fields + ") AS cp1 ON (cp1.n_parte = p1.n_parte) WHERE c.ID > 0 AND (" + desdeClause + ") AND (" + hastaClause + ") AND (" + puestoClause + ") group by c.FECHA, c.ID order by c.FECHA, c.ID " + Database.querySuffix;
        return query;
    }

    /**
     * Quotes a value for SQL by doubling backslashes and single quotes, so it's becomes 'it''s'
     * and a\b becomes 'a\\b'.
     */
    private static String sqlLiteral(String value) {
        return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
    }

    final void launchReport() {
        String dir_dat = AppPaths.dataDir();
        Map<String, Object> parametrosPermanentes = AppUtils.buildReportParams(AppPaths.get());
        try {
            // Both bounds are parsed before either is stored, so if either one fails the catch
            // stores empty strings for both.
            Date desde = this.mysqlDateFormat.parse(this.mindesde);
            Date hasta = this.mysqlDateFormat.parse(this.minhasta);
            parametrosPermanentes.put("fechaDesde", desde);
            parametrosPermanentes.put("fechaHasta", hasta);
        } catch (ParseException e) {
            parametrosPermanentes.put("fechaDesde", "");
            parametrosPermanentes.put("fechaHasta", "");
        }
        BasicRowProcessor basicRowProcessor = new BasicRowProcessor();
        List<Map<String, Object>> FC = new ArrayList<>();
        // Each method map gets a visible entry from cobroVisible, which is null for a method
        // missing from that map.
        for (PaymentMethod fc : this.formasCobro) {
            Map<String, Object> fcparams = fc.toMap();
            fcparams.put("visible", this.cobroVisible.get(fc));
            FC.add(fcparams);
        }
        parametrosPermanentes.put("formasCobro", FC);
        // Methods are also exposed under numbered keys starting at 1, e.g. the third method gives
        // fc3_nombre and fc3_codigo.
        for (int i = 0; i < this.formasCobro.size(); i++) {
            parametrosPermanentes.put("fc" + (i + 1) + "_nombre", this.formasCobro.get(i).getName());
            parametrosPermanentes.put("fc" + (i + 1) + "_codigo", this.formasCobro.get(i).getCode());
        }
        List<Map<String, Object>> Lineas = new ArrayList<>();
        for (CashClosingRow cierre : this.lineas) {
            Lineas.add(cierre.toMap());
        }
        parametrosPermanentes.put("lineas", Lineas);
        parametrosPermanentes.put("boteDorrevexVisible", Boolean.valueOf(this.boteDorrevexVisible));
        // Sends everything to the informe_cierre_caja template; rows come from the last loadData,
        // so an empty lineas prints a report with no lines.
        AppUtils.printTemplate(-1, "informe_cierre_caja", parametrosPermanentes, true, false, false);
    }

    /**
     * Rebuilds the header row from scratch on each call, one header per method whose cobroVisible
     * entry is true, in formasCobro order; methods missing from the map are skipped.
     */
    final void refreshView() {
        this.totalVentasView.setText(this.df.format(this.importeTT));
        // df pattern 0.00 also applies to this count, so 3 closings shows 3.00.
        this.numVentasView.setText(this.df.format(this.nVentas));
        this.formaCobroHeaderContainer.removeAllViews();
        for (PaymentMethod cobro : this.formasCobro) {
            if (this.cobroVisible.containsKey(cobro) && this.cobroVisible.get(cobro).booleanValue()) {
                ViewGroup cobroHeader = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_informe_cierre_caja_forma_cobro_header, (ViewGroup) null);
                ((TextView) cobroHeader.findViewById(R.id.NOMBRE)).setText(cobro.getName());
                this.formaCobroHeaderContainer.addView(cobroHeader);
            }
        }
        this.boteDorrevexView.setVisibility(this.boteDorrevexVisible ? View.VISIBLE : View.GONE);
        this.listaCuentas.setVisibility(View.VISIBLE);
        ((BaseAdapter) this.listaCuentas.getAdapter()).notifyDataSetChanged();
    }

    /**
     * exportar is unboxed, so it must be non-null.
     */
    final void loadData(Boolean exportar) {
        try {
            // Methods are reloaded first so buildQuery, readRow and the visibility map all work
            // from the same list and the same instances.
            this.formasCobro = PaymentMethod.loadAll();
            String query = buildQuery();
            ResultSet rs = Database.query(query);
            // A null result is turned into an SQLException so it follows the same logging path as
            // a query failure, leaving the previous rows and totals untouched.
            if (rs == null) {
                throw new SQLException();
            }
            List<CashClosingRow> newLineas = new ArrayList<>();
            while (rs.next()) {
                CashClosingRow linea = readRow(rs, this.formasCobro);
                newLineas.add(linea);
            }
            // Rows are swapped in only after the whole result set is read, so a failure partway
            // through keeps the previous rows.
            this.lineas = newLineas;
            this.importeTT = Double.valueOf(0.0d);
            this.nVentas = 0;
            this.cobroVisible.clear();
            // Visibility starts from each method's active flag. A method then becomes visible if
            // any closing has a positive amount for it, so an inactive method with sales still
            // shows, while zero or negative amounts do not turn it on.
            for (PaymentMethod cobro : this.formasCobro) {
                this.cobroVisible.put(cobro, Boolean.valueOf(cobro.isActive()));
            }
            for (CashClosingRow linea : this.lineas) {
                this.nVentas = Integer.valueOf(this.nVentas.intValue() + 1);
                this.importeTT = Double.valueOf(this.importeTT.doubleValue() + linea.total);
                for (CierreCobroLinea cl : linea.paymentLines) {
                    if (cl.amount > 0.0d) {
                        this.cobroVisible.put(cl.method, true);
                    }
                }
            }
            // The card-terminal tip column is shown when any visible payment method is a card terminal
            for (Map.Entry<PaymentMethod, Boolean> e : this.cobroVisible.entrySet()) {
                // Stops at the first match; both branches export when asked, so returning here
                // only skips the export check after the loop.
                if (e.getValue().booleanValue() && e.getKey().getType() == PaymentType.DORREVEX) {
                    this.boteDorrevexVisible = true;
                    if (exportar.booleanValue()) {
                        exportReport(query);
                        return;
                    }
                    return;
                }
            }
            if (exportar.booleanValue()) {
                exportReport(query);
            }
        } catch (SQLException e) {
            Logger2.log("ERROR: " + e.getMessage());
        }
    }

    /**
     * Maps one row to a CashClosingRow, then adds one CierreCobroLinea per method in FC order, so
     * paymentLines lines up index by index with the method list.
     */
    public CashClosingRow readRow(ResultSet rs, List<PaymentMethod> FC) throws SQLException {
        CashClosingRow cierre = new CashClosingRow(this);
        cierre.number = rs.getInt("NUMERO");
        cierre.date = ResultSetUtils.getDate(rs, "FECHA_FIN");
        cierre.total = rs.getDouble("TOTAL");
        cierre.postId = rs.getInt("PUESTO");
        cierre.count = rs.getDouble("RECUENTO");
        cierre.difference = rs.getDouble("DESCUADRE");
        cierre.cardPot = rs.getDouble("BOTEDATAFONO");
        cierre.payments = rs.getDouble("PAGOS");
        cierre.collections = rs.getDouble("COBROS");
        cierre.paymentLines = new ArrayList();
        cierre.paymentMethodsByCode = new HashMap();
        int i = 0;
        while (true) {
            if (i >= FC.size()) {
                return cierre;
            }
            CierreCobroLinea cl = new CierreCobroLinea(this);
            cl.method = FC.get(i);
            cl.amount = 0.0d;
            // A missing column leaves the amount at 0 instead of failing the whole row.
            try {
                cl.amount = rs.getDouble("fc_" + cl.method.getCode() + "_importe");
            } catch (SQLException e) {
            }
            cierre.paymentLines.add(cl);
            // With duplicate codes the later method replaces the earlier one in this map, while
            // paymentLines keeps both.
            cierre.paymentMethodsByCode.put(cl.method.getCode(), cl);
            i = i + 1;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE has to be requested before setContentView, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.initActivity(this);
        // Fullscreen flags are already set above for every device; this applies them again only
        // when the model name lacks 3nod-AJS.
        if (!pendientes.deviceModel.contains("3nod-AJS")) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.finforme_cierres_de_caja);
        this.layout = (LinearLayout) findViewById(R.id.LinearLayout01);
        // That model instead gets an explicit root size of pendientes.screenWidth by
        // informes.windowHeight.
        if (pendientes.deviceModel.contains("3nod-AJS")) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pendientes.screenWidth, informes.windowHeight);
            ((LinearLayout) findViewById(R.id.LinearLayout01)).setLayoutParams(params);
        }
        this.listaCuentas = (ListView) findViewById(R.id.list_cuentas);
        this.listaCuentas.setAdapter(new CierreCajaAdapter2(this, this));
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        this.lanzarButton = (Button) findViewById(R.id.BT_LANZAR);
        this.lanzarButton.setOnClickListener(new CierresReportClickListener(this));
        this.cerrar = (Button) findViewById(R.id.Button_cerrar);
        this.cerrar.setOnClickListener(new InformeCierresCloseListener(this));
        this.imprimir = (Button) findViewById(R.id.button_Imprimir);
        this.imprimir.setOnClickListener(new ReportClickListener(this));
        this.pdfButton = (Button) findViewById(R.id.button_PDF);
        this.pdfButton.setOnClickListener(new PdfClickListener(this));
        this.totalVentasView = (TextView) findViewById(R.id.text_totalventas);
        this.numVentasView = (TextView) findViewById(R.id.text_num_ventas);
        this.desde = (TextView) findViewById(R.id.TV_DESDE);
        this.desde_m = (TextView) findViewById(R.id.TV_MINDESDE);
        this.hasta = (TextView) findViewById(R.id.TV_HASTA);
        this.hasta_m = (TextView) findViewById(R.id.TV_MINHASTA);
        this.puesto = (TextView) findViewById(R.id.TV_PUESTO);
        this.boteDorrevexView = (TextView) findViewById(R.id.TV_BOTEDATAFONO);
        this.pagosView = (TextView) findViewById(R.id.TV_PAGOS);
        this.cobrosView = (TextView) findViewById(R.id.TV_COBROS);
        this.filtrosButton = (Button) findViewById(R.id.BT_FILTROS);
        this.filtrosButton.setOnClickListener(new InformeCierresClickListener(this));
        this.excelButton = (ImageButton) findViewById(R.id.BT_EXCEL);
        this.excelButton.setOnClickListener(new CierresReportClickListener2(this));
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
        ((LinearLayout) findViewById(R.id.LinearLayout02a)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        ((LinearLayout) findViewById(R.id.LinearLayout52)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        ((TextView) findViewById(R.id.textTitulo)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        ((LinearLayout) findViewById(R.id.LY_ENCABEZADO)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        this.listaCuentas.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        this.listaCuentas.setCacheColorHint(AppParamDefinitions.listColor.getInt());
        // buttonType 2, 3 and 4 pick a round drawable and 6 applies styleButton; any other value
        // leaves the background from the layout.
        if (AppParamDefinitions.buttonType.getIntParsed() == 2) {
            this.excelButton.setBackgroundResource(R.drawable.btn_redondo02);
        } else if (AppParamDefinitions.buttonType.getIntParsed() == 3) {
            this.excelButton.setBackgroundResource(R.drawable.btn_redondo03);
        } else if (AppParamDefinitions.buttonType.getIntParsed() == 4) {
            this.excelButton.setBackgroundResource(R.drawable.btn_redondo04);
        } else if (AppParamDefinitions.buttonType.getIntParsed() == 6) {
            AppUtils.styleButton(this.excelButton);
        }
        // One LayoutParams object sized from ScreenMetrics is shared by all six buttons;
        // setMargins changes that same object, so the launch button, assigned before the call,
        // carries the margins too.
        LinearLayout.LayoutParams paramsButtonX = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        this.lanzarButton.setLayoutParams(paramsButtonX);
        paramsButtonX.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);
        this.cerrar.setLayoutParams(paramsButtonX);
        this.imprimir.setLayoutParams(paramsButtonX);
        this.pdfButton.setLayoutParams(paramsButtonX);
        this.filtrosButton.setLayoutParams(paramsButtonX);
        this.excelButton.setLayoutParams(paramsButtonX);
        // refreshView relies on this container, so refreshView must not run before onCreate has
        // finished.
        this.formaCobroHeaderContainer = (ViewGroup) findViewById(R.id.formaCobroHeaderContainer);
    }
}
