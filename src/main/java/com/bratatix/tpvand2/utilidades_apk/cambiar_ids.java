/*
 * Activity screen for changing ids. onCreate binds the id, name and parameter fields and attaches
 * listeners to four change buttons and a close button; each listener receives this activity. Each
 * of the four confirm dialog methods builds a non-cancelable SI/NO dialog whose SI button hands
 * the activity to a different change listener.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

public class cambiar_ids extends Activity {
    /**
     * Static, so every instance shares one Database, and each onCreate replaces it with a new one
     * bound to the newest activity.
     */
    static Database database;
    private Button clienteButton;
    private Button atButton;
    private Button facturaButton;
    private Button puebloButton;
    private Button closeButton;
    /**
     * Non-private fields can be read by same-package listeners that are given this activity.
     */
    EditText famId1Edit;
    EditText famId2Edit;
    EditText puebloId1Edit;
    EditText puebloId2Edit;
    EditText nombre1Edit;
    EditText confirmClienteChange;
    private EditText confirmAtChange;
    private EditText confirmFacturaChange;
    EditText parametro1Edit;
    EditText parametro2Edit;
    private EditText parametro3Edit;
    private EditText parametro4Edit;

    /**
     * Plain notice titled "Aviso" with an Ok button.
     */
    final void showMessage(String message) {
        new AlertDialog.Builder(this).setTitle("Aviso").setMessage(message).setNeutralButton("Ok", new DismissDialogListener()).show();
    }

    /**
     * As in the other confirm methods, a non-null title only causes the message to be shown as the
     * title too. SI runs ChangeAtIdListener.
     */
    public void confirmClienteDialog(String title, CharSequence message) {
        AlertDialog.Builder buildConfirmCliente = new AlertDialog.Builder(this);
        buildConfirmCliente.setCancelable(false);
        if (title != null) {
            buildConfirmCliente.setTitle(message);
        }
        buildConfirmCliente.setMessage(message);
        buildConfirmCliente.setPositiveButton("SI", new ChangeAtIdListener(this));
        buildConfirmCliente.setNegativeButton("NO", new DismissDialogListener());
        // This replaces the NO button set above, so NO simply dismisses the dialog without a
        // callback.
        buildConfirmCliente.setNegativeButton("NO", null);
        buildConfirmCliente.show();
    }

    /**
     * SI runs ChangeClientIdListener; title and NO button behave as in confirmClienteDialog.
     */
    public void confirmAtDialog(String title, CharSequence message) {
        AlertDialog.Builder buildConfirmArticulo = new AlertDialog.Builder(this);
        buildConfirmArticulo.setCancelable(false);
        if (title != null) {
            buildConfirmArticulo.setTitle(message);
        }
        buildConfirmArticulo.setMessage(message);
        buildConfirmArticulo.setPositiveButton("SI", new ChangeClientIdListener(this));
        buildConfirmArticulo.setNegativeButton("NO", new DismissDialogListener());
        buildConfirmArticulo.setNegativeButton("NO", null);
        buildConfirmArticulo.show();
    }

    /**
     * SI runs ChangeIdListener; title and NO button behave as in confirmClienteDialog.
     */
    public void confirmFacturaDialog(String title, CharSequence message) {
        AlertDialog.Builder buildConfirmFactura = new AlertDialog.Builder(this);
        buildConfirmFactura.setCancelable(false);
        if (title != null) {
            buildConfirmFactura.setTitle(message);
        }
        buildConfirmFactura.setMessage(message);
        buildConfirmFactura.setPositiveButton("SI", new ChangeIdListener(this));
        buildConfirmFactura.setNegativeButton("NO", new DismissDialogListener());
        buildConfirmFactura.setNegativeButton("NO", null);
        buildConfirmFactura.show();
    }

    /**
     * SI runs ChangeIdClickListener; title and NO button behave as in confirmClienteDialog.
     */
    public void confirmPuebloDialog(String title, CharSequence message) {
        AlertDialog.Builder buildConfirmPuebloChange = new AlertDialog.Builder(this);
        buildConfirmPuebloChange.setCancelable(false);
        if (title != null) {
            buildConfirmPuebloChange.setTitle(message);
        }
        buildConfirmPuebloChange.setMessage(message);
        buildConfirmPuebloChange.setPositiveButton("SI", new ChangeIdClickListener(this));
        buildConfirmPuebloChange.setNegativeButton("NO", new DismissDialogListener());
        buildConfirmPuebloChange.setNegativeButton("NO", null);
        buildConfirmPuebloChange.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fcambiar_ids);
        database = new Database(this);
        this.nombre1Edit = (EditText) findViewById(R.id.ET_NOMBRE1);
        // The ET_NOMBRE2 to ET_NOMBRE4 fields are kept as the three confirm*Change inputs.
        this.confirmClienteChange = (EditText) findViewById(R.id.ET_NOMBRE2);
        this.confirmAtChange = (EditText) findViewById(R.id.ET_NOMBRE3);
        this.confirmFacturaChange = (EditText) findViewById(R.id.ET_NOMBRE4);
        this.parametro1Edit = (EditText) findViewById(R.id.ET_NOMPARAMETRO1);
        this.parametro2Edit = (EditText) findViewById(R.id.ET_NOMPARAMETRO2);
        this.parametro3Edit = (EditText) findViewById(R.id.ET_NOMPARAMETRO3);
        this.parametro4Edit = (EditText) findViewById(R.id.ET_NOMPARAMETRO4);
        this.famId1Edit = (EditText) findViewById(R.id.ET_ID_FAM1);
        this.famId2Edit = (EditText) findViewById(R.id.ET_ID_FAM2);
        this.puebloId1Edit = (EditText) findViewById(R.id.ET_ID_PUE1);
        this.puebloId2Edit = (EditText) findViewById(R.id.ET_ID_PUE2);
        this.closeButton = (Button) findViewById(R.id.button_cerrar);
        this.closeButton.setOnClickListener(new CloseScreenListener(this));
        // Each change button's listener gets this activity so it can read the fields and open the
        // matching confirm dialog.
        this.clienteButton = (Button) findViewById(R.id.BT_CAMBIAR_CL);
        this.clienteButton.setOnClickListener(new ClienteButtonListener(this));
        this.atButton = (Button) findViewById(R.id.BT_CAMBIAR_AT);
        this.atButton.setOnClickListener(new AtButtonListener(this));
        this.facturaButton = (Button) findViewById(R.id.BT_CAMBIAR_FA);
        this.facturaButton.setOnClickListener(new FacturaButtonListener(this));
        this.puebloButton = (Button) findViewById(R.id.BT_CAMBIAR_PUE);
        this.puebloButton.setOnClickListener(new PuebloButtonListener(this));
    }
}
