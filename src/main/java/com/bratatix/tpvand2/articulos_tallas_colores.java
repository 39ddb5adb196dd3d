/*
 * Screen for assigning sizes and colors to one article, whose id comes in the "id_art" intent
 * extra. It shows four lists: all sizes, sizes assigned to the article, all colors and colors
 * assigned. Each loader fills a String[][] field and a row counter, then notifies its list's
 * adapter, which was built with this activity. Every loader counts the rows in one pass, sizes the
 * array, then queries again to fill it, and swallows any exception. onWindowFocusChanged makes
 * both assigned lists tall enough to show all their rows.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import app.drawable.ButtonDrawables;

public class articulos_tallas_colores extends Activity {

    /**
     * Reassigned on each onCreate; the loaders use static Database methods or
     * Database.getConnection().
     */
    static Database database;
    private Button button_cerrar;
    private Button BT_ADDTALLA;
    private Button BT_QUITARTALLA;
    private Button BT_ADDCOLOR;
    private Button BT_QUITARCOLOR;
    ListView list_tallasasignadas;
    private ListView list_tallas;
    ListView list_coloresasignados;
    private ListView list_colores;
    /**
     * Stays "0" until onCreate reads the extra; the assigned-row queries bind it as a string
     * parameter.
     */
    String id_art = "0";
    /**
     * Each array starts as one row of nulls and is replaced only when its loader gets past
     * counting rows.
     */
    String[][] arr_colores = (String[][]) Array.newInstance(String.class, 1,3);
    /**
     * After loadAssignedColors it has 14 columns, of which only [0] and [1] are filled.
     */
    String[][] arr_colores_asignados = (String[][]) Array.newInstance(String.class, 1,13);
    String[][] arr_tallas = (String[][]) Array.newInstance(String.class, 1,3);
    String[][] arr_tallas_asignadas = (String[][]) Array.newInstance(String.class, 1,13);
    /**
     * The counters hold the rows filled by the last successful load; they stay 0, or keep their
     * old value, when a load throws.
     */
    Integer colores_asignados_cargados = 0;
    Integer filas_colores = 0;
    Integer tallas_asignadas_cargados = 0;
    Integer filas_tallas = 0;

    /**
     * Fills arr_colores with [0] id, [1] name and [2] "0". The adapter is notified even when the
     * load failed.
     */
    private void loadColors() {
        String sql = "select * from colores order by NOMBRE";
        ResultSet colors = Database.query(sql);
        try {
            Integer contar_filas = 0;
            while (colors.next()) {
                contar_filas += 1;
            }
            // Sized from the first pass; the second query is needed because the first cursor is
            // already used up.
            arr_colores = new String[contar_filas][3];
            colors = Database.query(sql);
            Integer i = 0;

            while (colors.next()) {
                arr_colores[i][0] = colors.getString("Id");
                arr_colores[i][1] = colors.getString("NOMBRE");
                arr_colores[i][2]="0";
                i = i + 1;
            }
            colors.close();
            filas_colores = i;
        } catch (Exception e) {
            e.toString();
        }
        ((BaseAdapter) list_colores.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Re-executes the same prepared statement for the second pass. "ID" comes from art_colores
     * through ac.*, so it is the assignment row's id, not ID_COLOR. Because of the LEFT JOIN,
     * NOMBRE is null when the color row is missing.
     */
    final void loadAssignedColors() {
        String sql = "select ac.*,cl.NOMBRE from art_colores ac LEFT JOIN colores cl on cl.ID=ac.ID_COLOR where ac.ID_ART=?";
        try {
            PreparedStatement ps = Database.getConnection().prepareStatement(sql);
            ps.setString(1, id_art);
            ResultSet colors = ps.executeQuery();
            Integer contar_filas = 0;
            while (colors.next()) {
                contar_filas += 1;
            }

            // 14 columns are allocated, but only [0] and [1] are written here.
            arr_colores_asignados = new String[contar_filas][14];

            colors = ps.executeQuery();
            Integer i = 0;

            while (colors.next()) {
                arr_colores_asignados[i][0] = colors.getString("ID");
                arr_colores_asignados[i][1] = colors.getString("NOMBRE");

                i = i + 1;
            }
            colors.close();
            ps.close();
            colores_asignados_cargados = i;
        } catch (Exception e) {
            e.toString();
        }
        ((BaseAdapter) list_coloresasignados.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Same count-then-fill pattern as loadColors, applied to tallas: [0] id, [1] name, [2] "0".
     */
    private void loadSizes() {

        String sql = "select * from tallas order by NOMBRE";
        ResultSet sizes = Database.query(sql);
        try {
            Integer contar_filas = 0;
            while (sizes.next()) {
                contar_filas += 1;
            }

            arr_tallas = new String[contar_filas][3];
            sizes = Database.query(sql);
            Integer i = 0;
            while (sizes.next()) {
                arr_tallas[i][0] = sizes.getString("Id");
                arr_tallas[i][1] = sizes.getString("NOMBRE");
                arr_tallas[i][2] = "0";
                i = i + 1;
            }
            sizes.close();
            filas_tallas = i;
        } catch (Exception e) {
            e.toString();
        }
        ((BaseAdapter) list_tallas.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Like loadAssignedColors: "ID" is the art_tallas row id, NOMBRE can be null because of the
     * LEFT JOIN, and column 13 of each row starts as "0".
     */
    final void loadAssignedSizes() {
        String sql = "select at.*,tl.NOMBRE from art_tallas at LEFT JOIN tallas tl on tl.ID=at.ID_TALLA where at.ID_ART=?";
        try {
            PreparedStatement ps = Database.getConnection().prepareStatement(sql);
            ps.setString(1, id_art);
            ResultSet sizes = ps.executeQuery();
            Integer contar_filas = 0;
            while (sizes.next()) {
                contar_filas += 1;
            }

            arr_tallas_asignadas = new String[contar_filas][14];

            sizes = ps.executeQuery();
            Integer i = 0;
            while (sizes.next()) {
                arr_tallas_asignadas[i][0] = sizes.getString("ID");
                arr_tallas_asignadas[i][1] = sizes.getString("NOMBRE");
                arr_tallas_asignadas[i][13] = "0";
                i = i + 1;
            }
            sizes.close();
            ps.close();
            tallas_asignadas_cargados = i;
        } catch (Exception e) {
            e.toString();
        }
        ((BaseAdapter) list_tallasasignadas.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Needs an intent with extras; if getExtras() is null, the next line throws. The adapters are
     * attached before the four loaders run, because each loader notifies its list's adapter.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.farticulos_tallas_colores);
        database = new Database(this);

        Bundle ID_ART = this.getIntent().getExtras();
        // Must be set before the loaders run, since both assigned-row queries bind id_art.
        this.id_art = ID_ART.getString("id_art");

        list_coloresasignados=  (ListView) findViewById(R.id.list_coloresasignados);
        list_colores=  (ListView) findViewById(R.id.list_colores);
        list_coloresasignados.setAdapter(new TallasColoresAdapter2(this, this));
        list_colores.setAdapter(new TallasColoresAdapter(this, this));
        list_coloresasignados.setOnTouchListener(new ListTouchListener());
        list_colores.setOnTouchListener(new ListTouchListener());

        list_tallasasignadas= (ListView) findViewById(R.id.list_tallasasignadas);
        list_tallas =  (ListView) findViewById(R.id.list_tallas);
        list_tallasasignadas.setAdapter(new FraccionesAdapter3(this, this));
        list_tallas.setAdapter(new FractionAdapter(this, this));
        list_tallasasignadas.setOnTouchListener(new ListTouchListener());
        list_tallas.setOnTouchListener(new ListTouchListener());

        this.button_cerrar=  (Button) this.findViewById(R.id.button_cerrar);
        // Closes without setting a result.
        this.button_cerrar.setOnClickListener(v -> finish());

        // Loads assigned sizes, all sizes, assigned colors, then all colors.
        loadAssignedSizes();
        loadSizes();
        loadAssignedColors();
        loadColors();


        // Botones add y quitar tallas y colores
        BT_ADDTALLA=  (Button) this.findViewById(R.id.BT_ADDTALLA);
        BT_ADDTALLA.setOnClickListener(new SaveTallasListener(this));
        BT_QUITARTALLA=  (Button) this.findViewById(R.id.BT_QUITARTALLA);
        BT_QUITARTALLA.setOnClickListener(new DeleteRowsClickListener(this));
        BT_ADDCOLOR=  (Button) this.findViewById(R.id.BT_ADDCOLOR);
        BT_ADDCOLOR.setOnClickListener(new ColorsSaveClickListener(this));
        BT_QUITARCOLOR=  (Button) this.findViewById(R.id.BT_QUITARCOLOR);
        BT_QUITARCOLOR.setOnClickListener(new ColoresDeleteClickListener(this));

        TextView TV_TITULO2=  ((TextView) this.findViewById(R.id.TV_TITULO));
        TV_TITULO2.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

        (  (FrameLayout) ((LinearLayout)this.findViewById(R.id.LY_BASE)).getParent()).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

        ((LinearLayout)this.findViewById(R.id.LinearLayout_fracc)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
        ((LinearLayout)this.findViewById(R.id.linearLayout79)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());


        list_coloresasignados.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        list_tallasasignadas.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        list_colores.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        list_tallas.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        AppUtils.styleTree(
                (LinearLayout)this.findViewById(R.id.LY_BASE),
                true);

        //Diseño dinamico de botones
        if ( AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            // The listed button types get a background built in code from secondaryColor and
            // mainTextColor; other types keep the layout's background.
            button_cerrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(), null, null));
        }

    }

    /**
     * Runs on every focus change, gained or lost. Each assigned list defaults to 300 px. When it
     * has rows, one row's height is the first child's measured height plus 4, and the list grows
     * to rows × that height once this passes 300. Example: 10 rows of 36 px give 40 × 10 = 400; 5
     * rows give 200, so the list stays at 300.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Integer alto_items_tallasasignadas = 0;
        ViewGroup.LayoutParams params = list_tallasasignadas.getLayoutParams();
        params.height = 300;
        if (list_tallasasignadas.getCount() > 0) {

            alto_items_tallasasignadas = list_tallasasignadas.getChildAt(0).getMeasuredHeight();
            alto_items_tallasasignadas = alto_items_tallasasignadas + 4;


            if (list_tallasasignadas.getCount() * alto_items_tallasasignadas > 300) {
                params.height = alto_items_tallasasignadas * list_tallasasignadas.getCount();
            }
        }

        list_tallasasignadas.setLayoutParams(params);

        // Same sizing for the assigned-colors list.
        Integer alto_items_coloresasignados = 0;
        ViewGroup.LayoutParams params2 = list_coloresasignados.getLayoutParams();
        params2.height = 300;       // 300 = altura por defecto del list
        if (list_coloresasignados.getCount() > 0) {

            alto_items_coloresasignados = list_coloresasignados.getChildAt(0).getMeasuredHeight();
            alto_items_coloresasignados = alto_items_coloresasignados + 4; // +4 por el divider

            if (list_coloresasignados.getCount() * alto_items_coloresasignados > 300) {
                params2.height = alto_items_coloresasignados * list_coloresasignados.getCount();
            }
        }
        list_coloresasignados.setLayoutParams(params2);
    }

}
