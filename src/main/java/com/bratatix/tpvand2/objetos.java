/*
 * Edits one row of the objetos table. onCreate takes the row id from the "id_mesa" extra, binds
 * the fields and fills them through loadObjeto. saveObjeto writes every field back by ID.
 * insertNewObjeto saves, inserts a blank row and switches the screen to it. showConfirmDialog
 * guards deletion. Position and size each go through a pair of views, written and read with
 * AppUtils.setPairValue and getPairValue. Errors are kept in lastError and logged rather than
 * shown.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Edit screen for one decorative object of a room plan (table objetos, shaped like mesas). The row
 * comes from the "id_mesa" extra, as for the mesas editor.
 */
public class objetos extends Activity {
    static Database database;
    /**
     * Row id kept as text; it is replaced by the new id after a successful insert.
     */
    String tableId = "0";
    EditText pathText;
    ImageView imageView;
    EditText colorField;
    private EditText descripcion;
    private EditText numero;
    private EditText sala;
    /**
     * Each pair is an ET_ edit field and the matching sp_ view from the layout, handled together
     * by the AppUtils pair helpers.
     */
    private View[] izqViews;
    private View[] arrViews;
    private View[] anchoViews;
    private View[] altoViews;
    private String lastError;

    private void loadObjeto() {
        try {
            PreparedStatement ps = Database.prepare("SELECT * from objetos where ID=?");
            ps.setString(1, this.tableId);
            ResultSet rs = ps.executeQuery();
            // When no row matches, the fields keep their previous contents.
            if (rs.next()) {
                this.descripcion.setText(rs.getString("NOMBRE"));
                this.numero.setText(rs.getString("NUMERO"));
                AppUtils.setPairValue(rs.getString("IZQ"), this.izqViews);
                AppUtils.setPairValue(rs.getString("ARR"), this.arrViews);
                AppUtils.setPairValue(rs.getString("ANCHO"), this.anchoViews);
                AppUtils.setPairValue(rs.getString("ALTO"), this.altoViews);
                this.sala.setText(rs.getString("SALA"));
                this.pathText.setText(rs.getString("IMAGEN"));
                this.colorField.setText(rs.getString("COLORETI"));
                try {
                    // COLORETI is parsed as an integer colour; a non-numeric or null value leaves
                    // the background unchanged.
                    this.colorField.setBackgroundColor(Integer.parseInt(rs.getString("COLORETI")));
                } catch (Exception unused) {
                }
                String imagen = rs.getString("IMAGEN");
                if (imagen != null && !imagen.equals("")) {
                    // The stored value is a file name, so it is resolved to a full path through
                    // AppUtils.resolvePath before decoding.
                    this.imageView.setImageBitmap(BitmapFactory.decodeFile(AppUtils.resolvePath(imagen)));
                }
            }
            rs.close();
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("3334cdd " + this.lastError);
        }
    }

    /**
     * Writes the fields to the row. The argument is not used: the clear button passes "".
     */
    final void saveObjeto(String unused) {
        try {
            PreparedStatement ps = Database.prepare("UPDATE objetos set NOMBRE=?,IZQ=?,ARR=?,ANCHO=?,ALTO=?,SALA=?,IMAGEN=?,COLORETI=?,NUMERO=? WHERE ID=?");
            // The values follow the placeholder order, with ID last for the WHERE clause.
            String[] values = {this.descripcion.getText().toString(), AppUtils.getPairValue(this.izqViews),
                    AppUtils.getPairValue(this.arrViews), AppUtils.getPairValue(this.anchoViews), AppUtils.getPairValue(this.altoViews),
                    this.sala.getText().toString(), this.pathText.getText().toString(), this.colorField.getText().toString(),
                    this.numero.getText().toString(), this.tableId};
            for (int i = 0; i < values.length; i++) {
                ps.setString(i + 1, values[i]);
            }
            ps.executeUpdate();
            ps.close();
            // Set only after the update succeeds; a failure leaves the flag as it was.
            AppUtils.dataChanged = true;
        } catch (Exception e) {
            this.lastError = "Error asas" + e.toString();
            Logger2.log(this.lastError);
        }
    }

    /**
     * Saves the current object, then inserts an empty one and shows it.
     */
    final void insertNewObjeto() {
        // Saving first keeps the current edits before tableId moves to the new row.
        saveObjeto("");
        try {
            // If the insert fails, tableId keeps the old id, so the screen stays on the previous
            // object.
            this.tableId = Database.insertRecord("INSERT INTO objetos (NOMBRE, NUMERO)  values ('','0')");
            loadObjeto();
        } catch (Exception e) {
            this.lastError = "Error nuevo" + e.toString();
            Logger2.log(this.lastError);
        }
    }

    /**
     * SI deletes the object and closes the screen.
     */
    final void showConfirmDialog(String title, CharSequence text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so one of SI or NO must be chosen.
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(text);
        builder.setPositiveButton("SI", new DeleteObjectListener(this));
        builder.setNegativeButton("NO", new ObjetosCancelListener(this));
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 100 and 101 are the image picks; only the file name is kept.
        if ((requestCode == 100 || requestCode == 101) && resultCode == RESULT_OK && intent != null) {
            // The preview decodes the full picked path, but only the file name is stored, and
            // loadObjeto later resolves that name with AppUtils.resolvePath.
            String path = intent.getData() == null ? null : intent.getData().getPath();
            if (path != null) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                this.pathText.setText(AppUtils.fileName(path));
                this.imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.initActivity(this);
        int colorBackground = Database.colorMidGray;
        setContentView(R.layout.fobjetos);
        database = new Database(this);
        // The intent must carry extras. Every view is bound before loadObjeto runs, so the load
        // can fill them.
        this.tableId = getIntent().getExtras().getString("id_mesa");
        this.descripcion = (EditText) findViewById(R.id.ET_DESCRIPCION);
        this.numero = (EditText) findViewById(R.id.ET_NUMERO);
        this.sala = (EditText) findViewById(R.id.ET_SALA);
        this.imageView = (ImageView) findViewById(R.id.imageView1);
        this.pathText = (EditText) findViewById(R.id.ET_IMAGEN);
        this.colorField = (EditText) findViewById(R.id.ET_COLOR);
        this.izqViews = new View[]{findViewById(R.id.ET_IZQ), findViewById(R.id.sp_IZQ)};
        this.arrViews = new View[]{findViewById(R.id.ET_ARR), findViewById(R.id.sp_ARR)};
        this.anchoViews = new View[]{findViewById(R.id.ET_ANCHO), findViewById(R.id.sp_ANCHO)};
        this.altoViews = new View[]{findViewById(R.id.ET_ALTO), findViewById(R.id.sp_ALTO)};
        ((TextView) findViewById(R.id.TextView01)).setText("EDICION DE OBJETO");
        loadObjeto();
        // The table-only rows of the shared layout (card, customer, zone pop-up) stay hidden.
        for (int id : new int[]{R.id.View011, R.id.TV_TARJETA, R.id.ET_TARJETA, R.id.BT_ASIGNAR_NFC, R.id.ET_NOMBRE_CLIENTE,
                R.id.ET_ID_CLIENTE, R.id.BT_BUSCAR_CLIENTE, R.id.BT_DESPLEGAR_SALA, R.id.ET_NOMBRESALA}) {
            findViewById(id).setVisibility(View.GONE);
        }
        ((Button) findViewById(R.id.button_color)).setOnClickListener(new ObjetosClickListener(this));
        ((Button) findViewById(R.id.Button_borrar)).setOnClickListener(new BorrarConfirmListener(this));
        ((Button) findViewById(R.id.button_cerrar)).setOnClickListener(new ObjetosConfirmClickListener(this));
        ((Button) findViewById(R.id.button_guardar)).setOnClickListener(new ObjetosClearListener(this));
        ((Button) findViewById(R.id.button_nuevo)).setOnClickListener(new ObjectsClickListener(this));
        ((Button) findViewById(R.id.button_imagen)).setOnClickListener(new ObjetosPickImageClickListener(this));
        // Styling runs after the load and the hiding, so it applies to the final state of the
        // layout.
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, colorBackground, Database.colorTextGray);
        ((LinearLayout) findViewById(R.id.LinearLayout05)).setBackgroundColor(colorBackground);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(colorBackground);
    }
}
