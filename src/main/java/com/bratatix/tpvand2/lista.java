/*
 * An Android screen for editing one row of the listas table: its name and type, plus settings for
 * each of six levels. The level settings are a kitchen group, allowed levels, allowed units, an
 * "all" flag and a level name stored in atidiomas under tipo 10+level. It also manages the
 * listasitems rows assigned to the selected level and searches at011997 articles by text and
 * family. onCreate wires the views, fills the spinners, then loads the record (or creates one when
 * listaId is "0") and calls loadNivel, which ends in loadItems. Every query is keyed by the shared
 * fields listaId and nivelSeleccionado. The arrays asignadas and articulos hold the rows behind
 * the two list adapters, and saving runs guardarLista, then guardarNivel.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.ui2.Logger2;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import app.ui2.Dialogs;
import app.ui2.SqlUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import util.IntParser;
import util.StringUtils2;

import java.sql.ResultSet;

/**
 * The package-visible fields can be reached by the adapters and listeners that onCreate builds
 * with this instance.
 */
public class lista extends Activity {
    /**
     * Assigned on each onCreate; the queries in this class go through static Database methods, not
     * through this instance.
     */
    static Database dbHelper;
    /**
     * Holds the last result set opened by loadLista.
     */
    ResultSet listaCursor;
    private String errorMessage;
    private TextView tvNivel;
    EditText etNombre;
    private EditText etNomNivel;
    /**
     * One row per search hit: [0] ID, [1] DESCRIPCIO, [2] "0". searchArticulos replaces it with an
     * array of exactly the hit count, and articuloCount holds that count; until the first search
     * it is a single row of nulls.
     */
    String[][] articulos = new String[1][3];
    /**
     * One row per item of the selected level. After loadItems it has 14 columns: [0] listasitems
     * ID, [1] ID_ART, [2] DESCRIPCIO, [3] CANTIDAD, [4] PRE_INC, [5]–[12] empty, [13] "0". The
     * initial single row of nulls is skipped by guardarNivel because its [1] is null.
     */
    String[][] asignadas = new String[1][13];
    private CheckBox chkTodosAsignados;
    CheckBox chkTodosDisponibles, chkNivel1, chkNivel2, chkNivel3, chkNivel4, chkNivel5, chkNivel6;
    private CheckBox chkTodos, chkSumaPrecio, chkImpCocina, chkImpTicket;
    /**
     * After a successful loadItems or searchArticulos, each count equals the length of the
     * matching array.
     */
    int itemCount = 0, articuloCount = 0;
    private EditText etBuscar;
    /**
     * Holds an edit text and a spinner that AppUtils.setPairValue fills from
     * UNIDADESNIVELn_PERMITIDOS and AppUtils.getPairValue reads back when saving; both helpers
     * receive the same two-view order.
     */
    private View[] unidadViews;
    private EditText etNivelesPermitidos;
    private Spinner spFamilia, spTipo, spGrupoCocina;
    /**
     * Row 0 is a placeholder with ID "0" and a blank name, so family spinner position p maps
     * straight to familias[p], and position 0 means no family filter.
     */
    private String[][] familias = new String[1][4];

    /**
     * Read from TIPO in loadLista and matched against tipos in onCreate to preselect spTipo.
     */
    private String tipo = "";
    /**
     * Primary key of the edited listas row, also used as id_art in atidiomas. "0" means no record
     * yet; nuevaLista and duplicarLista overwrite it with the new key.
     */
    String listaId = "0";

    ListView lvAsignadas, lvDisponibles;
    /**
     * Copied from Database's color fields at the start of onCreate and applied to the layout at
     * its end.
     */
    private static int bgColorMain, bgColorAlt, bgColorList, colorAccent, colorText, colorHint;
    /**
     * Level number as text, starting at "1". It is concatenated into column names (GCOCINA_NIVEL1,
     * TODAS1, NIVEL1_PERMITIDOS…) and into the atidiomas tipo, for example level 2 gives tipo 12.
     */
    String nivelSeleccionado = "1";
    /**
     * Compared with familias IDs in onCreate to choose the initial family position; with no match,
     * position 0 is kept.
     */
    private String familiaId = "";
    private String tipos[][] = new String[1][1];

    /**
     * Fills the name field and tipo from the listas row with the current key; errors only reach
     * the log and errorMessage.
     */
    private void loadLista() {
        try {
            listaCursor = Database.query("SELECT * from listas where ID="
                    + SqlUtils.quoteString(listaId));
            // If several rows matched, the last one's values remain; with no row, the name and
            // tipo keep their previous values.
            while (listaCursor.next()) {
                etNombre.setText(listaCursor.getString("NOMBRE"));
                tipo = listaCursor.getString("TIPO");
            }

        } catch (Exception e) {
            errorMessage = e.toString();
            Logger2.log("3334cdd_MY " + errorMessage);
        }
    }

    /**
     * Fills the level-specific views for nivelSeleccionado from the listas row, then reloads the
     * level's items. When no row matches, nothing changes, not even the item list.
     */
    final void loadNivel() {
        try {
            ResultSet aCursor = Database.query("SELECT * from listas where ID=" + SqlUtils.quoteString(listaId));
            if (aCursor.next()) {
                tvNivel.setText("NIVEL " + nivelSeleccionado);
                // The kitchen-group spinner begins with NINGUNO and MANUAL, so the stored value is
                // shifted by 2: stored -2 selects position 0 (NINGUNO), -1 selects MANUAL, 0
                // selects the first named group. A SQL NULL is read by getInt as 0 and selects
                // position 2. guardarNivel subtracts 2 again.
                int i = aCursor.getInt("GCOCINA_NIVEL" + nivelSeleccionado) + 2;
                // Finds the level name for language 1; the tipo equals 10 plus the level, for
                // example level 3 gives tipo 13, and the IN list keeps it within 11–16.
                ResultSet nCursor = Database.query("SELECT * from atidiomas where ID_ART=" + SqlUtils.quoteString(listaId) + " AND id_idioma = 1 AND TIPO IN (11,12,13,14,15,16) AND tipo = (10+" + nivelSeleccionado + ")");
                // Cleared first so a level without a name row does not keep the name shown for the
                // previous level.
                etNomNivel.setText("");
                if (nCursor.next()) {
                    etNomNivel.setText(StringUtils2.valueOrDefault(nCursor.getString("nombre"), ""));
                }

                spGrupoCocina.setSelection(i);
                etNivelesPermitidos.setText(aCursor.getString("NIVEL"
                        + nivelSeleccionado + "_PERMITIDOS"));
                // Splits the stored units value into the two views of unidadViews.
                AppUtils.setPairValue(aCursor.getString("UNIDADESNIVEL"
                        + nivelSeleccionado + "_PERMITIDOS"), unidadViews);

                // Only a stored 1 checks the box; any other value, including NULL read as 0,
                // unchecks it.
                if (aCursor.getInt("TODAS" + nivelSeleccionado) == 1) {
                    chkTodos.setChecked(true);
                } else {
                    chkTodos.setChecked(false);
                }
                // Runs only when the listas row exists, after all the level fields are filled.
                loadItems();
            }
        } catch (Exception e) {
            errorMessage = e.toString();
            Logger2.log("3334cdd_MT " + errorMessage);
        }
    }

    /**
     * Fixed list of the two type names offered in spTipo; guardarLista stores the selected text
     * itself in TIPO.
     */
    private void initTipos() {

        try {

        tipos = new String[2][1];
        tipos[0][0] = "LIBRE";
        tipos[1][0] = "NIVELES";


        } catch (Exception e) {
            Logger2.log("TIPOS 4511 " + e.toString());
        }
    }

    /**
     * Builds familias by running the same query twice: the first pass counts rows to size the
     * array, the second fills it. Row 0 is the placeholder, so 3 families give 4 rows. If an
     * exception occurs, the array may stay as before or be partly filled.
     */
    private void loadFamilias() {


        try {

            ResultSet dCursor = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");
            int counter = 0;
            while (dCursor.next()) {
                counter++;
            }

            // One extra row for the placeholder at index 0.
            familias = new String[counter + 1][4];

            dCursor = Database.query("SELECT ID, NOMBRE, IMAGEN, COLORLETRAS from fa011997 ORDER BY NOMBRE");
            familias[0][0] = "0";

            familias[0][1] = "";
            familias[0][2] = "";
            familias[0][3] = "";
            int x = 1;
            while (dCursor.next()) {
                // Only ID and NOMBRE are copied; columns 2 and 3 are set to empty strings for
                // every family.
                familias[x][0] = AppUtils.zeroIfEmpty(dCursor.getString("ID"));

                familias[x][1] = AppUtils.nullToEmpty(dCursor.getString("NOMBRE"));

                familias[x][2] = "";
                familias[x][3] = "";
                x++;

            }
            dCursor.close();


        } catch (Exception e) {
            Logger2.log("FAM 4511 " + e.toString());
        }

    }

    /**
     * Reloads asignadas for the current list and level, joining at011997 to get each article's
     * description and cost. Like loadFamilias, it counts in one pass and fills an exactly sized
     * array in a second. The assigned list is refreshed afterwards even if reading failed.
     */
    final void loadItems() {
        // NIVEL is compared with the level number unquoted, and rows come back ordered by ID.
        String query = "SELECT A.*, B.DESCRIPCIO, B.COSTE from listasitems A left join at011997 B on (B.ID=A.ID_ART) where NIVEL="
                + nivelSeleccionado
                + " AND A.ID_LISTA="
                + SqlUtils.quoteString(listaId)
                + " order BY ID";
        ResultSet dCursor = Database.query(query);

        try {
            Integer i = 0;
            while (dCursor.next()) {
                i++;
            }

            // Replaces the initial 13-column array with one row per item and 14 columns.
            asignadas = new String[i][14];
            dCursor = Database.query(query);
            i = 0;
            while (dCursor.next()) {
                asignadas[i][0] = dCursor.getString("ID");
                asignadas[i][1] = dCursor.getString("ID_ART");
                asignadas[i][2] = dCursor.getString("DESCRIPCIO");
                asignadas[i][3] = dCursor.getString("CANTIDAD");
                asignadas[i][4] = dCursor.getString("PRE_INC");
                asignadas[i][5] = "";
                asignadas[i][6] = "";
                asignadas[i][7] = "";
                asignadas[i][8] = "";
                asignadas[i][9] = "";
                asignadas[i][10] = "";
                asignadas[i][11] = "";
                asignadas[i][12] = "";
                // Each loaded row starts with columns 5–12 empty and column 13 set to "0".
                asignadas[i][13] = "0";
                i++;
            }
            dCursor.close();
            // Stays unchanged when an exception interrupts reading before this point.
            itemCount = i;

        } catch (Exception e) {
            e.toString();
        }
        ((BaseAdapter) lvAsignadas.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Builds an at011997 query from the search text and the selected family, fills articulos with
     * the hits and refreshes the available list.
     */
    final void searchArticulos() {
        String searchFilter = etBuscar.getText().toString();
        // For an ArrayAdapter the item ID is the position, so this value indexes familias
        // directly; position 0 (placeholder) leaves theId empty and the family filter off.
        int familiaSpinnerPosition = (int) spFamilia.getSelectedItemId();

        String theId;

        if (familiaSpinnerPosition > 0) {
            theId = familias[familiaSpinnerPosition][0];
        } else {
            theId = "";
        }
        String searchQuery;
        String familiaFilter = "";
        // The family ID is appended unquoted, for example " AND FAMILIA=7 ".
        if (!theId.equals("")) {
            familiaFilter = " AND FAMILIA=" + theId + " ";
        }
        // A non-empty text matches anywhere in DESCRIPCIO, REFERENCI2 or REFERENCIA. For example
        // "pan" is quoted as '%pan%'; an empty text lists every article with ID other than 0.
        if (!searchFilter.equals("")) {
            String likePattern = SqlUtils.quoteString("%" + searchFilter + "%");
            searchQuery = "SELECT * from at011997 where ID<>0 " + familiaFilter + " AND (DESCRIPCIO LIKE "
                    + likePattern + " OR REFERENCI2 LIKE "
                    + likePattern + " OR REFERENCIA LIKE "
                    + likePattern + ") ORDER BY DESCRIPCIO";
        } else if (searchFilter.equals("")) {
            searchQuery = "SELECT * from at011997 where ID<>0 " + familiaFilter
                    + " ORDER BY DESCRIPCIO";
        } else {
            searchQuery = "";
        }
        // The query is already built at this point, so the search for "xxxxx" still runs and only
        // the box is cleared afterwards.
        if (searchFilter.equals("xxxxx")) {
            etBuscar.setText("");
        }
        ResultSet dCursor = Database.query(searchQuery);
        Integer i = 0;
        try {
            while (dCursor.next()) {
                i++;
            }
            articulos = new String[i][3];
            dCursor = Database.query(searchQuery);
            i = 0;
            while (dCursor.next()) {
                articulos[i][0] = dCursor.getString("ID");
                articulos[i][1] = dCursor.getString("DESCRIPCIO");
                // Column 2 starts at "0" for every hit.
                articulos[i][2] = "0";
                i++;
            }
            dCursor.close();
            // Exceptions are ignored, so after a failure articulos may be partly filled while the
            // list below still redraws.
            articuloCount = i;
        } catch (Exception ignored) {
        }
        ((BaseAdapter) lvDisponibles.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Duplica la menu actualment oberta
     */
    final void duplicarLista() {
        // Copies the current list, its items and its level names to a new key, then switches the
        // screen to the copy.
        try {
            ParameterValue param = AppParamDefinitions.noIdRange100000;
            boolean editable = param.isEditable();
            int newId = 1;
            // When noIdRange100000 is not editable, keys are kept in the block of
            // pendientes.getPuntoVenta(). For example, value 3 limits the search to 300000–399999,
            // and a max of 300041 yields 300042. When it is editable, the max is taken over the
            // whole table.
            ResultSet rs_maxId = Database
                    .query(!editable ? "SELECT MAX(id) FROM listas WHERE id >= "
                            + pendientes.getPuntoVenta() * 100000
                            + " AND id < "
                            + (pendientes.getPuntoVenta() + 1) * 100000
                            : "SELECT MAX(id) FROM listas");
            rs_maxId.first();
            int maxId = rs_maxId.getInt(1);

            // MAX over no rows is NULL, read as 0. In the ranged case the first key of the block
            // is used, for example 300001; otherwise newId stays 1.
            if (maxId == 0) {
                if (!param.isEditable()) {
                    newId = 1 + pendientes.getPuntoVenta() * 100000;
                }
            } else {
                newId = 1 + maxId;
            }
            rs_maxId.close();

            // Copies every listas column under the new key and appends " (copia)" to the name.
            Database.executeUpdate("INSERT INTO listas (id,NOMBRE,TIPO,LINEAS,PTOSVENTA,GCOCINA_NIVEL1,GCOCINA_NIVEL2,GCOCINA_NIVEL3,GCOCINA_NIVEL4,GCOCINA_NIVEL5,GCOCINA_NIVEL6,NIVEL1_PERMITIDOS,NIVEL2_PERMITIDOS,NIVEL3_PERMITIDOS,NIVEL4_PERMITIDOS,NIVEL5_PERMITIDOS,NIVEL6_PERMITIDOS,NIVELES,TODAS1,TODAS2,TODAS3,TODAS4,TODAS5,TODAS6,UNIDADESNIVEL1_PERMITIDOS,UNIDADESNIVEL2_PERMITIDOS,UNIDADESNIVEL3_PERMITIDOS,UNIDADESNIVEL4_PERMITIDOS,UNIDADESNIVEL5_PERMITIDOS,UNIDADESNIVEL6_PERMITIDOS) SELECT " + newId + ", CONCAT(nombre, ' (copia)'), TIPO,LINEAS,PTOSVENTA,GCOCINA_NIVEL1,GCOCINA_NIVEL2,GCOCINA_NIVEL3,GCOCINA_NIVEL4,GCOCINA_NIVEL5,GCOCINA_NIVEL6,NIVEL1_PERMITIDOS,NIVEL2_PERMITIDOS,NIVEL3_PERMITIDOS,NIVEL4_PERMITIDOS,NIVEL5_PERMITIDOS,NIVEL6_PERMITIDOS,NIVELES,TODAS1,TODAS2,TODAS3,TODAS4,TODAS5,TODAS6,UNIDADESNIVEL1_PERMITIDOS,UNIDADESNIVEL2_PERMITIDOS,UNIDADESNIVEL3_PERMITIDOS,UNIDADESNIVEL4_PERMITIDOS,UNIDADESNIVEL5_PERMITIDOS,UNIDADESNIVEL6_PERMITIDOS FROM listas WHERE id = " + SqlUtils.quoteString(listaId));
            // Copies the items of all six levels, since there is no NIVEL filter; the item ID is
            // not in the column list.
            Database.executeUpdate("INSERT INTO listasitems (id_lista, id_art, tipo, cantidad, nivel, pre_inc) SELECT " + newId + ", id_art, tipo, cantidad, nivel, pre_inc FROM listasitems WHERE id_lista = " + SqlUtils.quoteString(listaId));
            // Copies only the language-1 level names (tipo 11–16), with id_art set to the new key.
            Database.executeUpdate("INSERT INTO atidiomas (id_idioma, id_art, nombre, tipo) SELECT id_idioma, " + newId + ", nombre, tipo FROM atidiomas WHERE id_idioma = 1 AND id_art = " + SqlUtils.quoteString(listaId) + " AND tipo IN (11,12,13,14,15,16)");

            // Reloads from the copy; loadNivel shows the copy's data for the level already
            // selected.
            listaId = newId + "";
            loadLista();
            loadNivel();
        } catch (Exception e) {
            Logger2.error("Error duplicando lista menu", e);
            Dialogs.showError("Error duplicando lista menu: " + e.toString());
        }
    }

    /**
     * Saves the list's name and type, then the current level; if the listas update throws,
     * guardarNivel is not reached.
     */
    final void guardarLista() {

        try {
            chkSumaPrecio.isChecked();
            chkImpCocina.isChecked();
            chkImpTicket.isChecked();
            // The type is the spinner's text (LIBRE or NIVELES) placed between literal quotes.
            String opc = "UPDATE listas set NOMBRE="
                    + SqlUtils.quoteString(etNombre.getText().toString()) + ",TIPO='"
                    + spTipo.getSelectedItem().toString() + "'"
                    + " "
                    + " WHERE ID=" + SqlUtils.quoteString(listaId);
            Database.executeUpdate(opc);
            guardarNivel();
        } catch (Exception e) {
            errorMessage = "Error asas2 " + e.toString();
            Logger2.log(errorMessage);
        }
    }

    /**
     * Writes the settings of the selected level to listas, creates or updates its language-1 name
     * in atidiomas, and rewrites each assigned item with the current list and level. All steps
     * share one try, so a failure stops the remaining writes.
     */
    final void guardarNivel() {
        String todasCheck = "0";
        if (chkTodos.isChecked()) {
            todasCheck = "1";
        }
        try {
            int i = 0;
            String grupoCoc = spGrupoCocina.getSelectedItem().toString();
            grupoCoc = AppUtils.nullToEmpty(grupoCoc);
            if (!grupoCoc.equals("NINGUNO")) {
                ("" + (spGrupoCocina.getSelectedItemPosition() - 2)).equals("-2");
            }
            // Position -1 means no selection; forcing 0 makes the stored value -2 (NINGUNO).
            if (spGrupoCocina.getSelectedItemPosition() == -1) {
                spGrupoCocina.setSelection(0);
            }
            // Reverses the +2 shift of loadNivel: position 0 stores -2, 1 (MANUAL) stores -1, 2
            // stores 0.
            grupoCoc = "" + (spGrupoCocina.getSelectedItemPosition() - 2);

            // Updates only the four columns of the selected level; TODASn gets '1' or '0' from
            // chkTodos.
            Database.executeUpdate("UPDATE listas set TODAS" + nivelSeleccionado + "='" + todasCheck
                    + "',GCOCINA_NIVEL" + nivelSeleccionado + "='" + grupoCoc + "',NIVEL" + nivelSeleccionado + "_PERMITIDOS="
                    + SqlUtils.quoteString(etNivelesPermitidos.getText().toString())
                    + ",UNIDADESNIVEL" + nivelSeleccionado + "_PERMITIDOS='" + AppUtils.getPairValue(unidadViews)
                    + "' WHERE ID=" + SqlUtils.quoteString(listaId));

            String nomNivel = etNomNivel.getText().toString();
            // Level 4, for example, maps to atidiomas tipo 14.
            int idTipoNivel = IntParser.parseInteger(nivelSeleccionado) + 10; // TIPOS
            // 11-16
            ResultSet dCursor = Database
                    .query("SELECT * FROM atidiomas WHERE id_idioma = 1 AND tipo = "
                            + idTipoNivel + " AND id_art = " + SqlUtils.quoteString(listaId));
            // An existing name row is updated and a missing one inserted, which keeps one name row
            // per list, level and language 1.
            if (dCursor.next()) {
                Database.executeUpdate("UPDATE atidiomas SET nombre = "
                        + SqlUtils.quoteString(nomNivel) + " WHERE id_idioma = 1 AND tipo = "
                        + idTipoNivel + " AND id_art = " + SqlUtils.quoteString(listaId));
            } else {
                Database.executeUpdate("INSERT INTO atidiomas SET nombre = "
                        + SqlUtils.quoteString(nomNivel) + ", id_idioma = 1, tipo = "
                        + idTipoNivel + ", id_art = " + SqlUtils.quoteString(listaId));
            }

            // Rows without an article ID are skipped, as are rows whose ID reads as "0" after
            // zeroIfEmpty; every other row is rewritten by its ID with the current list and level.
            // CANTIDAD, PRE_INC and ID_ART are written unquoted.
            while (i < asignadas.length) {

                if (asignadas[i][1] != null) {
                    String itemId = AppUtils.zeroIfEmpty(asignadas[i][0]);
                    if (!itemId.equals("0")) {
                        Database.executeUpdate("UPDATE listasitems set ID_LISTA=" + SqlUtils.quoteString(listaId) +
                                ", ID_ART=" + asignadas[i][1] + ", NIVEL='"
                                + nivelSeleccionado + "',CANTIDAD="
                                + asignadas[i][3] + ", PRE_INC=" + asignadas[i][4]
                                + " WHERE ID=" + asignadas[i][0]);
                    }
                }
                i = i + 1;
            }

        } catch (Exception e) {
            errorMessage = "Error asas3 " + e.toString();
            Logger2.log(errorMessage);
        }
    }

    /**
     * Inserts a row with an empty name, takes the key returned by Database.insertRecord and loads
     * it; if the insert throws, listaId keeps its old value.
     */
    final void nuevaLista() {
        try {
            String opc = "INSERT INTO listas (NOMBRE)  values ('')";
            listaId = Database.insertRecord(opc);
            loadLista();
            loadNivel();
        } catch (Exception e) {
            errorMessage = "Error nuevo" + e.toString();
            Logger2.log(errorMessage);
        }
    }

    // CONFIRMACION BORRAR
    final void confirmarBorrar(String Titulo, CharSequence Msg) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setCancelable(false);
        if (Titulo != null) {
            alertbox.setTitle(Titulo);
        }
        alertbox.setMessage(Msg);
        alertbox.setPositiveButton("SI", new ConfirmYesListener3(this));

        alertbox.setNegativeButton("NO", new ConfirmNoListener3(this));
        alertbox.setNegativeButton("NO", null);
        alertbox.show();
    }

    // CONFIRMACION GUARDAR
    final void confirmarGuardar(String Titulo, CharSequence Msg) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
        alertbox.setCancelable(false);
        if (Titulo != null) {
            alertbox.setTitle(Titulo);
        }
        alertbox.setMessage(Msg);
        alertbox.setPositiveButton("SI", new ListaDeleteConfirmListener(this));
        alertbox.setNegativeButton("NO", new ListaCancelClickListener(this));
        alertbox.setNegativeButton("NO", null);
        alertbox.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles only request code 100 with RESULT_OK, reading the picked image's file path from
        // the MediaStore DATA column through the content resolver.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {

            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();


        }
    }

    /**
     * Setup order matters: the kitchen-group spinner and both list adapters exist before any load
     * runs, because nuevaLista and loadNivel select spinner entries and refresh the lists.
     * loadLista runs before the type spinner is filled so tipo can preselect it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.initActivity(this);
        AppUtils.dataChanged = true;
        bgColorMain = Database.colorLightGray;
        bgColorAlt = Database.colorMidGray;
        bgColorList = Database.colorWhite;
        colorAccent = Database.colorTextGray;
        colorText = Database.colorBorderGray;
        colorHint = Database.colorBlackText;

        // Set the theme's content and access the database

        setContentView(R.layout.flista);
        dbHelper = new Database(this);

        // get values from previous screen
        Bundle extras = getIntent().getExtras();
        // The "id_art" extra carries the list key; "0" requests a new list below.
        listaId = extras.getString("id_art");

        etNombre = (EditText) findViewById(R.id.ET_NOMBRE);
        etBuscar = (EditText) findViewById(R.id.ET_BUSCAR);
        // The edit text comes first and the spinner second, and both pair helpers receive this
        // same order.
        unidadViews = new View[]{
                findViewById(R.id.ET_UNIDADESPERMITIDAS),
                findViewById(R.id.SP_UNIDADESPERMITIDAS)};
        etNivelesPermitidos = (EditText) findViewById(R.id.ET_NIVELESPERMITIDOS);
        tvNivel = (TextView) findViewById(R.id.TV_NIVELSELECCIONADO);

        LinearLayout layout07 = (LinearLayout) findViewById(R.id.Linear_Menu);
        layout07.setVisibility(View.GONE);
        spFamilia = (Spinner) findViewById(R.id.SP_FAMILIA);
        spGrupoCocina = (Spinner) findViewById(R.id.SP_GRUPOCOCINA);

        spTipo = (Spinner) findViewById(R.id.SP_TIPO);
        lvAsignadas = (ListView) findViewById(R.id.list_fraccionesasignadas);
        lvAsignadas.setAdapter(new ArticulosAdapter(this, this));
        lvAsignadas.setOnTouchListener(new ListTouchListener());
        lvDisponibles = (ListView) findViewById(R.id.list_fracciones);
        lvDisponibles.setAdapter(new FraccionesAdapter(this, this));
        lvDisponibles.setOnTouchListener(new ListTouchListener());
        chkTodos = (CheckBox) findViewById(R.id.CHK_TODOS);
        chkSumaPrecio = (CheckBox) findViewById(R.id.CHK_SUMAPRECIO);
        chkImpCocina = (CheckBox) findViewById(R.id.CHK_IMP_COCINA);
        chkImpTicket = (CheckBox) findViewById(R.id.CHK_IMP_TICKET);
        chkTodosAsignados = (CheckBox) findViewById(R.id.CHK_TODOS_ASIGNADOS);
        chkTodosDisponibles = (CheckBox) findViewById(R.id.CHK_TODOS_DISPONIBLES);
        chkTodosAsignados.setOnCheckedChangeListener(new SelectAllListener(
                this));
        chkTodosDisponibles
                .setOnCheckedChangeListener(new DisponiblesCheckListener(this));
        chkNivel1 = (CheckBox) findViewById(R.id.CHK_NIVEL1);
        chkNivel2 = (CheckBox) findViewById(R.id.CHK_NIVEL2);
        chkNivel3 = (CheckBox) findViewById(R.id.CHK_NIVEL3);
        chkNivel4 = (CheckBox) findViewById(R.id.CHK_NIVEL4);
        chkNivel5 = (CheckBox) findViewById(R.id.CHK_NIVEL5);
        chkNivel6 = (CheckBox) findViewById(R.id.CHK_NIVEL6);
        // Each level checkbox carries its level number 1–6 as a tag and gets its own
        // NivelCheckListener.
        chkNivel1.setTag(1);
        chkNivel2.setTag(2);
        chkNivel3.setTag(3);
        chkNivel4.setTag(4);
        chkNivel5.setTag(5);
        chkNivel6.setTag(6);
        chkNivel1.setOnCheckedChangeListener(new NivelCheckListener(this));
        chkNivel2.setOnCheckedChangeListener(new NivelCheckListener(this));
        chkNivel3.setOnCheckedChangeListener(new NivelCheckListener(this));
        chkNivel4.setOnCheckedChangeListener(new NivelCheckListener(this));
        chkNivel5.setOnCheckedChangeListener(new NivelCheckListener(this));
        chkNivel6.setOnCheckedChangeListener(new NivelCheckListener(this));
        etNomNivel = (EditText) findViewById(R.id.ET_NOMNIVEL);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spGrupoCocina.setAdapter(arrayAdapter);
        // Spinner positions: 0 NINGUNO, 1 MANUAL, then six groups named from NOMBRE1–NOMBRE6 of
        // the first nomgruposcocina row. An empty name falls back to its default (ENTRANTES,
        // PRIMEROS, SEGUNDOS, POSTRES, GRUPO 4, GRUPO 5); with no row, all defaults are used.
        try {
            ResultSet dCursor = Database.query("SELECT * from nomgruposcocina order by ID");
            if (dCursor.next()) {
                arrayAdapter.add("NINGUNO");
                arrayAdapter.add("MANUAL");

                if (!AppUtils.nullToEmpty(dCursor.getString("NOMBRE1")).equals("")) {
                    arrayAdapter.add(AppUtils.nullToEmpty(dCursor.getString("NOMBRE1")));
                } else {
                    arrayAdapter.add("ENTRANTES");
                }
                if (!AppUtils.nullToEmpty(dCursor.getString("NOMBRE2")).equals("")) {

                    arrayAdapter.add(AppUtils.nullToEmpty(dCursor.getString("NOMBRE2")));
                } else {
                    arrayAdapter.add("PRIMEROS");
                }

                if (!AppUtils.nullToEmpty(dCursor.getString("NOMBRE3")).equals("")) {

                    arrayAdapter.add(AppUtils.nullToEmpty(dCursor.getString("NOMBRE3")));
                } else {
                    arrayAdapter.add("SEGUNDOS");
                }

                if (!AppUtils.nullToEmpty(dCursor.getString("NOMBRE4")).equals("")) {

                    arrayAdapter.add(AppUtils.nullToEmpty(dCursor.getString("NOMBRE4")));
                } else {
                    arrayAdapter.add("POSTRES");
                }


                if (!AppUtils.nullToEmpty(dCursor.getString("NOMBRE5")).equals("")) {

                    arrayAdapter.add(AppUtils.nullToEmpty(dCursor.getString("NOMBRE5")));
                } else {
                    arrayAdapter.add("GRUPO 4");
                }

                if (!AppUtils.nullToEmpty(dCursor.getString("NOMBRE6")).equals("")) {

                    arrayAdapter.add(AppUtils.nullToEmpty(dCursor.getString("NOMBRE6")));
                } else {
                    arrayAdapter.add("GRUPO 5");
                }


            } else {
                arrayAdapter.add("NINGUNO");
                arrayAdapter.add("MANUAL");
                arrayAdapter.add("ENTRANTES");
                arrayAdapter.add("PRIMEROS");
                arrayAdapter.add("SEGUNDOS");
                arrayAdapter.add("POSTRES");
                arrayAdapter.add("GRUPO 4");
                arrayAdapter.add("GRUPO 5");
            }
            dCursor.close();
        } catch (Exception e) {
            e.toString();
        }
        // LOAD LISTA
        if (!listaId.equals("0")) {
            loadLista();
        }

        // Load Familias
        loadFamilias();

        // NUEVA LISTA si no vienen de una lista
        if (listaId.equals("0")) {
            // A new record is created only when no list key came in; it also runs loadNivel, which
            // the later call repeats.
            nuevaLista();
        }

        // SET FAMILIAS
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        arrayAdapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spFamilia.setAdapter(arrayAdapter2);

        // Stays 0 (the placeholder) unless a family ID equals familiaId.
        int familiaPosition = 0;
        if (familias != null) {
            int counter = 0;
            while (counter < familias.length) {
                arrayAdapter2.add(familias[counter][1]);
                if (familiaId.equals(familias[counter][0])) {
                    familiaPosition = counter;
                }
                counter++;
            }
        }
        spFamilia.setSelection(familiaPosition);

        // set TIPOS
        initTipos();
        ArrayAdapter<String> arrayAdapter3 = new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_item);
        arrayAdapter3
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTipo.setAdapter(arrayAdapter3);
        int tipoPosition = 0;
        if (tipos != null) {
            int counter = 0;
            while (counter < tipos.length) {
                arrayAdapter3.add(tipos[counter][0]);
                if (tipo.equals(tipos[counter][0])) {
                    tipoPosition = counter;
                }
                counter++;
            }
        }
        spTipo.setSelection(tipoPosition);

        Button button_cerrar = (Button) findViewById(R.id.button_cerrar);
        button_cerrar.setOnClickListener(new CerrarClickListener(this));

        Button button_borrar = (Button) findViewById(R.id.Button_borrar);
        button_borrar.setOnClickListener(new ClearMenuClickListener(this));

        Button button_buscar_art = (Button) findViewById(R.id.BT_BUSCAR_ART);
        button_buscar_art.setOnClickListener(new BuscarArtClickListener(this));

        Button button_guardar_nivel = (Button) findViewById(R.id.BT_GUARDAR_NIVEL);
        button_guardar_nivel.setOnClickListener(new ListaRefreshClickListener2(this));

        Button button_guardar = (Button) findViewById(R.id.button_guardar);
        // Guardar saves name, type and the current level in one step, while BT_GUARDAR_NIVEL has
        // its own listener.
        button_guardar.setOnClickListener(v -> guardarLista());

        Button button_nuevo = (Button) findViewById(R.id.button_nuevo);
        button_nuevo.setOnClickListener(new ListaClickListener(this));

        (this.findViewById(R.id.button_duplicar)).setOnClickListener(v -> duplicarLista());

        // Called only after all level views and spinners exist, so every field it sets is ready.
        loadNivel();

        Button button_addfracc = (Button) findViewById(R.id.BT_ADDFRACC);
        button_addfracc.setOnClickListener(new ListaItemsSaveListener(this));

        Button button_quitarfracc = (Button) findViewById(R.id.BT_QUITARFRACC);
        button_quitarfracc.setOnClickListener(new ListaDeleteItemsListener(this));

        ViewGroup layout = (ViewGroup) ((ViewGroup) this
                .findViewById(android.R.id.content)).getChildAt(0);
        // Styles the whole tree first; the explicit colors that follow override it for specific
        // views.
        AppUtils.styleTree(layout, true, bgColorAlt, colorText);

        button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                R.color.colorBotonGuardar), Color.WHITE, null, null
        ));
        button_guardar_nivel.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                R.color.colorBotonGuardar), Color.WHITE, null, null
        ));
        button_borrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                R.color.colorBotonBorrar), Color.WHITE, null, null
        ));
        button_borrar.setTextColor(Color.WHITE);
        button_guardar.setTextColor(Color.WHITE);
        (findViewById(R.id.LY_PAGINA1)).setBackgroundColor(bgColorMain);
        (findViewById(R.id.ly_inferior)).setBackgroundColor(bgColorAlt);
        (findViewById(R.id.TextView01)).setBackgroundColor(bgColorAlt);
        AppUtils.setBackgroundColor((LinearLayout) findViewById(R.id.LinearLayout01), bgColorAlt);
        (findViewById(R.id.linearLayout20)).setBackgroundColor(bgColorMain);
        (findViewById(R.id.LinearLayout12)).setBackgroundColor(bgColorMain);
        (lvAsignadas).setBackgroundColor(bgColorAlt);
        (lvDisponibles).setBackgroundColor(bgColorList);
        ((LinearLayout) (lvDisponibles).getParent()).setBackgroundColor(bgColorList);
        ((LinearLayout) (button_quitarfracc).getParent()).setBackgroundColor(bgColorMain);
        lvAsignadas.setCacheColorHint(bgColorAlt);
        lvDisponibles.setCacheColorHint(bgColorList);

        (findViewById(R.id.LinearLayout_fracc)).setBackgroundColor(bgColorMain);
        (findViewById(R.id.LinearLayout13)).setBackgroundColor(bgColorMain);
        (findViewById(R.id.LY_PLO)).setBackgroundColor(bgColorAlt);
        (findViewById(R.id.TextView16)).setBackgroundColor(bgColorAlt);
        (findViewById(R.id.linearLayout109)).setBackgroundColor(bgColorAlt);

        // Both containers get the same button metrics, with a margin of half
        // pendientes.buttonMargin on every side.
        AppUtils.sizeButtons((ViewGroup) findViewById(R.id.ly_inferior), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight),
                (int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        AppUtils.sizeButtons((ViewGroup) findViewById(R.id.LY_PAGINA1), (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight),
                (int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        // For the listed button types, the three item buttons get plain background colors.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            button_quitarfracc.setBackgroundColor(bgColorAlt);
            button_buscar_art.setBackgroundColor(bgColorMain);
            button_addfracc.setBackgroundColor(bgColorAlt);

        }
        button_guardar.setTextColor(Color.WHITE);
        button_guardar_nivel.setTextColor(Color.WHITE);

        AppUtils.colorView((TextView) findViewById(R.id.TextView01), "" + bgColorAlt);
        AppUtils.colorView((LinearLayout) findViewById(R.id.ly_inferior), bgColorAlt + "");
        AppUtils.refreshListView(lvDisponibles);
        button_guardar.setTextColor(Color.WHITE);
        button_borrar.setTextColor(Color.WHITE);
        styleFooter();

        // These two theme blocks run after the default drawables and replace them; when both flags
        // are set, the second block's colors remain.
        if (AppFlags.customButtonTheme) {
            button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                    R.color.verde_loomis), Color.WHITE, null, null
            ));
            button_borrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                    R.color.rojo_loomis), Color.WHITE, null, null
            ));
            button_guardar_nivel.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                    R.color.verde_loomis), Color.WHITE, null, null
            ));
        }
        if (pendientes.altButtonTheme) {
            button_guardar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                    R.color.verde_easypos), Color.WHITE, null, null
            ));
            button_borrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                    R.color.rojo_easypos), Color.WHITE, null, null
            ));
            button_guardar_nivel.setBackgroundDrawable(ButtonDrawables.createFitDrawable(this.getResources().getColor(
                    R.color.verde_easypos), Color.WHITE, null, null
            ));
        }

    }

    /**
     * Applies AppUtils.styleView to the LinearLayout02 container.
     */
    private void styleFooter() {
        ViewGroup footer02 = (ViewGroup) findViewById(R.id.LinearLayout02);
        AppUtils.styleView(footer02);
    }

}
