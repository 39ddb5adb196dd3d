/*
 * Customer list screen. It loads rows of type CLIENTE from the cl011997 table, plus EMPLEADO rows
 * when operators count as customers, into the rows array that the list adapter reads; refreshList
 * rebuilds that array and notifies the adapter. From the popup menu it can change the sort order,
 * delete customers that have no name or notes after logging each one, or scan a barcode or QR into
 * the search field. It can also print the loaded list on the ticket printer and create a customer
 * from a picked phone contact. onActivityResult handles returns from the scanner, the customer
 * editor and the contact picker, and may close the screen, handing the chosen or created customer
 * to its caller.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.migration.ViewStyler;
import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;
import app.ui2.Logger2;
import app.ui2.Dialogs;
import app.ui2.SqlUtils;

import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class clientes extends Activity {

        /**
         * Static, so it is shared across instances. onCreate creates it and closes its connection
         * right after the first load.
         */
        static Database dbHelper;

        private ListView lista;
        private TextView name;
        private TextView phone;
        private TextView phone2;
        private TextView address;
        private TextView location;
        private Button bt_Salir;
        private Button bt_Buscar;
        private Button bt_Nuevo;
        private Button bt_Imprimir;
        private LinearLayout layout_details;
        private LinearLayout layout_titulo;
        private LinearLayout layout_footer;

        EditText et_Buscar ;

        private LinearLayout l2;
        private TextView id;
        private HorizontalScrollView horizontalScroll;

        private String lastError;

        /**
         * Column used in ORDER BY by every refreshList query except the single-id lookup; the
         * popup menu changes it.
         */
        String sort="NOMBRE";
        /**
         * Row layout: 0 is a type marker ("0"), 1 is empty, 2 is ID, 3 LOCALIDAD, 4 NOMBRE, 5
         * TELEFONO, 6 TELEFONO2 and 7 DIRECCION. A successful refreshList replaces the array with
         * one sized to the result count, so the initial 1000 rows last only until the first load.
         */
        String[][] rows =  new String [1000] [8];

        /**
         * Holds the "buscando" extra, or "N" when the caller passed none.
         */
        String origin = "N"; // Normal

        int currAccount = 0;

        private int currentSelected=0;
        private int selectedLine=-1;

        /**
         * Extra condition ORed into the TIPO test. It is either empty or " or TIPO='EMPLEADO' ",
         * as chosen in onCreate.
         */
        private String filter = "";


        /**
         * Rebuilds rows from the database and notifies the adapter. A non-empty id overrides
         * everything and fetches just that ID, ignoring the search text, the sort and the deletion
         * flag. Otherwise the search text is matched against many columns, or, when it is empty,
         * every non-deleted row except ID 0 is listed. Any failure is logged and kept in
         * lastError; rows is then left cleared or partly filled and the adapter is not notified.
         */
        final void refreshList(String id) {
                rows = AppUtils.clearTable(rows);

                try {

                        String sFiltro = et_Buscar.getText().toString();
                        String champ = "";

                        String sSQL="";

                        // The search text is wrapped in % wildcards and passed once through
                        // SqlUtils.quoteString, and the result is reused in every LIKE. So "ana"
                        // matches anywhere in the name, phones, town, card, tax id, billing name
                        // and town, email or address.
                        champ = SqlUtils.quoteString("%" + sFiltro + "%");


                        if (! sFiltro.equals("")) {
                                sSQL = "SELECT * from cl011997";
                                sSQL += " where (TIPO='CLIENTE'" + filter + ") AND (BORRADO=0 OR BORRADO IS NULL OR BORRADO='')";
                                sSQL += " AND (NOMBRE LIKE " + champ + " OR TELEFONO LIKE " + champ + " OR TELEFONO2 LIKE " + champ + " OR TELEFONO3 LIKE " + champ + " OR LOCALIDAD LIKE " + champ + " OR TARJETA like " + champ + " OR CIF LIKE " + champ + " OR NOM_FAC like " + champ + " OR LOC_FAC like " + champ + " OR EMAIL like " + champ + " OR DIRECCION LIKE " + champ + " OR TARJETA LIKE " + champ + ")";
                                sSQL += " ORDER BY " + sort;
                        } else {
                                if (sFiltro.equals("")) {
                                        // Empty search lists every live customer, skipping the row
                                        // whose ID is 0.
                                        sSQL = "SELECT * from cl011997 where (TIPO='CLIENTE'" + filter + ")" + " AND (BORRADO=0 OR BORRADO IS NULL OR BORRADO='')" + " AND ID<>0" + " ORDER BY " + sort;
                                }
                        }


                        ResultSet rs=null;


                            String sFilter = AppUtils.nullToEmpty(id);

                            // An explicit id replaces the query built above. Long.parseLong throws
                            // on a non-numeric id, and the catch below logs that.
                            if (!sFilter.equals("")) {
                                sSQL =
                                        "SELECT * from cl011997" +
                                        " where (TIPO='CLIENTE'" + filter + ") and ID=" + Long.parseLong(sFilter.trim());

                            }

                            rs = Database.query(sSQL);

                            // Rows are counted first so the array can be sized exactly. This needs
                            // a result set that can be rewound with beforeFirst.
                            int regs = 0;

                            while (rs.next()) regs++;

                            rows= new String [regs] [8];

                            // Rewinds so the same results can be read a second time to fill the
                            // array.
                            rs.beforeFirst();

                            int j=0;

                            while (rs.next()) {

                                // For customer rows, column 0 is always "0" and column 1 is always
                                // empty; onActivityResult returns column 0 as tiporesult.
                                rows[j][0] = "0";
                                rows[j][1] = "";
                                rows[j][2] = rs.getString("ID");
                                // The text columns other than ID are turned from null into empty
                                // strings and trimmed before they reach the adapter or the
                                // printer.
                                rows[j][3] = AppUtils.nullToEmpty( rs.getString("LOCALIDAD")).trim();
                                String s = AppUtils.nullToEmpty( rs.getString("NOMBRE")).trim();
                                rows[j][4] = s;
                                rows[j][5] = AppUtils.nullToEmpty( rs.getString("TELEFONO")).trim();
                                rows[j][6] = AppUtils.nullToEmpty( rs.getString("TELEFONO2")).trim();
                                rows[j][7] = AppUtils.nullToEmpty( rs.getString("DIRECCION")).trim();
                                j++;
                            }
                            rs.close();

                        ((BaseAdapter) lista.getAdapter()).notifyDataSetChanged();

                } catch (Exception e) {
                    // The log message carries the context, and lastError keeps the last failure
                    // text for later display or logging.
                    Logger2.error("Error en lista clientes (2)", e);
                    lastError = e.toString();

                    Logger2.log("3334cdd " + lastError);
                }
        }

        /**
         * Starts the ZXing scanner. Its result comes back through onActivityResult, which puts the
         * scanned text in the search box and runs a search. A failure to start the scanner is only
         * logged.
         */
        private void comenzarLecturaCodigoBarras() {
            try {
                IntentIntegrator lector = new IntentIntegrator(this);
                lector.setOrientationLocked(false);
                lector.setPrompt("Enfoque el código de barras / QR");
                lector.initiateScan();
            } catch (Exception e) {
                Logger2.log(e.toString());
            }
        }


    /**
     * Asks the user for confirmation; the deletion runs only in the confirm callback.
     */
    private void eliminaSinNombre() {
        Dialogs.confirm("Eliminar clientes sin nombre, ¿está seguro?", () -> eliminaSinNombre_());
    }

    /**
     * One WHERE clause serves both steps. DELETE is swapped for SELECT ID to log an ELIM_CLTE
     * event for each matching customer, then swapped back to delete them all, and the list is
     * reloaded. Only CLIENTE rows whose NOMBRE and OBSER are empty or null match. A failure while
     * reading or logging is swallowed, and the delete still runs.
     */
    private void eliminaSinNombre_() {

        ResultSet rs;

        String sSQL = "DELETE FROM cl011997 where (NOMBRE='' OR NOMBRE IS NULL) AND (TIPO='CLIENTE') AND (OBSER='' OR OBSER IS NULL)";

                sSQL= sSQL.replace("DELETE","SELECT ID");

        rs = Database.query(sSQL);

        try {

            // Registrar cada cliente que se va a eliminar
            while (rs.next()) {

                String id = rs.getString("ID");

                int tipo = 0;
                double importe = 0;
                int puesto = 0;
                String numero_documento = "";
                String fpo = "";
                String notas = "ELIMINADO CLIENTE ID:" + id;
                String op = "ELIM_CLTE";
                // Each event carries zero type, amount and post and no document number; the
                // customer id appears only in the notes text.
                boolean bIgnoraEscritura = true;
                String info = "APP TPV ANDROID LISTADO SIN DESCRIPCION"; //Más info


                AppUtils.logEvent(op, notas,
                        fpo, info, tipo, importe,
                        puesto, bIgnoraEscritura, numero_documento);

            }

            rs.close();


        }
        catch (Exception ex ) {

        }

        // Swapping back gives a DELETE with exactly the condition that was used for logging.
        sSQL = sSQL.replace("SELECT ID", "DELETE");
        Database.executeUpdate(sSQL);

            refreshList("");


    }

        /**
         * Prints the rows as last loaded, not a fresh query. The output is a centred title and
         * timestamp, a header line, one line per customer with name and phone, then the record
         * count and blank lines. Any exception outside the per-row loop ends printing silently.
         */
        final void printList(String fpo)   {
                DecimalFormat df = null;
                Integer anchoTotal;
                Integer separa ;
                Integer anchoCampo1, anchoCampo2, anchoCampo3 ;

                String campo1Fmt ;
                String campo1 ;
                String campo2Fmt ;
                String campo2 ;
                String campo3Fmt ;
                String campo3 ;
                String campo4 ;



                try {

                    df = new DecimalFormat("0.00");
                    // Timestamp printed under the title: day/month/two-digit year and 24-hour time
                    // with seconds.
                    SimpleDateFormat fecha = new SimpleDateFormat("dd/MM/yy HH:mm:ss");

                    // When beginPrint returns true, nothing more is sent.
                    if (AppUtils.beginPrint(true)) {
                        return;
                    }


                    AppUtils.sendCode(AppUtils.initCode);

                    AppUtils.sendCode(AppUtils.resetCode);
                    AppUtils.sendCode(AppUtils.centerCode);


                    AppUtils.printLine(AppUtils.alignment,"");

                    // When centerCode is empty, nothing was sent for centring, so "CENTRO" is
                    // passed to printLine as the alignment instead; otherwise the alignment stays
                    // empty.
                    if (AppUtils.centerCode.equals(""))
                        AppUtils.alignment = "CENTRO";
                    else
                        AppUtils.alignment = "";


                    AppUtils.setSection("XNOMBRE");
                    AppUtils.printLine(AppUtils.alignment, "LISTADO DE CLIENTES");


                    AppUtils.setSection("XDETALLE");
                    AppUtils.printLine(AppUtils.alignment,"");


                    Date today = new Date();
                    AppUtils.printLine(AppUtils.alignment,"A FECHA: " + fecha.format(today));

                    // Same fallback for the left margin: with no left code, "IZQUIERDA" is passed
                    // to printLine.
                    AppUtils.sendCode(AppUtils.leftCode);
                    if (AppUtils.leftCode.equals(""))
                        AppUtils.alignment = "IZQUIERDA";
                    else
                        AppUtils.alignment = "";

                    AppUtils.printLine(AppUtils.alignment,"");

                    // The name column takes whatever the phone column (10), the discount column
                    // (5) and a one-character separator leave. With a printWidth of 42 that is 42
                    // - 10 - 1 - 5 = 26.
                    anchoTotal =  AppUtils.printWidth;
                    separa = 1;
                    anchoCampo2 = 10;

                    anchoCampo3 = 5;
                    anchoCampo1 = anchoTotal -  anchoCampo2 - separa - anchoCampo3;

                    // "%-Ns" pads the name on the right and "%Ns" right-aligns the other columns.
                    // String.format only pads, it never cuts, so long values widen the line.
                    campo1Fmt  = "%-" + anchoCampo1  + "s";
                    campo2Fmt  = "%" + anchoCampo2.toString() + "s";
                    campo3Fmt  = "%" + anchoCampo3.toString() + "s";

                    campo1 = String.format(campo1Fmt, "NOMBRE CLIENTE");
                    campo2 = String.format(campo2Fmt, "TELEF. 1");
                    campo4 = String.format(campo2Fmt, "TELEF. 1");
                    campo3 = String.format(campo3Fmt, "DCTO");




                    AppUtils.setSection( "XDETALLE");
                    // From here on the alignment is forced to "IZQUIERDA", whatever the left code
                    // is.
                    AppUtils.alignment = "IZQUIERDA";
                    AppUtils.sendCode(AppUtils.leftCode);
                    AppUtils.printLine(AppUtils.alignment, campo1 + " " + campo2 + campo4);



                    AppUtils.sendCode(AppUtils.detailCode);

                    // Runs over every loaded row. A failure on one row is swallowed so the
                    // remaining rows still print.
                    for (int i = 0; i < rows.length; i++) {

                            try {

                                    campo2 = String.format(campo2Fmt, rows[i][5]);
                                    campo4 = String.format(campo2Fmt, rows[i][5]);

                                    String aux = AppUtils.nullToEmpty( rows[i][6].replace(",","."));

                                    // Commas become dots first, so "12,5" parses as 12.5. An empty
                                    // value falls back to 0.0, and so does a non-numeric one in
                                    // the catch below.
                                    if (aux.equals("")) aux = "0.0";

                                    try {

                                        campo3 = String.format(campo3Fmt, df.format(Double.parseDouble(aux)));
                                    }
                                    catch (Exception ex2) {
                                        aux = "0.0";
                                        campo3 = String.format(campo3Fmt, df.format(Double.parseDouble(aux)));

                                    }


                                    String sDescripcion = rows[i][4];
                                    String desc2 = sDescripcion;

                                    desc2 = String.format(campo1Fmt, desc2);

                                    // The padded name is cut to anchoCampo1 + 1 characters. With a
                                    // width of 26, a 30-character name prints its first 27
                                    // characters here.
                                    if (desc2.length() > anchoCampo1 + 1) {

                                            desc2 = desc2.substring(0,anchoCampo1 + 1);
                                    }

                                    AppUtils.printLine(AppUtils.alignment,desc2 + campo2  + campo4 );

                                    // El resto del nombre que no cabe va en otra línea
                                    if (sDescripcion.length() > anchoCampo1 ) {
                                            // The rest of a long name, from index anchoCampo1 + 1,
                                            // goes on its own trimmed line; with a width of 26, a
                                            // 30-character name continues with its last 3
                                            // characters. A name exactly anchoCampo1 + 1 long
                                            // leaves an empty remainder, so no extra line is
                                            // printed.
                                            String  nuevaLinea = sDescripcion.substring(anchoCampo1 + 1, sDescripcion.length());
                                            if (nuevaLinea.length() > 0) {
                                                    AppUtils.printLine(AppUtils.alignment,nuevaLinea.trim());
                                            }
                                    }

                            }
                            catch (Exception ex) {

                                    String lastError = ex.toString();

                            }
                    }


                    AppUtils.printLine(AppUtils.alignment,"");

                    AppUtils.setSection( "XDATOSCOMUNES");

                    AppUtils.sendCode(AppUtils.footerCode);
                    // The count is rows.length, the number of rows from the last load.
                    AppUtils.printLine(AppUtils.alignment,"NUMERO DE REGISTROS: " + rows.length);



                    // Blank lines close the listing before the document is ended and sent.
                    AppUtils.printLine(AppUtils.alignment,"");
                    AppUtils.printLine(AppUtils.alignment,"");
                    AppUtils.printLine(AppUtils.alignment,"");
                    AppUtils.printLine(AppUtils.alignment,"");
                    AppUtils.printLine(AppUtils.alignment,"");
                    AppUtils.printLine(AppUtils.alignment,"");
                    AppUtils.printLine(AppUtils.alignment,"");


                    // endPrint and then sendDocument, both given the printer status held by
                    // Database.
                    AppUtils.endPrint(Database.printerStatus);


                    AppUtils.sendDocument(Database.printerStatus);
                }
                catch (Exception ex) {
                        String error = ex.toString();
                }
        }

    /**
     * Handles the ids added in showPopupMenu: 1 sorts by name and reloads, 2 sorts by ID and
     * reloads, 3 asks to delete unnamed customers, and 4 starts the scanner. Items 3 and 4 also
     * switch the sort to ID, which the reload after a deletion uses. Always returns true, even for
     * unknown ids.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch(item.getItemId())
        {
            case 1:
                sort="NOMBRE";
                refreshList("");
                return true;
            case 2:
                sort="ID";
                refreshList("");
                return true;

            case 3:
                sort="ID";
                eliminaSinNombre();
                return true;

            case 4:
                sort="ID";
                comenzarLecturaCodigoBarras();


                return true;

        }
        return true;
    }



// Nos metemos por aquí al volver de la llamada para la lectura del código de barras

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // ZXing returns a non-null result only for its own request code, so only scanner returns
        // take this branch.
        IntentResult resultadoLectura = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (resultadoLectura != null) {

            String contents = resultadoLectura.getContents();

            et_Buscar.setText(contents);
            // performClick runs the search button's listener as if tapped, so the scanned code is
            // searched like typed text.
            bt_Buscar.performClick();

        } else if (requestCode==0) {

            // Request 0 is the customer editor, started from the contact import below. A cancelled
            // return just reloads the list.
            if (resultCode == RESULT_CANCELED) {
                refreshList("");
            }

            try {
                // When the editor reports a created id, this screen passes it to its own caller
                // with result code 14 and closes. The surrounding catch guards only this step.
                if (requestCode==0 && data.hasExtra("id_creado")) {
                    String id = data.getStringExtra("id_creado");

                    Intent i = new Intent();
                    i.putExtra("id_creado", id);
                    setResult(14, i);
                    finish();
                }

            } catch (Exception ex) {

            }

            // Result 900 with an id reloads rows for that single id, then returns row 0's id, type
            // marker and name with RESULT_OK and closes.
            if (resultCode == 900 && data.getExtras() != null && data.hasExtra("id")) { // Se ha seleccionado de la lista

                    refreshList(data.getStringExtra("id"));

                    Intent i = new Intent();
                    i.putExtra("result", rows[0][2]); //id
                    i.putExtra("tiporesult", rows[0][0]); //tipo doc
                    i.putExtra("nombre", rows[0][4]);

                    setResult(RESULT_OK, i);
                    finish();

            }

        } else if (requestCode == 100 && resultCode == RESULT_OK && data != null) {

            // Request 100 carries a picked contact. For each contact row, the name and a phone
            // number with dashes removed are inserted as a new customer, and the customer editor
            // opens on the new id.
            Uri contactData = data.getData();
            ContentResolver cr = getContentResolver();
            Cursor cur = managedQuery(contactData, null, null, null,
                    null);

            while (cur.moveToNext()) {
                String id = cur.getString(cur
                        .getColumnIndex(ContactsContract.Contacts._ID));
                String nombre = cur
                        .getString(cur
                                .getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String telefono="";
                // HAS_PHONE_NUMBER comes back as text and is parsed. A value above zero means
                // there are phone rows to query by contact id.
                if (Integer
                        .parseInt(cur.getString(cur
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    // el contacto tiene un telefono
                    Cursor pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?", new String[] { id },
                            null);
                    // Each phone row overwrites telefono, so the last number returned is kept,
                    // while every number is logged with the name.
                    while (pCur.moveToNext()) {
                        telefono = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        Logger2.log(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) + " " + pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                    }
                }

                // Las comillas simples se duplican para no romper la sentencia SQL
                String sSQL = "INSERT INTO cl011997 (NOMBRE, TELEFONO)  values ('" + String.valueOf(nombre).replace("'", "''") + "','" + telefono.replace("-", "").replace("'", "''") + "')";

                sSQL = sSQL.replace("cl011997", "cl011997");

                // The id returned by insertRecord replaces the contact id and is passed to the
                // editor as id_cliente.
                id = Database.insertRecord(sSQL);

                Intent i = new Intent(this, cliente.class);

                i.putExtra("id_cliente", id);
                i.putExtra("of", "2");

                // Using request code 0 routes the editor's result to the request-0 branch above.
                startActivityForResult(i, 0);
            }
        }
    }



        /**
         * Builds the screen in order: it reads the "buscando" extra, wires the list and button
         * listeners, sizes and colours the views from ScreenMetrics and app parameters, loads the
         * first list, then hides or blanks buttons according to flags and user restrictions.
         * getIntent().getExtras() must not be null, since getString is called on it directly.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AppUtils.initActivity(this);


            setContentView(R.layout.fclientes);

            // This must run before the first refreshList so that employee rows are included.
            if (AppParamDefinitions.operatorsAreCustomers.getBoolean())  filter = " or TIPO='EMPLEADO' ";

            dbHelper = new Database(this);

            Bundle extras = getIntent().getExtras();

            origin = extras.getString("buscando");

            if (origin == null) origin = "N";

        rows = AppUtils.clearTable(rows);

        layout_titulo = (LinearLayout) findViewById(R.id.LY_ENCABEZADO_TABLA);



        et_Buscar = (EditText) findViewById( R.id.ET_BUSCAR);

            et_Buscar.addTextChangedListener(new SearchTextWatcher(this));

            lista = (ListView) findViewById(R.id.list_cuenta);
        // The adapter reads rows through this activity, and refreshList notifies it after each
        // successful reload.
        lista.setAdapter(new ClientesAdapter (this, this));


             lista.setOnItemClickListener(new ClienteListItemClickListener(this));


        lista.setOnItemLongClickListener (new ClientesItemLongClickListener(this));


        Button botonMenu = (Button) findViewById( R.id.showMenuButton);


        botonMenu.setOnClickListener(new ShowPopupClickListener(this));

        bt_Salir = (Button) findViewById( R.id.Button_salir);
        bt_Salir.setOnClickListener(new ClientesCloseListener(this));

        bt_Nuevo = (Button) findViewById( R.id.Button_nuevo);
        bt_Nuevo.setOnClickListener(new ClientesNewClickListener(this));

        bt_Buscar = (Button) findViewById( R.id.Button_buscar);
        bt_Buscar.setOnClickListener(new ClientSearchClickListener2(this));

        bt_Imprimir = (Button) findViewById( R.id.BT_IMPRIMIR);
        bt_Imprimir.setOnClickListener(new ClientesSearchClickListener(this));


            id = (TextView) findViewById(R.id.TV_ID);

            id.setOnClickListener(new ClientesSearchListener(this));
    
            name = (TextView) findViewById(R.id.TV_NOMBRE);
            name.setOnClickListener(new ClientesSortListener(this));
    
            address = (TextView) findViewById(R.id.TV_DOMICILIO);
            address.setOnClickListener(new ClientesAddressListener(this));

            location = (TextView) findViewById(R.id.TV_LOCALIDAD);
            location.setOnClickListener(new LocalidadClickListener(this));
    
            phone = (TextView) findViewById(R.id.TV_TELEFONO);
            phone.setOnClickListener(new TelefonoClickListener(this));
    
            phone2 = (TextView) findViewById(R.id.TV_TELEFONO2);
            phone2.setOnClickListener(new Telefono2ClickListener(this));
    
            layout_titulo.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
    
            TextView tv = (TextView) findViewById(R.id.TextView01);
            tv.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
    
    
    
    
    
            View v = this.findViewById(android.R.id.content);
            // The first child of the content view is the layout root that styleTree colours.
            ViewGroup v2 =  (ViewGroup)((ViewGroup) v).getChildAt(0);
    
            AppUtils.styleTree(v2, true, Database.colorMidGray, Database.colorTextGray);
    
            // The five buttons share one LayoutParams sized from ScreenMetrics, with half the
            // standard margin on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) Math.round (ScreenMetrics.buttonWidth),(int) Math.round (ScreenMetrics.headerHeight));
            params.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
    
            bt_Buscar.setLayoutParams(params);
            bt_Buscar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
            // With a button width of 200 and a header height of 100 px, the padding is 200 - (161
            // / 4 = 40) - (61 / 2 + 61 = 91) = 69; integer division drops the remainders.
            bt_Buscar.setCompoundDrawablePadding((int) Math.round(ScreenMetrics.buttonWidth) - (((int) Math.round(ScreenMetrics.buttonWidth) - 39) / 4) - (((((int) Math.round(ScreenMetrics.headerHeight) - 39) / 2) + 61)));
            bt_Buscar.setPadding(5,5,5,5);
    
            bt_Nuevo.setLayoutParams(params);
            bt_Nuevo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
            bt_Nuevo.setCompoundDrawablePadding((int) Math.round(ScreenMetrics.buttonWidth) - (((int) Math.round(ScreenMetrics.buttonWidth) - 39) / 4) - (((((int) Math.round(ScreenMetrics.headerHeight) - 39) / 2) + 61)));
            bt_Nuevo.setPadding(5,5,5,5);
    
            bt_Imprimir.setLayoutParams(params);
            bt_Imprimir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
            bt_Imprimir.setCompoundDrawablePadding((int) Math.round(ScreenMetrics.buttonWidth) - (((int) Math.round(ScreenMetrics.buttonWidth) - 39) / 4) - (((((int) Math.round(ScreenMetrics.headerHeight) - 39) / 2) + 61)));
            bt_Imprimir.setPadding(5,5,5,5);
    
            bt_Salir.setLayoutParams(params);
            bt_Salir.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
    
            botonMenu.setLayoutParams(params);
            botonMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
    
    
            //____ Ajustar colores a personalización escogida...
    
    
    
            LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayout04);
            ll.setBackgroundColor(Database.colorLightGray);
    
            layout_titulo.setBackgroundColor(Database.colorMidGray);
            lista.setBackgroundColor(AppParamDefinitions.listColor.getInt());
            lista.setCacheColorHint(AppParamDefinitions.listColor.getInt());
    
    
            bt_Buscar.setTextColor(Database.colorTextGray);
    
            // The first load runs after the adapter is set, because refreshList notifies it. The
            // helper's connection is closed right after.
            refreshList("");

    
            dbHelper.closeConnection();


            horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView10);

            l2 = (LinearLayout) findViewById(R.id.LinearLayout_hueco);

            layout_footer = (LinearLayout) findViewById(R.id.LinearLayout22);

            layout_details = (LinearLayout) findViewById(R.id.LinearLayout02);

            ViewStyler.styleActivity(this);

        // When pendientes.hidePrint is set, the print button is removed from the layout.
        if (pendientes.hidePrint) {
            bt_Imprimir.setVisibility(View.GONE);
        }

        // Restrictions are matched as substrings of userRestrictions, and a null value counts as
        // empty. INVISIBLE keeps the new button's space in the row.
        if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCLIENTES")) {
            bt_Nuevo.setVisibility(View.INVISIBLE);
        }

        if (AppUtils.nullToEmpty("winex_pda3").contains("clientes") && (BackofficeActivity.pendingAction == 1)) {
            bt_Imprimir.setVisibility(View.GONE);
        }



        if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARCLIENTES")) {
             bt_Nuevo.setVisibility(View.INVISIBLE);
        }

        AppUtils.colorView(((TextView) findViewById(R.id.TextView01)), "" +Database.colorMidGray);

        AppUtils.colorView(((LinearLayout) findViewById(R.id.LinearLayout04)), "" +Database.colorLightGray, true);



        AppUtils.styleView(layout_titulo);

        ((LinearLayout) et_Buscar.getParent()).setBackgroundColor(Database.colorMidGray);

        AppUtils.colorGroup((LinearLayout) findViewById(R.id.LY_ENCABEZADO_TABLA), true, Database.colorLightGray, false);


        AppUtils.colorView(((LinearLayout) findViewById(R.id.LY_ENCABEZADO_TABLA)), "" + Database.colorLightGray);

        AppUtils.colorView(((LinearLayout) findViewById(R.id.LinearLayout04)), "" +Database.colorLightGray, false);


        lista.setCacheColorHint(AppParamDefinitions.listColor.getInt());


        // Unless button colours are kept, the search button gets white text and, for button types
        // 1, 2, 3, 4, 6, 10 or 11, a ticket-coloured drawable.
        if (!pendientes.keepButtonColors) {
            bt_Buscar.setTextColor(Color.WHITE);
            if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {

                bt_Buscar.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonTicket), Color.WHITE, null, null));

            }
            if (AppUtils.inList("3,10", AppParamDefinitions.buttonType.getValue())) {
                bt_Buscar.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonTicket), Color.WHITE, null, null));

            }
        }

            // This check runs last, so with confButtons the conf colour and black text win over
            // the choices above.
            if (AppFlags.confButtons) {
                bt_Buscar.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.btn_conf), Color.BLACK, null, null));
                bt_Buscar.setTextColor(Color.BLACK);
            }

    }


    /**
     * Builds the options popup. Its item ids 1 to 4 are dispatched by onMenuItemClick, so they
     * must stay in step with that switch.
     */
    public void showPopupMenu() {

        // Adapts onMenuItemClick to the MenuItemListener the dialog expects.
        MenuItemListener listener = (MenuItemListener)  com.bratatix.tpvand2.clientes.this::onMenuItemClick;


        OptionsMenuDialog menu = new OptionsMenuDialog(this, listener);

        menu.add(0, 1, 0, "Orden Nombre").setIcon(R.drawable.ordenalfabetico);

        menu.add(0, 2, 0, "Orden Creacion").setIcon(R.drawable.ordenfecha);

        menu.add(0, 3, 0, "Eliminar Clientes sin nombre").setIcon(R.drawable.est_boton_circulo_amarillo);

        menu.add(0, 4, 0, "Buscar por QR desde Cámara");


        menu.show();
    }

}
