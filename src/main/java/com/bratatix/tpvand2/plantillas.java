/*
 * Shows two lists of print and display templates and resolves a chosen row to an XML file name or
 * a full path under external storage in /tpv/plantillas. fillTemplateList fills templateRows with
 * a fixed set of rows, and loadUsedTemplates fills usedTemplateRows from
 * pendientes.usedTemplateNames and from a list file on external storage. onCreate attaches
 * adapters and click listeners to the views, fills the main list and then styles the buttons and
 * backgrounds. getTemplateFileName and getTemplatePath turn a row into a file name or path.
 * openInEditor checks that a path can be opened, passes it to AppUtils.saveEntries and starts the
 * editor activity with the path and a comma-separated list of file names as Intent extras.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;
import app.ui2.DisplayUtils;

import com.bratatix.tpvand2.ainformes_editor.MainActivity;
import com.bratatix.winex_pda3.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.drawable.ButtonDrawables;

/**
 * In each row this class writes, columns 0 and 1 hold "0", column 2 holds a code and column 3
 * holds the label shown in the list. If the code starts with x, n or m, the code decides which XML
 * file the row resolves to; otherwise the label decides.
 */
public class plantillas extends Activity {

    /**
     * These are static, so the values onCreate writes are shared by every instance of this
     * activity and stay in place after it is created.
     */
    private static int mainColor, secondaryColor, mainTextColor, secondaryTextColor;
    static int listColor;
    static int listTextColor;

    ListView accountListView, usedTemplatesList;
    private Button deleteButton, usedTemplatesButton, restoreDefaultButton;
    /**
     * The table has room for 1000 rows of 6 columns; fillTemplateList writes 34 rows and uses only
     * columns 0 to 3.
     */
    String[][] templateRows = new String[1000][6];
    /**
     * The table holds 20 rows. Writing a 21st row throws ArrayIndexOutOfBoundsException, so the
     * pending names, the header and the file lines together must fit in 20 rows.
     */
    String[][] usedTemplateRows = new String[20][6];
    /**
     * Holds the number of rows fillTemplateList wrote, which is 34 after a run that completes.
     */
    Integer templateCount = 0;
    Integer usedTemplateCount = 0;
    static Database database;
    private String errorMessage;

    /**
     * Rebuilds templateRows from an empty table in the order the list shows them: twelve rows from
     * an array, then rows 12 to 33 written by hand. Any exception is caught and logged, and the
     * rows written before it stay in the table.
     */
    final void fillTemplateList() {

        templateRows = AppUtils.clearTable(templateRows);

        try {

            int i = 0;

            // These twelve labels become rows 0 to 11 with code "0", except CIERRE PANTALLA, which
            // gets "cp1". Neither code starts with x, n or m, so both are resolved by label.
            String[] pantillas = new String[]{
                    "PRETICKET",
                    "TICKET (FACTURA SIMPLIFICADA)",
                    "PLATOSDIA",
                    "TRASPASO-CUENTA",
                    "TICKET-REGALO",
                    "TICKET-VALE",
                    "PRE-CIERRE",
                    "CIERRE",
                    "CIERRE PANTALLA",
                    "RECIBO-COBRO",
                    "RECIBO-PAGO",
                    "ETIQUETA"
            };

            String oPlantilla;
            for (String str : pantillas) {
                oPlantilla = str;

                templateRows[i][0] = "0";
                templateRows[i][1] = "0";
                templateRows[i][2] = "0";
                templateRows[i][3] = oPlantilla;

                if (oPlantilla.equals("CIERRE PANTALLA")) {
                    templateRows[i][2] = "cp1";
                }

                i = i + 1;
            }

            // From here each row is written by hand. i always points at the next free row, which
            // is 12 at this point.
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "0";
            templateRows[i][3] = "TICKET (FACTURA SIMPLIFICADA A4)";

            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "0";
            templateRows[i][3] = "FACTURA COMPLETA";
             i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "0";
            templateRows[i][3] = "FACTURA COMPLETA A4";
             i = i + 1;
            // The code "20" starts with neither x, n nor m, so PEDIDO is also resolved by its
            // label, to pedido01_solotexto.xml.
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "20";
            templateRows[i][3] = "PEDIDO";
             i = i + 1;
            // From here on, the m, n and x codes are matched exactly in getTemplateFileName and
            // getTemplatePath. A new coded row needs a matching case in both methods.
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "m1";
            templateRows[i][3] = "LISTADO DE RESERVAS";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "n1";
            templateRows[i][3] = "PANTALLA COCINA SERVIDOS";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "n2";
            templateRows[i][3] = "PANTALLA COCINA FINALIZADOS";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x1";
            templateRows[i][3] = "COMANDA COCINA NO GRUPOS COCINA";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x2";
            templateRows[i][3] = "COMANDA COCINA SI GRUPOS COCINA";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x3";
            templateRows[i][3] = "ANULACION COCINA";

            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x40";
            templateRows[i][3] = "MARCHAR SEGUNDOS";

            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x41";
            templateRows[i][3] = "MARCHAR ENTRANTES";

            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x42";
            templateRows[i][3] = "MARCHAR PRIMEROS";

            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x43";
            templateRows[i][3] = "MARCHAR POSTRES";

            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x44";
            templateRows[i][3] = "MARCHAR GRUPO 4";

            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x45";
            templateRows[i][3] = "MARCHAR GRUPO 5";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x5";
            templateRows[i][3] = "RECLAMACION / MARCHAR SELECCIONADOS";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x6";
            templateRows[i][3] = "TRASPASO DE CUENTA (COCINA) NO GRUPOS COCINA";

            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x7";
            templateRows[i][3] = "TRASPASO DE CUENTA (COCINA) SI GRUPOS COCINA";


            i = i + 1;

            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x8";
            templateRows[i][3] = "LOCALIZADOR";

            // AVISO PEDIDO has code x118, so it is resolved through the x branch. Its label case
            // in the fallback switch maps to the same file.
            i = i + 1;
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x118";
            templateRows[i][3] = "AVISO PEDIDO";


            i = i + 1;

            // This is the last row, at index 33. Code x9 maps to an empty file name and an empty
            // path, so openInEditor starts the editor without a file to open.
            templateRows[i][0] = "0";
            templateRows[i][1] = "0";
            templateRows[i][2] = "x9";
            templateRows[i][3] = "-- ABRIR PLANTILLA DESDE SU UBICACION --";

            // i is the index of the last row written, so the count is i+1, which is 33 + 1 = 34.
            templateCount = i+1;

            ((BaseAdapter) accountListView.getAdapter()).notifyDataSetChanged();

        } catch (Exception e) {
            // The error text is stored in errorMessage and logged with a fixed prefix, and the
            // method then returns normally.
            errorMessage = e.toString();
            Logger2.log("3334cdd_my " + errorMessage);
        }
    }

    /**
     * Rebuilds usedTemplateRows. First come the non-empty pending names; then, if the list file
     * can be opened, a header row and one row per line of that file. Codes here start with "u",
     * never with x, n or m, so getTemplatePath resolves these rows by label. For example, label
     * "mi.xml" resolves to the storage path plus "/tpv/plantillas/mi.xml".
     */
    final void loadUsedTemplates() {
        usedTemplateRows = AppUtils.clearTable(usedTemplateRows);

        // primero cargar las plantillas usadas en curso
        int w = 0;
        // This loop runs outside the try block, so more than 20 non-empty names would throw out of
        // the method.
        for (int t = 0; t < pendientes.usedTemplateNames.size(); t++) {

            if (!pendientes.usedTemplateNames.get(t).equals("")) {

                usedTemplateRows[w][0] = "0";
                usedTemplateRows[w][1] = "0";
                // w counts only the rows written, so codes stay consecutive: the names "a", "" and
                // "b" give rows u0 and u1.
                usedTemplateRows[w][2] = "u" + w;
                usedTemplateRows[w][3] = pendientes.usedTemplateNames.get(t);

                w = w + 1;
            }
        }


        //cargar ahora las usadas en el pasado para informes
        File listaFich = new File(Environment.getExternalStorageDirectory() + "/tpv/plantillasusadasinformes");
        // If the file is missing or cannot be read, FileReader throws, the exception is caught,
        // and only the pending rows remain, without a header. Running past row 19 while reading is
        // caught the same way.
        try {

            BufferedReader br = new BufferedReader(new FileReader(listaFich));

            // The header row's code "ux" and dotted label mark the place where the rows from the
            // file begin.
            usedTemplateRows[w][0] = "0";
            usedTemplateRows[w][1] = "0";
            usedTemplateRows[w][2] = "ux";
            usedTemplateRows[w][3] = ".......... INFORMES ................";

            w = w + 1;

            String line = br.readLine();
            while (line != null) {

                // An empty line writes nothing, but w still advances below, so that slot keeps
                // whatever clearTable left in it.
                if (!line.equals("")) {

                    usedTemplateRows[w][0] = "0";
                    usedTemplateRows[w][1] = "0";
                    usedTemplateRows[w][2] = "u" + w;
                    usedTemplateRows[w][3] = line;

                }
                line = br.readLine();
                w += 1;
            }

        } catch (Exception e) {
        }
        // This is set to the table's full length, 20, however many rows were filled.
        usedTemplateCount = usedTemplateRows.length;
        ((BaseAdapter) usedTemplatesList.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Returns the bare file name for a row. It uses the code in column 2 when the code starts with
     * x, n or m, and otherwise the label in column 3. For example, code "x42" gives
     * marchar_primeros01_solotexto.xml, and code "0" with label "CIERRE" gives
     * v5_cierre01_solotexto.xml. Column 2 must not be null, because startsWith is called on it.
     */
    final String getTemplateFileName(String[] templateRow) {

        // aqui cambiamos nombres de PLANTILLAS mostradas por el GUI por el nombre del fichero EQUIVALENTE
        String oPlant = templateRow[2];
        String xPlantilla = templateRow[3];

        // Only the prefix chooses the branch. An x code with no matching case leaves the switch
        // and falls to the default name at the end; its label is never tried.
        if (oPlant.startsWith("x")) {
            switch (oPlant) {
                case "x1":
                    return "cocina01_solotexto.xml";
                case "x2":
                    return "cocina02_solotexto.xml";
                case "x3":
                    return "anulcocina01_solotexto.xml";
                case "x5":
                    return "reclcocina01_solotexto.xml";
                case "x6":
                    return "traspaso_cocina01_solotexto.xml";
                case "x7":
                    return "traspaso_cocina02_solotexto.xml";
                case "x8":
                    return "localizador01_solotexto.xml";
                case "x9":
                    // The x9 row has no file, so an empty name is returned here instead of the
                    // default name.
                    return "";
                case "x118":
                    return "sinqro_papelito_solotexto.xml";
                case "x40":
                    return "marchar_segundos01_solotexto.xml";
                case "x41":
                    return "marchar_entrantes01_solotexto.xml";
                case "x42":
                    return "marchar_primeros01_solotexto.xml";
                case "x43":
                    return "marchar_postres01_solotexto.xml";
                case "x44":
                    return "marchar_grupo4_solotexto.xml";
                case "x45":
                    return "marchar_grupo5_solotexto.xml";
            }
        } else if (oPlant.startsWith("n")) {


            if (oPlant.equals("n1")) {
                return "platoservido01_solotexto.xml";
            }
            if (oPlant.equals("n2")) {
                return "platofinalizado01_solotexto.xml";
            }


        } else if (oPlant.startsWith("m")) {


            if (oPlant.equals("m1")) {
                return "reservas01_solotexto.xml";
            }


        } else {
            switch (xPlantilla) {
                case "FACTURA COMPLETA":
                    return "factura02_solotexto.xml";
                case "FACTURA COMPLETA A4":
                    return "factura02_a4.xml";
                case "PRETICKET":
                    return "comprobante01_solotexto.xml";
                case "TICKET (FACTURA SIMPLIFICADA)":
                    return "ticket01_solotexto.xml";
                case "TICKET (FACTURA SIMPLIFICADA A4)":
                    return "ticket01_a4.xml";
                case "PEDIDO":
                    return "pedido01_solotexto.xml";
                case "TICKET-REGALO":
                    return "ticket01_regalo_solotexto.xml";
                case "TICKET-VALE":
                    return "ticket01_vale_solotexto.xml";
                case "PLATOSDIA":
                    return "platos_dia01_solotexto.xml";
                case "TRASPASO-CUENTA":
                    return "traspaso_cuenta01_solotexto.xml";
                // PRE-CIERRE and CIERRE resolve to the same file.
                case "PRE-CIERRE":
                case "CIERRE":
                    return "v5_cierre01_solotexto.xml";
                case "CIERRE PANTALLA":
                    return "v5_cierre_pant01.xml";
                case "RECIBO-COBRO":
                    return "recibocobro01_solotexto.xml";
                case "RECIBO-PAGO":
                    return "recibopago01_solotexto.xml";
                case "ETIQUETA":
                    return "etiqueta01_solotexto.xml";
                case "AVISO PEDIDO":
                    return "sinqro_papelito_solotexto.xml";
            }
        }
        // This is reached by any code or label with no case above, for example a code such as "n3"
        // or an unknown label with code "0".
        return "plantilla_desconocida.xml";
    }


    /**
     * Builds a dialog that cannot be cancelled, so the user must press a button. SI runs
     * PlantillaDeleteConfirmListener with this activity. A null title leaves the dialog without a
     * title.
     */
    final void showConfirmDialog(String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);

        if (title != null) builder.setTitle(title);

        builder.setMessage(message);
        builder.setPositiveButton("SI", new PlantillaDeleteConfirmListener(this));
        builder.setNegativeButton("NO", new ConfirmNoListener2(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // AppUtils.initActivity runs before setContentView, and the views are looked up only after
        // the layout is set. findViewById would return null before that.
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.fplantillas);

        // The colors are read from the app parameters into the static fields.
        mainColor = AppParamDefinitions.mainColor.getInt();
        secondaryColor = AppParamDefinitions.secondaryColor.getInt();
        listColor = AppParamDefinitions.listColor.getInt();
        mainTextColor = AppParamDefinitions.mainTextColor.getInt();
        secondaryTextColor = AppParamDefinitions.secondaryTextColor.getInt();
        listTextColor = AppParamDefinitions.listTextColor.getInt();


        mainColor = Database.colorLightGray;
        secondaryColor = Database.colorMidGray;
        listColor = Database.colorWhite;
        mainTextColor = Database.colorTextGray;
        secondaryTextColor = Database.colorBorderGray;
        listTextColor = Database.colorBlackText;

        // The Database is built with this activity and stored in the static field, replacing any
        // earlier instance.
        database = new Database(this);

        // The table is cleared before any adapter is attached, so the lists start from an empty
        // table.
        templateRows = AppUtils.clearTable(templateRows);

        usedTemplatesList = (ListView) findViewById(R.id.list_plantillasusadas);
        PlantillasAdapter usedTemplatesAdapter = new PlantillasAdapter(this, this);
        usedTemplatesList.setAdapter(usedTemplatesAdapter);
        usedTemplatesList.setOnItemClickListener(new UsedTemplateClickListener(this));

        accountListView = (ListView) findViewById(R.id.list_cuenta);
        AccountListAdapter accountListAdapter = new AccountListAdapter(this, this);
        accountListView.setAdapter(accountListAdapter);
        // Clicks on the main list go to plantillas_A2 and clicks on the used list go to
        // UsedTemplateClickListener; both are given this activity.
        accountListView.setOnItemClickListener(new plantillas_A2(this));

        usedTemplatesButton = (Button) findViewById(R.id.bt_plantillasusadas);
        usedTemplatesButton.setOnClickListener(new OpenUsedTemplatesListener(this));

        Button button_salir = findViewById(R.id.Button_salir);
        button_salir.setOnClickListener(new CloseClickListener6(this));

        deleteButton = findViewById(R.id.button_borrar);
        deleteButton.setOnClickListener(new DeleteListener(this));

        restoreDefaultButton = findViewById(R.id.bt_restaurar_plantilla_pordefecto);
        restoreDefaultButton.setOnClickListener(new plantillas_A9x(this));

        findViewById(R.id.bt_subir_plantilla).setOnClickListener(new UploadTemplateClickListener(this));
        findViewById(R.id.bt_descargar_plantilla).setOnClickListener(new TemplateDownloadListener(this));
        findViewById(R.id.bt_subir_plantillas).setOnClickListener(new UploadTemplatesClickListener(this));
        findViewById(R.id.bt_descargar_plantillas).setOnClickListener(new DownloadTemplatesListener(this));



        // This call must come after accountListView.setAdapter. fillTemplateList casts that
        // adapter to BaseAdapter to refresh it, and without an adapter it would end in its catch
        // block without refreshing.
        fillTemplateList();

        // FORMATEAR BOTONES
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.buttonWidth),
                (int) Math.round(ScreenMetrics.headerHeight)
        );

        // Each side gets half of buttonMargin converted to pixels, so two neighbouring buttons end
        // up one full margin apart.
        params.setMargins(
                DisplayUtils.toPixels(pendientes.buttonMargin) / 2,
                DisplayUtils.toPixels(pendientes.buttonMargin) / 2,
                DisplayUtils.toPixels(pendientes.buttonMargin) / 2,
                DisplayUtils.toPixels(pendientes.buttonMargin) / 2);


        // EXIT BUTTON
        button_salir.setLayoutParams(params);
        // The size is given in raw pixels, from baseFontSize rounded to an int; for example 18.6
        // becomes 19 px.
        button_salir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));


        button_salir.setLayoutParams(params);
        button_salir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

        deleteButton.setLayoutParams(params);
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

        ViewGroup buttonScrollLayout = (ViewGroup) findViewById(R.id.LinearLayout04);

        // Applies wrap-content width, header height, base font size and half-margins to the
        // buttons in LinearLayout04 through AppUtils.sizeButtons.
        AppUtils.sizeButtons(
                buttonScrollLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) Math.round(ScreenMetrics.headerHeight),
                (int) Math.round(ScreenMetrics.baseFontSize),
                true,
                pendientes.buttonMargin / 2,
                pendientes.buttonMargin / 2,
                pendientes.buttonMargin / 2,
                pendientes.buttonMargin / 2
        );

        // Child 0 of android.R.id.content is the root of the fplantillas layout set by
        // setContentView.
        ViewGroup content = (ViewGroup) (((ViewGroup) findViewById(android.R.id.content)).getChildAt(0));

        // Styles the whole view tree with the secondary colors. The backgrounds and text colors
        // set after this line run later, so those are the values that remain on those views.
        AppUtils.styleTree(content, true, secondaryColor, secondaryTextColor);


        // Only when buttonType is one of the values in this list does the delete button get a
        // drawable filled with colorBotonBorrar and white text. Other types keep the styling from
        // styleTree.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString()) ) {
            deleteButton.setBackgroundDrawable(
                    ButtonDrawables.createFitDrawable(
                            getResources().getColor(R.color.colorBotonBorrar),
                            Color.WHITE,
                            null,
                            null)
            );
            deleteButton.setTextColor(Color.WHITE);
        }


        // USED TEMPLATES BUTTON
        usedTemplatesButton.setLayoutParams(params);

        // RESTORE DEFAULT BUTTON
        restoreDefaultButton.setLayoutParams(params);

        TextView root = (TextView) findViewById(R.id.TextView01);
        root.setBackgroundColor(secondaryColor);

        // BOTTOM LAYOUT
        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.LinearLayout04);
        bottomLayout.setBackgroundColor(secondaryColor);

        accountListView.setBackgroundColor(listColor);

        accountListView.setCacheColorHint(listColor);

        // USED TEMPLATES BUTTON
        usedTemplatesButton.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (int) Math.round(ScreenMetrics.baseFontSize) - 4
        );

        usedTemplatesButton.setBackgroundDrawable(
                ButtonDrawables.createFitDrawable(
                        mainColor,
                        Color.WHITE,
                        null,
                        null)
        );

        // RESTORE DEFAULT BUTTON
        restoreDefaultButton.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                (int) Math.round(ScreenMetrics.baseFontSize) - 4
        );

        restoreDefaultButton.setBackgroundDrawable(
                ButtonDrawables.createFitDrawable(
                        mainColor,
                        Color.WHITE,
                        null,
                        null)
        );

        button_salir.setBackgroundDrawable(
                ButtonDrawables.createFitDrawable(
                        mainColor,
                        Color.WHITE,
                        null,
                        null)
        );
        //aplicar colores
        TextView textView01 = ((TextView) findViewById(R.id.TextView01));
        AppUtils.colorView(textView01, secondaryColor + "");

        LinearLayout linearLayout04 = ((LinearLayout) findViewById(R.id.LinearLayout04));
        AppUtils.colorView(linearLayout04, secondaryColor + "");


        // compartir plantillas
        if (AppFlags.sharingEnabled) {

            // The four sharing buttons are shown only when sharing is enabled and at least one of
            // the two tokens is non-empty. This block only makes them visible and never hides
            // them.
            if (!AppParamDefinitions.webReportToken.getString().isEmpty() || !dbsync.SyncConfig.getInstance().remoteWebAppToken.isEmpty()) {
                findViewById(R.id.bt_subir_plantilla).setVisibility(View.VISIBLE);
                findViewById(R.id.bt_descargar_plantilla).setVisibility(View.VISIBLE);
                findViewById(R.id.bt_subir_plantillas).setVisibility(View.VISIBLE);
                findViewById(R.id.bt_descargar_plantillas).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the full path under external storage in /tpv/plantillas, or null when column 1 is
     * null. The first character of the code chooses the branch, so the code must be non-empty or
     * substring throws. An m, n or x code with no matching case gives "", and so does x9.
     */
    public String getTemplatePath(String[] templateRow) {

        String x = null;

        // aqui cambiamos nombres de PLANTILLAS mostradas por el GUI por el nombre del fichero EQUIVALENTE
        if (templateRow[1] != null) {

            String o0 = templateRow[2];
            String xPlantilla = templateRow[3];
            String rValor = "";

            // Unlike getTemplateFileName, an unmatched code here gives an empty path rather than a
            // default file name.
            if ((o0.substring(0, 1).equals("m"))) {


                File storageDir = Environment.getExternalStorageDirectory();


                if (o0.equals("m1")) {
                    rValor = storageDir.toString() + "/tpv/plantillas/reservas01_solotexto.xml";
                }

                x = rValor;
            } else if ((o0.substring(0, 1).equals("n"))) {
                    File storageDir = Environment.getExternalStorageDirectory();


                    if (o0.equals("n1")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/platoservido01_solotexto.xml";
                    }

                    if (o0.equals("n2")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/platofinalizado01_solotexto.xml";
                    }


                    x = rValor;
                } else if ((o0.substring(0, 1).equals("x"))) {

                    File storageDir = Environment.getExternalStorageDirectory();

                    ArrayList<String> lista_al = new ArrayList<>();

                    if (o0.equals("x1")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/cocina01_solotexto.xml";
                    }

                    if (o0.equals("x2")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/cocina02_solotexto.xml";
                    }

                    if (o0.equals("x3")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/anulcocina01_solotexto.xml";
                    }

                    if (o0.equals("x40")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/marchar_segundos01_solotexto.xml";
                    }

                    if (o0.equals("x41")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/marchar_entrantes01_solotexto.xml";
                    }
                    if (o0.equals("x42")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/marchar_primeros01_solotexto.xml";
                    }

                    if (o0.equals("x43")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/marchar_postres01_solotexto.xml";
                    }

                    if (o0.equals("x44")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/marchar_grupo4_solotexto.xml";
                    }

                    if (o0.equals("x45")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/marchar_grupo5_solotexto.xml";
                    }

                    if (o0.equals("x5")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/reclcocina01_solotexto.xml";
                    }

                    if (o0.equals("x6")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/traspaso_cocina01_solotexto.xml";
                    }

                    if (o0.equals("x7")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/traspaso_cocina02_solotexto.xml";
                    }

                    if (o0.equals("x8")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/localizador01_solotexto.xml";
                    }

                    if (o0.equals("x118")) {
                        rValor = storageDir.toString() + "/tpv/plantillas/sinqro_papelito_solotexto.xml";
                    }

                    // x9 (abrir desde su ubicacion) no tiene fichero asociado
                    if (!o0.equals("x9")) {
                        x = rValor;
                    } else {
                        x = "";
                    }
                } else {

                    // This branch handles any code that does not start with m, n or x, such as
                    // "0", "cp1", "20" or the "u" codes of used rows.
                    File storageDir = Environment.getExternalStorageDirectory();

                    if ((xPlantilla.equals("FACTURA COMPLETA")) || (xPlantilla.equals("FACTURA COMPLETA A4"))) {
                        if (xPlantilla.equals("FACTURA COMPLETA")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/factura02_solotexto.xml";
                        }
                        if (xPlantilla.equals("FACTURA COMPLETA A4")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/factura02_a4.xml";
                        }


                    } else if ((xPlantilla.equals("PRETICKET")) || (xPlantilla.equals("TICKET (FACTURA SIMPLIFICADA)")) || (xPlantilla.equals("TICKET (FACTURA SIMPLIFICADA A4)")) || (xPlantilla.equals("PEDIDO")) || (xPlantilla.equals("TICKET-VALE"))
                            || (xPlantilla.equals("TICKET-REGALO")) || (xPlantilla.equals("PLATOSDIA")) || (xPlantilla.equals("TRASPASO-CUENTA")) || (xPlantilla.equals("ETIQUETA")) || (xPlantilla.equals("AVISO PEDIDO"))) {

                        if (xPlantilla.equals("ETIQUETA")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/etiqueta01_solotexto.xml";
                        }

                        if (xPlantilla.equals("PEDIDO")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/pedido01_solotexto.xml";
                        }

                        if (xPlantilla.equals("PRETICKET")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/comprobante01_solotexto.xml";
                        }

                        if (xPlantilla.equals("TICKET (FACTURA SIMPLIFICADA)")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/ticket01_solotexto.xml";
                        }

                        if (xPlantilla.equals("TICKET (FACTURA SIMPLIFICADA A4)")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/ticket01_a4.xml";
                        }

                        if (xPlantilla.equals("TICKET-REGALO")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/ticket01_regalo_solotexto.xml";
                        }

                        if (xPlantilla.equals("TICKET-VALE")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/ticket01_vale_solotexto.xml";
                        }

                        if (xPlantilla.equals("PLATOSDIA")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/platos_dia01_solotexto.xml";
                        }

                        if (xPlantilla.equals("TRASPASO-CUENTA")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/traspaso_cuenta01_solotexto.xml";
                        }

                        if (xPlantilla.equals("AVISO PEDIDO")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/sinqro_papelito_solotexto.xml";
                        }

                    } else if ((xPlantilla.equals("CIERRE")) || (xPlantilla.equals("PRE-CIERRE")) || (xPlantilla.equals("CIERRE PANTALLA"))) {

                        if (xPlantilla.equals("CIERRE")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/v5_cierre01_solotexto.xml";
                        }

                        if (xPlantilla.equals("PRE-CIERRE")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/v5_cierre01_solotexto.xml";
                        }

                        if (xPlantilla.equals("CIERRE PANTALLA")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/v5_cierre_pant01.xml";
                        }
                    } else if ((xPlantilla.equals("RECIBO-COBRO")) || (xPlantilla.equals("RECIBO-PAGO"))) {
                        if (xPlantilla.equals("RECIBO-COBRO")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/recibocobro01_solotexto.xml";

                        }
                        if (xPlantilla.equals("RECIBO-PAGO")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/recibopago01_solotexto.xml";

                        }
                    } else if ((xPlantilla.equals("RECIBO-COBRO")) || (xPlantilla.equals("RECIBO-PAGO"))) {
                        if (xPlantilla.equals("RECIBO-COBRO")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/recibocobro01_solotexto.xml";

                        }
                        if (xPlantilla.equals("RECIBO-PAGO")) {
                            rValor = storageDir.toString() + "/tpv/plantillas/recibopago01_solotexto.xml";

                        }
                    } else {
                        // Any other label, such as a used template name, is taken as a file name
                        // in the folder. For example, code "u3" with label "mi.xml" gives the
                        // storage path plus "/tpv/plantillas/mi.xml".
                        rValor = storageDir.toString() + "/tpv/plantillas/" + xPlantilla;
                    }
                    x = rValor;
                }
        }

        return x;
    }


    /**
     * templateFileName may be empty (the x9 row) or a path. Unless the existence check below stops
     * it, the method starts MainActivity. Any exception is caught: a missing editor activity
     * produces a message, and any other failure is only logged.
     */
    public void openInEditor(String templateFileName, String[] templateRows_fileNames) {

        try
        {

            File configFile = new File( templateFileName );

            // The warning shows and the method returns only when all four conditions hold. An
            // empty name, an existing file, an asset name, or a name that resolvePath maps to ""
            // all continue to the editor.
            if ( !configFile.exists() && templateFileName.length()>0
                    && !AppUtils.assetExists(getAssets(), templateFileName)
                    && !AppUtils.resolvePath(templateFileName).equals( "" ) )
            {
                AppUtils.showMessage("AVISO", "EL FICHERO NO EXISTE");
                return;
            }

            if ( templateFileName.length()>0 )
            {
                // The name is appended to the given names, the result is sorted, and it is passed
                // with the name to AppUtils.saveEntries. An empty name skips this step.
                String[] sPlantillas = AppUtils.appendEntry(templateRows_fileNames, templateFileName);

                Arrays.sort(sPlantillas);

                AppUtils.saveEntries(sPlantillas, templateFileName);

            }


            Intent intent = new Intent(this, MainActivity.class);

            // The OPEN action and path extras are added only for a non-empty name; without them
            // the editor starts with no file.
            if ( templateFileName.length()>0 )
            {
                intent.putExtra("AINFORMES_ACTION", "OPEN");
                intent.putExtra("AINFORMES_PATH", templateFileName);
            }

            List<String> autoCompleteFileNames = new ArrayList<String>();


            // The list is built from the array passed in, and null entries are skipped.
            for ( int i=0; i<templateRows_fileNames.length; i++ )
            {
                if ( templateRows_fileNames[i] != null )
                {
                    autoCompleteFileNames.add(templateRows_fileNames[i]);
                }
            }

            Collections.sort( autoCompleteFileNames );

            // Joins the sorted names with commas, with none at either end. For example, ["b.xml",
            // null, "a.xml"] becomes "a.xml,b.xml".
            StringBuilder xString = new StringBuilder();

            String xFiller = "";

            for ( String xPath :  autoCompleteFileNames)
            {
                xString.append( xFiller );
                xString.append( xPath );
                xFiller = ",";
            }

            intent.putExtra( "AINFORMES_AUTO_COMPLETE_CSV", xString.toString() );

            startActivity( intent );

        }
        catch ( Exception e )
        {
            // A missing editor is detected from the exception's text. Any other failure is only
            // logged, and no message is shown to the user.
            if ( e.toString().contains( "android.content.ActivityNotFoundException" ))
            {
                AppUtils.showMessage( "Aviso", "Parece que el Editor de Plantillas no est\u00e1 instalado" );
            }
            else
            {
                Logger2.log( "Error preparando plantilla " + e.toString() );
            }
        }
    }
}
