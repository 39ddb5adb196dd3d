/*
 * Shows one employee record from the cl011997 table for editing, together with the lists of
 * permissions the employee lacks and holds. The activity receives the row ID in the intent extra
 * "id_operario". That ID stays in operatorIdValue and keys every query, update, copy and NFC
 * default. onCreate binds the widgets, then either loads that row or, when the ID is "0", inserts
 * a new EMPLEADO row and adopts its ID. It then makes sure the accesos and permisos tables exist
 * and fills the two permission lists, whose adapters read the shared arrays permissionRows1 and
 * permissionRows2. saveOperator writes the form back in a single UPDATE. NFC reads either fill the
 * card field or, when the write flag is set, write it to the tag.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import app.drawable.ButtonDrawables;

import adapters.EntitySpinnerAdapter;

import app.dialogs2.OptionsMenuDialog;

import app.bd.ResultSetUtils;

/**
 * The fields below hold widget references bound once in onCreate, plus the per-employee state that
 * the load, save and permission methods share.
 */
public class operarios extends Activity {

    /**
     * Holds the text of the most recent caught exception, as built by saveOperator, loadOperator,
     * createOperator and updatePassword before logging.
     */
    String errorMessage;
    /**
     * "0" means no employee row exists yet, and onCreate then calls createOperator. After that,
     * this holds the real ID as text and is concatenated into every SQL statement that targets
     * this employee.
     */
    String operatorIdValue = "0";
    ListView accessListView1;
    ListView accessListView2;
    /**
     * Static, so the Database created in the most recent onCreate replaces any earlier one for all
     * instances. Most calls in this class use Database's static methods instead.
     */
    static Database db;
    private CheckBox hiddenCheckBox;
    ImageView photoView;
    /**
     * Being static, this always points at the card field of the most recently created instance.
     */
    public static EditText cardField;
    private EditText invoiceNameField;
    private EditText invoiceAddressField;
    private EditText invoiceLocalityField;
    private EditText invoiceProvinceField;
    private EditText contactField;
    private EditText emailField;
    private EditText cifField;
    private EditText phoneField;
    private EditText phone2Field;
    private EditText notesField;
    private EditText postalCodeField;
    EditText imagePathField;
    private EditText passwordField;
    EditText nameField;
    private EditText searchPermissionField;
    Integer permissionCount2;
    /**
     * Rows of available permissions, each [ID, CODIGO, DESCRIPCION, "0"]. loadAvailablePermissions
     * replaces the array with one sized to the query result. The 1x2 initial value exists only
     * until that first load.
     */
    String[][] permissionRows1 = new String[1][2];
    /**
     * Number of rows in permissionRows2, set by loadAssignedPermissions.
     */
    Integer totalCount2;
    private String[][] searchRows = new String[1][2];
    /**
     * Rows of permissions assigned to this employee, each [accesos ID, CODIGO, DESCRIPCION, "0"],
     * rebuilt by loadAssignedPermissions.
     */
    String[][] permissionRows2 = new String[1][2];
    /**
     * Rows [ID, NOMBRE, TIPO, "", ""] for every EMPLEADO, filled by loadOperatorList.
     */
    private String[][] operatorRows = new String[1][5];
    private Button newOperatorButton;
    EditText textColorField;
    EditText backgroundColorField;
    private EditText seatsField;
    private EditText drawerField;
    private EditText orderField;
    private CheckBox encaoCheckBox;
    private CheckBox accGestionCheckBox;
    /**
     * Static, set true in onResume and false in onPause. onNfcRead ignores tags while it is false.
     */
    static boolean isVisible = false;
    /**
     * One-shot flag. While true, the next NFC event writes the card text to the tag instead of
     * reading it, and onNfcRead then clears it.
     */
    boolean write = false;
    private Button searchPermissionsButton;
    private boolean isCheck = false;
    private Button duplicatePermissionsButton;
    private Button duplicateButton;
    private Spinner copyPermissionsSpinner;
    private LinearLayout copyPermissionsLayout;

    /**
     * Reads every form widget and stores the values in the current employee row with one UPDATE
     * keyed by operatorIdValue. Any exception is only logged, so callers cannot tell whether the
     * row changed.
     */
    final void saveOperator() {
        try {
            String opName = nameField.getText().toString();
            // Checkboxes are stored as the strings "1" or "0". loadOperator treats only "1" as
            // checked.
            String hiddenVal = hiddenCheckBox.isChecked() ? "1" : "0";
            String encMesaDigit = encaoCheckBox.isChecked() ? "1" : "0";
            String esusu = accGestionCheckBox.isChecked() ? "1" : "0";
            
            // Yields a CLAVE assignment only when the password box has text. An empty box leaves
            // the stored password untouched, unlike updatePassword, which clears it.
            String password = !AppUtils.nullToEmpty(passwordField.getText().toString()).equals("") ? "CLAVE='" + Database.encodePassword(passwordField.getText().toString()) + "'," : "";
            
            String nombreFac = invoiceNameField.getText().toString();
            String domFac = invoiceAddressField.getText().toString();
            // The plain address, locality, province and postal-code columns get the same values as
            // their invoice counterparts, so both sets of columns always match after a save.
            String direccion = domFac;
            String locFac = invoiceLocalityField.getText().toString();
            String localidad = locFac;
            String provFac = invoiceProvinceField.getText().toString();
            String provincia = provFac;
            String contacto = contactField.getText().toString();
            String email = emailField.getText().toString();
            String cif = cifField.getText().toString();
            // Decimal commas become dots in both colour fields, so "1,5" is stored as "1.5".
            String colorLetras = textColorField.getText().toString().replace(",", ".");
            String colorFondo = backgroundColorField.getText().toString().replace(",", ".");
            String cpFac = postalCodeField.getText().toString();
            String cp = cpFac;
            String telefono = phoneField.getText().toString();
            // Only what AppUtils.fileName returns is stored. loadOperator later rebuilds the full
            // path under the external storage images folder.
            String imagen = AppUtils.fileName(imagePathField.getText().toString());
            String telefono2 = phone2Field.getText().toString();
            String obser = notesField.getText().toString();
            String tarjeta = cardField.getText().toString();

            // Removes line feeds, carriage returns and tabs that a scanner can append to the card
            // code.
            tarjeta = tarjeta.replaceAll("\n", "").replaceAll("\r", "").replaceAll("\t", "");

            // Strip the configured barcode prefix and suffix from the card code
            if (tarjeta.length() > 0) {
                // Each strip happens only when the configured marker is non-empty and actually
                // present. For example, with start "%" and end "?", the text "%1234?" becomes
                // "1234?" and then "1234". Text without the markers is stored unchanged.
                if (AppParamDefinitions.operatorBarcodeStart.getValue().length() > 0 && tarjeta.startsWith(AppParamDefinitions.operatorBarcodeStart.getValue())) {
                    tarjeta = tarjeta.substring(AppParamDefinitions.operatorBarcodeStart.getValue().length(), tarjeta.length());
                }
                if (AppParamDefinitions.operatorBarcodeEnd.getValue().length() > 0 && tarjeta.endsWith(AppParamDefinitions.operatorBarcodeEnd.getValue())) {
                     tarjeta = tarjeta.substring(0, tarjeta.length() - AppParamDefinitions.operatorBarcodeEnd.getValue().length());
                }
            }
            // Shows the cleaned code, so the field matches what is about to be stored.
            cardField.setText(tarjeta);

            String puestos = seatsField.getText().toString();
            String cajon = drawerField.getText().toString();
            String codiclient = orderField.getText().toString();

            StringBuilder sql = new StringBuilder();
            // Every free-text value has single quotes doubled so it stays inside its SQL string
            // literal. For example, the name O'Neil is written as 'O''Neil'.
            sql.append("UPDATE cl011997 set ");
            sql.append("NOMBRE='").append(opName.replace("'", "''")).append("',");
            sql.append("TARJETA='").append(tarjeta.replace("'", "''")).append("',");
            sql.append("IMAGEN='").append(imagen.replace("'", "''")).append("',");
            sql.append("PUESTOS='").append(puestos.replace("'", "''")).append("',");
            sql.append("CAJON='").append(cajon.replace("'", "''")).append("',");
            sql.append("CODICLIENT='").append(codiclient.replace("'", "''")).append("',");
            sql.append("NOM_FAC='").append(nombreFac.replace("'", "''")).append("',");
            sql.append("DOM_FAC='").append(domFac.replace("'", "''")).append("',");
            sql.append("direccion='").append(direccion.replace("'", "''")).append("',");
            sql.append("LOC_FAC='").append(locFac.replace("'", "''")).append("',");
            sql.append("localidad='").append(localidad.replace("'", "''")).append("',");
            sql.append("PROV_FAC='").append(provFac.replace("'", "''")).append("',");
            sql.append("provincia='").append(provincia.replace("'", "''")).append("',");
            sql.append("CONTACTO='").append(contacto.replace("'", "''")).append("',");
            sql.append("EMAIL='").append(email.replace("'", "''")).append("',");
            sql.append("CIF='").append(cif.replace("'", "''")).append("',");
            sql.append("COLORLETRAS='").append(colorLetras.replace("'", "''")).append("',");
            sql.append("COLORFONDO='").append(colorFondo.replace("'", "''")).append("',");
            sql.append("CP_FAC='").append(cpFac.replace("'", "''")).append("',");
            sql.append("cp='").append(cp.replace("'", "''")).append("',");
            sql.append("TELEFONO='").append(telefono.replace("'", "''")).append("',");
            sql.append("TELEFONO2='").append(telefono2.replace("'", "''")).append("',");
            sql.append("OBSER='").append(obser.replace("'", "''")).append("',");
            sql.append("OCULTA='").append(hiddenVal).append("',");
            sql.append("ENCAO='").append(encMesaDigit).append("',");
            sql.append("ESUSU='").append(esusu).append("',");
            // Either empty or "CLAVE='...'," with its own trailing comma, so the following columns
            // stay correctly separated in both cases.
            sql.append(password);
            // Every save marks the row INTERNAL_USE=1 and resets TIPO to EMPLEADO, whatever the
            // row held before.
            sql.append("INTERNAL_USE=1,");
            sql.append("TIPO='EMPLEADO' ");
            sql.append(" WHERE ID='").append(operatorIdValue).append("'");

            Database.executeUpdate(sql.toString());
        } catch (Exception e) {
            errorMessage = "Error asas";
            errorMessage += e.toString();
            Logger2.log(errorMessage);
        }
    }

    /**
     * Copies the columns of the row matching operatorIdValue into the widgets. If no row matches,
     * the widgets keep their current contents. Errors are logged and otherwise ignored.
     */
    final void loadOperator() {
        try {
            ResultSet rs = Database.query("SELECT * from cl011997 where ID='" + operatorIdValue + "'");
            while (rs.next()) {
                nameField.setText(rs.getString("NOMBRE"));
                cardField.setText(rs.getString("TARJETA"));
                seatsField.setText(rs.getString("PUESTOS"));
                drawerField.setText(rs.getString("CAJON"));
                orderField.setText(rs.getString("CODICLIENT"));
                invoiceNameField.setText(rs.getString("NOM_FAC"));
                invoiceAddressField.setText(rs.getString("DOM_FAC"));
                invoiceLocalityField.setText(rs.getString("LOC_FAC"));
                invoiceProvinceField.setText(rs.getString("PROV_FAC"));
                contactField.setText(rs.getString("CONTACTO"));
                emailField.setText(rs.getString("EMAIL"));
                cifField.setText(rs.getString("CIF"));
                textColorField.setText(rs.getString("COLORLETRAS"));
                backgroundColorField.setText(rs.getString("COLORFONDO"));
                postalCodeField.setText(rs.getString("CP_FAC"));
                phoneField.setText(rs.getString("TELEFONO"));
                String imagePath = rs.getString("IMAGEN");
                imagePathField.setText(imagePath);
                phone2Field.setText(rs.getString("TELEFONO2"));
                notesField.setText(rs.getString("OBSER"));

                try {
                    // Images are looked up by file name under the tpv/imagenestpv folder of
                    // external storage. If BitmapFactory cannot decode the file, it returns null,
                    // which clears the photo view.
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/tpv/imagenestpv/" + imagePath);
                    photoView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    errorMessage = e.toString();
                    Logger2.log("ERROR:  " + errorMessage);
                }

                // A leading "-" marks a colour stored as a signed ARGB integer. For example,
                // "-16777216" is 0xFF000000, opaque black. Other text goes to Color.parseColor,
                // such as "#FF0000". An empty value throws on substring, and the empty catch
                // leaves the field's background as it was.
                String color = AppUtils.trimToEmpty(rs.getString("COLORLETRAS"));
                try {
                    if (color.substring(0, 1).equals("-")) {
                        textColorField.setBackgroundColor(Integer.parseInt(color));
                    } else {
                        textColorField.setBackgroundColor(Color.parseColor(color));
                    }
                } catch (Exception e) {
                }

                String bgColor = AppUtils.trimToEmpty(rs.getString("COLORFONDO"));
                try {
                    if (bgColor.substring(0, 1).equals("-")) {
                        backgroundColorField.setBackgroundColor(Integer.parseInt(bgColor));
                    } else {
                        backgroundColorField.setBackgroundColor(Color.parseColor(bgColor));
                    }
                } catch (Exception e) {
                }

                // nullToEmpty makes a null column count as unchecked. Only the exact string "1"
                // checks the box.
                if (AppUtils.nullToEmpty(rs.getString("OCULTA")).equals("1")) {
                    hiddenCheckBox.setChecked(true);
                } else {
                    hiddenCheckBox.setChecked(false);
                }

                if (AppUtils.nullToEmpty(rs.getString("ENCAO")).equals("1")) {
                    encaoCheckBox.setChecked(true);
                } else {
                    encaoCheckBox.setChecked(false);
                }

                if (AppUtils.nullToEmpty(rs.getString("ESUSU")).equals("1")) {
                    accGestionCheckBox.setChecked(true);
                } else {
                    accGestionCheckBox.setChecked(false);
                }
            }
            rs.close();
        } catch (Exception e) {
            errorMessage = e.toString();
            Logger2.log("3334cdd_my " + errorMessage);
        }
    }

    /**
     * Binds the widgets and loads or creates the employee. It then ensures the permission tables
     * exist, fills both lists and applies styling, sizing and mode-dependent visibility. The order
     * matters: the list adapters must be set before either load method runs, because both call
     * notifyDataSetChanged on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // Sets AppUtils.dataChanged to true whenever this screen is opened.
        AppUtils.dataChanged = true;
        setContentView(R.layout.foperarios);
        db = new Database(this);
        // Throws if the intent carries no extras, so any caller must supply "id_operario".
        operatorIdValue = getIntent().getExtras().getString("id_operario");

        nameField = (EditText) findViewById(R.id.ET_DESCRIPCION);
        passwordField = (EditText) findViewById(R.id.ET_CLAVE);
        cardField = (EditText) findViewById(R.id.ET_TARJETA);
        photoView = (ImageView) findViewById(R.id.imageView1);
        imagePathField = (EditText) findViewById(R.id.ET_IMAGEN);
        textColorField = (EditText) findViewById(R.id.ET_COLOR);
        seatsField = (EditText) findViewById(R.id.ET_PUESTOS);
        drawerField = (EditText) findViewById(R.id.ET_CAJON);
        orderField = (EditText) findViewById(R.id.ET_ORDEN);
        hiddenCheckBox = (CheckBox) findViewById(R.id.CHK_OCULTA);
        encaoCheckBox = (CheckBox) findViewById(R.id.CHK_ENCAO2);
        accGestionCheckBox = (CheckBox) findViewById(R.id.CHK_ACC_GESTION);
        invoiceNameField = (EditText) findViewById(R.id.ET_NOMBRE_FAC);
        invoiceAddressField = (EditText) findViewById(R.id.ET_DIRECCION_FAC);
        textColorField = (EditText) findViewById(R.id.ET_COLOR);
        backgroundColorField = (EditText) findViewById(R.id.ET_COLORF);
        invoiceLocalityField = (EditText) findViewById(R.id.ET_LOCALIDAD_FAC);
        invoiceProvinceField = (EditText) findViewById(R.id.ET_PROVINCIA_FAC);
        contactField = (EditText) findViewById(R.id.ET_SS);
        emailField = (EditText) findViewById(R.id.ET_EMAIL);
        cifField = (EditText) findViewById(R.id.ET_CIF);
        postalCodeField = (EditText) findViewById(R.id.ET_CP_FAC);
        phoneField = (EditText) findViewById(R.id.ET_TELEFONO1);
        phone2Field = (EditText) findViewById(R.id.ET_TELEFONO2);
        notesField = (EditText) findViewById(R.id.ET_OBSERV);

        copyPermissionsLayout = findViewById(R.id.LY_COPIAR_PERMISOS);
        copyPermissionsSpinner = findViewById(R.id.SP_COPIAR_PERMISOS_OPERARIO);
        duplicatePermissionsButton = findViewById(R.id.BT_COPIAR_PERMISOS);
        searchPermissionsButton = findViewById(R.id.BT_BUSCAR_PERMISOS);
        searchPermissionField = findViewById(R.id.ET_BUSCAR_PERMISOS);

        List employees;
        try {
            // Employees and delivery staff with a non-empty name become the choices for copying
            // permissions. nameOf and copyPermissions read the keys "nombre" and "id", the column
            // names as written in this select. A SQLException aborts onCreate as a
            // RuntimeException.
            employees = ResultSetUtils.mapToList(Database.query("select id, nombre from cl011997 WHERE (nombre <>'' and nombre is not null) and tipo IN ('EMPLEADO', 'REPARTO') order by nombre"));
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

        copyPermissionsSpinner.setAdapter(new EntitySpinnerAdapter<>(this, android.R.layout.simple_spinner_item,
                employees,
                operarios::nameOf));

        duplicatePermissionsButton.setOnClickListener(this::onCopyClick);
        searchPermissionsButton.setOnClickListener(this::onSearchClick);

        Button menuButton = (Button) findViewById(R.id.showMenuButton);
        menuButton.setOnClickListener(new OperariosClickListener3(this));

        Button nfcAssignButton = (Button) findViewById(R.id.BT_ASIGNAR_NFC);
        nfcAssignButton.setOnClickListener(new NfcAssignClickListener(this));

        Button deleteButton = (Button) findViewById(R.id.Button_borrar);
        deleteButton.setOnClickListener(new OperariosDeleteClickListener(this));

        Button closeButton = (Button) findViewById(R.id.button_cerrar);
        closeButton.setOnClickListener(new CloseClickListener2(this));

        Button saveButton = (Button) findViewById(R.id.button_guardar);
        saveButton.setOnClickListener(new OperariosClickListener4(this));

        Button colorButton = (Button) findViewById(R.id.button_color);
        colorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        colorButton.setOnClickListener(new OperariosDialogClickListener(this));

        Button bgColorButton = (Button) findViewById(R.id.BT_COLORF);
        bgColorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        bgColorButton.setOnClickListener(new OperariosClickListener5(this));

        newOperatorButton = (Button) findViewById(R.id.button_nuevo);
        newOperatorButton.setOnClickListener(new ReloadOperatorsListener(this));

        // Resets the counters before the adapters below are created, since the adapters rely on
        // them.
        permissionCount2 = 0;
        totalCount2 = 0;
        accessListView1 = (ListView) findViewById(R.id.list_permisos);
        // Left list: permissions the employee does not yet hold. Its item listener is what assigns
        // one.
        accessListView1.setAdapter(new AvailablePermissionsAdapter(this, this));
        accessListView1.setOnItemClickListener(new AccessItemClickListener(this));
        accessListView1.setOnTouchListener(new ListTouchListener());

        accessListView2 = (ListView) findViewById(R.id.list_permisosasignados);
        // Right list: permissions the employee holds. Its item listener is what removes one.
        accessListView2.setAdapter(new AssignedPermissionsAdapter(this, this));
        accessListView2.setOnItemClickListener(new AccessDeleteListener(this));
        accessListView2.setOnTouchListener(new ListTouchListener());

        duplicateButton = (Button) findViewById(R.id.BT_DUPLICAR);
        duplicateButton.setOnClickListener(new OperariosSaveClickListener(this));

        Button guardarButton2 = (Button) findViewById(R.id.BT_GUARDARCLAVE);
        guardarButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        guardarButton2.setOnClickListener(new OperariosClickListener(this));

        Button upButton1 = (Button) findViewById(R.id.BT_ARRIBA1);
        upButton1.setOnClickListener(new UpClickListener1(this));

        Button downButton1 = (Button) findViewById(R.id.BT_ABAJO1);
        downButton1.setOnClickListener(new LastItemClickListener(this));

        Button upButton2 = (Button) findViewById(R.id.BT_ARRIBA2);
        upButton2.setOnClickListener(new PageUpClickListener(this));

        Button downButton2 = (Button) findViewById(R.id.BT_ABAJO2);
        downButton2.setOnClickListener(new ScrollToLastClickListener(this));

        // An existing ID is loaded directly. ID "0" instead goes through createOperator, which
        // inserts a row, replaces operatorIdValue and loads that new row.
        if (!operatorIdValue.equals("0")) {
            loadOperator();
        }
        loadOperatorList();
        if (operatorIdValue.equals("0")) {
            createOperator();
        }

        // Creates the access and permission tables if they are missing. This must happen before
        // loadAssignedPermissions and loadAvailablePermissions, which query both tables.
        Database.executeUpdate("CREATE TABLE IF NOT EXISTS accesos (" +
                "ID INTEGER PRIMARY KEY," +
                "Usuario TEXT DEFAULT ''," +
                "Funcion TEXT DEFAULT ''," +
                "ACCESO INTEGER DEFAULT 0," +
                "CREAR INTEGER DEFAULT 1," +
                "MODIFICAR INTEGER DEFAULT 1," +
                "ELIMINAR INTEGER DEFAULT 1," +
                "VISUALIZAR INTEGER DEFAULT 1" +
                ")");

        Database.executeUpdate("CREATE TABLE IF NOT EXISTS permisos (" +
                "ID INTEGER PRIMARY KEY," +
                "CODIGO TEXT DEFAULT ''," +
                "DESCRIPCION TEXT DEFAULT ''," +
                "ACCESO INTEGER DEFAULT 0," +
                "CREAR INTEGER DEFAULT 1," +
                "MODIFICAR INTEGER DEFAULT 1," +
                "ELIMINAR INTEGER DEFAULT 1," +
                "VISUALIZAR INTEGER DEFAULT 1," +
                "ANTERIOR TEXT DEFAULT ''" +
                ")");

        // Assigned permissions are loaded here. Available ones are loaded later, once the search
        // field has been bound.
        loadAssignedPermissions();

        // The title text changes only when the shop-mode parameter is editable.
        if (AppParamDefinitions.shopModeActive.isEditable()) {
            ((TextView) findViewById(R.id.TextView01)).setText("GESTION DE EMPLEADOS");
        }

        ViewGroup rootLayout = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(rootLayout, true, Database.colorLightGray, Database.colorTextGray);

        ((LinearLayout) findViewById(R.id.ly_inferior)).setBackgroundColor(Database.colorLightGray);
        ((LinearLayout) findViewById(R.id.LinearLayout08)).setBackgroundColor(Database.colorMidGray);
        ((LinearLayout) findViewById(R.id.LinearLayout09)).setBackgroundColor(Database.colorMidGray);
        ((LinearLayout) findViewById(R.id.LinearLayout07)).setBackgroundColor(Database.colorMidGray);
        ((LinearLayout) findViewById(R.id.LY_COPIAR_PERMISOS)).setBackgroundColor(Database.colorLightGray);
        ((TextView) findViewById(R.id.TextView01)).setBackgroundColor(Database.colorMidGray);

        // Both lists use the configured list colour as their background and cache colour hint.
        accessListView2.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        accessListView1.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        accessListView2.setCacheColorHint(AppParamDefinitions.listColor.getInt());
        accessListView1.setCacheColorHint(AppParamDefinitions.listColor.getInt());

        // Large action buttons all share one LayoutParams object sized from ScreenMetrics, with
        // half the pendientes button margin on every side.
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.buttonWidth),
                (int) Math.round(ScreenMetrics.buttonHeight));
        buttonParams.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        saveButton.setLayoutParams(buttonParams);
        newOperatorButton.setLayoutParams(buttonParams);
        deleteButton.setLayoutParams(buttonParams);
        duplicateButton.setLayoutParams(buttonParams);
        nfcAssignButton.setLayoutParams(buttonParams);
        closeButton.setLayoutParams(buttonParams);
        menuButton.setLayoutParams(buttonParams);

        // The scroll and small buttons are four fifths of the large size, using integer division.
        // For example, a width of 100 gives 100 - 20 = 80, and a width of 99 gives 99 - 19 = 80.
        LinearLayout.LayoutParams smallButtonParams = new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.buttonWidth) - (int) Math.round(ScreenMetrics.buttonWidth) / 5,
                (int) Math.round(ScreenMetrics.buttonHeight) - (int) Math.round(ScreenMetrics.buttonHeight) / 5);
        smallButtonParams.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        upButton1.setLayoutParams(smallButtonParams);
        upButton1.setPadding(0, 0, 0, 10);
        upButton2.setLayoutParams(smallButtonParams);
        upButton2.setPadding(0, 0, 0, 10);
        downButton1.setLayoutParams(smallButtonParams);
        downButton1.setPadding(0, 0, 0, 10);
        downButton2.setLayoutParams(smallButtonParams);
        downButton2.setPadding(0, 0, 0, 10);

        duplicatePermissionsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        duplicatePermissionsButton.setLayoutParams(smallButtonParams);
        duplicatePermissionsButton.setPadding(2, 2, 2, 2);

        searchPermissionsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        searchPermissionsButton.setLayoutParams(smallButtonParams);
        searchPermissionsButton.setPadding(2, 2, 2, 2);

        // Restricted mode hides the permission-copy row, the drawer field and the ENCAO checkbox,
        // along with their labels.
        if (Database.restrictedMode) {
            ((LinearLayout) findViewById(R.id.LY_COPIAR_PERMISOS)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.TextView20)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.LinearLayout_comb)).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView304)).setVisibility(View.GONE);
            drawerField.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.textView322)).setVisibility(View.GONE);
            encaoCheckBox.setVisibility(View.GONE);
        }

        ((LinearLayout) findViewById(R.id.ly_datosoperario)).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.id.LinearLayout01)).setVisibility(View.VISIBLE);

        // Runs after searchPermissionField is bound. Its text is still empty at this point, so the
        // whole unassigned list loads.
        loadAvailablePermissions();

        TextView titleView = (TextView) findViewById(R.id.TextView01);
        AppUtils.colorView(titleView, "" + Database.colorLightGray);

        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.ly_inferior);
        AppUtils.colorView(bottomLayout, "" + Database.colorMidGray);

        ViewGroup mainLayout = (ViewGroup) findViewById(R.id.LinearLayout02);
        AppUtils.setBackgroundColor(mainLayout, Database.colorLightGray);

        ViewGroup bottomRootLayout = (ViewGroup) findViewById(R.id.ly_inferior);
        AppUtils.setBackgroundColor(bottomRootLayout, Database.colorLightGray);

        ((TextView) findViewById(R.id.TextView20)).setBackgroundColor(Database.colorMidGray);

        LinearLayout dataLayout1 = (LinearLayout) findViewById(R.id.LinearLayout08);
        AppUtils.colorView(dataLayout1, "" + Database.colorMidGray);

        LinearLayout dataLayout2 = (LinearLayout) findViewById(R.id.LinearLayout09);
        AppUtils.colorView(dataLayout2, "" + Database.colorMidGray);

        saveButton.setTextColor(Color.WHITE);
        deleteButton.setTextColor(Color.WHITE);

        // When the configured button type is one of the listed codes, save and delete get filled
        // drawables in the save and delete colours.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue()) ) {
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
            deleteButton.setTextColor(Color.WHITE);
            saveButton.setTextColor(Color.WHITE);
        }

        Button imageButton = (Button) findViewById(R.id.button_imagen);
        imageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        imageButton.setOnClickListener(new FilePickClickListener(this));

        // The branded theme hides the image and text-colour controls and recolours save and
        // delete. The second-brand check that follows can then override those drawables.
        if(AppFlags.brandedTheme){
            hideExtraFields();
            saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
            deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
        }

        if (pendientes.secondBrandMode) {
        	saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_easypos), Color.WHITE, null, null));
        	deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_easypos), Color.WHITE, null, null));
        }

        // The management-access checkbox is always hidden. saveOperator still writes its loaded
        // state back, so ESUSU keeps the value it had when loaded.
        accGestionCheckBox.setVisibility(View.GONE);
    }

    private void hideExtraFields() {
        findViewById(R.id.View_imagen).setVisibility(View.GONE);
        findViewById(R.id.text_color).setVisibility(View.GONE);
        findViewById(R.id.ET_COLOR).setVisibility(View.GONE);
        findViewById(R.id.button_color).setVisibility(View.GONE);
    }

    /**
     * Runs the same query twice, first to count the EMPLEADO rows and then to fill an array of
     * exactly that size. The array is therefore empty when no employee exists.
     */
    private void loadOperatorList() {
        try {
            ResultSet rs = Database.query("SELECT ID, NOMBRE, TIPO from cl011997 where TIPO='EMPLEADO' ORDER BY ID");
            Integer count = 0;
            while (rs.next()) {
                count = count + 1;
            }
            operatorRows = new String[count][5];
            ResultSet rs2 = Database.query("SELECT ID, NOMBRE, TIPO from cl011997 where TIPO='EMPLEADO' ORDER BY ID");
            count = 0;
            while (rs2.next()) {
                operatorRows[count][0] = rs2.getString("ID");
                operatorRows[count][1] = rs2.getString("NOMBRE");
                operatorRows[count][2] = rs2.getString("TIPO");
                operatorRows[count][3] = "";
                operatorRows[count][4] = "";
                count = count + 1;
            }
            rs2.close();
        } catch (Exception e) {
            Logger2.log("FAM 4511 " + e.toString());
        }
    }

    /**
     * Rebuilds permissionRows1 with the permissions not assigned to this employee, optionally
     * filtered by the search text, and then refreshes the left list.
     */
    final void loadAvailablePermissions() {
        ResultSet rs2;
        String sql;
        String searchText = searchPermissionField.getText().toString();
        if (searchText.length() > 0) {
            // The search matches its text anywhere in the code or description, with quotes
            // doubled. A permission qualifies if no access row names it, or if an access row does
            // but the function is absent from this employee's accesos rows. DISTINCT collapses the
            // duplicates the join produces when several users hold the same function.
            sql = "select distinct b.* from permisos b left join accesos a on (a.Funcion=b.CODIGO) where (codigo like '%" + searchText.replace("'", "''") + "%' or descripcion like '%" + searchText.replace("'", "''") + "%') and (a.Usuario IS NULL OR a.funcion NOT IN (SELECT ab.funcion FROM accesos ab WHERE ab.usuario = '" + operatorIdValue + "')) order by codigo";
        } else {
            sql = "select distinct b.* from permisos b left join accesos a on (a.Funcion=b.CODIGO) WHERE (a.Usuario IS NULL OR a.funcion NOT IN (SELECT ab.funcion FROM accesos ab WHERE ab.usuario = '" + operatorIdValue + "')) order by codigo";
        }
        rs2 = Database.query(sql);
        try {
            // The first pass only counts rows, so the array can be sized exactly before the query
            // runs again to fill it.
            Integer i = 0;
            while (rs2.next()) {
                i = i + 1;
            }
            permissionRows1 = new String[i][4];
            rs2 = Database.query(sql);
            i = 0;
            while (rs2.next()) {
                permissionRows1[i][0] = rs2.getString("ID");
                permissionRows1[i][1] = rs2.getString("CODIGO");
                permissionRows1[i][2] = rs2.getString("DESCRIPCION");
                permissionRows1[i][3] = "0";
                i = i + 1;
            }
            // If an exception is thrown during the second pass, the array keeps the rows filled so
            // far, and this count is not updated.
            permissionCount2 = i;
        } catch (Exception e) {
            e.toString();
        }
        BaseAdapter adapter = (BaseAdapter) accessListView1.getAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds permissionRows2 from this employee's accesos rows, joined to permisos for code and
     * description, and refreshes the right list. Because the join is a LEFT JOIN, an access whose
     * function has no permisos row gives null code and description.
     */
    final void loadAssignedPermissions() {
        ResultSet rs;
        String sql = "select a.*, b.CODIGO, b.DESCRIPCION from accesos a left join permisos b on (a.Funcion=b.CODIGO) where Usuario='" + operatorIdValue + "' order by FUNCION";
        rs = Database.query(sql);
        try {
            Integer i = 0;
            while (rs.next()) {
                i = i + 1;
            }
            permissionRows2 = new String[i][4];
            rs = Database.query(sql);
            i = 0;
            while (rs.next()) {
                // The ID comes from a.*, so it is the accesos row ID, not the permisos ID.
                permissionRows2[i][0] = rs.getString("ID");
                permissionRows2[i][1] = rs.getString("CODIGO");
                permissionRows2[i][2] = rs.getString("DESCRIPCION");
                permissionRows2[i][3] = "0";
                i = i + 1;
            }
            totalCount2 = i;
            rs.close();
        } catch (Exception e) {
            e.toString();
        }
        BaseAdapter adapter2 = (BaseAdapter) accessListView2.getAdapter();
        adapter2.notifyDataSetChanged();
    }

    /**
     * Inserts a blank EMPLEADO row and makes it the current employee. Before that, it ensures row
     * ID 1 exists as the default CLIENTE and resets that row's name to
     * pendientes.defaultCustomerName.
     */
    final void createOperator() {
        try {
            ResultSet rs2;
            rs2 = Database.query("SELECT ID from cl011997 where ID=1");
            try {
                // first() is false when the query returns no row, and only then is the default
                // customer row inserted.
                if (!rs2.first()) {
                    Database.insertRecord("INSERT INTO cl011997 (ID, NOMBRE, SIEMPRE, BORRADO, TIPO)  values ('1','CONTADO', 0, 0,'CLIENTE')");
                }
                rs2.close();
            } catch (Exception e) {
            }
            Database.execUpdate("UPDATE cl011997 SET NOMBRE='" + pendientes.defaultCustomerName + "' WHERE ID=1");

            String maxId = "";
            String fields = "";
            // Without auto-increment, the next ID is computed and written explicitly. For example,
            // if nextId returns "15", fields becomes "id," and maxId becomes "15,", the insert
            // reads "(id,BORRADO, TIPO) values (15,0,'EMPLEADO')", and operatorIdValue becomes
            // "15" once the comma is removed.
            if (!pendientes.autoIncrementIds){
                maxId = Database.nextId("id","cl011997");
                fields = "id" + ",";
                maxId=maxId +",";
            }

            String insertedId = Database.insertRecord("INSERT INTO cl011997 ("+fields+"BORRADO, TIPO)  values ("+maxId+"0,'EMPLEADO')");
            // With auto-increment, the ID comes from the value insertRecord returns.
            operatorIdValue = !pendientes.autoIncrementIds ? maxId.replace(",", "") : insertedId;

            // Loads the fresh row so the form shows its empty values.
            loadOperator();
        } catch (Exception e) {
            errorMessage = "Error nuevo";
            errorMessage += e.toString();
            Logger2.log(errorMessage);
        }
    }

    /**
     * Builds a modal yes/no dialog. Because it is not cancelable, the user must choose a button.
     * "SI" hands control to TagWriteDialogListener.
     */
    final void showConfirmDialog(String title, CharSequence message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        if (title != null) dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setPositiveButton("SI", new TagWriteDialogListener(this));
        dialog.setNegativeButton("NO", new DialogCancelListener2(this));

        dialog.setNegativeButton("NO", null);
        dialog.show();
    }

    /**
     * Same modal yes/no pattern as showConfirmDialog, with "SI" going to DeleteOperatorListener.
     */
    final void showDeleteConfirm(String title, CharSequence message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        if (title != null) dialog.setTitle(title);
        dialog.setMessage(message);

        dialog.setPositiveButton("SI", new DeleteOperatorListener(this));
        dialog.setNegativeButton("NO", new CancelDialogListener5(this));

        dialog.setNegativeButton("NO", null);
        dialog.show();
    }
    
    /**
     * Updates only the password and TIPO of the current employee. An empty password box stores an
     * empty CLAVE, so this can clear a password, which saveOperator never does.
     */
    final void updatePassword(){
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("UPDATE cl011997 set ");
            sql.append(!AppUtils.nullToEmpty(passwordField.getText().toString()).equals("") ? "CLAVE='" + Database.encodePassword(passwordField.getText().toString()) + "'," : "CLAVE='',");
            sql.append("TIPO='EMPLEADO' ");
            sql.append(" WHERE ID='").append(operatorIdValue).append("'");
            Database.executeUpdate(sql.toString());
        } catch (Exception e) {
            errorMessage = "Error asas";
            errorMessage += e.toString();
            Logger2.log(errorMessage);
        }
    }

    /**
     * Switches between the permissions panel and the employee data panel. onCreate shows the
     * permissions panel first, so the first toggle reveals the data fields.
     */
    private void toggleDataPanel() {
        if (((LinearLayout) findViewById(R.id.LinearLayout01)).getVisibility() == View.VISIBLE) {
            ((LinearLayout) findViewById(R.id.LinearLayout01)).setVisibility(View.GONE);
            ((LinearLayout) findViewById(R.id.ly_datosoperario)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout01)).setVisibility(View.VISIBLE);
            ((LinearLayout) findViewById(R.id.ly_datosoperario)).setVisibility(View.GONE);
        }
    }

    /**
     * Handles the item IDs added in showOptionsMenu: 1 toggles the data panel, 2 enrolls a
     * fingerprint and 3 deletes enrolled fingerprints. It returns true for every item, including
     * unknown IDs.
     */
    public boolean onMenuAction(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                toggleDataPanel();
                break;
            case 2: {
                // A non-numeric operatorIdValue yields -1 before the ID is passed to the
                // fingerprint reader.
                int operatorId = IntParser.parse(operatorIdValue, -1);
                pendientes.instance.fingerprintReader.assign(operatorId);
            }
                break;
            case 3:
                // Deletes every enroll row whose id_cl equals this employee's ID.
                Database.executeUpdate("DELETE FROM enroll WHERE id_cl = "+operatorIdValue);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * The fingerprint items are added only when pendientes.instance.fingerprintEnabled is true, so
     * without it the menu offers only the data-panel toggle.
     */
    public void showOptionsMenu() {
        OptionsMenuDialog menu = new OptionsMenuDialog(this, this::onMenuAction);
        menu.add(Menu.NONE, 1, Menu.NONE, "DATOS EMPLEADO").setIcon(R.drawable.est_boton_circulo_verde);
        if (pendientes.instance.fingerprintEnabled) {
            menu.add(Menu.NONE, 2, Menu.NONE, "ASOCIAR HUELLA").setIcon(R.drawable.est_boton_circulo_amarillo);
            menu.add(Menu.NONE, 3, Menu.NONE, "ELIMINAR HUELLAS ASOCIADAS").setIcon(R.drawable.est_boton_circulo_rojo);
        }
        menu.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        // NFC dispatch is enabled only while the activity is in the foreground, matching the
        // isVisible flag.
        NfcHelper.disableNfcDispatch(this, pendientes.nfcConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true;
        NfcHelper.enableNfcDispatch(this, pendientes.nfcConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // NFC intents are handled here and are not passed to super. All other intents keep the
        // default behaviour.
        if (NfcHelper.isNfcIntent(intent)) {
            NfcHelper.handleNfcIntent(intent, this::onNfcRead);
        } else {
            super.onNewIntent(intent);
        }
    }

    /**
     * In write mode, writes the card field's text to the tag, or "OPERARIO: <id>" when that field
     * is empty. For example, ID "15" with an empty field gives "OPERARIO: 15". The written text is
     * shown in the field, and write mode then ends. In read mode, the tag text simply replaces the
     * card field, and it is stored only on the next save.
     */
    private void onNfcRead(String tag) {
        try {
            if (!isVisible) return;
            if (write) {
                String tagValue = cardField.getText().toString();
                if (tagValue.equals("")) tagValue = "OPERARIO: " + operatorIdValue;
                NfcHelper.writeText(tagValue);
                cardField.setText(tagValue);
                write = false;
            } else {
                cardField.setText(tag);
            }
        } catch (Exception e) {AppUtils.logError("NFC-READ",e);
            Logger2.log("Error tras leer NFC: " + e.toString());
        }
    }

    /**
     * Spinner label for a row from the copy-permissions query. It throws if "nombre" is missing or
     * null, but that query excludes null and empty names.
     */
    private static String nameOf(Map name) {
        return name.get("nombre").toString();
    }

    private void onCopyClick(View view) {
        copyPermissions();
    }

    private void onSearchClick(View view) {
        loadAvailablePermissions();
    }

    /**
     * Copies another employee's permissions onto this one after confirmation. It does nothing when
     * nothing is selected or when the selected employee is this one.
     */
    private void copyPermissions() {
        Map sel = (Map) copyPermissionsSpinner.getSelectedItem();
        if (sel == null)
            return;
        int targetId = IntParser.parse(operatorIdValue, -1);
        // The cast requires the map to hold the id as an Integer.
        int sourceId = (int) sel.get("id");
        if (sourceId != targetId)
            Dialogs.confirm(this, "¿Está seguro que desea copiar los permisos? Se sobreescribiran los datos actuales.", () -> copyAccesses(targetId, sourceId));
    }

    /**
     * Deletes all of the target's accesos rows, then recreates them from the source's rows. Only
     * Usuario and Funcion are copied, so the other columns of the new rows are not taken from the
     * source. Both lists are reloaded afterwards so the screen matches the table.
     */
    private void copyAccesses(int targetId, int sourceId) {
        Database.executeUpdate("DELETE FROM accesos WHERE Usuario = " + targetId);
        Database.executeUpdate("INSERT INTO accesos (Usuario, Funcion) SELECT " + targetId + ", Funcion FROM accesos WHERE Usuario = " + sourceId);
        loadAssignedPermissions();
        loadAvailablePermissions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK is the only case handled. The content URI is resolved to
        // a file path through its "_data" column, and the cursor is assumed to have a first row.
        if (requestCode ==100){
            if (resultCode == RESULT_OK){
                Uri uri = data.getData();
                String[] filePathColumn = { "_data" };
                Cursor cursor = getContentResolver().query(uri,filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String imagePath = cursor.getString(columnIndex);
                cursor.close();
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                // The field keeps the full path. saveOperator stores only the file name.
                imagePathField.setText(imagePath);
                photoView.setImageBitmap(bitmap);
            }
        }
    }
}
