/*
 * Edits a single record of the mesas database table. onCreate reads the id_mesa extra: a known id
 * loads the row into the edit fields, while "0" inserts a blank row and loads that instead. Saving
 * writes every field back in one UPDATE, with each value escaped by sqlText and spliced into the
 * SQL text. The zone popup is filled from zonas, and client search and image picks come back
 * through onActivityResult. NFC tags reach onNfcTag through onNewIntent, and are acted on only
 * between onResume and onPause, gated by the static nfcReading flag.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.PopupMenu;

import app.drawable.ButtonDrawables;

public class mesas extends Activity {
    static Database db;
    /**
     * Static, so it is shared by every instance; it is true only between onResume and onPause, and
     * onNfcTag drops tags while it is false.
     */
    static boolean nfcReading;
    /**
     * Color values copied from Database and AppParamDefinitions in onCreate; cornerRadius and
     * spacing are also assigned color values there, and cornerRadius is passed as the second color
     * to ButtonDrawables.create.
     */
    private static int colorPrimary = 0;
    private static int colorBackground = 0;
    private static int colorAccent = 0;
    private static int cornerRadius = 0;
    private static int textColor = 0;
    private static int spacing = 0;
    /**
     * Selects the mode of onNfcTag: false copies a read tag into the card field, true writes the
     * card text to the tag and then resets to false.
     */
    boolean pendingNfcSave = false;
    /**
     * Primary key of the edited row as text; "0" marks a new record and makes onCreate insert one.
     */
    String idMesa = "0";
    EditText sala;
    PopupMenu salaMenu;
    EditText imagenPath;
    EditText color;
    EditText nombreSala;
    ImageView imagenView;
    private EditText descripcion;
    /**
     * Text of the last caught database error; it is only written and logged.
     */
    private String lastError;
    private EditText numero;
    private EditText tarjeta;
    /**
     * Each array holds the ET_ and sp_ views for one position or size value; AppUtils.setPairValue
     * and getPairValue move the stored text into and out of the pair.
     */
    private View[] izqViews;
    private View[] arrViews;
    private View[] anchoViews;
    private View[] altoViews;
    private Button desplegarButton;
    private EditText nombreCliente;
    private EditText idCliente;
    private Button buscarClienteButton;

    /**
     * Reads the row whose ID equals idMesa and copies each column into its field; no matching row
     * leaves the fields as they are, and any failure is stored in lastError and logged.
     */
    private void loadMesa() {
        try {
            ResultSet rs = Database.query("SELECT * from mesas where ID='" + sqlText(this.idMesa) + "'");
            if (rs.next()) {
                this.descripcion.setText(rs.getString("NOMBRE"));
                this.numero.setText(rs.getString("NUMERO"));
                AppUtils.setPairValue(rs.getString("IZQ"), this.izqViews);
                AppUtils.setPairValue(rs.getString("ARR"), this.arrViews);
                AppUtils.setPairValue(rs.getString("ANCHO"), this.anchoViews);
                AppUtils.setPairValue(rs.getString("ALTO"), this.altoViews);
                this.sala.setText(rs.getString("sala"));
                this.imagenPath.setText(rs.getString("IMAGEN"));
                this.color.setText(rs.getString("COLORETI"));
                this.idCliente.setText(rs.getString("id_cliente"));
                this.tarjeta.setText(rs.getString("nfc_tag"));
                try {
                    // COLORETI becomes the field background only when it parses as an int, e.g.
                    // "-16711936"; other text throws, the throw is ignored and the current
                    // background stays.
                    this.color.setBackgroundColor(Integer.parseInt(rs.getString("COLORETI")));
                } catch (Exception unused) {
                }
                String imagePath = rs.getString("IMAGEN");
                // A null or empty IMAGEN leaves any current image in place; otherwise the stored
                // name goes through AppUtils.toStoredPath before decoding.
                if (imagePath != null && !imagePath.equals("")) {
                    this.imagenView.setImageBitmap(BitmapFactory.decodeFile(AppUtils.toStoredPath(imagePath)));
                }
            }
            rs.close();
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("3334cdd " + this.lastError);
        }
    }

    /**
     * Counts the rows in one pass, then rewinds with beforeFirst and reads them again, so the
     * result set has to be scrollable or the call fails and is logged. With no rows the array has
     * zero length and the second loop does not run.
     */
    private void loadMesasTable() {
        try {
            ResultSet rs = Database.query("SELECT ID, NOMBRE, NUMERO, IZQ, ARR from mesas ORDER BY ID");
            Integer num = 0;
            while (rs.next()) {
                num = num + 1;
            }
            String[][] tableRows = (String[][]) Array.newInstance(String.class, num, 5);
            rs.beforeFirst();
            while (rs.next()) {
                tableRows[0][0] = rs.getString("ID");
                tableRows[0][1] = rs.getString("NOMBRE");
                tableRows[0][2] = rs.getString("NUMERO");
                tableRows[0][3] = rs.getString("IZQ");
                tableRows[0][4] = rs.getString("ARR");
            }
            rs.close();
        } catch (Exception e) {
            Logger2.log("FAM 4511 " + e.toString());
        }
    }

    /**
     * Each zone becomes an item of salaMenu and an entry in the returned list through
     * AppUtils.addMenuItem, so salaMenu must exist first. The zone whose id matches the sala field
     * has its name put into nombreSala, so the row has to be loaded before this runs. On an error
     * the list holds the zones added so far.
     */
    private List<String> loadZonas() {
        ArrayList<String> arrayList = new ArrayList<>();
        try {
            ResultSet rs = Database.query("SELECT * from zonas order by codigo");
            while (rs.next()) {
                AppUtils.addMenuItem(this.salaMenu.getMenu(), arrayList, rs.getString("NOMBRE"), rs.getString("id"));
                if (rs.getString("id").equals(this.sala.getText().toString())) {
                    this.nombreSala.setText(rs.getString("NOMBRE"));
                }
            }
            rs.close();
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("3334cdd " + this.lastError);
        }
        return arrayList;
    }

    /**
     * Builds a non-cancelable yes/no dialog whose SI button runs DeleteMesaListener; a null title
     * leaves the dialog untitled.
     */
    final void showConfirm(String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("SI", new DeleteMesaListener(this));
        builder.setNegativeButton("NO", new MesasCancelListener(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    // Escapes a value for use inside a quoted SQL string literal.
    private static String sqlText(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first and then single quotes are doubled, e.g. a\b'c becomes
        // a\\b''c; a null value is returned as null.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Writes every edited field back to the row whose ID equals idMesa in one UPDATE, each value
     * escaped by sqlText and quoted, NUMERO included. A failure is stored in lastError and logged,
     * with no message to the user.
     */
    final void saveMesa() {
        try {
            this.descripcion.getText().toString();
            Database.execute("UPDATE mesas set NOMBRE='" + sqlText(this.descripcion.getText().toString()) + "',IZQ='" + sqlText(AppUtils.getPairValue(this.izqViews)) + "',ARR='" + sqlText(AppUtils.getPairValue(this.arrViews)) + "',ANCHO='" + sqlText(AppUtils.getPairValue(this.anchoViews)) + "',ALTO='" + sqlText(AppUtils.getPairValue(this.altoViews)) + "',sala='" + sqlText(this.sala.getText().toString()) + "',id_cliente='" + sqlText(this.idCliente.getText().toString()) + "',IMAGEN='" + sqlText(this.imagenPath.getText().toString()) + "',COLORETI='" + sqlText(this.color.getText().toString()) + "',nfc_tag='" + sqlText(this.tarjeta.getText().toString()) + "',NUMERO='" + sqlText(this.numero.getText().toString()) + "' WHERE ID='" + sqlText(this.idMesa) + "'");
        } catch (Exception e) {
            this.lastError = "Error asas" + e.toString();
            Logger2.log(this.lastError);
        }
    }

    final void createMesa() {
        try {
            // Inserts a blank row with an empty name, NUMERO '0' and a 10-character id2 cut from
            // the MD5 of RAND(), then reloads it into the fields. idMesa takes the value
            // insertRecord returns; if the insert throws, idMesa keeps its old value.
            this.idMesa = Database.insertRecord("INSERT INTO mesas (NOMBRE, id2, NUMERO)  values ('',SUBSTRING(MD5(RAND()) FROM 1 FOR 10),'0')");
            loadMesa();
        } catch (Exception e) {
            this.lastError = "Error nuevo" + e.toString();
            Logger2.log(this.lastError);
        }
    }

    /**
     * Handles one tag read passed in from onNewIntent; tags that arrive while nfcReading is false
     * are dropped.
     */
    private void onNfcTag(String tagText) {
        try {
            if (!nfcReading) {
                return;
            }
            if (!this.pendingNfcSave) {
                this.tarjeta.setText(tagText);
                return;
            }
            // In save mode an empty card field falls back to the table id, e.g. idMesa "12" writes
            // "MESA: 12" to the tag, and that text is then shown in the field.
            String cardText = this.tarjeta.getText().toString().equals("") ? "MESA: " + this.idMesa : this.tarjeta.getText().toString();
            NfcHelper.writeText(cardText);
            this.tarjeta.setText(cardText);
            // Resetting here limits each save request to one written tag; if writeText throws, the
            // flag stays set and the next tag tries again.
            this.pendingNfcSave = false;
        } catch (Exception e) {
            AppUtils.logError("NFC-READ", e);
            Logger2.log("Error tras leer NFC: " + e.toString());
        }
    }

    /**
     * Opens the clientes activity in search mode; its pick returns under request code 33 and is
     * handled in onActivityResult.
     */
    final void openClientes(String str) {
        Intent intent = new Intent(this, clientes.class);
        intent.putExtra("buscando", "S");
        startActivityForResult(intent, 33);
    }

    /**
     * Looks up the client by ID in cl011997 and fills the id and the NOM_FAC name; no match leaves
     * the fields unchanged, and any error is ignored.
     */
    private void loadCliente(String clientId) {
        try {
            ResultSet rs = Database.query("SELECT * from cl011997 where ID='" + sqlText(clientId) + "'");
            if (rs.next()) {
                this.idCliente.setText(rs.getString("ID"));
                this.nombreCliente.setText(rs.getString("NOM_FAC"));
            }
            rs.close();
        } catch (Exception unused) {
        }
    }

    /**
     * Same non-cancelable yes/no pattern as showConfirm, with MesasTagDialogListener on SI and a
     * null title left out.
     */
    final void showConfirmWithTitle(String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("SI", new MesasTagDialogListener(this));
        builder.setNegativeButton("NO", new MesasDialogCancelListener(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Styles the LinearLayout02 row and wires the client search button; onCreate calls it after
     * the buttons are sized.
     */
    private void setupBuscarCliente() {
        AppUtils.styleView((ViewGroup) findViewById(R.id.LinearLayout02));
        this.buscarClienteButton.setOnClickListener(new MesaClearClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Codes 100 and 101 are both image picks, taken only on RESULT_OK. Only the file name
        // is kept in the field.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            String path = FileChooser.getPathFromUri(this, intent.getData());
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            this.imagenPath.setText(AppUtils.fileName(path));
            this.imagenView.setImageBitmap(bitmap);
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            String path = FileChooser.getPathFromUri(this, intent.getData());
            if (path != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                this.imagenPath.setText(AppUtils.fileName(path));
                this.imagenView.setImageBitmap(bitmap);
            }
        }
        // The client pick is accepted for any result code as long as data came back; the chosen id
        // arrives in the "result" extra.
        if (requestCode == 33 && intent != null) {
            String stringExtra = intent.getStringExtra("result");
            try {
                loadCliente(stringExtra);
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Colors are copied from Database before any view styling. A missing "id_mesa" extra
     * throws here.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.initActivity(this);
        // These static colors are set before setContentView and before any styling, so every later
        // styling call sees this start's values.
        colorPrimary = Database.colorLightGray;
        colorBackground = Database.colorMidGray;
        colorAccent = AppParamDefinitions.listColor.getInt();
        cornerRadius = Database.colorTextGray;
        textColor = Database.colorTextGray;
        spacing = Database.colorBlackText;
        setContentView(R.layout.fmesas);
        db = new Database(this);
        this.idMesa = getIntent().getExtras().getString("id_mesa");
        this.descripcion = (EditText) findViewById(R.id.ET_DESCRIPCION);
        this.tarjeta = (EditText) findViewById(R.id.ET_TARJETA);
        this.numero = (EditText) findViewById(R.id.ET_NUMERO);
        this.nombreCliente = (EditText) findViewById(R.id.ET_NOMBRE_CLIENTE);
        this.sala = (EditText) findViewById(R.id.ET_SALA);
        this.imagenView = (ImageView) findViewById(R.id.imageView1);
        this.imagenPath = (EditText) findViewById(R.id.ET_IMAGEN);
        this.color = (EditText) findViewById(R.id.ET_COLOR);
        this.nombreSala = (EditText) findViewById(R.id.ET_NOMBRESALA);
        this.idCliente = (EditText) findViewById(R.id.ET_ID_CLIENTE);
        this.buscarClienteButton = (Button) findViewById(R.id.BT_BUSCAR_CLIENTE);
        this.izqViews = new View[]{findViewById(R.id.ET_IZQ), findViewById(R.id.sp_IZQ)};
        this.arrViews = new View[]{findViewById(R.id.ET_ARR), findViewById(R.id.sp_ARR)};
        this.anchoViews = new View[]{findViewById(R.id.ET_ANCHO), findViewById(R.id.sp_ANCHO)};
        this.altoViews = new View[]{findViewById(R.id.ET_ALTO), findViewById(R.id.sp_ALTO)};
        TextView textView = (TextView) findViewById(R.id.TextView01);
        TextView textView2 = (TextView) findViewById(R.id.textView95);
        // An existing record is loaded before the table query, and a new one is inserted
        // afterwards; createMesa loads the inserted row itself.
        if (!this.idMesa.equals("0")) {
            loadMesa();
        }
        loadMesasTable();
        if (this.idMesa.equals("0")) {
            createMesa();
        }
        Button nfcButton = (Button) findViewById(R.id.BT_ASIGNAR_NFC);
        nfcButton.setOnClickListener(new NfcAssignClickListener(this));
        nfcButton.setVisibility(View.VISIBLE);
        Button colorButton = (Button) findViewById(R.id.button_color);
        colorButton.setOnClickListener(new MesasDialogClickListener(this));
        Button deleteButton = (Button) findViewById(R.id.Button_borrar);
        deleteButton.setOnClickListener(new MesasDeleteClickListener(this));
        ((Button) findViewById(R.id.button_cerrar)).setOnClickListener(new MesasAcceptListener(this));
        Button saveButton = (Button) findViewById(R.id.button_guardar);
        saveButton.setOnClickListener(new MesasButtonListener(this));
        ((Button) findViewById(R.id.button_nuevo)).setOnClickListener(new MesasClickListener(this));
        Button imageButton = (Button) findViewById(R.id.button_imagen);
        imageButton.setOnClickListener(new MesasImagePickerListener(this));
        Button desplegarSalaButton = (Button) findViewById(R.id.BT_DESPLEGAR_SALA);
        this.desplegarButton = desplegarSalaButton;
        desplegarSalaButton.setOnClickListener(new MesasClickListener2(this));
        // The popup is anchored to the sala field and must be built before loadZonas adds its
        // items.
        this.salaMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.MyPopupMenu), this.sala);
        List<String> loadZonas = loadZonas();
        // The listener receives the list that loadZonas built alongside the menu items.
        this.salaMenu.setOnMenuItemClickListener(new TableMenuItemListener(this, loadZonas));
        // With kitchen printing by zone turned on, the screen is labelled as a subzone editor.
        if (AppParamDefinitions.kitchenPrintByZone.asBoolean()) {
            textView.setText("EDICION DE SUBZONA");
            textView2.setText("ID ZONA:");
        }
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, colorBackground, textColor);
        ((LinearLayout) findViewById(R.id.LinearLayout05)).setBackgroundColor(colorBackground);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorBackground);
        // For the listed button types, save and delete get fixed resource colors with white text,
        // and the other buttons use colorBackground with cornerRadius.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.asString())) {
            saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            saveButton.setTextColor(Color.WHITE);
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
            deleteButton.setTextColor(Color.WHITE);
            imageButton.setBackgroundDrawable(ButtonDrawables.create(colorBackground, cornerRadius, null, null));
            colorButton.setBackgroundDrawable(ButtonDrawables.create(colorBackground, cornerRadius, null, null));
            this.buscarClienteButton.setBackgroundDrawable(ButtonDrawables.create(colorBackground, cornerRadius, null, null));
            this.desplegarButton.setBackgroundDrawable(ButtonDrawables.create(colorBackground, cornerRadius, null, null));
        }
        // Sizes the buttons in LinearLayout02 from ScreenMetrics, rounding each double to an int.
        AppUtils.sizeButtons((ViewGroup) findViewById(R.id.LinearLayout02), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), false, 0, 0, 0, 0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.desplegarButton.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        int margin = pendientes.buttonMargin;
        // Half the shared margin goes on each side, so two neighbouring buttons sit a full margin
        // apart; with buttonMargin 7 each side gets 3 by integer division.
        buttonParams.setMargins(margin / 2, margin / 2, margin / 2, margin / 2);
        saveButton.setLayoutParams(buttonParams);
        ((Button) findViewById(R.id.button_nuevo)).setLayoutParams(buttonParams);
        deleteButton.setLayoutParams(buttonParams);
        ((Button) findViewById(R.id.button_cerrar)).setLayoutParams(buttonParams);
        // Save and delete text is set white again after sizing, whatever the button type.
        saveButton.setTextColor(Color.WHITE);
        deleteButton.setTextColor(Color.WHITE);
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + colorBackground);
        AppUtils.colorView((LinearLayout) findViewById(R.id.LinearLayout05), "" + colorBackground);
        // Without an NFC reader, View.GONE hides the whole card row and its button.
        if (pendientes.nfcConfig == null) {
            ((LinearLayout) findViewById(R.id.View011)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.TV_TARJETA)).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.ET_TARJETA)).setVisibility(View.GONE);
            nfcButton.setVisibility(View.GONE);
        }
        setupBuscarCliente();
        // Brand colors are applied last and override the button-type colors; if both flags are
        // set, secondBrandMode runs second and its colors win.
        if (AppFlags.brandedTheme) {
            saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }
        if (pendientes.secondBrandMode) {
            saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // NFC intents go to onNfcTag through NfcHelper; any other intent gets the default
        // handling.
        if (NfcHelper.isNfcIntent(intent)) {
            NfcHelper.handleNfcIntent(intent, str -> onNfcTag(str));
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reading is switched off before foreground dispatch is released, so a late tag is
        // dropped.
        nfcReading = false;
        NfcHelper.disableNfcDispatch(this, pendientes.nfcConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        nfcReading = true;
        // Foreground dispatch is active only while the screen is in front, using
        // pendientes.nfcConfig.
        NfcHelper.enableNfcDispatch(this, pendientes.nfcConfig);
    }
}
