/*
 * Lists every record of the mesas table with its zone name, and lets the user reorder the list or
 * delete records that have no zone. reloadMesas fills the rows table and rowCount, which
 * MesasListaAdapter reads, and then notifies the adapter. Ordering comes from orderBy, which the
 * sort menu sets. A result from any activity started with request code 0 reloads the list.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;

import app.drawable.ButtonDrawables;

public class mesas_lista extends Activity {
    /**
     * Color values copied in onCreate from Database and AppParamDefinitions; spacingList is
     * assigned a color and passed to styleTree together with colorFooter.
     */
    private static int colorHeader = 0;
    private static int colorFooter = 0;
    private static int colorList = 0;
    private static int colorButtonText = 0;
    private static int spacingList = 0;
    private static int textColorList = 0;
    static Database db;
    private Button borrarButton;
    private TextView idLabel;
    private TextView nombreLabel;
    private TextView numeroLabel;
    private TextView salaLabel;
    private Button salirButton;
    private String lastError;
    /**
     * Fixed table of 1000 rows and 6 columns: columns 0 and 1 are set to "0", then come the id,
     * NUMERO, nombre, and sala joined with the zone name. A 1001st record overflows the array;
     * reloadMesas catches the overflow, logs it and leaves rowCount at 0.
     */
    String[][] rows = ((String[][]) Array.newInstance(String.class, 1000, 6));
    /**
     * Appended unescaped after ORDER BY, so it must hold a column name of the joined query.
     */
    String orderBy = "ID";
    private ListView listView;
    private Button nuevaButton;
    private TextView titulo;
    /**
     * Count of filled rows in rows; it is reset to 0 at the start of each reload and set only
     * after all rows are read.
     */
    int rowCount = 0;

    final void reloadMesas(String str, String str2) {
        // The table is cleared and rowCount is zeroed first, so a failed query leaves a count of
        // zero.
        this.rows = AppUtils.clearTable(this.rows);
        Integer num = 0;
        try {
            this.rowCount = 0;
            // The left join keeps mesas whose sala matches no zone, or matches only a zone with
            // tipo 10 or more; for those, NOMBRE_ZONA is null.
            ResultSet rs = Database.query("SELECT ms.*, zn.nombre NOMBRE_ZONA from mesas ms left join zonas zn on zn.id=ms.sala and zn.tipo<10 order by " + this.orderBy);
            while (rs.next()) {
                this.rows[num.intValue()][0] = "0";
                this.rows[num.intValue()][1] = "0";
                this.rows[num.intValue()][2] = rs.getString("id");
                this.rows[num.intValue()][3] = rs.getString("NUMERO");
                this.rows[num.intValue()][4] = rs.getString("nombre");
                // A null zone name becomes empty text, e.g. sala "3" with zone "Terraza" gives "3
                // Terraza", and with no zone it gives "3 ".
                this.rows[num.intValue()][5] = rs.getString("sala") + " " + AppUtils.nullToEmpty(rs.getString("NOMBRE_ZONA"));
                num = num + 1;
            }
            rs.close();
            // rowCount is published only after the loop, and the adapter is notified after that;
            // this needs the adapter to be set before the first reload.
            this.rowCount = num.intValue();
            ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            this.lastError = e.toString();
            Logger2.log("3334cdd " + this.lastError);
        }
    }

    /**
     * Non-cancelable yes/no dialog whose SI button runs DeleteMesasDialogListener; a null title
     * leaves it untitled.
     */
    final void showConfirmDialog(String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton("SI", new DeleteMesasDialogListener(this));
        builder.setNegativeButton("NO", new MesasCancelDialogListener(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Asks before removing records that have no zone; only SI runs DeleteMesasListener.
     */
    private void confirmDeleteSinZona() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("Información");
        builder.setMessage("Confirme que desea eliminar las mesas que no tienen zona asignada");
        builder.setPositiveButton("SI", new DeleteMesasListener(this));
        builder.setNegativeButton("NO", null);
        builder.show();
    }

    /**
     * Item 1 orders by nombre and item 2 by id, each followed by a reload; item 3 only opens the
     * delete confirmation. Every item id, known or not, returns true.
     */
    public boolean onSortMenuItem(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId == 3) {
                    confirmDeleteSinZona();
                }
                return true;
            }
            this.orderBy = "id";
            reloadMesas("", "");
            return true;
        }
        this.orderBy = "nombre";
        reloadMesas("", "");
        return true;
    }

    public void showSortMenu() {
        // Option ids 1 to 3 must match the cases handled in onSortMenuItem.
        OptionsMenuDialog builder = new OptionsMenuDialog(this, (MenuItemListener) this::onSortMenuItem);
        builder.addOption(0, 1, 0, "Ordenar por Nombre").setIcon(R.drawable.est_boton_circulo_azul);
        builder.addOption(0, 2, 0, "Ordenar por ID").setIcon(R.drawable.est_boton_circulo_verde);
        builder.addOption(0, 3, 0, "Eliminar mesas sin zona asignada").setIcon(R.drawable.est_boton_circulo_rojo);
        builder.show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.initActivity(this);
        colorHeader = Database.colorLightGray;
        colorFooter = Database.colorMidGray;
        colorList = AppParamDefinitions.listColor.getInt();
        int i = Database.colorTextGray;
        colorButtonText = i;
        spacingList = Database.colorTextGray;
        textColorList = Database.colorBlackText;
        setContentView(R.layout.fmesas_lista);
        db = new Database(this);
        this.rows = AppUtils.clearTable(this.rows);
        this.listView = (ListView) findViewById(R.id.list_cuenta);
        // The adapter reads rows and rowCount from this activity, and it has to be in place before
        // reloadMesas casts it to BaseAdapter.
        this.listView.setAdapter(new MesasListaAdapter(this, this));
        this.listView.setOnItemClickListener(new MesasListItemClickListener(this));
        ((Button) findViewById(R.id.showMenuButton)).setOnClickListener(new MesasListClickListener(this));
        Button button = (Button) findViewById(R.id.Button_salir);
        this.salirButton = button;
        button.setOnClickListener(new CloseClickListener5(this));
        Button button2 = (Button) findViewById(R.id.button_borrar);
        this.borrarButton = button2;
        button2.setOnClickListener(new MesasListaClearListener(this));
        Button button3 = (Button) findViewById(R.id.button_nueva);
        this.nuevaButton = button3;
        button3.setOnClickListener(new NuevaMesaClickListener(this));
        TextView textView = (TextView) findViewById(R.id.TV_ID);
        this.idLabel = textView;
        textView.setOnClickListener(new MesasListaIdSortListener(this));
        TextView textView2 = (TextView) findViewById(R.id.TV_NOMBRE);
        this.nombreLabel = textView2;
        textView2.setOnClickListener(new MesasSortListener(this));
        TextView textView3 = (TextView) findViewById(R.id.TV_NUMERO);
        this.numeroLabel = textView3;
        textView3.setOnClickListener(new MesasListaNumeroClickListener(this));
        TextView textView4 = (TextView) findViewById(R.id.TV_SALA);
        this.salaLabel = textView4;
        textView4.setOnClickListener(new MesasListaSalaClickListener(this));
        this.titulo = (TextView) findViewById(R.id.TextView01);
        // styleTree is applied to the layout root first, and the specific buttons and bars are
        // then recolored over it.
        AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, colorFooter, spacingList);
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.asString())) {
            this.borrarButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
            this.borrarButton.setTextColor(Color.WHITE);
        }
        ((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(colorFooter);
        ((LinearLayout) findViewById(R.id.LY_ENCABEZADOS)).setBackgroundColor(colorHeader);
        this.listView.setBackgroundColor(colorList);
        reloadMesas("", "");
        // Buttons in ly_inferior get half of buttonMargin on each side, e.g. 10 gives 5.
        AppUtils.sizeButtons((ViewGroup) findViewById(R.id.ly_inferior), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        this.borrarButton.setTextColor(Color.WHITE);
        if (AppParamDefinitions.kitchenPrintByZone.asBoolean()) {
            this.titulo.setText("LISTADO DE SUBZONAS");
        }
        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + colorFooter);
        AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), "" + colorFooter);
        // The brand colors for the delete button run last; with both flags set, the
        // secondBrandMode color wins.
        if (AppFlags.brandedTheme) {
            this.borrarButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }
        if (pendientes.secondBrandMode) {
            this.borrarButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 0 reloads, whatever the result code; other results are ignored.
        if (requestCode == 0) {
            reloadMesas("", "");
        }
    }
}
