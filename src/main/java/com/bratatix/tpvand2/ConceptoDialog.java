/*
 * Dialog for editing an order's customer, phone, notes and pickup date, which also shows how much
 * has been collected for the current ticket. The constructor only stores the initial values and
 * records itself in the static instance; onCreate builds the views, normalises the date and loads
 * the collected sum. Several views are public static fields, so updateCobrado and other code reach
 * the views of the most recently created dialog. Confirming passes the edited values to the
 * ArticleSelectionCallback and closes the dialog.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ConceptoDialog extends Dialog{

    private ArticleSelectionCallback listener;
    public static  EditText nombreClienteEdit;
    public static  EditText telefonoEdit;
    public static EditText observacionesEdit;
    private TextView titleText;
    private static TextView cobradoView;
    private int tipo;
    private String observacionesInicial;
    private String idCliente;
    private String nombreCliente;
    private String telefono;
    private CheckBox imprimirCheck;
    /**
     * fecha is kept and returned in the dbDateFormat pattern; displayDateFormat is used only for
     * the label text.
     */
    private SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
    /**
     * Last collected sum read by updateCobrado, shared by every dialog because it is static.
     */
    private static Double cobrado;

    public static Button btnOk;

    Context context;

    /**
     * Overwritten by every new dialog, so it refers to the latest one constructed.
     */
    public static ConceptoDialog instance;
    String fecha;
    private Double importe;
    TextView fechaRecogidaText;

    public static TextView idClienteText;

    /**
     * Only stores values; no views exist until onCreate runs, so confirm and the date handling
     * depend on onCreate having run first.
     */
    public ConceptoDialog(Context context, String idCliente, String nombreCliente, String telefono, String observacionesInicial, int tipo, String fecha, Double importe, ArticleSelectionCallback listener) {
        super(context);

        this.context = context;
        this.tipo = tipo;
        this.observacionesInicial = observacionesInicial;
        this.idCliente = idCliente;
        this.nombreCliente = nombreCliente;
        this.telefono = telefono;
        this.listener = listener;
        this.fecha = fecha;
        this.importe = importe;
        instance = this;
    }

    /**
     * Opens a date-time picker on the current fecha with 5-minute steps; the chosen value comes
     * back through a TimeChangeListener that holds this dialog.
     */
    final void showDatePicker() {
        DateTimeDialog df = new DateTimeDialog(context, fecha, true, new TimeChangeListener(this));
         df.minuteStep = 5;



        df.show();
    }

    /**
     * Sums importe in cobros_p1 for pendientes.currentTicket and writes it to cobradoView with
     * pendientes.amountFormat. isBeforeFirst is true only when the query returned rows, so a
     * result without rows leaves the label unchanged. When the ticket has no cobros, SUM still
     * returns one row holding NULL, which getDouble reads as 0, so the label shows zero. Any
     * exception, including cobradoView not being set yet, is swallowed.
     */
    public static void updateCobrado(){

        try {
            String sql = "select sum(importe) cobrado from cobros_p1 where n_parte = "+pendientes.currentTicket;
            ResultSet c = Database.query(sql);
            if (c.isBeforeFirst() && c.next()){
                cobrado = c.getDouble("cobrado");
                cobradoView.setText(pendientes.amountFormat.format(cobrado));
            }
        }catch(Exception e){

        }
    }

    /**
     * Reads the fields' current text and the possibly re-picked fecha at confirm time, not the
     * values given to the constructor.
     */
    public void confirm() {
            listener.onArticleSelected(idClienteText.getText().toString(), nombreClienteEdit.getText().toString(), telefonoEdit.getText().toString(), observacionesEdit.getText().toString(), fecha, tipo, imprimirCheck.isChecked());
            dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pedidoscliente);
        setTitle("Concepto");
        btnOk = (Button) findViewById(R.id.BT_OK);
        final Button btnCancel = (Button) findViewById(R.id.BT_CANCELAR);
        final Button btnClte = (Button) findViewById(R.id.BT_CLTE);
        final Button btnCobrar = (Button) findViewById(R.id.BT_COBRAR);

        btnOk.setOnClickListener(new ProcesoClickListener(this));
        btnCancel.setOnClickListener(new DismissClickListener11(this));
        btnClte.setOnClickListener(new ClientSearchClickListener(this));
        btnCobrar.setOnClickListener(new OpenKeypadListener(this));

        final LinearLayout.LayoutParams avParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));

        btnOk.setLayoutParams(avParams);
        btnCobrar.setLayoutParams(avParams);

        // The back key and taps outside the dialog do not close it.
        setCancelable(false);

        // The integer division runs before the multiplication: a header height of 85 gives 85 / 10
        // * 7 = 8 * 7 = 56, not 59.5.
        btnClte.getLayoutParams().height = (int)Math.round(ScreenMetrics.headerHeight) / 10 * 7;
        btnClte.getLayoutParams().width = (int)Math.round(ScreenMetrics.buttonWidth) / 10 * 7;



        nombreClienteEdit = (EditText) findViewById(R.id.NOMBRE_CLIENTE);
        telefonoEdit = (EditText) findViewById(R.id.TELEFONO_CLIENTE);
        observacionesEdit = (EditText) findViewById(R.id.ET_OBSERVACI2);
        titleText = (TextView) findViewById(R.id.TV_TITULO);
        cobradoView = (TextView)findViewById(R.id.tv_cobros_pedido);

        idClienteText = (TextView) findViewById(R.id.ID_CLIENTE);
        fechaRecogidaText = (TextView) findViewById(R.id.FECHA_RECOGIDA);
        imprimirCheck = (CheckBox) findViewById(R.id.CHK_IMPRIMIR);

        observacionesEdit.setText(observacionesInicial);
        nombreClienteEdit.setText(nombreCliente);
        telefonoEdit.setText(telefono);
        idClienteText.setText(idCliente);
        try {
            // fecha is parsed as yyyy-MM-dd HH:mm:ss, then formatted for the label and again into
            // the stored pattern. A null or unparsable value throws and falls back to the current
            // time for both, so after onCreate fecha always holds a string in the stored pattern.
            fechaRecogidaText.setText(displayDateFormat.format(dbDateFormat.parse(fecha)));
            fecha = dbDateFormat.format(dbDateFormat.parse(fecha));
        } catch (Exception e){
            fechaRecogidaText.setText(displayDateFormat.format(new Date()));
            fecha = dbDateFormat.format(new Date());
        }

        // Needs cobradoView, so it runs only after the views have been looked up.
        updateCobrado();

        ((FrameLayout)((LinearLayout)findViewById(R.id.LY_PRINCIPAL)).getParent()).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        titleText.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

        // Button type 5 gives OK and Cobrar the est_boton01 background.
        if (AppParamDefinitions.buttonType.getIntParsed() == 5){
            btnOk.setBackgroundResource(R.drawable.est_boton01);
            btnCobrar.setBackgroundResource(R.drawable.est_boton01);
        }

        AppUtils.styleTree((LinearLayout)findViewById(R.id.LY_PRINCIPAL),true);

        if (AppFlags.scalingEnabled && !AppFlags.scalingDone){
            AppUtils.styleTree((LinearLayout)findViewById(R.id.LY_PRINCIPAL),true);
        }

        fechaRecogidaText.setOnClickListener(new ShowDatePickerClickListener(this));
        idClienteText.setOnClickListener(new ClientSearchClickListener(this));

        // Replaces the earlier avParams for OK, Cancel and Cobrar. The height is headerHeight
        // minus a tenth, so 85 gives 85 - 85 / 10 = 85 - 8 = 77, with margins of 2 px at the sides
        // and 1 px above and below.
        final LinearLayout.LayoutParams ava = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth),
                (int)Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 10);



        ava.setMargins(2,1,2,1);

        btnOk.setLayoutParams(ava);
        btnCancel.setLayoutParams(ava);
        btnCobrar.setLayoutParams(ava);

        // For the button types in this list, all four buttons get a fit drawable built from
        // secondaryColor.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())){
            btnOk.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), 0xFFFFFFFF, null, null));
            btnCancel.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), 0xFFFFFFFF, null, null));
            btnCobrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), 0xFFFFFFFF, null, null));
            btnClte.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), 0xFFFFFFFF, null, null));
        }

        // Cancel is wired to a listener but hidden, so the dialog shows no cancel button.
        btnCancel.setVisibility(View.GONE);
    }
}
