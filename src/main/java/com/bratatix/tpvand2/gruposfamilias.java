/*
 * Edits sixteen numbered parameters stored in the parametrosvarios row of the current point of
 * sale, pendientes.getPuntoVenta(). Each parameter n has a free-text name, kept in NOMPARAMETROn
 * and shown in valorParametron. It also has a set of chosen fa011997 IDs, kept as text in
 * PARAMETROn and picked through selectores[n-1], a SelectionDialog bound to the ET_NOMBREn field
 * and BT_DESP_NOMBREn button. onCreate finds the views, builds the selectors, loads the names
 * (inserting a row if none exists) and wires the save button to guardarParametros.
 * guardarParametros rewrites all 32 columns in one UPDATE and indexes all 16 selectors, so they
 * must exist first.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

import app.tables.select.SearchMode;
import app.tables.select.SelectionDialog;

import app.migration.ViewStyler;

import app.drawable.ButtonDrawables;

public class gruposfamilias extends Activity {
    /**
     * Replaced on every onCreate, where the static colors on the next line are also copied from
     * Database and shared by all instances.
     */
    private static Database database;
    private static int colorFondoPrincipal, colorCabecera, colorLista, alturaBoton, colorTextoBoton, colorSeleccion;

    /**
     * nombreCampo1..16 hold the ET_NOMBREn views; crearSelectores looks up the same views again by
     * resource name and binds them to the selectors.
     */
    private EditText nombreCampo1;
    private EditText nombreCampo2;
    private EditText nombreCampo3;
    private EditText nombreCampo4;
    private EditText nombreCampo5;
    private EditText nombreCampo6;
    private EditText nombreCampo7;
    private EditText nombreCampo8;
    /**
     * valorParametro1..16 hold the ET_NOMPARAMETROn views, the editable names that
     * cargarParametros fills and guardarParametros writes back.
     */
    private EditText valorParametro1;
    private EditText valorParametro2;
    private EditText valorParametro3;
    private EditText valorParametro4;
    private EditText valorParametro5;
    private EditText valorParametro6;
    private EditText valorParametro7;
    private EditText valorParametro8;

    private EditText nombreCampo9;
    private EditText nombreCampo10;
    private EditText nombreCampo11;
    private EditText nombreCampo12;
    private EditText nombreCampo13;
    private EditText nombreCampo14;
    private EditText nombreCampo15;
    private EditText nombreCampo16;
    private EditText valorParametro9;
    private EditText valorParametro10;
    private EditText valorParametro11;
    private EditText valorParametro12;
    private EditText valorParametro13;
    private EditText valorParametro14;
    private EditText valorParametro15;
    private EditText valorParametro16;

    // Array de los 16 SelectionDialogs (uno por parámetro)
    private SelectionDialog[] selectores;

    /**
     * Copies NOMPARAMETRO1..16 from this point of sale's row into the name fields. When it has none it
     * inserts a blank row for it, so a later update has a row to change.
     */
    private void cargarParametros()
    {
        // Any SQL error is only logged, so the fields keep whatever text they had; when the query
        // itself fails, no row is inserted either.
        try
        {


            // The point of sale number is concatenated into the SQL, so point of sale 3 gives
            // WHERE puntoventa = 3.
            ResultSet tmp = Database.query("SELECT * from parametrosvarios WHERE puntoventa = " + pendientes.getPuntoVenta());
            // isBeforeFirst is true only when the result has at least one row, so the else branch
            // handles the case with no row.
            if(tmp.isBeforeFirst()){
                // Only the first matching row is read, and a null column passed to setText shows
                // as an empty field.
                if (tmp.next()) {
                    valorParametro1.setText(tmp.getString("NOMPARAMETRO1"));
                    valorParametro2.setText(tmp.getString("NOMPARAMETRO2"));
                    valorParametro3.setText(tmp.getString("NOMPARAMETRO3"));
                    valorParametro4.setText(tmp.getString("NOMPARAMETRO4"));
                    valorParametro5.setText(tmp.getString("NOMPARAMETRO5"));
                    valorParametro6.setText(tmp.getString("NOMPARAMETRO6"));
                    valorParametro7.setText(tmp.getString("NOMPARAMETRO7"));
                    valorParametro8.setText(tmp.getString("NOMPARAMETRO8"));

                    valorParametro9.setText(tmp.getString("NOMPARAMETRO9"));
                    valorParametro10.setText(tmp.getString("NOMPARAMETRO10"));
                    valorParametro11.setText(tmp.getString("NOMPARAMETRO11"));
                    valorParametro12.setText(tmp.getString("NOMPARAMETRO12"));
                    valorParametro13.setText(tmp.getString("NOMPARAMETRO13"));
                    valorParametro14.setText(tmp.getString("NOMPARAMETRO14"));
                    valorParametro15.setText(tmp.getString("NOMPARAMETRO15"));
                    valorParametro16.setText(tmp.getString("NOMPARAMETRO16"));
                }


            }else{
                // The new row sets only PARAMETRO1 and puntoventa; every other column takes its
                // database default, and the name fields keep their current text.
                Database.insertRecord("insert into parametrosvarios (PARAMETRO1, puntoventa) values ('', " + pendientes.getPuntoVenta() + ")");
            }


            // Reached after either branch, so the result set is closed whether or not a row was
            // found.
            tmp.close();
        }
        catch(Exception ex)
        {
            Logger2.log("3334cdd "+ex.toString());
        }
    }

    // Duplica comillas y barras para poder incluir el texto en la sentencia SQL
    private static String escaparSql(CharSequence texto)
    {
        // Backslashes are doubled and then single quotes are doubled, so the text it's a\b becomes
        // it''s a\\b; a null text becomes the four letters null.
        return String.valueOf(texto).replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Updates this point of sale's parametrosvarios row. PARAMETROn takes the
     * keys of selectores[n-1], and NOMPARAMETROn takes the escaped valorParametron text.
     * selectores must already exist, which onCreate ensures before the save button is wired.
     */
    final void guardarParametros()
    {
        // All 32 columns go out in one statement, and the selectedKeysText values are placed
        // between quotes as returned. Nothing here checks how many rows changed, so a missing row
        // saves nothing without notice.
        Database.executeUpdate("update parametrosvarios set "
                + "PARAMETRO1='" + selectores[0].selectedKeysText() + "'"
                + ",PARAMETRO2='" + selectores[1].selectedKeysText() + "'"
                + ",PARAMETRO3='" + selectores[2].selectedKeysText() + "'"
                + ",PARAMETRO4='" + selectores[3].selectedKeysText() + "'"
                + ",PARAMETRO5='" + selectores[4].selectedKeysText() + "'"
                + ",PARAMETRO6='" + selectores[5].selectedKeysText() + "'"
                + ",PARAMETRO7='" + selectores[6].selectedKeysText() + "'"
                + ",PARAMETRO8='" + selectores[7].selectedKeysText() + "'"
                + ",NOMPARAMETRO1='" + escaparSql(valorParametro1.getText()) + "'"
                + ",NOMPARAMETRO2='" + escaparSql(valorParametro2.getText()) + "'"
                + ",NOMPARAMETRO3='" + escaparSql(valorParametro3.getText()) + "'"
                + ",NOMPARAMETRO4='" + escaparSql(valorParametro4.getText()) + "'"
                + ",NOMPARAMETRO5='" + escaparSql(valorParametro5.getText()) + "'"
                + ",NOMPARAMETRO6='" + escaparSql(valorParametro6.getText()) + "'"
                + ",NOMPARAMETRO7='" + escaparSql(valorParametro7.getText()) + "'"
                + ",NOMPARAMETRO8='" + escaparSql(valorParametro8.getText()) + "'"
                + ",PARAMETRO9='" + selectores[8].selectedKeysText() + "'"
                + ",PARAMETRO10='" + selectores[9].selectedKeysText() + "'"
                + ",PARAMETRO11='" + selectores[10].selectedKeysText() + "'"
                + ",PARAMETRO12='" + selectores[11].selectedKeysText() + "'"
                + ",PARAMETRO13='" + selectores[12].selectedKeysText() + "'"
                + ",PARAMETRO14='" + selectores[13].selectedKeysText() + "'"
                + ",PARAMETRO15='" + selectores[14].selectedKeysText() + "'"
                + ",PARAMETRO16='" + selectores[15].selectedKeysText() + "'"
                + ",NOMPARAMETRO9='" + escaparSql(valorParametro9.getText()) + "'"
                + ",NOMPARAMETRO10='" + escaparSql(valorParametro10.getText()) + "'"
                + ",NOMPARAMETRO11='" + escaparSql(valorParametro11.getText()) + "'"
                + ",NOMPARAMETRO12='" + escaparSql(valorParametro12.getText()) + "'"
                + ",NOMPARAMETRO13='" + escaparSql(valorParametro13.getText()) + "'"
                + ",NOMPARAMETRO14='" + escaparSql(valorParametro14.getText()) + "'"
                + ",NOMPARAMETRO15='" + escaparSql(valorParametro15.getText()) + "'"
                + ",NOMPARAMETRO16='" + escaparSql(valorParametro16.getText()) + "'"
                + " WHERE puntoventa = " + pendientes.getPuntoVenta()
        );
    }

    /**
     * Builds one SelectionDialog per parameter, 1 to 16, each pairing the numbered name field and
     * dropdown button with a query over fa011997.
     */
    private void crearSelectores()
    {
        AppUtils.styleView((ViewGroup) findViewById(R.id.LinearLayout02));

        // Index i-1 holds parameter i, which is the mapping guardarParametros relies on.
        selectores = new SelectionDialog[16];
        for (int i = 1; i <= 16; i++) {
            final String campo = "PARAMETRO" + i;
            // An ID is marked selected when it appears in the comma-separated list stored in
            // PARAMETROn for this point of sale, using MySQL FIND_IN_SET. With PARAMETRO3 holding
            // 4,7 and point of sale 2, ID 7 gives position 2, so selected is 1, while ID 5 gives
            // 0. An empty or missing value selects no ID.
            String sql = String.format(
                "SELECT ID, NOMBRE, " +
                "CASE WHEN FIND_IN_SET(ID, " +
                "(SELECT %s FROM parametrosvarios WHERE puntoventa = %s)) > 0 THEN 1 ELSE 0 END AS selected " +
                "FROM fa011997 ORDER BY NOMBRE",
                campo, pendientes.getPuntoVenta()
            );
            // Views are resolved by name with getIdentifier so the loop can reach ET_NOMBREn and
            // BT_DESP_NOMBREn for each n.
            EditText et = (EditText) findViewById(
                getResources().getIdentifier("ET_NOMBRE" + i, "id", this.getPackageName()));
            Button btn = (Button) findViewById(
                getResources().getIdentifier("BT_DESP_NOMBRE" + i, "id", this.getPackageName()));
            selectores[i - 1] = SelectionDialog.create(this, SearchMode.NAME, et, btn, sql);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // The static colors are refreshed from Database on each creation, before the styling below
        // reads colorCabecera and colorTextoBoton.
        colorFondoPrincipal = Database.colorLightGray;
        colorCabecera = Database.colorMidGray;
        colorLista = Database.colorWhite;
        alturaBoton = Database.colorTextGray;
        colorTextoBoton = Database.colorBorderGray;
        colorSeleccion = Database.colorBlackText;
        setContentView(R.layout.fgruposfamilias);
        ViewStyler.styleActivity(this);

        // Replaces the static database reference each time the screen is created.
        database=new Database(this);



        // The name views must be found before cargarParametros, which writes into
        // valorParametro1..16.
        nombreCampo1=(EditText) findViewById(R.id.ET_NOMBRE1);
        nombreCampo2=(EditText) findViewById(R.id.ET_NOMBRE2);
        nombreCampo3=(EditText) findViewById(R.id.ET_NOMBRE3);
        nombreCampo4=(EditText) findViewById(R.id.ET_NOMBRE4);
        nombreCampo5=(EditText) findViewById(R.id.ET_NOMBRE5);
        nombreCampo6=(EditText) findViewById(R.id.ET_NOMBRE6);
        nombreCampo7=(EditText) findViewById(R.id.ET_NOMBRE7);
        nombreCampo8=(EditText) findViewById(R.id.ET_NOMBRE8);
        valorParametro1=(EditText) findViewById(R.id.ET_NOMPARAMETRO1);
        valorParametro2=(EditText) findViewById(R.id.ET_NOMPARAMETRO2);
        valorParametro3=(EditText) findViewById(R.id.ET_NOMPARAMETRO3);
        valorParametro4=(EditText) findViewById(R.id.ET_NOMPARAMETRO4);
        valorParametro5=(EditText) findViewById(R.id.ET_NOMPARAMETRO5);
        valorParametro6=(EditText) findViewById(R.id.ET_NOMPARAMETRO6);
        valorParametro7=(EditText) findViewById(R.id.ET_NOMPARAMETRO7);
        valorParametro8=(EditText) findViewById(R.id.ET_NOMPARAMETRO8);

        nombreCampo9=(EditText) findViewById(R.id.ET_NOMBRE9);
        nombreCampo10=(EditText) findViewById(R.id.ET_NOMBRE10);
        nombreCampo11=(EditText) findViewById(R.id.ET_NOMBRE11);
        nombreCampo12=(EditText) findViewById(R.id.ET_NOMBRE12);
        nombreCampo13=(EditText) findViewById(R.id.ET_NOMBRE13);
        nombreCampo14=(EditText) findViewById(R.id.ET_NOMBRE14);
        nombreCampo15=(EditText) findViewById(R.id.ET_NOMBRE15);
        nombreCampo16=(EditText) findViewById(R.id.ET_NOMBRE16);
        valorParametro9=(EditText) findViewById(R.id.ET_NOMPARAMETRO9);
        valorParametro10=(EditText) findViewById(R.id.ET_NOMPARAMETRO10);
        valorParametro11=(EditText) findViewById(R.id.ET_NOMPARAMETRO11);
        valorParametro12=(EditText) findViewById(R.id.ET_NOMPARAMETRO12);
        valorParametro13=(EditText) findViewById(R.id.ET_NOMPARAMETRO13);
        valorParametro14=(EditText) findViewById(R.id.ET_NOMPARAMETRO14);
        valorParametro15=(EditText) findViewById(R.id.ET_NOMPARAMETRO15);
        valorParametro16=(EditText) findViewById(R.id.ET_NOMPARAMETRO16);

        // Order matters here. selectores is built before the save button is wired, so
        // guardarParametros never meets a null array, and cargarParametros then fills the names
        // and inserts the row if it is missing.
        crearSelectores();
        cargarParametros();

        Button sa=(Button)findViewById(R.id.button_cerrar);
        sa.setOnClickListener(new FinishClickListener8(this));
        Button boton2=(Button)findViewById(R.id.button_guardar);
        boton2.setOnClickListener(v -> guardarParametros());

        // The close button gets a fixed size of buttonWidth by headerHeight with half of
        // buttonMargin on each side; a margin of 9 gives 4 pixels per side after integer division.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        lp.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        sa.setLayoutParams(lp);

        sa.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        // The save button keeps its content width and only takes the header height.
        boton2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        boton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        ViewGroup padre7 = (ViewGroup) (findViewById(android.R.id.content));
        padre7 = (ViewGroup) padre7.getChildAt(0);
        // styleTree runs on the layout root first, and the calls below set their specific colors
        // after it.
        AppUtils.styleTree(padre7, true, colorCabecera, colorTextoBoton);
        // For button types 1, 2, 3, 4, 6, 10 or 11, the save button gets a filled drawable in
        // colorBotonGuardar. The loomis and easypos checks below replace it, and easypos runs
        // last, so it wins when both are set.
        if((AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue()))){
            boton2.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonGuardar),android.graphics.Color.WHITE,null,null));
        }
        ((LinearLayout) findViewById(R.id.LinearLayout05)).setBackgroundColor(colorCabecera);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorCabecera);

        AppUtils.setBackgroundColor((LinearLayout) findViewById(R.id.LinearLayout01), colorCabecera);
        boton2.setTextColor(android.graphics.Color.WHITE);


        // colorView receives the header color as the decimal text of its int value.
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), ""+colorCabecera);
        AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout05), ""+colorCabecera);

        if (AppFlags.loomis) {
            boton2.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_loomis), android.graphics.Color.WHITE, null, null));
        }

        if (pendientes.easyposMode) {
            boton2.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_easypos), android.graphics.Color.WHITE, null, null));
        }
    }
}
