/*
 * Shows a full-window operator picker. cargarOperarios loads this terminal's employee rows into
 * the shared pendientes.employees array, and the grid's OperatorAdapter turns each row into a
 * button (getViewButt) or a tile (getViewButt2). finishWithResult reports a choice to the
 * ResultCallback3 and dismisses. When isLoomisMode() is true, onCreate also builds a login screen
 * with company name, clock, network icon, register status and a CalculadoraLoomis keypad. Its
 * submit runs validatePassword against the row in seleccionado, then either reports back or, with
 * the register closed, switches to the open-register panel. The adapter must be set before
 * cargarOperarios runs, since loading ends by notifying it.
 */
package com.bratatix.tpvand2;

import app.model.ParameterValue;
import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;
import app.ui2.DisplayUtils;

import com.bratatix.tpvand2.components.CalculadoraLoomis;
import com.bratatix.winex_pda3.R;

import dbsync.SyncConfig;


import util.IntParser;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.drawable.ImageDrawable;
import app.drawable.ButtonDrawables;

/**
 * Not cancelable, and back does nothing, so it closes only through the dismiss calls in
 * finishWithResult and validatePassword or through the listeners it installs.
 */
public class OperatorSelectionDialog extends Dialog {
    /**
     * Used to start the settings activity, to inflate tiles and to read colours and strings.
     */
    final Context context;
    /**
     * Receives an employee reference, a flag and a string. finishWithResult and validatePassword
     * fill these arguments differently.
     */
    final ResultCallback3 callback;

    private LinearLayout contentLayout;
    private TextView titleText;
    private GridView gridView;
    /**
     * Static, so it refers to the OK button of the most recently created instance of this dialog.
     */
    private static Button okButton;

    /**
     * Stays null until onCreate builds it from ancho and alto. getViewButt gives it to every new
     * Button, so buttons take the grid cell width and a fixed height.
     */
    private AbsListView.LayoutParams lp = null;
    private EditText searchEditText;

    /**
     * Pixel sizes set in onCreate. ancho is -1 (MATCH_PARENT), alto is the button height, and
     * anchsel becomes the grid column width.
     */
    private int alto = 0;
    private int ancho = 0;

    private int anchsel = 0;
    CalculadoraLoomis calculator;
    private Button openCashButton;
    private TextView openStatusView;
    TextView errorView;
    TextView passwordView;
    /**
     * Cleared in onCreate and filled by validatePassword. finishWithResult passes it to the
     * callback as the third argument.
     */
    String passwordInput = "";
    /**
     * Set to "OK" only after validatePassword accepts the input, and reset to "" on a wrong
     * password.
     */
    String authResult = "";
    public OperatorSelectionDialog(Context context, ResultCallback3 callback) {
        super(context);
        this.context = context;
        this.callback = callback;
    }
    /**
     * Opens the system settings screen. FLAG_ACTIVITY_NEW_TASK is required when starting an
     * activity from a Context that may not be an Activity.
     */
    private void openSettings(View v) {

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * Bound to the second settings icon (iv_settings2). It opens the same system settings screen
     * as openSettings.
     */
    private void openSettingsSecondary(View v) {

        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * Row index into pendientes.employees, with -1 meaning no selection. validatePassword returns
     * early while it is -1.
     */
    int seleccionado=-1;

    /**
     * Restores full opacity only on grid children that are currently attached. Recycled tiles are
     * reset instead by the pos==seleccionado check in getViewButt2.
     */
    void clearSelection()
    {
        for (int i = 0; i < gridView.getChildCount(); i++) {
            View gridChild = gridView.getChildAt(i);
            FrameLayout icon = gridChild.findViewById(R.id.icon);
            if (icon != null) {
                icon.setAlpha(1.0f);
            }
        }
        seleccionado=-1;
    }
    /**
     * The corner radius of 5 is in pixels, not dp, so the rounding looks smaller on dense screens.
     */
    private GradientDrawable getRoundRectDrawable(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(5); // Ajusta el valor a la curvatura deseada
        shape.setColor(color);

        return shape;
    }
    /**
     * Replaces pendientes.employees with the rows matching searchQuery and refreshes the grid. It
     * first clears the selection, because the same index may now point at a different employee.
     */
    void cargarOperarios(String searchQuery)
    {

        try
        {
            clearSelection();

            // Escape the search text so it cannot break out of the SQL literal
            String safeQuery = searchQuery.replace("\\", "\\\\").replace("'", "''");
            // An empty query drops the NOMBRE clause and lists everyone. Otherwise it is a prefix
            // match: "Ana" becomes NOMBRE LIKE 'Ana%' and "O'Neil" becomes 'O''Neil%'. Rows must
            // not be hidden, and their comma list PUESTOS must contain pendientes.terminalNumber.
            // The CAST orders codes numerically, so "10" follows "9".
            String sSQL="SELECT * from cl011997 WHERE TIPO='EMPLEADO' "+(!safeQuery.isEmpty()?" AND NOMBRE LIKE '"+safeQuery+"%' ":"")
                    + " AND (OCULTA=0 OR OCULTA IS NULL) AND FIND_IN_SET(" + pendientes.terminalNumber + ",PUESTOS)>0 ORDER BY CAST(CODICLIENT AS UNSIGNED)";

            ResultSet rs = Database.query(sSQL);
            // The row count sizes the array exactly, so the loop below never writes past its end.
            int tits = pendientes.db.countRows(rs);
            // Column layout relied on elsewhere: 0 ID, 1 name, 2 CLAVE, 3 TARJETA, 4 CAJON, 5 to 7
            // blank, 8 image path, 9 text colour, 10 background colour. getViewButt reads 0, 1, 8,
            // 9 and 10, and validatePassword reads 0.
            pendientes.employees=new String[tits][11];
            int rows=0;
            // Rewinds the cursor so the loop starts at the first row, wherever countRows left it.
            rs.beforeFirst();
            while (rs.next()){
                pendientes.employees[rows][0]=rs.getString("ID");
                pendientes.employees[rows][1]=rs.getString("NOMBRE");
                pendientes.employees[rows][2]=rs.getString("CLAVE");
                pendientes.employees[rows][3]=rs.getString("TARJETA");
                pendientes.employees[rows][4]=rs.getString("CAJON");
                pendientes.employees[rows][5]="";
                pendientes.employees[rows][6]="";
                pendientes.employees[rows][7]="";
                pendientes.employees[rows][8]=rs.getString("IMAGEN");
                pendientes.employees[rows][9]=rs.getString("COLORLETRAS");
                pendientes.employees[rows][10]=rs.getString("COLORFONDO");
                rows++;
            }
            rs.getStatement().close();

            // If no adapter is set yet, this cast yields null and the notify call throws. The
            // catch below then logs it, leaving the new array loaded but not displayed.
            BaseAdapter baseadapter4=(BaseAdapter)gridView.getAdapter();

            baseadapter4.notifyDataSetChanged();
        }
        catch(Exception eop)
        {
            // Any failure, including a query error, is only logged. The grid keeps whatever array
            // was last assigned.
            Logger2.log("operqq "+eop.toString());
        }
    }
    /**
     * Shows the date of the newest row in cierres, taken by highest ID. It does nothing when the
     * mode flag is off.
     */
    private void showLastCashClosing()
    {
        if(!AppFlags.loomis)
            return; // No mostrar en modo no Loomis

        TextView lastCloseed = findViewById(R.id.textView134);

        // Parses a stored "yyyy-MM-dd HH:mm:ss" value and re-renders it with the full month name
        // in the device locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy, HH:mm", Locale.getDefault());

        try (ResultSet restt2 = Database.query("SELECT FECHA_INT FROM cierres ORDER BY ID DESC LIMIT 1;")) {
            // With an empty table next() returns false and getString throws. The catch logs it and
            // the label keeps its layout text.
            restt2.next();
            String ultimoArqueoRaw = restt2.getString("FECHA_INT");
            Date date = inputFormat.parse(ultimoArqueoRaw);
            String fechaFormateada = outputFormat.format(date);

            // Narrow screens put the date on its own line under the label, and wide screens keep
            // it on the same line after a space.
            String prefix ="\n";
            if(DisplayUtils.isWideScreen())
                prefix = " ";

            lastCloseed.setText(context.getString(R.string.ultimo_arqueo)+prefix + fechaFormateada);

        } catch (Exception e) {
            Logger2.error("Error al obtener la fecha del ultimo arqueo: " + e.getMessage());
        }
    }

    /**
     * Only ever reveals the back button, and only while the open-register panel is visible. It
     * never hides it.
     */
    void showBackButton()
    {
        View lyarriba= findViewById(R.id.LY_ABAJO_ABRIR_CAJA);
        Button backButton=(Button)findViewById(R.id.buttonBackOperarios);
        if(lyarriba.getVisibility()==View.VISIBLE)
            backButton.setVisibility(View.VISIBLE);

    }
    /**
     * Builds the text button for row pos. With showEmployeeTotals on, a matching row makes it red
     * with the total under the name. Otherwise it is styled from the button-type parameter, the
     * per-employee colours and the optional image.
     */
    View getViewButt(int pos,View vdf,Context context)
    {
        String ruta = pendientes.employees[pos][8];

        // On devices whose manufacturer string matches, recycled views are discarded and a new
        // Button is always built.
        if(Build.MANUFACTURER.toUpperCase().contains("SUNMI"))
        {
            vdf=null;
        }

        Button bt;
        if(vdf==null)
        {
            bt=new Button(context);
            bt.setLayoutParams(lp);

            bt.setPadding(DisplayUtils.dpToPx(2),DisplayUtils.dpToPx(2),DisplayUtils.dpToPx(2),DisplayUtils.dpToPx(2));
        }
        else bt=(Button)vdf;

        // Rebound on every call because a recycled view may now display a different row.
        bt.setOnClickListener(new OperatorClickListener(this, pos));


        // onButtonTouch returns false, so the touch is not consumed and the click listener still
        // fires.
        bt.setOnTouchListener((view, event) -> {
            Log.d("Touch","touch");
            return onButtonTouch(view,event);
        });


        //SE BUSCA EL PRECIO TOTAL DE SALA DEL PRODUCTO
        String totalp="";
        boolean encontradotot=false;
        // Looks for a row in p1011997 whose ID_DEFECTO is this employee's ID and that also passes
        // the section and zone filters. Only the first match's TOTAL is used. A found row also
        // highlights the button and skips the styling block below.
        if(pendientes.showEmployeeTotals) {
            String sSQLc3 = "SELECT * FROM p1011997 p1 where p1.ID_DEFECTO=" + pendientes.employees[pos][0] + " AND (p1.OBSERVACI2='' OR p1.OBSERVACI2 IS NULL) AND (p1.ENLAZADO<>'S' or p1.ENLAZADO IS NULL) " + Database.getSectionFilterClause() + "  AND p1.ID_SECCION IN (SELECT ID from zonas where tipo IN (0, 3))";
            ResultSet rest = Database.query(sSQLc3);
            try
            {
                if(rest.next())
                {
                    totalp=rest.getString("TOTAL");
                    encontradotot=true;
                    AppUtils.highlightButton(bt);
                }

                rest.close();
            }
            catch(Exception ept2){}
        }

        // The view id is the row index, not the employee ID.
        bt.setId(pos);
        if(!AppUtils.nullToEmpty(totalp).equals(""))
            bt.setText(
                pendientes.employees[pos][1] +
                    "\n" + totalp);
        else bt.setText(pendientes.employees[pos][1]);

        String operatorTextColor=AppUtils.nullToEmpty(pendientes.employees[pos][9]);
        String operatorBackgroundColor=AppUtils.nullToEmpty(pendientes.employees[pos][10]);

        bt.setTypeface(null, Typeface.BOLD);
        bt.setFocusable(false);
        //SE CARGA EL COLOR DE LOS BOTONES DE DISEÑO
        bt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int)Math.round(ScreenMetrics.baseFontSize));

        // Runs only when no total was found, so a total's highlight is not overwritten.
        if(!encontradotot)
        {
            try {
                ParameterValue buttonType = AppParamDefinitions.buttonType;
                // Button types 5 and 6 use the est_boton01 background tinted with mainColor. Type
                // 6 is also in the list below, so its background is then replaced by a drawable.
                if (buttonType.getIntParsed() == 5 || buttonType.getIntParsed() == 6) {
                    bt.setBackgroundResource(R.drawable.est_boton01);

                    AppUtils.tintButton(bt, AppParamDefinitions.mainColor.getInt());
                }

                if (AppUtils.inList("1,2,3,4,6,11,10", buttonType.getValue())) {
                    int colortx = AppParamDefinitions.mainTextColor.getInt();
                    int colorbt = AppParamDefinitions.secondaryColor.getInt();

                    // Colour precedence, last write wins: parameter defaults, then fixed greys in
                    // this mode, then the employee's own colours, then the branded-theme reset,
                    // then the narrow-screen grey.
                    if (isLoomisMode()) {
                        colorbt = Color.parseColor("#EFEFEF");
                        colortx = Color.parseColor("#151414");
                    }

                    // Colours are stored as signed ARGB integers in text, for example "-1" for
                    // opaque white. A non-numeric value throws NumberFormatException, which the
                    // catch below logs, leaving the button partly styled.
                    if (!"".equals(operatorTextColor) && !"null".equals(operatorTextColor))
                        colortx = Integer.parseInt(operatorTextColor);
                    if (!"".equals(operatorBackgroundColor) && !"null".equals(operatorBackgroundColor))
                        colorbt = Integer.parseInt(operatorBackgroundColor);

                    Bitmap img = null;
                    // img stays null when there is no path, and the button then centres its text.
                    if (ruta != null && ruta != "")
                        img = pendientes.loadBitmap(ruta);

                    if(AppFlags.brandedTheme) {
                        // With the branded theme and useThemeButtonColor, an employee without a
                        // background colour goes back to secondaryColor.
                        if(pendientes.useThemeButtonColor && operatorBackgroundColor.equals(""))
                            colorbt = AppParamDefinitions.secondaryColor.getInt();
                    }

                    if(img!=null)
                    {
                        bt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                    }
                    else bt.setGravity(Gravity.CENTER);

                    bt.setPadding(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10));

                    if(AppFlags.loomis && !DisplayUtils.isWideScreen())
                        colorbt = getContext().getResources().getColor(R.color.gris_btn_loomis);

                    // hasEmployeeImage runs a query on each call. When no employee at all has an
                    // image, the label is moved into the drawable, drawn centred with the image,
                    // and the button text is cleared. Otherwise the image sits at the top and the
                    // text stays on the button.
                    if(!hasEmployeeImage()) {
                        ImageDrawable d1=(ImageDrawable)ButtonDrawables.createPaddedDrawable(colorbt, colortx, img, imageoptions.ScaleMode.FIT_BOTH, imageoptions.OverlayPosition.IMAGE_AT_CENTER);
                        d1.setLabel(bt.getText().toString());
                        bt.setText("");
                        bt.setBackgroundDrawable(d1);
                        bt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
                    }
                    else bt.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(colorbt, colortx, img, imageoptions.ScaleMode.FIT_BOTH));
                    bt.setTextColor(colortx);
                }
            }
            catch (Exception ef3) {
                ef3.toString();
                Database.logMessage("Cargando imagen Operario: "+ef3);
            }

        }


        // A found total always ends with a red background and white text.
        if(pendientes.showEmployeeTotals && !AppUtils.nullToEmpty(totalp).equals("")) {
            if(AppParamDefinitions.buttonType.getIntParsed()==5)
            {
                bt.setBackgroundResource(R.drawable.btn_activado03);
            }
            bt.setGravity(Gravity.CENTER);
            bt.setPadding(0, DisplayUtils.dpToPx(10), 0, DisplayUtils.dpToPx(10));
            bt.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.RED, Color.WHITE, null, null));
        }


        // Set again at the end so the id is the row index after all the styling calls.
        bt.setId(pos);

        return bt;
    }

    /**
     * Builds the tile used in this mode. It inflates operario_loomis only when no recycled view is
     * given, then refills text, colour, opacity and listeners on every bind.
     */
    View getViewButt2(int pos,View vdf,ViewGroup parent,Context context)
    {
            View output = vdf;
            if(output == null){

                LayoutInflater layoutInflater = LayoutInflater.from(context);
                output = layoutInflater.inflate(R.layout.operario_loomis, parent, false);

             }
            TextView textView = output.findViewById(R.id.text);
            FrameLayout iconLayout = output.findViewById(R.id.icon);


        // Colour comes from column 10, with azul_loomis passed to IntParser.parseOrDefault as the
        // default.
        int color = IntParser.parseOrDefault(pendientes.employees[pos][10],context.getResources().getColor(R.color.azul_loomis));
            textView.setText(pendientes.employees[pos][1]);
            GradientDrawable shape = getRoundRectDrawable(color);
            iconLayout.setBackgroundDrawable(shape);
            // The selected tile is drawn at 30% opacity, and every other tile is reset to full
            // because views are reused.
            if(pos==seleccionado)
                iconLayout.setAlpha(0.3f);
            else iconLayout.setAlpha(1.0f);

            output.setOnClickListener(new OperatorClickListener(this, pos));

        output.setOnTouchListener((view, event) -> {
            Log.d("Touch","touch");
            return onItemTouch(view,event);
        });

            return output;
    }


    /**
     * Returns the nombre of the first empresas row, or "" when the table is empty or the query
     * fails.
     */
    private String getCompanyName() {
        String sql = "SELECT nombre from empresas limit 1";
        try (ResultSet rs = Database.query(sql)) {
            if (rs.next()) {
                String companyName = rs.getString("nombre");
                return companyName;
            }
            else {
                return "";
            }
        } catch (Exception e) {
            Logger2.error("Error al obtener el nombre de la empresa: " + e.getMessage());
            return "";
        }

    }
    /**
     * Static check over all rows with TIPO 'EMPLEADO'. Unlike cargarOperarios it does not filter
     * by terminal or by OCULTA. It returns false when the query fails or yields no row, and the
     * finally block closes the result set on every path.
     */
    public static boolean hasEmployeeImage() {
        String sql = "SELECT CASE WHEN EXISTS (" +
                "     SELECT 1 FROM cl011997" +
                "     WHERE TIPO = 'EMPLEADO'" +
                "       AND (IMAGEN IS NOT NULL AND IMAGEN <> '')" +
                " ) THEN TRUE ELSE FALSE END AS hay_imagen";
        ResultSet rs = null;
        try {
            rs = Database.query(sql);
            if (rs.next()) {
                return rs.getBoolean("hay_imagen");
            }
        } catch (Exception e) {
            Logger2.error("Error al comprobar si hay imagen de empleado: " + e.getMessage());
        }finally {
            try {
                if (rs != null) rs.close();
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Counting only ACTION_DOWN records one user action per gesture, not one per move event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            pendientes.registerUserAction();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_operarios);

        setCancelable(false);

        // Writes the shared layout mode, so the downgrade from 2 to 1 on a narrow screen also
        // affects later readers of pendientes.layoutMode.
        if(!DisplayUtils.isWideScreen() && pendientes.layoutMode==2)
        {
            pendientes.layoutMode=1;
        }
        okButton = findViewById(R.id.BT_OK);

        gridView = findViewById(R.id.LinearLay_comb);
        gridView.setFocusable(false);
        contentLayout = findViewById(R.id.LinearLayout01);
        titleText =  findViewById(R.id.TV_I1);

        okButton.setOnClickListener(new ConfirmClickListener(this));

        passwordInput = "";
        authResult = "";

        if(!AppUtils.nullToEmpty("winex_pda3").contains("pda"))
        {
            ancho=-1;// MATCH_PARENT
            // Button size is scaled in integer arithmetic after rounding. A height of 80.4 rounds
            // to 80 and becomes 120 at 150% or 100 at 125%.
            alto=(int)Math.round(ScreenMetrics.buttonHeight)*150/100;
            anchsel=(int)Math.round(ScreenMetrics.buttonWidth)*150/100;
        }
        else       {
            ancho=-1;// MATCH_PARENT
            alto=(int)Math.round(ScreenMetrics.buttonHeight)*125/100;
            anchsel=(int)Math.round(ScreenMetrics.buttonWidth)*125/100;
        }
        if(isLoomisMode() && DisplayUtils.isPortrait())
        {
            View vboton=findViewById(R.id.app_version_vertical);
            vboton.setVisibility(View.VISIBLE);
        }

        // Must be built before the adapter's first getViewButt call, which would otherwise pass
        // null layout params to each new Button.
        lp=new AbsListView.LayoutParams(ancho,alto);
        gridView.setColumnWidth((anchsel));

        gridView.setVerticalSpacing(pendientes.buttonMargin);
        gridView.setHorizontalSpacing(pendientes.buttonMargin);

        searchEditText = findViewById(R.id.ET_SEARCH_OPERARIOS);

        searchEditText.addTextChangedListener(new OperatorSearchTextWatcher(this));
        if(isLoomisMode()) {
            TextView nombreEmpresa = findViewById(R.id.textView130);
            TextView nombreTpv = findViewById(R.id.textView132);

            nombreEmpresa.setText(getCompanyName());
            nombreTpv.setText(AppParamDefinitions.machineName.getValue());

            titleText.setText(R.string.selecciona_un_usuario_loomis);
            gridView.setVerticalSpacing(DisplayUtils.dpToPx(20.0));
            gridView.setHorizontalSpacing(DisplayUtils.dpToPx(10.0));

            // Multiplying by 100/100 leaves the rounded buttonWidth, so columns are narrower here
            // than the 150% or 125% used above.
            gridView.setColumnWidth((int)Math.round(ScreenMetrics.buttonWidth)*100/100);

            passwordView = findViewById(R.id.tv_password);

            calculator = (CalculadoraLoomis) findViewById(R.id.calc_loomis);



            // The keypad writes its digits into passwordView, and its submit runs
            // validatePassword.
            calculator.setDisplay(passwordView);

            calculator.setOnSubmitListener(this::validatePassword);
        }
        // Set before cargarOperarios because loading ends by notifying this adapter.
        gridView.setAdapter( new OperatorAdapter(this,context));
        // The grid reads pendientes.employees, which only cargarOperarios fills: load them all.
        cargarOperarios("");

        // Changed by the layout-mode and mode blocks below and applied again by setAttributes
        // after them.
        WindowManager.LayoutParams lps = getWindow().getAttributes();

        if(pendientes.layoutMode==1) {
            // Mode 1 leaves a 100-pixel margin on each axis. For example, on a 1280x800 screen the
            // window is 1180x700.
            lps.height = pendientes.screenHeight-100;
            lps.width= pendientes.screenWidth-100;
            getWindow().setAttributes(lps);
        }

        if(pendientes.layoutMode==2) {
            lps.height = pendientes.screenHeight+1000;
            lps.width= pendientes.screenWidth-pendientes.sidePanelWidth-AppUtils.borderWidth*2;
            // Mode 2 leaves room for the side panel and two borders. With a 1920 screen, a 400
            // panel and a 5 border, the width is 1920-400-10 = 1510.
            getWindow().setLayout(pendientes.screenWidth-pendientes.sidePanelWidth-AppUtils.borderWidth*2,pendientes.screenHeight);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Ocultar la tabla de detalles al inicio
        if(isLoomisMode()) {
            findViewById(R.id.table22).setVisibility(View.GONE);
            Button buttonEnter = findViewById(R.id.ButtonENTRAR);
            Button buttonBack = findViewById(R.id.buttonBackOperarios);

            buttonBack.setVisibility(View.GONE);

            // The enter button is given the back button so it can manage it. The back button
            // starts hidden.
            buttonEnter.setOnClickListener(new ShowButtonClickListener(this,buttonBack));

            findViewById(R.id.LY_INFO_RED).setVisibility(View.VISIBLE);

            findViewById(R.id.LY_DATOS).setVisibility(View.VISIBLE);

            View layoutContent=findViewById(R.id.LY_ABAJO_ABRIR_CAJA);
            // The back button toggles the open-register panel and itself.
            buttonBack.setOnClickListener(new ToggleVisibilityClickListener3(this,layoutContent,buttonBack));

            openCashButton = findViewById(R.id.bt_abrir_caja);
            openCashButton.setOnClickListener(new OpenRegisterClickListener(this));

            errorView = findViewById(R.id.tv_error);
            openStatusView = findViewById(R.id.tv_abierta);

            passwordView.setText("");
            // Masks the typed digits as dots. Validation reads the underlying text, not the mask.
            passwordView.setTransformationMethod(PasswordTransformationMethod.getInstance());

            findViewById(R.id.LY_LOGO).setBackgroundResource(R.drawable.loomis_logo);
            findViewById(R.id.LY_PIE).setVisibility(View.GONE);
            findViewById(R.id.LY_IZQUIERDA).setVisibility(View.VISIBLE);
            lps.height = pendientes.screenHeight;
            lps.width = pendientes.screenWidth;
            // This mode always covers the whole screen, overriding the sizes from the layout-mode
            // blocks above.
            getWindow().setLayout(pendientes.screenWidth, pendientes.screenHeight);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            TextView fecha = findViewById(R.id.tv_fecha);
            TextView hora = findViewById(R.id.tv_hora);
            String date = this.formatCurrentDateTime();
            SimpleDateFormat dateFormat= new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            fecha.setText(dateFormat.format(new Date()));

            // One post starts ClockRunnable on the main thread. It gets the handler and the hour
            // view so it can keep updating the clock.
            Handler handler = new Handler();
            Runnable runnable = new ClockRunnable(this,hora,handler);

            handler.post(runnable);
            ImageView wifiIcon = findViewById(R.id.iv_wifi);
            // Connectivity is read once, here. A null manager leaves the icon as the layout
            // defines it.
            ConnectivityManager con_manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (con_manager != null) {
                NetworkInfo activeNetworkInfo = con_manager.getActiveNetworkInfo();
                boolean isConnected = (activeNetworkInfo != null && activeNetworkInfo.isConnected());
                if(isConnected)
                {
                    wifiIcon.setImageResource(R.drawable.ic_wifi_connected);
                }
                else
                    wifiIcon.setImageResource(R.drawable.ic_wifi_off);
            }
            // A closed register is shown in red with the last closing date, and an open one in
            // green.
            if (!pendientes.cashOpen) {
                openStatusView.setText("CERRADA");
                openStatusView.setTextColor(getContext().getResources().getColor(R.color.rojo_loomis));
                showLastCashClosing();
            }
            else {
                openStatusView.setTextColor(getContext().getResources().getColor(R.color.verde_loomis));
                openStatusView.setText("ABIERTA");
            }
            ImageView bsettings=findViewById(R.id.iv_settings);
            ImageView bsettings2=findViewById(R.id.iv_settings2);
            bsettings.setOnClickListener(view -> {
                openSettings(view);
            });
            bsettings2.setOnClickListener(view -> {
                openSettingsSecondary(view);
            });
        }
        else {
            findViewById(R.id.LY_ABAJO).setVisibility(View.GONE);
            findViewById(R.id.LY_IZQUIERDA).setVisibility(View.GONE);
        }

        // Applies the accumulated lps, including any height and width written above.
        getWindow().setAttributes(lps);

        // The OK button is one and a half button widths wide. For example, a width of 100 gives
        // 100 + 50 = 150.
        okButton.setLayoutParams(new LinearLayout.LayoutParams( (int)Math.round(ScreenMetrics.buttonWidth)+(int)Math.round(ScreenMetrics.buttonWidth)/2, (int)Math.round(ScreenMetrics.buttonHeight)));
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                (int)Math.round(ScreenMetrics.baseFontSize));

        //poner colores
        contentLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        titleText.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

        titleText.setTextColor(AppParamDefinitions.mainTextColor.getInt());
        okButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
        // Only these button types get the drawable, and the others keep the layout background.
        if(AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue()))
        okButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(), null, null));

        if(pendientes.backgroundImage!=null)
            gridView.setBackgroundDrawable(pendientes.backgroundImage);

        if(pendientes.hideOkButton)
            okButton.setVisibility(View.GONE);


        AppUtils.setPadding(titleText ,1,3, 1,3);
        AppUtils.setMargins(titleText,0, 0, 0, 0 );

        AppUtils.colorView(titleText, "" + AppParamDefinitions.secondaryColor.getInt());
        AppUtils.colorView(contentLayout, "" + AppParamDefinitions.mainColor.getInt());
        AppUtils.setMargins(okButton, 0, DisplayUtils.dpToPx(2), 0, DisplayUtils.dpToPx(3) );

        findViewById(R.id.LY_PIE).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        AppUtils.colorView(findViewById(R.id.LY_PIE), "" + AppParamDefinitions.mainColor.getInt());
        titleText.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        titleText.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
        ViewGroup rootLayout = findViewById(android.R.id.content);
        ViewGroup childLayout = (ViewGroup) rootLayout.getChildAt(0);
        // Styles the whole content tree. Any later per-view call in this method therefore
        // overrides the shared style.
        AppUtils.styleTree(childLayout,true);

        // The title is 1.2 times the base font, rounded. For example, 20 px becomes 24.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(ScreenMetrics.baseFontSize*1.2));

        // Runs after the generic styling so its white background, colours and fonts win.
        if(isLoomisMode()) {
            ViewGroup rootLayout2 = findViewById(android.R.id.content);
            TextView usuarioTxt = findViewById(R.id.username);
            TextView versionTxt = findViewById(R.id.app_version);
            TextView versionTxt2 = findViewById(R.id.clavepaso);

            AppUtils.applyFonts(getContext(), rootLayout2);

            openCashButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(
                    getContext().getResources().getColor(R.color.negro),
                    getContext().getResources().getColor(R.color.blanco),
                    null, null));

            titleText.setGravity(Gravity.START);
            titleText.setTypeface(titleText.getTypeface(), android.graphics.Typeface.NORMAL);
            titleText.setBackgroundColor(Color.WHITE);
            titleText.setTextColor(getContext().getResources().getColor(R.color.texto_calc_loomis));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);

            String usuario = SyncConfig.getInstance().remoteWebAppUsername;
            // Shows a placeholder label when no remote username is configured.
            usuarioTxt.setText(usuario != null ? usuario : "Nombre de usuario");

            String version = getContext().getResources().getString(R.string.version);
            versionTxt.setText("v. " + version);

            String androidId = Tpvand2Application.getMachineId();
            // Shows at most the first 10 characters of the machine id. Shorter ids are shown
            // whole.
            if(androidId.length()>10)
                androidId = androidId.substring(0, 10);
            versionTxt2.setText(androidId);

            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            lpTitle.setMargins(lpTitle.leftMargin, 0, lpTitle.rightMargin, DisplayUtils.dpToPx(10));
            contentLayout.setBackgroundColor(Color.WHITE);
            AppUtils.setPadding(contentLayout, DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(2),  DisplayUtils.dpToPx(20),0);

            passwordView.addTextChangedListener(new FilterTextWatcher(this));

            }

        // Portrait compacts this mode: it hides the left column, shrinks text, tightens spacing
        // and resizes the keypad keys.
        if(isLoomisMode() && DisplayUtils.isPortrait()) {
            findViewById(R.id.LY_IZQUIERDA).setVisibility(View.GONE);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            passwordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            openStatusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
            AppUtils.setMargins(errorView, DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(0) );

            AppUtils.setMargins(passwordView, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(0) );

            AppUtils.setMargins(openStatusView, DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(0 ));

            AppUtils.setPadding(errorView, DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10) );
            AppUtils.setPadding(passwordView, DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10) );
            AppUtils.setPadding(openStatusView, DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10), DisplayUtils.dpToPx(0), DisplayUtils.dpToPx(10) );

            AppUtils.setMargins(calculator, DisplayUtils.dpToPx(6), 0, 0, 0 );
            calculator.resizeKeys(63,35,14f);
            // Changes the existing params object in place to 160x50 dp for the open-register
            // button.
            ViewGroup.LayoutParams params = openCashButton.getLayoutParams();
            params.width = DisplayUtils.dpToPx(160);
            params.height = DisplayUtils.dpToPx(50);
        }

        // Landscape hides the second settings icon, so only the first one is reachable there.
        if(isLoomisMode() && !DisplayUtils.isPortrait()) {
            findViewById(R.id.iv_settings2).setVisibility(View.GONE);

        }
        // The search row is made visible only when operator search is enabled.
        if(AppUtils.isOperatorSearchEnabled())
        findViewById(R.id.LY_SEARCH_OPERARIOS).setVisibility(View.VISIBLE);
    }



    /**
     * Calls the callback before dismissing. In operator-change mode it also clears the pending
     * change flag.
     */
    public void finishWithResult(Integer userId, boolean puedeEntrar) {
        callback.onResult(userId,puedeEntrar,passwordInput);

        if(pendientes.operatorChangeMode)
            pendientes.operatorChangePending=false;

        dismiss();
    }
    /**
     * Runs when the keypad is submitted, and only in this mode with a row selected.
     * Database.checkFlagString on the employee ID decides whether the input must match. If not,
     * the encoded empty string is stored and the input is accepted.
     */
    public void validatePassword() {
        if(!isLoomisMode())
            return;
        if(seleccionado==-1)
            return;
        // A null text becomes "", so an empty entry is checked like any other password.
        this.passwordInput = AppUtils.nullToEmpty(passwordView.getText().toString());

        if(Database.checkFlagString(pendientes.employees[seleccionado][0]))
        {
            // Comparison is on the encoded form, using the same encodePassword that is stored on
            // success.
            if(!Database.matches(pendientes.employees[seleccionado][0],Database.encodePassword(this.passwordInput)))
            {
                passwordView.setText("");

                // INVISIBLE keeps the field's space on wide screens so the layout does not jump,
                // while GONE collapses it on narrow ones.
                if(DisplayUtils.isWideScreen())
                    passwordView.setVisibility(View.INVISIBLE);
                else
                    passwordView.setVisibility(View.GONE);

                calculator.clear();

                errorView.setText(R.string.clave_incorrecta);
                errorView.setVisibility(View.VISIBLE);
                authResult="";
                pendientes.userPassword="";    //Contraseña de acceso

                // A wrong password leaves the dialog open with the selection kept, so the user can
                // retype at once.
                return;
            }
            else {
                pendientes.userPassword=Database.encodePassword(this.passwordInput);    //Contraseña de acceso
                authResult="OK";
            }
        }
        else
        {
            pendientes.userPassword=Database.encodePassword("");
            authResult="OK";
        }

        // Password is correct
        if(pendientes.cashOpen)
        {
            //La caja esta abierta
            callback.onResult(seleccionado,false,authResult);
            // With the register open, the callback gets the row index seleccionado, false and
            // authResult, and the dialog closes.
            dismiss();
        }
        else
        {
            // With the register closed, the dialog stays open. It stores the employee ID, swaps
            // the grid and keypad for the open-register panel, and shows the back button if that
            // panel is visible.
            pendientes.selectedEmployeeId=pendientes.employees[seleccionado][0];   // ID del empleado seleccionado;
            // Mostrar boton de Abrir Caja
            findViewById(R.id.LinearLayout01).setVisibility(View.GONE);
            findViewById(R.id.LY_ABAJO).setVisibility(View.GONE);
            calculator.setVisibility(View.GONE);

            pendientes.selectedEmployeeId=pendientes.employees[seleccionado][0]; //id operario seleccionado

            findViewById(R.id.LY_ABAJO_ABRIR_CAJA).setVisibility(View.VISIBLE);
            showBackButton();
        }
    }
    String formatCurrentDateTime() {
        // Formatted in the device locale at call time.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Calendar now = Calendar.getInstance();
        return formatter.format(now.getTime());
    }
    /**
     * Returning false leaves the event unconsumed, so the click listener still runs.
     */
    private static boolean onButtonTouch(View button, MotionEvent event) {
        return false;
    }
    private static boolean onItemTouch(View button, MotionEvent event) {
        return false;
    }



    /**
     * Reads the flag on every call, so all the mode checks in this class follow its current value.
     */
    boolean isLoomisMode() {
        return AppFlags.loomis;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event goes to pendientes.instance and is reported as handled. Since super is
        // not called, this dialog's own views do not get key events through normal dispatch.
        pendientes.instance.dispatchKeyEvent(event);
        return true;
    }

    /**
     * Empty on purpose with setCancelable(false): back neither closes the dialog nor reaches the
     * callback.
     */
    @Override
    public void onBackPressed() {

    }

    /** The register can be opened while it is closed. */
    boolean canOpenRegister() {
        return !pendientes.cashOpen;
    }
}
