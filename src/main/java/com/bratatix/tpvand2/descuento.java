/*
 * Edits one row of the descuentos table, chosen by the id_cliente intent extra. onCreate binds the
 * fields and buttons, styles them from app parameters and screen metrics, then loads the row into
 * the fields. Saving writes every field back with one UPDATE, and deleting runs a DELETE and
 * closes the screen. NFC works only while visible: onResume and onPause switch foreground dispatch
 * and the static visibility flag, and onNewIntent hands tag text to the read handler, which writes
 * to the tag instead when a write is pending.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class descuento extends Activity {
    private static Database dbHelper;
    /**
     * Static, so it is shared by every instance; set in onResume, cleared in onPause, and tag
     * reads are ignored while it is false.
     */
    static boolean activityVisible = false;
    /**
     * Theme values are static and overwritten from app parameters by each onCreate.
     */
    private static int colorBackground = 0;
    private static int colorButton = 0;
    private static int colorList = 0;
    private static int colorPrimary = 0;
    private static int colorText = 0;
    private static int textSizeBase = 0;
    /**
     * Row ID taken from the id_cliente extra and spliced into every statement this screen runs.
     */
    private String descuentoId;
    private EditText descuentoField;
    EditText colorFField;
    EditText colorField;
    private EditText nombreField;
    private EditText tarjetaField;
    private EditText tipoField;
    /**
     * When true, the next tag seen is written with the card field's text instead of being read; it
     * is cleared after one write.
     */
    boolean nfcPendingWrite = false;

    /**
     * Fills the four fields from the first row with this ID; if no row matches, the fields keep
     * their current text, and errors are only logged.
     */
    private void loadDescuento() {
        String sql = "SELECT * from descuentos where ID='" + this.descuentoId + "'";
        try {
            ResultSet resultSet = Database.query(sql);
            if (resultSet.next()) {
                this.nombreField.setText(resultSet.getString("NOMBRE"));
                this.descuentoField.setText(resultSet.getString("DESCUENTO"));
                this.tipoField.setText(resultSet.getString("TIPO"));
                this.tarjetaField.setText(resultSet.getString("nfc_tag"));
            }
            resultSet.close();
        } catch (Exception exception) {
            Logger2.error("3334cdd " + exception.toString());
        }
    }

    /**
     * Deletes the row and finishes at once without setting a result; reached from the SI button of
     * showConfirmDialogWithTitle.
     */
    final void deleteDescuento() {
        Database.executeUpdate("DELETE from descuentos where ID=" + this.descuentoId);
        finish();
    }

    /**
     * Shows a non-cancelable yes/no dialog whose SI button runs DescuentoTagDialogListener; the
     * title is set only when message is non-null.
     */
    final void showConfirmDialog(String message, CharSequence stringId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        if (message != null) {
            dialog.setTitle(message);
        }
        dialog.setMessage(stringId);
        dialog.setPositiveButton("SI", new DescuentoTagDialogListener(this));
        dialog.setNegativeButton("NO", new DiscountCancelListener(this));
        dialog.setNegativeButton("NO", null);
        dialog.show();
    }

    /**
     * Writes all four fields back to the row in one UPDATE. A TIPO of exactly "1" or "2" shows a
     * warning and saves nothing; the match is on the raw string, so " 1" passes. In DESCUENTO a
     * decimal comma becomes a dot, so "12,5" is stored as "12.5".
     */
    final void saveDescuento() {
        if (this.tipoField.getText().toString().equals("1") || this.tipoField.getText().toString().equals("2")) {
            AppUtils.showMessage("AVISO", "EL VALOR TIPO NO PUEDE SER IGUAL A 2 Ó 3");
            return;
        }
        // Single quotes in the text fields are doubled so they cannot break the statement
        Database.executeUpdate("UPDATE descuentos set NOMBRE='" + this.nombreField.getText().toString().replace("'", "''") + "',TIPO='" + this.tipoField.getText().toString().replace("'", "''") + "',nfc_tag='" + this.tarjetaField.getText().toString().replace("'", "''") + "',DESCUENTO='" + this.descuentoField.getText().toString().replace(",", ".").replace("'", "''") + "' where ID=" + this.descuentoId);
    }

    /**
     * Ignores tags while the screen is not visible. With a write pending, it writes the card
     * field's text, or "DCTO: " plus the ID when the field is empty (ID 7 gives "DCTO: 7"), shows
     * that text, clears the flag and discards the tag's value. Otherwise the read value replaces
     * the field.
     */
    private void onNfcTagRead(String value) {
        try {
            if (activityVisible) {
                if (this.nfcPendingWrite) {
                    String valueToWrite;
                    if (this.tarjetaField.getText().toString().equals("")) {
                        valueToWrite = "DCTO: " + this.descuentoId;
                    } else {
                        valueToWrite = this.tarjetaField.getText().toString();
                    }
                    NfcHelper.writeText(valueToWrite);
                    this.tarjetaField.setText(valueToWrite);
                    this.nfcPendingWrite = false;
                    return;
                }
                // Any tag text read here overwrites whatever the card field held.
                this.tarjetaField.setText(value);
            }
        } catch (Exception exception) {
            AppUtils.logError("NFC-READ", exception);
            Logger2.error("Error tras leer NFC: " + exception.toString());
        }
    }

    /**
     * Same non-cancelable dialog shape, but SI deletes this discount through deleteDescuento.
     */
    final void showConfirmDialogWithTitle(String message, CharSequence stringId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        if (message != null) {
            dialog.setTitle(message);
        }
        dialog.setMessage(stringId);
        dialog.setPositiveButton("SI", (d, which) -> deleteDescuento());
        dialog.setNegativeButton("NO", new DiscountCancelListener2(this));
        dialog.setNegativeButton("NO", null);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        colorPrimary = AppParamDefinitions.mainColor.intValue();
        colorBackground = AppParamDefinitions.secondaryColor.intValue();
        colorList = AppParamDefinitions.listColor.intValue();
        colorText = AppParamDefinitions.mainTextColor.intValue();
        colorButton = AppParamDefinitions.secondaryTextColor.intValue();
        textSizeBase = AppParamDefinitions.listTextColor.intValue();
        colorPrimary = AppParamDefinitions.mainColor.getInt();
        colorBackground = AppParamDefinitions.secondaryColor.getInt();
        colorList = AppParamDefinitions.listColor.getInt();
        colorText = AppParamDefinitions.mainTextColor.getInt();
        colorButton = AppParamDefinitions.secondaryTextColor.getInt();
        textSizeBase = AppParamDefinitions.listTextColor.getInt();
        setContentView(R.layout.fdescuento);
        // The intent must carry extras, since getExtras() returns null when there are none and
        // this line would then throw.
        this.descuentoId = getIntent().getExtras().getString("id_cliente");
        dbHelper = new Database(this);
        this.descuentoField = (EditText) findViewById(R.id.ET_DESCUENTO);
        this.nombreField = (EditText) findViewById(R.id.ET_NOMBRE);
        this.tipoField = (EditText) findViewById(R.id.ET_TIPO);
        this.colorField = (EditText) findViewById(R.id.ET_COLOR);
        this.colorFField = (EditText) findViewById(R.id.ET_COLORF);
        this.tarjetaField = (EditText) findViewById(R.id.ET_TARJETA);
        ((Button) findViewById(R.id.BT_ASIGNAR_NFC)).setOnClickListener(new DescuentoNfcClickListener(this));
        Button closeButton = (Button) findViewById(R.id.button_cerrar);
        closeButton.setOnClickListener(new DescuentoCloseClickListener(this));
        Button saveButton = (Button) findViewById(R.id.button_guardar);
        saveButton.setOnClickListener(new DiscountClickListener(this));
        Button deleteButton = (Button) findViewById(R.id.BT_BORRAR);
        deleteButton.setOnClickListener(new DescuentoDeleteClickListener(this));
        Button colorPickButton = (Button) findViewById(R.id.button_color);
        colorPickButton.setOnClickListener(new DescuentoDialogListener(this));
        Button colorFButton = (Button) findViewById(R.id.BT_COLORF);
        colorFButton.setOnClickListener(new DiscountClickListener2(this));
        // Each of these buttons takes the header height and base font size rounded to whole
        // pixels, so 47.6 becomes 48.
        closeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        saveButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        deleteButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        colorFButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        colorFButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        colorPickButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
        colorPickButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) Math.round(ScreenMetrics.baseFontSize)));
        // The whole content tree is styled before the button-specific colours below, so those
        // later calls take precedence.
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, colorBackground, colorButton);
        // Only the listed button types get fit drawables in the save and delete colours; other
        // types keep the styled background.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.stringValue())) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
        }
        ((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(colorBackground);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorBackground);
        AppUtils.setBackgroundColor((LinearLayout) findViewById(R.id.LinearLayout22), colorPrimary);
        saveButton.setTextColor(Color.WHITE);
        deleteButton.setTextColor(Color.WHITE);
        // Bottom-bar buttons are resized with half the shared margin on each side, so a margin of
        // 10 gives 5 pixels.
        AppUtils.sizeButtons((ViewGroup) findViewById(R.id.ly_inferior), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        // Must follow the findViewById calls, since it writes into the bound fields.
        loadDescuento();
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + colorBackground);
        AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + colorBackground);
        // The theme flags are checked after the button-type block, so they replace its drawables;
        // partnerTheme comes last and wins when both are set.
        if (AppFlags.alternateTheme) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }
        if (pendientes.partnerTheme) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }
    }

    /**
     * Results from activities started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // NFC intents are consumed here and not passed to the superclass; any other intent gets
        // the default handling.
        if (NfcHelper.isNfcIntent(intent)) {
            descuento activity = this;
            NfcHelper.handleNfcIntent(intent, tag -> activity.onNfcTagRead(tag));
            return;
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the visibility flag and NFC dispatch are switched off together.
        activityVisible = false;
        NfcHelper.disableNfcDispatch(this, pendientes.nfcConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        NfcHelper.enableNfcDispatch(this, pendientes.nfcConfig);
    }
}
