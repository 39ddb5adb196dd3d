/*
 * Builds the local schema through SQLiteOpenHelper, at version 1 of the file test.db. onCreate
 * runs only when the database does not exist yet. It creates config and inserts its default row,
 * then creates accesos and four reduced local tables. Nothing else in this class writes to the
 * database after that.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local SQLite database (test.db): the terminal's own settings in the one-row table config,
 * the operators' access rights, and local copies of some server tables. A copy takes the server's
 * structure (Database.copyTableSchema) when rows are first copied into it and it lacks a column
 * (Database.ensureLocalCopy).
 */
public class SqliteHelper extends SQLiteOpenHelper {
    public SqliteHelper(Context context) {
        // The cursor factory is null and the version is 1. Raising the version would call
        // onUpgrade instead of onCreate on existing installs.
        super(context, "test.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every config column has a default, so the row inserted with DEFAULT VALUES holds 0 in
        // each INTEGER field and an empty string in each TEXT field.
        db.execSQL("CREATE TABLE config (" +
                "PENDIENTE_INSTALAR_PDA INTEGER DEFAULT 0," +
                "PENDIENTE_PRIMER_ARRANQUE_PDA INTEGER DEFAULT 0," +
                "PERMITIDO_SIN_CONEXION INTEGER DEFAULT 0," +
                "LICENCIA_FIDELIZACION_ACTIVADA_EN_TPV INTEGER DEFAULT 0," +
                "FECHA_ULTIMO_CONFIGURA_MS TEXT DEFAULT ''," +
                "no_pasar_sqlite INTEGER DEFAULT 0," +
                "RUTAINFORMES TEXT DEFAULT ''," +
                "RUTA_COPIAS2 TEXT DEFAULT ''," +
                "CODESCAPE TEXT DEFAULT ''," +
                "COMDISPLAY TEXT DEFAULT ''," +
                "DCTO_PERSONAL TEXT DEFAULT ''," +
                "IMPRESORA_BT TEXT DEFAULT ''," +
                "IMP_ETIQUETAS TEXT DEFAULT ''," +
                "IMP_TICKETS TEXT DEFAULT ''," +
                "ImprimirPrincipalesMenusSolos TEXT DEFAULT ''," +
                "NUM_PRETICKETS TEXT DEFAULT ''," +
                "NUM_TICKETS TEXT DEFAULT ''," +
                "PROTOCOLOBALANZA TEXT DEFAULT ''," +
                "PUERTOBALANZA TEXT DEFAULT ''," +
                "PUERTOPULSERAS TEXT DEFAULT ''," +
                "PVPIMP TEXT DEFAULT ''," +
                "ZONAPORDEFECTO TEXT DEFAULT ''," +
                "cajonautomatico TEXT DEFAULT ''," +
                "clave_activacion_stock_avanzado TEXT DEFAULT ''," +
                "conf1_IMPRESORA TEXT DEFAULT ''," +
                // Read by ParameterStore (leerConfig) for the terminal's screen settings.
                "ALTOBOT TEXT DEFAULT ''," +
                "ALTOBOTFAM TEXT DEFAULT ''," +
                "ALTOBOTMENU TEXT DEFAULT ''," +
                "ALTOCOMBINADOS TEXT DEFAULT ''," +
                "ALTOCUENTA TEXT DEFAULT ''," +
                "ALTO_LISTASALAS TEXT DEFAULT ''," +
                "ANCHOARTICULOS TEXT DEFAULT ''," +
                "ANCHOBOT TEXT DEFAULT ''," +
                "ANCHOBOTFAM TEXT DEFAULT ''," +
                "ANCHOBOTMENU TEXT DEFAULT ''," +
                "ANCHOCUENTAFAM TEXT DEFAULT ''," +
                "COLOR_LISTAS TEXT DEFAULT ''," +
                "COLOR_PRINCIPAL TEXT DEFAULT ''," +
                "COLOR_SECUNDARIO TEXT DEFAULT ''," +
                "COLOR_TEXTOS TEXT DEFAULT ''," +
                "COLOR_TEXTO_LISTAS TEXT DEFAULT ''," +
                "EMPEZARCON TEXT DEFAULT ''," +
                "ESPACIOBOTONESAPP TEXT DEFAULT ''," +
                "ESPACIOBOTONESPLU TEXT DEFAULT ''," +
                "HAYDISPLAY TEXT DEFAULT ''," +
                "MODOTRABAJO TEXT DEFAULT ''," +
                "PANCOMBFLOT TEXT DEFAULT ''," +
                "PANFRACCFLOT TEXT DEFAULT ''," +
                "PANOPERARIOS TEXT DEFAULT ''," +
                "PUESTO INTEGER DEFAULT 0," +
                "SIZELETRAS TEXT DEFAULT ''," +
                "TAMLETRAS TEXT DEFAULT ''," +
                "TAMLETRAS2 TEXT DEFAULT ''," +
                "TAM_TEXTO_MESA TEXT DEFAULT ''," +
                "TEMA TEXT DEFAULT ''," +
                "ipimpresora TEXT DEFAULT ''" +
                ")");
        // Readers take the first row, so config always has exactly one.
        db.execSQL("INSERT INTO config DEFAULT VALUES");
        // accesos has one row per Usuario and Funcion. ACCESO defaults to 0, while CREAR,
        // MODIFICAR, ELIMINAR and VISUALIZAR default to 1. An inserted row that sets only ACCESO
        // therefore grants the four detailed rights.
        db.execSQL("CREATE TABLE accesos (" +
                "ID INTEGER PRIMARY KEY," +
                "Usuario TEXT DEFAULT ''," +
                "Funcion TEXT DEFAULT ''," +
                "ACCESO INTEGER DEFAULT 0," +
                "CREAR INTEGER DEFAULT 1," +
                "MODIFICAR INTEGER DEFAULT 1," +
                "ELIMINAR INTEGER DEFAULT 1," +
                "VISUALIZAR INTEGER DEFAULT 1" +
                ")");
        // In these tables ID INTEGER PRIMARY KEY makes ID the rowid, so SQLite assigns it when an
        // insert leaves it out. The other columns start with the reduced set shown here.
        db.execSQL("CREATE TABLE cl011997 (ID INTEGER PRIMARY KEY, NOMBRE TEXT DEFAULT '', TIPO TEXT DEFAULT '', CLAVE TEXT DEFAULT '')");
        db.execSQL("CREATE TABLE at011997 (ID INTEGER PRIMARY KEY, DESCRIPCIO TEXT DEFAULT '', FAMILIA INTEGER DEFAULT 0, ARTPESO INTEGER DEFAULT 0, AGOTADO INTEGER DEFAULT 0)");
        // In art_combinados only CLASIFICACION has a default (0), so any other column left out of
        // an insert is stored as NULL.
        db.execSQL("CREATE TABLE art_combinados (ID INTEGER PRIMARY KEY, ID_ARTICULO_PRINCIPAL INTEGER, ID_ARTICULO_SECUNDARIO INTEGER, " +
                "ID_GRUPO_COMBINACION INTEGER, ID_FAMILIA INTEGER, ID_FAMILIA_PRINCIPAL INTEGER, CLASIFICACION INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE detallescomanda (ID INTEGER PRIMARY KEY, DETALLE TEXT DEFAULT '')");
    }

    /**
     * onUpgrade is empty. If the version changed, existing databases would keep the tables and
     * columns they were first created with.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
