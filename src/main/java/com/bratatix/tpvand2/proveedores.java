/*
 * Lists the non-deleted suppliers matching the search text. loadRows queries cl011997 into rows,
 * which ProveedoresAdapter reads. The sort menu, the search button and a returning child screen
 * all reload through it, so rows always reflects the last successful query.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.dialogs2.OptionsMenuDialog;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the suppliers (cl011997 rows of TIPO 'ACREEDOR'). With the "buscando" extra "S" a picked
 * row is returned to the caller; otherwise proveedor edits it. rows: 0 the "of" mode, 1 the check
 * mark, 2 ID, 3 DIRECCION, 4 NOMBRE, 5 TELEFONO, 6 TELEFONO2, 7 LOCALIDAD.
 */
public class proveedores extends Activity {

    /**
     * Static, and replaced with a new Database on every onCreate.
     */
    static Database db;
    String buscando = "N";
    /**
     * Empty until the first load, so the adapter starts with nothing to show.
     */
    String[][] rows = new String[0][8];
    /**
     * Appended unquoted to ORDER BY; onMenuSelected only ever sets NOMBRE, ID or LOCALIDAD.
     */
    private String sort = "NOMBRE";
    private ListView lista;
    private EditText etBuscar;

    final void loadRows() {
        try {
            // Typing "mar" gives "%mar%", which matches anywhere in the value. Empty text gives
            // "%%", which matches any non-null value.
            String filtro = "%" + etBuscar.getText().toString() + "%";
            // BORRADO equal to 0, NULL or empty counts as not deleted. A row is kept if any of the
            // four columns matches.
            PreparedStatement ps = Database.prepare("SELECT * from cl011997 where TIPO='ACREEDOR' AND (BORRADO=0 OR BORRADO IS NULL OR BORRADO='')"
                    + " AND (NOMBRE LIKE ? OR CIF LIKE ? OR LOCALIDAD LIKE ? OR TELEFONO LIKE ?) ORDER BY " + sort);
            // The same pattern fills all four placeholders.
            for (int i = 1; i <= 4; i++) {
                ps.setString(i, filtro);
            }
            ResultSet rs = ps.executeQuery();
            List<String[]> list = new ArrayList<>();
            while (rs.next()) {
                // Columns follow the order in the class comment; every row starts with "2" and
                // "0". DIRECCION, NOMBRE, TELEFONO, TELEFONO2 and LOCALIDAD are trimmed, while ID
                // is stored as returned.
                list.add(new String[] {"2", "0", rs.getString("ID"), AppUtils.nullToEmpty(rs.getString("DIRECCION")).trim(),
                        AppUtils.nullToEmpty(rs.getString("NOMBRE")).trim(), AppUtils.nullToEmpty(rs.getString("TELEFONO")).trim(),
                        AppUtils.nullToEmpty(rs.getString("TELEFONO2")).trim(), AppUtils.nullToEmpty(rs.getString("LOCALIDAD")).trim()});
            }
            rs.close();
            ps.close();
            // Rows are replaced as a whole, then the adapter is told to redraw.
            rows = list.toArray(new String[0][]);
            ((BaseAdapter) lista.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            // On failure rows keep their previous contents.
            Logger2.log("proveedores " + e.toString());
        }
    }

    public boolean onMenuSelected(MenuItem item) {
        // Ids match the options added in showSortMenu. Any other id leaves sort unchanged but
        // still reloads.
        switch (item.getItemId()) {
        case 1:
            this.sort = "NOMBRE";
            break;
        case 2:
            this.sort = "ID";
            break;
        case 3:
            this.sort = "LOCALIDAD";
            break;
        }
        loadRows();
        return true;
    }

    public void showSortMenu() {
        // Choosing an option calls onMenuSelected.
        OptionsMenuDialog dlg = new OptionsMenuDialog(this, this::onMenuSelected);
        dlg.addOption(Menu.NONE, 1, Menu.NONE, "ORDENAR POR NOMBRE").setIcon(R.drawable.ordenalfabetico);
        dlg.addOption(Menu.NONE, 2, Menu.NONE, "ORDENAR POR NUMERO").setIcon(R.drawable.ordennumero);
        dlg.addOption(Menu.NONE, 3, Menu.NONE, "ORDENAR POR LOCALIDAD").setIcon(R.drawable.ordenalfabetico);
        dlg.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.fproveedores);
        db = new Database(this);
        Bundle extras = getIntent().getExtras();
        // buscando stays "N" unless the caller passes the extra.
        if (extras != null && extras.getString("buscando") != null) {
            buscando = extras.getString("buscando");
        }
        ((android.widget.TextView) findViewById(R.id.TextView01)).setText("PROVEEDORES");
        etBuscar = (EditText) findViewById(R.id.ET_BUSCAR);
        lista = (ListView) findViewById(R.id.list_cuenta);
        lista.setAdapter(new ProveedoresAdapter(this, this));
        lista.setOnItemClickListener(new ProveedorItemClickListener(this));
        lista.setOnItemLongClickListener(new ListItemLongClickListener(this));
        ((Button) findViewById(R.id.showMenuButton)).setOnClickListener(new ProveedoresClickListener(this));
        ((Button) findViewById(R.id.Button_salir)).setOnClickListener(new ProveedoresCloseListener(this));
        ((Button) findViewById(R.id.Button_nuevo)).setOnClickListener(new SupplierCreateListener(this));
        ((Button) findViewById(R.id.Button_buscar)).setOnClickListener(new LoadRowsClickListener(this));
        // This screen has no print action, so the button is hidden.
        findViewById(R.id.BT_IMPRIMIR).setVisibility(View.GONE);
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, Database.colorMidGray, Database.colorBorderGray);
        lista.setBackgroundColor(Database.colorWhite);
        // The first load uses the empty search box, so every non-deleted supplier is listed.
        loadRows();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 triggers a reload, whatever the result code is.
        if (requestCode == 0)
            loadRows();
    }
}
