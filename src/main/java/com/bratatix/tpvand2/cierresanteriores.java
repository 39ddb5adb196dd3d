/*
 * Activity that lists the rows of the cierres table. cargarlista queries that table, filtered from
 * fdesde when it is set and ordered by orderBy. It fills rows with formatted strings and then
 * tells the list adapter to redraw. The adapter, the header listeners and the button listeners all
 * receive this activity, so they can reach these shared fields. onCreate builds and styles the
 * screen, wires those listeners and loads the list once.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class cierresanteriores extends Activity {
    ListView listView;
    /**
     * Parses FECHA once its dashes are turned into slashes; parse reads from the start of the text
     * and ignores anything after the date.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Parses FECHA_INT; kk is the 1-24 hour field.
     */
    private final SimpleDateFormat sdf_ = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
    /**
     * Money columns get two decimals, with the decimal separator of the default locale.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");
    /**
     * DecimalFormat rounds half-even by default, so a NCOMENS of 2.5 shows as 2 and 3.5 shows as
     * 4.
     */
    private final DecimalFormat dfe = new DecimalFormat("0");
    private Database db;
    TextView titulo;
    /**
     * cargarlista replaces this array with one sized exactly to the result, 14 columns wide (0 to
     * 13). The initial 1000x12 array is used only until then.
     */
    String[][] rows = new String[1000][12];
    String fdesde;
    /**
     * Raised before each row is copied, so it also counts a row whose copy threw partway.
     */
    Integer rowcount = 0;
    private int selected = -1;
    private String filtro = "";
    boolean dataLoaded = false;
    String sortColumn = "FECHA_INT";
    String sortOrder = "DESC";
    /**
     * orderBy is the text appended after ORDER BY in cargarlista; sortColumn and sortOrder start
     * out matching it.
     */
    String orderBy = "FECHA_INT DESC";

    /**
     * Rebuilds rows with two passes over one result set: a count pass to size the array, then a
     * fill pass. It switches db to the shared pendientes.db and ends by notifying the list
     * adapter. Any failure is only logged, and rows keeps whatever was filled so far.
     */
    final void cargarlista() {
        rowcount = 0;
        db = pendientes.db;
        try {
            String sql = "";
            // A null or empty fdesde lists every row; otherwise FECHA is compared with it inside
            // the SQL.
            if (fdesde != null && !fdesde.equals("")) {
                sql = "SELECT * from cierres where FECHA >='"
                        + fdesde + "'";
            } else {
                sql = "SELECT * from cierres ";
            }

            ResultSet rs = Database.query(sql + " ORDER BY "
            + orderBy);

            // first pass only counts the rows to size the table
            rowcount = 0;
            while (rs.next()) {
                rowcount++;
            }


            // Column 8 is computed rather than copied, and columns 9 to 13 are also filled, so 14
            // columns are needed.
            rows = new String[rowcount][14];
            rowcount = 0;
            int fila = 0;
            // Rewinds for the fill pass; JDBC throws here on a forward-only result set, which
            // would leave rows sized but empty.
            rs.beforeFirst();

            while (rs.next()) {
                try {

                    rowcount++;
                    rows[fila][0] = rs.getString("ID");
                    rows[fila][1] = rs.getString("NUMERO");
                    // Starts as the current time, so an unparsable FECHA is shown as now.
                    Date fecha = new Date();
                    try {
                        // Only the dashes and any ".0" pieces are changed before parsing.
                        String entrada = rs.getString("FECHA").replace("-", "/").replace(".0", "");
                        fecha = sdf.parse(entrada);
                    } catch (Exception ex) {
                    }
                    // Column 2 is FECHA and column 9 is FECHA_INT, both shown in the app's display
                    // date format.
                    rows[fila][2] = pendientes.displayDateFormat.format(fecha);
                    // An unparsable FECHA_INT likewise falls back to the current time.
                    Date fecha_int = new Date();
                    try {
                        fecha_int = sdf_.parse(rs.getString("FECHA_INT"));
                    } catch (Exception ex) {
                    }
                    rows[fila][9] = pendientes.displayDateFormat.format(fecha_int);

                    // Columns 3 to 7 hold IMPORTE, CAJA, TARJETA, PTE and CONTADO as two-decimal
                    // text.
                    rows[fila][3] = df.format(rs.getDouble("IMPORTE"));
                    rows[fila][4] = df.format(rs.getDouble("CAJA"));
                    rows[fila][5] = df.format(rs.getDouble("TARJETA"));
                    rows[fila][6] = df.format(rs.getDouble("PTE"));
                    rows[fila][7] = df.format(rs.getDouble("CONTADO"));


                    // Column 8 is (CAJA + CAMBIO + COBROS - PAGOS - CONTADO) * -1. With CAJA 100,
                    // CAMBIO 20, COBROS 10, PAGOS 5 and CONTADO 130, this gives (125 - 130) * -1 =
                    // 5.00.
                    rows[fila][8] = df.format((rs.getDouble("CAJA")
                            + rs.getDouble("CAMBIO")
                            + rs.getDouble("COBROS")
                            - rs.getDouble("PAGOS")
                            - rs.getDouble("CONTADO")) * -1);



                    rows[fila][10] = df.format(rs.getDouble("COBROS"));
                    rows[fila][11] = df.format(rs.getDouble("PAGOS"));

                    // Column 12 is PUESTO as stored; column 13 is NCOMENS as a whole number.
                    rows[fila][12] = rs.getString("PUESTO");
                    rows[fila][13] = dfe.format(rs.getDouble("NCOMENS"));
                    // fila advances only after a full copy, so a row that throws is overwritten by
                    // the next one.
                    fila++;

                } catch (Exception e) {
                    Logger2.log("11XSW22 " + e.toString());
                }
            }
            // Closed before the adapter is told to redraw from rows.
            rs.close();



            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();



        } catch (Exception e) {
            Logger2.log("XSW22 " + e.toString());
        }
    }


    /**
     * Shows a DatePickerDialog2 with an empty string and the given message. The result goes back
     * through CierresValueListener.
     */
    final void showMessage(String message) {
        DatePickerDialog2 dlg
                = new DatePickerDialog2(this, "",
                message, new CierresValueListener(this));
        dlg.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, and the fullscreen flag is
        // set at the same point.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppUtils.initActivity(this);

        setContentView(R.layout.fcierresanteriores);

        // This Database instance closes its SQLite side; cargarlista later points db at
        // pendientes.db.
        db = new Database(this);
        db.closeSqlite();

        titulo = (TextView) this.findViewById(R.id.textView01);



        listView = (ListView) findViewById(R.id.list_cuentas);
        // The adapter must be set before cargarlista runs, because cargarlista notifies it.
        listView.setAdapter(new CierresAdapter(this, this));
        listView.setOnItemClickListener(new ClosureItemClickListener(this));

        Button salir = ((Button) this.findViewById(R.id.Button_Cerrar));
        salir.setOnClickListener(new CloseClickListener2(this));
        Button abajo = ((Button) this.findViewById(R.id.Buttonarrib));

        abajo.setOnClickListener(new CierresResetListener(this));

        Button arriba = ((Button) this.findViewById(R.id.Buttonabaj));

        arriba.setOnClickListener(new CierresScrollListener(this));

        Button ir = ((Button) this.findViewById(R.id.Button_Seleccionar));

        ir.setOnClickListener(new ClosureNowClickListener(this));


        cargarlista();

        // The root layout takes the full screen size only on device models containing "3nod-AJS"
        // with a screen height above 700.
        if (pendientes.deviceModel.contains("3nod-AJS")) {
            if (pendientes.screenHeight > 700) {
                LinearLayout ll1 = (LinearLayout) findViewById(R.id.LinearLayout01);
                ll1.setLayoutParams(new FrameLayout.LayoutParams(
                        pendientes.screenWidth,
                        pendientes.screenHeight));
            }
        }
        // The first child of the content view is the inflated layout root. It is styled as a whole
        // before the bars get their secondary colours.
        ViewGroup parent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(parent, true);

        LinearLayout ll1 = (LinearLayout) this.findViewById(R.id.LinearLayout11);
        ll1.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        AppUtils.styleTree((ViewGroup) this.findViewById(R.id.LinearLayout11),
                false,
                AppParamDefinitions.secondaryTextColor.getInt(), AppParamDefinitions.secondaryColor.getInt());

        LinearLayout ll2 = (LinearLayout) this.findViewById(R.id.LinearLayout10);
        ll2.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());


        TextView cmds = (TextView) this.findViewById(R.id.TextView02);
        cmds.setBackgroundColor(AppParamDefinitions.mainColor.getInt());


        listView.setBackgroundColor(AppParamDefinitions.listColor.getInt());

        // Every button in the tree first gets buttonWidth plus two thirds of it; buttonWidth 90
        // gives 90 + 90/3*2 = 150. The four named buttons are resized below.
        AppUtils.sizeButtons(parent, (int) Math.round(ScreenMetrics.buttonWidth)
                        + (int) Math.round(ScreenMetrics.buttonWidth) / 3 * 2,
                (int) Math.round(ScreenMetrics.headerHeight),
                (int) Math.round(ScreenMetrics.baseFontSize), false, 0, 0, 0, 0);



        // These sizes for salir and ir are replaced further down by llp and llp2, which also add
        // margins.
        salir.setLayoutParams(new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 4,
                (int) Math.round(ScreenMetrics.headerHeight)));
        ir.setLayoutParams(new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 4,
                (int) Math.round(ScreenMetrics.headerHeight)));
        arriba.setLayoutParams(new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) - (int) Math.round(ScreenMetrics.buttonWidth) / 4,
                (int) Math.round(ScreenMetrics.headerHeight)));
        abajo.setLayoutParams(new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) - (int) Math.round(ScreenMetrics.buttonWidth) / 4,
                (int) Math.round(ScreenMetrics.headerHeight)));
        abajo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) - 2);
        arriba.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) - 2);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        // Each side gets half of buttonMargin, so two neighbouring buttons are a full buttonMargin
        // apart.
        llp.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        LinearLayout.LayoutParams llp2 =
                new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 4, (int) Math.round(ScreenMetrics.headerHeight));
        llp2.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        salir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) - 2);
        salir.setLayoutParams(llp);
        ir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) - 2);
        ir.setLayoutParams(llp2);
        // arriba and abajo share llp3, which is buttonWidth minus a third; 90 gives 90 - 30 = 60.
        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) - (int) Math.round(ScreenMetrics.buttonWidth) / 3, (int) Math.round(ScreenMetrics.headerHeight));
        llp3.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        arriba.setLayoutParams(llp3);
        abajo.setLayoutParams(llp3);
        // td1 and td2 differ only in their boolean flag. Each is layered over the button's current
        // background, so the background set by styling stays underneath.
        TriangleDrawable td1 = new TriangleDrawable(AppParamDefinitions.borderColor.getInt(), AppParamDefinitions.mainColor.getInt(), true, 0.2f);

        abajo.setBackgroundDrawable(new LayerDrawable(new Drawable[]{abajo.getBackground(), td1}));
        TriangleDrawable td2 = new TriangleDrawable(AppParamDefinitions.borderColor.getInt(), AppParamDefinitions.mainColor.getInt(), false, 0.2f);

        arriba.setBackgroundDrawable(new LayerDrawable(new Drawable[]{arriba.getBackground(), td2}));



        ((TextView) this.findViewById(R.id.NUMERO)).setOnClickListener(new CierresOrdenClickListener(this));
        ((TextView) this.findViewById(R.id.FECHA)).setOnClickListener(new SortToggleListener(this));
        ((TextView) this.findViewById(R.id.TextView01)).setOnClickListener(new TitleClickListener(this));
        ((TextView) this.findViewById(R.id.textView129)).setOnClickListener(new SortToggleListener2(this));
        ((TextView) this.findViewById(R.id.IMPORTE)).setOnClickListener(new ImporteSortListener(this));
        ((TextView) findViewById(R.id.CONTADO)).setOnClickListener(new ToggleSortClickListener(this));

        // When Database.errorText is non-empty, the CONTADO and DESCUADRE views are hidden.
        if (!AppUtils.nullToEmpty(Database.errorText).equals("")) {
            ((TextView) this.findViewById(R.id.CONTADO)).setVisibility(View.GONE);
            ((TextView) this.findViewById(R.id.DESCUADRE)).setVisibility(View.GONE);
        }
    }

}
