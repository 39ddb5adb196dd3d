/*
 * Activity that edits one combination group: its name and the articles and families linked to it
 * in art_combinados. The links are split into a secondary side, filtered by classification 1 or 2,
 * and a quick-assignment side that holds main articles and main families. onCreate builds the
 * views, reads the group id from the intent, creates a group row when the id is "0" or not
 * numeric, and loads the group. reloadLists runs four queries into the String arrays read by the
 * lists, then notifies each adapter. Every assign or unassign helper writes to both db and
 * Database.execSqliteChecked, and is followed by reloadLists.
 */
package com.bratatix.tpvand2;

import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.drawable.ButtonDrawables;
import app.ui2.Logger2;
import app.migration.ParameterStore;
import app.migration.ViewHelper;
import app.model.AppParamDefinitions;
import app.ui2.DisplayUtils;
import app.ui2.Dialogs;
import app.ui2.SqlUtils;
import util.IntParser;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.sql.SQLException;

public class grupo_combinacion extends Activity {

    /**
     * Id of the group being edited, kept as text because it is concatenated into every SQL
     * statement; "0" means no group yet and makes onCreate call createGroup.
     */
    private String groupId = "0";

    /**
     * Static, so it is shared by every instance of this screen and replaced by a new Database in
     * each onCreate; every query here goes through it.
     */
    private static Database db;

    /**
     * One row per fa011997 family as ID, NOMBRE, IMAGEN, COLORLETRAS; it starts as a single row of
     * nulls until loadFamilies replaces it.
     */
    String[][] familyRows = new String[1][4];

    /**
     * Secondary links of the chosen classification: [0] art_combinados row id, [1] article name or
     * "Familia: " label, [2] classification; unassignAllSecondary deletes by column 0.
     */
    String[][] assignedRows = new String[0][0];
    /**
     * Articles with no secondary link in this group that pass the search and family filters: [0]
     * article id, [1] description.
     */
    String[][] availableRows = new String[0][0];

    /**
     * Main-article and main-family links: [0] art_combinados row id, [1] label;
     * unassignAllAssigned deletes exactly these ids.
     */
    String[][] quickAssignedRows = new String[0][0];
    /**
     * Articles with no main-article link in this group, filtered by quickSearchEdit and
     * quickFamilySpinner; assignQuickAll walks this array.
     */
    String[][] quickAvailableRows = new String[0][0];

    private EditText nameEdit;
    private LinearLayout assignedLayout;
    private ListView assignedList;
    private ListView availableList;
    private Spinner familySpinner;
    private EditText searchEdit;
    /**
     * Checked means classification 1 and unchecked means 2; reloadLists, assignAllFamily and
     * assignAllAvailable all read it at the moment they run.
     */
    CheckBox classOneCheck;
    private CheckBox classTwoCheck;

    private ListView quickAssignedList;
    private ListView quickAvailableList;
    private Spinner quickFamilySpinner;
    EditText quickSearchEdit;

    /**
     * applyButtonStyle resizes both page buttons, so they must be looked up before it is called.
     */
    Button pageOneButton, pageTwoButton;

    /**
     * Colors are static and set in onCreate before the buttons and panels are painted.
     */
    static int colorTab;
    static int colorButton;
    private static int colorPanel;
    static int colorGradient;
    private static int colorText;
    static int colorAccent;

    /**
     * Copies nombre from the matching row into nameEdit, then refreshes the lists. With no
     * matching row the field keeps its text, and with several rows the last one wins. Any
     * exception is logged and swallowed, so a failed load can leave the screen partly filled.
     */
    private void loadGroup() {
        try {
            String sql;
            sql = "SELECT * from art_grupos_combinacion where ID='" + groupId + "'";
            ResultSet rs = db.query(sql);
            while (rs.next()) {
                nameEdit.setText(rs.getString("nombre"));
            }
            rs.close();
            reloadLists();
        } catch (Exception e) {
            Logger2.log("3334cdd_MY " + e.toString());
        }
    }

    /**
     * Delete-then-insert keeps at most one row per (group, family). Reassigning a family with the
     * other classification replaces its row instead of adding a second one. The same change goes
     * to db and to Database.execSqlChecked, with two INSERT spellings (SET form and
     * column-list form).
     */
    private void assignFamily(long id_familia, int clasificacion) {
        String sql;
        sql = "DELETE FROM art_combinados WHERE id_grupo_combinacion = " + groupId + " AND id_familia = " + id_familia;
        db.executeUpdate(sql);
        Database.execSqliteChecked(sql);
        sql = "INSERT INTO art_combinados SET id_grupo_combinacion = " + groupId + ", id_familia = " + id_familia + ", clasificacion = " + clasificacion;
        db.executeUpdate(sql);
        // db receives the SET form, while the local store receives the column-list form, because
        // SQLite has no INSERT ... SET syntax.
        sql = "INSERT INTO art_combinados (id_grupo_combinacion,id_familia,clasificacion) VALUES (" + groupId + "," + id_familia + "," + clasificacion + ")";
        Database.execSqliteChecked(sql);
    }

    /**
     * Same delete-then-insert as assignFamily, keyed on id_familia_principal and with no
     * clasificacion column. A main family therefore appears at most once per group and shows only
     * on the quick side. Example: assigning family 7 twice leaves one row with
     * id_familia_principal = 7.
     */
    private void assignMainFamily(long id_familia) {

        String sql = "DELETE FROM art_combinados WHERE id_grupo_combinacion = " + groupId + " AND id_familia_principal = " + id_familia;
        db.executeUpdate(sql);
        Database.execSqliteChecked(sql);

        sql = "INSERT INTO art_combinados SET id_grupo_combinacion = " + groupId + ", id_familia_principal = " + id_familia;
        db.executeUpdate(sql);
        sql = "INSERT INTO art_combinados (id_grupo_combinacion,id_familia_principal) VALUES (" + groupId + "," + id_familia + ")";
        Database.execSqliteChecked(sql);
    }

    /**
     * Keyed on id_articulo_secundario: an article linked with classification 1 and reassigned with
     * 2 loses its old row and gets a single new row with 2. assignAllAvailable calls this once per
     * row and reloads only after the loop.
     */
    final void assignSecondaryArticle(int id_articulo, int clasificacion) {
        String sql;
        sql = "DELETE FROM art_combinados WHERE id_grupo_combinacion = " + groupId + " AND id_articulo_secundario = " + id_articulo;
        db.executeUpdate(sql);
        Database.execSqliteChecked(sql);
        sql = "INSERT INTO art_combinados SET id_grupo_combinacion = " + groupId + ", id_articulo_secundario = " + id_articulo + ", clasificacion = " + clasificacion;
        db.executeUpdate(sql);
        sql = "INSERT INTO art_combinados (id_grupo_combinacion,id_articulo_secundario,clasificacion) VALUES (" + groupId + "," + id_articulo + "," + clasificacion + ")";
        Database.execSqliteChecked(sql);
    }

    /**
     * Fills the four arrays in order: secondary links, secondary candidates, main links, then main
     * candidates. Each array is sized by ResultSetUtils.countRows before its loop fills it, and
     * the matching adapter is notified right after. When the newCombinationSystem parameter is off
     * it returns at once, and every array keeps its previous contents. An SQLException is logged
     * and ends the refresh, so arrays after the failing query keep their old contents.
     */
    final void reloadLists() {

        try {
            if (AppParamDefinitions.newCombinationSystem.isEnabled() == false) {
                return;
            }

            String sql;

            //ASIGNADOS2
            int clasificacion = 2;
            // Classification 2 is the default; the two check boxes are kept opposite by their
            // listeners, so only box one needs testing.
            if (classOneCheck.isChecked()) {
                clasificacion = 1;
            }

            // Keeps rows of this group that point to a secondary article or a family and carry the
            // chosen classification; main-article and main-family rows are left for the quick
            // side.
            sql = "SELECT ac.*, art.id articulo_id,fa.nombre familia_nombre, art.descripcio articulo_nombre FROM art_combinados ac \n"
                    + "LEFT JOIN at011997 art ON (ac.id_articulo_secundario = art.id) \n"
                    + "LEFT JOIN fa011997 fa ON (ac.id_familia = fa.id) \n"
                    + "WHERE 1 \n"
                    + "AND ((ac.id_grupo_combinacion = " + groupId + " AND (ac.id_articulo_secundario IS NOT NULL || ac.id_familia IS NOT NULL))) \n"
                    + "AND ac.clasificacion = " + clasificacion + " \n"
                    + "ORDER BY art.descripcio, fa.nombre\n";

            ResultSet rs = db.query(sql);

            int count = ResultSetUtils.countRows(rs);
            assignedRows = new String[count][3];

            count = 0;
            while (rs.next()) {

                // Column 0 holds the art_combinados row id, not the article id, because
                // deleteCombined removes links by that id.
                assignedRows[count][0] = "" + rs.getInt("id");

                // read so that wasNull() tells whether the row points to a family instead of an article
                rs.getInt("articulo_id");
                if (rs.wasNull()) {
                    assignedRows[count][1] = "Familia: " + rs.getString("familia_nombre");
                } else {
                    assignedRows[count][1] = "" + rs.getString("articulo_nombre");
                }

                assignedRows[count][2] = "" + rs.getInt("clasificacion");

                ++count;
            }

            rs.close();

            ((BaseAdapter) assignedList.getAdapter()).notifyDataSetChanged();

            //DISPONIBLES2
            long filterFamilyId = familySpinner.getSelectedItemId();

            // The LEFT JOIN combined with ac.id IS NULL keeps only articles with no secondary link
            // in this group under either classification. An article assigned with classification 1
            // therefore does not reappear when 2 is selected. Articles whose bloqueo is not 0 are
            // left out. The search text is escaped for LIKE and wrapped in %, so it matches
            // anywhere in the description. A family id of 0 turns the family test off:
            // ((art.familia = 0) OR (0=0)) is true for every article.
            sql = "SELECT art.id, art.descripcio  FROM at011997 art " + " LEFT JOIN art_combinados ac ON (ac.id_grupo_combinacion = " + groupId + " AND ac.id_articulo_secundario = art.id) "
                    + " WHERE 1 AND ac.id IS NULL " + " AND art.bloqueo = 0"
                    + " AND art.descripcio LIKE " + SqlUtils.quoteString("%" + SqlUtil.escapeLikePattern(searchEdit.getText().toString()) + "%") + " AND ((art.familia = " + filterFamilyId + ") OR (" + filterFamilyId + "=0)) "
                    + " ORDER BY art.descripcio";

            rs = db.query(sql);

            count = ResultSetUtils.countRows(rs);
            availableRows = new String[count][2];

            count = 0;
            while (rs.next()) {
                availableRows[count][0] = "" + rs.getInt("id");
                availableRows[count][1] = "" + rs.getString("descripcio");
                ++count;
            }

            rs.close();

            ((BaseAdapter) availableList.getAdapter()).notifyDataSetChanged();

            //ASIGNADOS2
            sql = "SELECT ac.*, art.id articulo_id, art.descripcio articulo_nombre, fa.id familia_id, fa.nombre familia_nombre FROM art_combinados ac \n"
                    + "LEFT JOIN at011997 art ON (ac.id_articulo_principal = art.id) \n"
                    + "LEFT JOIN fa011997 fa ON (ac.id_familia_principal = fa.id) \n"
                    + "WHERE 1 \n"
                    + "AND ((ac.id_grupo_combinacion = " + groupId + " AND (ac.id_articulo_principal IS NOT NULL OR ac.id_familia_principal IS NOT NULL))) \n"
                    + "ORDER BY art.descripcio, fa.nombre\n";

            rs = db.query(sql);

            count = ResultSetUtils.countRows(rs);
            quickAssignedRows = new String[count][2];

            count = 0;
            while (rs.next()) {

                // Again the link row id, so unassignAllAssigned can hand it straight to
                // deleteCombined.
                quickAssignedRows[count][0] = "" + rs.getInt("id");

                // read so that wasNull() tells whether the row points to a family instead of an article
                rs.getInt("articulo_id");
                if (rs.wasNull()) {
                    quickAssignedRows[count][1] = "Familia: " + rs.getString("familia_nombre");
                } else {
                    quickAssignedRows[count][1] = "" + rs.getString("articulo_nombre");
                }

                ++count;
            }

            rs.close();

            ((BaseAdapter) quickAssignedList.getAdapter()).notifyDataSetChanged();

//DISPONIBLES2
            filterFamilyId = quickFamilySpinner.getSelectedItemId();

            // Same candidate query as the secondary side, but against id_articulo_principal and
            // the quick filters. An article can therefore be a main article and a secondary
            // article of the same group at once.
            sql = "SELECT art.id, art.descripcio  FROM at011997 art " + " LEFT JOIN art_combinados ac ON (ac.id_grupo_combinacion = " + groupId + " AND ac.id_articulo_principal = art.id) "
                    + " WHERE 1 AND ac.id IS NULL " + " AND art.bloqueo = 0"
                    + " AND art.descripcio LIKE " + SqlUtils.quoteString("%" + SqlUtil.escapeLikePattern(quickSearchEdit.getText().toString()) + "%") + " AND ((art.familia = " + filterFamilyId + ") OR (" + filterFamilyId + "=0)) "
                    + " ORDER BY art.descripcio";

            rs = db.query(sql);

            count = ResultSetUtils.countRows(rs);
            quickAvailableRows = new String[count][2];

            count = 0;
            while (rs.next()) {
                quickAvailableRows[count][0] = "" + rs.getInt("id");
                quickAvailableRows[count][1] = "" + rs.getString("descripcio");
                ++count;
            }

            rs.close();

            ((BaseAdapter) quickAvailableList.getAdapter()).notifyDataSetChanged();

        } catch (SQLException ex) {
            Logger2.error("Error cargando combinados2", ex);
            Logger2.log("Error cargando combinados: " + ex.toString());
        }
    }

    /**
     * Runs the family query twice: the first pass only counts rows to size familyRows, and the
     * second fills it. ID goes through zeroIfEmpty and NOMBRE through nullToEmpty, while IMAGEN
     * and COLORLETRAS may stay null. On an exception the error is logged and familyRows keeps
     * whatever it held, possibly a partly filled new array.
     */
    private void loadFamilies() {

        try {
            ResultSet rs = db.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");

            int count = 0;
            while (rs.next()) {
                ++count;
            }

            familyRows = new String[count][4];

            rs = db.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");

            count = 0;
            while (rs.next()) {
                familyRows[count][0] = AppUtils.zeroIfEmpty(rs.getString("ID"));
                familyRows[count][1] = AppUtils.nullToEmpty(rs.getString("NOMBRE"));
                familyRows[count][2] = rs.getString("IMAGEN");
                familyRows[count][3] = rs.getString("COLORLETRAS");
                ++count;
            }

            rs.close();
        } catch (Exception e) {
            Logger2.log("FAM 4511 " + e.toString());
        }
    }

    /**
     * Removes one art_combinados row by its own id from db and from the local store. It serves
     * both sides, since both link arrays keep that id in column 0.
     */
    final void deleteCombined(int id) {
        String sql;

        sql = "DELETE FROM art_combinados WHERE id = " + id;
        db.executeUpdate(sql);
        Database.execSqliteChecked(sql);
    }

    /**
     * Writes the name through quoteString, then copies the group's row from db into the local
     * art_grupos_combinacion table instead of repeating the UPDATE there. Errors are logged twice
     * and swallowed, so the caller gets no sign of failure.
     */
    final void saveGroupName() {
        String sql;
        try {
            sql = "UPDATE art_grupos_combinacion set nombre=" + SqlUtils.quoteString(nameEdit.getText().toString()) + " WHERE ID='" + groupId + "'";
            db.executeUpdate(sql);
            db.copyQueryToSqlite("SELECT * FROM art_grupos_combinacion WHERE id = " + groupId, "art_grupos_combinacion", true);
        } catch (Exception e) {
            Logger2.log("Error asas2 en 1\n" + e.toString());
            AppUtils.logError("A-GM-1", e);
        }
    }

    /**
     * setChecked only fires the partner's listener when the state really changes, so the pair
     * settles after one round. A single tap can therefore call reloadLists from both handlers.
     */
    private void onClassOneChanged(CompoundButton v, boolean isChecked) {
        classTwoCheck.setChecked(!isChecked);
        reloadLists();
    }

    private void onClassTwoChanged(CompoundButton v, boolean isChecked) {
        classOneCheck.setChecked(!isChecked);
        reloadLists();
    }

    /**
     * Outside local mode the id comes from db.nextId and is written explicitly. In local mode the
     * INSERT carries id = NULL, and the id returned by insertRecord becomes groupId. The new row
     * gets an empty name and the current point-of-sale id from ParameterStore. If anything throws
     * before the assignment, groupId stays "0".
     */
    private void createGroup() {
        try {
            String sql;
            String id = "NULL";

            if (!(pendientes.localMode == true)) {
                id = db.nextId("id", "art_grupos_combinacion");
            }

            sql = "INSERT INTO art_grupos_combinacion SET id = " + id + ", nombre = '', ptosventa = " + ParameterStore.getPuntoVentaId();
            String id_creado = db.insertRecord(sql);

            if (pendientes.localMode == true) {
                id = id_creado;
            }

            groupId = id;
            loadGroup();

        } catch (Exception e) {
            Logger2.log("Error nuevo" + e.toString());
        }
    }

    /**
     * Both page buttons get 15 dp of side padding and 80% of the base font size, rounded; for a
     * base size of 30 px the text is set to 24 px.
     */
    private void applyButtonStyle() {
        int padding = DisplayUtils.dpToPixels(15.0);
        long newFontSize = Math.round(ScreenMetrics.baseFontSize * 0.8);

        pageOneButton.setPadding(padding, 0, padding, 0);
        pageOneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) newFontSize);

        pageTwoButton.setPadding(padding, 0, padding, 0);
        pageTwoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) newFontSize);
    }

    /**
     * Keyed on id_articulo_principal, with no classification; assignQuickAll calls it once per
     * shown candidate.
     */
    public void assignMainArticle(int id_articulo) {
        String sql;
        sql = "DELETE FROM art_combinados WHERE id_grupo_combinacion = " + groupId + " AND id_articulo_principal = " + id_articulo;
        db.executeUpdate(sql);
        Database.execSqliteChecked(sql);
        sql = "INSERT INTO art_combinados SET id_grupo_combinacion = " + groupId + ", id_articulo_principal = " + id_articulo;
        db.executeUpdate(sql);
        sql = "INSERT INTO art_combinados (id_grupo_combinacion,id_articulo_principal) VALUES (" + groupId + "," + id_articulo + ")";
        Database.execSqliteChecked(sql);
    }

    void assignQuickFamily() {

        // A selected item id of 0 counts as no family chosen and only shows a warning; any other
        // id becomes a main-family link.
        if (quickFamilySpinner.getSelectedItemId() == 0) {
            Dialogs.showWarning("Debe seleccionar una familia");
            return;
        }

        assignMainFamily(quickFamilySpinner.getSelectedItemId());
        reloadLists();
    }

    /**
     * Works on the snapshot from the last reloadLists, so it assigns exactly the articles the
     * quick list shows under its current search and family filter. Row ids come from getInt, so
     * the -1 default applies only if a cell is not numeric.
     */
    void assignQuickAll() {

        for (String[] row : quickAvailableRows) {

            int id_articulo = IntParser.parseOrDefault(row[0], -1);

            assignMainArticle(id_articulo);
        }

        reloadLists();
    }

    /**
     * The quick link rows carry no search or family filter. This therefore removes every main link
     * of the group that existed at the last reload.
     */
    void unassignAllAssigned() {

        for (String[] row : quickAssignedRows) {

            int id_combinado = IntParser.parseOrDefault(row[0], -1);

            deleteCombined(id_combinado);
        }

        reloadLists();
    }

    void assignAllFamily() {

        if (familySpinner.getSelectedItemId() == 0) {
            Dialogs.showWarning("Debe seleccionar una familia");
            return;
        }

        // Linking a family replaces any earlier link of that family in this group, whatever
        // classification that link had.
        int classification = classOneCheck.isChecked() ? 1 : 2;

        assignFamily(familySpinner.getSelectedItemId(), classification);
        reloadLists();
    }

    /**
     * Same snapshot rule as assignQuickAll, applied to availableRows; each article is linked with
     * the classification checked at this moment.
     */
    void assignAllAvailable() {

        for (String[] row : availableRows) {

            int id_articulo = IntParser.parseOrDefault(row[0], -1);
            int classification = classOneCheck.isChecked() ? 1 : 2;

            assignSecondaryArticle(id_articulo, classification);
        }

        reloadLists();
    }

    /**
     * Only the links of the classification being shown are removed; links of the other
     * classification stay.
     */
    void unassignAllSecondary() {

        for (String[] row : assignedRows) {

            int id_combinado = IntParser.parseOrDefault(row[0], -1);

            deleteCombined(id_combinado);
        }

        reloadLists();
    }

    void onViewClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppUtils.setLandscape(this);

        colorTab = AppParamDefinitions.mainColor.getColor();
        colorButton = AppParamDefinitions.secondaryColor.getColor();
        colorPanel = AppParamDefinitions.listColor.getColor();
        colorGradient = AppParamDefinitions.mainTextColor.getColor();
        colorText = AppParamDefinitions.secondaryTextColor.getColor();
        colorAccent = AppParamDefinitions.listTextColor.getColor();

        colorTab = Database.colorLightGray;
        colorButton = Database.colorMidGray;
        colorPanel = Database.colorWhite;
        colorGradient = Database.colorTextGray;
        colorText = Database.colorBorderGray;
        colorAccent = Database.colorBlackText;

        setContentView(R.layout.fgrupo_combinacion);
        ViewHelper.applyTheme(this);

        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_ASIGNAR_FAMILIA)).setTextColor(colorText);
        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_ASIGNAR_FAMILIA)).setBackgroundColor(colorButton);
        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_ASIGNAR_TODOS)).setTextColor(colorText);
        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_ASIGNAR_TODOS)).setBackgroundColor(colorButton);
        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_DESASIGNAR_TODOS)).setTextColor(colorText);
        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_DESASIGNAR_TODOS)).setBackgroundColor(colorButton);

        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_ASIGNAR_FAMILIA)).setTextColor(colorText);
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_ASIGNAR_FAMILIA)).setBackgroundColor(colorButton);
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_ASIGNAR_TODOS)).setTextColor(colorText);
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_ASIGNAR_TODOS)).setBackgroundColor(colorButton);
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_DESASIGNAR_TODOS)).setTextColor(colorText);
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_DESASIGNAR_TODOS)).setBackgroundColor(colorButton);

        ((Button) findViewById(R.id.button_guardar)).setTextColor(colorText);
        ((Button) findViewById(R.id.button_guardar)).setBackgroundColor(colorButton);
        ((Button) findViewById(R.id.button_cerrar)).setTextColor(colorText);
        ((Button) findViewById(R.id.button_cerrar)).setBackgroundColor(colorButton);

        // db must exist before loadFamilies, createGroup and loadGroup run further down.
        db = new Database(this);

        // The launching Intent must carry extras; a missing or non-numeric id ends up as "0" after
        // the checks below, and a new group is created.
        groupId = getIntent().getExtras().getString("id_grupo_combinacion");

        nameEdit = (EditText) findViewById(R.id.ET_DESCRIPCION);
        assignedLayout = (LinearLayout) findViewById(R.id.ly_asignados);

        assignedList = (ListView) findViewById(R.id.LV_COMBINADOS_ARTICULOS_ASIGNADOS);
        assignedList.setAdapter(new CombinationRowAdapter(this, this, R.layout.filas_combinados));
        assignedList.setOnTouchListener(new ListTouchListener());

        availableList = (ListView) findViewById(R.id.LV_COMBINADOS_ARTICULOS_DISPONIBLES);
        availableList.setAdapter(new CombinacionAdapter(this, this, R.layout.filas_combinados));
        availableList.setOnTouchListener(new ListTouchListener());

        familySpinner = (Spinner) findViewById(R.id.SP_COMBINADOS_ARTICULOS_FAMILIA);
        familySpinner.setAdapter(new FamilyFilterAdapter(this, this, android.R.layout.simple_spinner_item));
        familySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this));

        ((ArrayAdapter<?>) familySpinner.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        searchEdit = (EditText) findViewById(R.id.ET_COMBINADOS_ARTICULOS_BUSCAR);
        searchEdit.addTextChangedListener(new GrupoCombinacionSearchWatcher(this));

        final grupo_combinacion screen = this;

        classOneCheck = (CheckBox) findViewById(R.id.CHK_COMBINADOS_ARTICULOS_CLASIFICACION1);
        classOneCheck.setOnCheckedChangeListener((v, isChecked) -> screen.onClassOneChanged(v, isChecked));

        classTwoCheck = (CheckBox) findViewById(R.id.CHK_COMBINADOS_ARTICULOS_CLASIFICACION2);
        classTwoCheck.setOnCheckedChangeListener((v, isChecked) -> screen.onClassTwoChanged(v, isChecked));

        //ASIGANCION RAPIDA
        quickAssignedList = (ListView) findViewById(R.id.LV_ASIGNACION_RAPIDA_ASIGNADOS);
        quickAssignedList.setAdapter(new CombinadoAdapter2(this, this, R.layout.filas_combinados));
        quickAssignedList.setOnTouchListener(new ListTouchListener());

        quickAvailableList = (ListView) findViewById(R.id.LV_ASIGNACION_RAPIDA_DISPONIBLES);
        quickAvailableList.setAdapter(new ScrollContainer(this, this, R.layout.filas_combinados));
        quickAvailableList.setOnTouchListener(new ListTouchListener());

        quickFamilySpinner = (Spinner) findViewById(R.id.SP_ASIGNACION_RAPIDA_FAMILIA);
        quickFamilySpinner.setAdapter(new FamiliaSpinnerAdapter(this, this, android.R.layout.simple_spinner_item));
        quickFamilySpinner.setOnItemSelectedListener(new GroupSelectListener(this));

        ((ArrayAdapter<?>) quickFamilySpinner.getAdapter()).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        quickSearchEdit = (EditText) findViewById(R.id.ET_ASIGNACION_RAPIDA_BUSCAR);
        quickSearchEdit.addTextChangedListener(new GrupoCombinacionSearchWatcher(this));

        final LinearLayout ly_pagina_1 = (LinearLayout) findViewById(R.id.LY_PAGINA1);
        final LinearLayout ly_pagina_2 = (LinearLayout) findViewById(R.id.LY_PAGINA2);

        // Families are loaded after both spinners have their adapters and before the group and its
        // lists are loaded.
        loadFamilies();

        groupId = AppUtils.zeroIfEmpty(groupId);
        // Any value that is not all digits, such as "abc" or "-3", is reset to "0".
        if (groupId == null || !groupId.matches("\\d+")) {
            groupId = "0";
        }
        // createGroup sets groupId and already calls loadGroup. The next test then sees the new id
        // and loads the group a second time.
        if (groupId.equals("0")) {
            createGroup();
        }
        if (!groupId.equals("0")) {
            loadGroup();
        }

        boolean loomisTheme = AppFlags.loomis;
        boolean easyPosTheme = pendientes.easyposMode;

        final Button button_cerrar, button_guardar;
        button_guardar = (Button) findViewById(R.id.button_guardar);
        // The save button text is 2 px smaller than the close button text.
        button_guardar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) - 2);
        button_guardar.setOnClickListener(new GrupoCombinacionClickListener(this));

        button_cerrar = (Button) findViewById(R.id.button_cerrar);
        button_cerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        // Close reports RESULT_OK and finishes; it does not call saveGroupName itself.
        button_cerrar.setOnClickListener(v -> { setResult(RESULT_OK); finish(); });

        pageOneButton = (Button) findViewById(R.id.BT_PAGINA1);
        pageOneButton.setOnClickListener(new CombinacionResetClickListener(this, ly_pagina_1, ly_pagina_2));

        pageTwoButton = (Button) findViewById(R.id.BT_PAGINA2);
        pageTwoButton.setOnClickListener(new GroupCombinacionToggleListener(this, ly_pagina_2, ly_pagina_1));

        // *** *** *** GRADIENTES *** *** ***

        pageOneButton.setBackgroundColor(colorTab);
        pageTwoButton.setBackgroundDrawable(ButtonDrawables.createLayoutDrawable(colorButton, colorGradient, null, null, null));

        assignedLayout.setBackgroundColor(colorPanel);

        applyButtonStyle();

        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_ASIGNAR_TODOS)).setOnClickListener(v -> screen.onAssignAllClick(v));
        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_ASIGNAR_FAMILIA)).setOnClickListener(v -> screen.onAssignFamilyClick(v));
        ((Button) findViewById(R.id.BT_COMBINADOS_ARTICULOS_DESASIGNAR_TODOS)).setOnClickListener(v -> screen.onUnassignAllClick(v));
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_ASIGNAR_FAMILIA)).setOnClickListener(v -> screen.onQuickAssignFamilyClick(v));
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_ASIGNAR_TODOS)).setOnClickListener(v -> screen.onQuickAssignAllClick(v));
        ((Button) findViewById(R.id.BT_ASIGNACION_RAPIDA_DESASIGNAR_TODOS)).setOnClickListener(v -> screen.onQuickUnassignAllClick(v));

        findViewById(R.id.tv_combinaciones).setOnClickListener(v -> screen.onTitleClick(v));

        findViewById(R.id.TV_ASIGNACION_RAPIDA).setOnClickListener(v -> screen.onQuickTitleClick(v));

        // When both flags are set, the easyPos block runs last and its green background wins.
        if (loomisTheme) {

            final android.content.res.Resources res = getResources();
            final int green = res.getColor(R.color.verde_loomis);

            button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(green, 0xffffffff, null, null));
            button_guardar.setTextColor(0xffffffff);
        }

        if (easyPosTheme) {

            final android.content.res.Resources res = getResources();
            final int green = res.getColor(R.color.verde_easypos);

            button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(green, 0xffffffff, null, null));
            button_guardar.setTextColor(0xffffffff);
        }
    }

    /**
     * The click handlers below only forward to the bulk operations, each of which ends with its
     * own reloadLists.
     */
    private void onAssignAllClick(View v) {
        assignAllAvailable();
    }

    private void onAssignFamilyClick(View v) {
        assignAllFamily();
    }

    private void onUnassignAllClick(View v) {
        unassignAllSecondary();
    }

    private void onQuickAssignFamilyClick(View v) {
        assignQuickFamily();
    }

    private void onQuickAssignAllClick(View v) {
        assignQuickAll();
    }

    private void onQuickUnassignAllClick(View v) {
        unassignAllAssigned();
    }

    private void onTitleClick(View v) {
        onViewClick(v);
    }

    private void onQuickTitleClick(View v) {
        onViewClick(v);
    }
}
