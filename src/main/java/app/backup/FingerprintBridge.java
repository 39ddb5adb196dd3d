/*
 * Controls an external fingerprint reader app through activity intents, a bound service and a
 * broadcast receiver. startIdentification opens the reader's identify screen, registers a
 * FichadaReceiver for results and binds the reader's service. assign opens the reader's assign
 * screen for a client id. Results come back through onResult, which shows a message or selects the
 * matched client. stop closes the reader screen, unbinds and unregisters.
 * FingerprintServiceConnection shares the connection and binder fields, and each bind or register
 * replaces them.
 */
package app.backup;

import app.fingerprint.ServiceInterface;

import app.model.TpvConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;

/**
 * Class to interact with fingerprint devices through the fingerprint app
 */
public class FingerprintBridge
{
    /**
     * Used for every start, bind and register call; Android needs the same context to unbind and
     * unregister.
     */
    Context context;
    /**
     * Set by FingerprintServiceConnection once the service connects; cleared on unbind and on
     * disconnect.
     */
    ServiceInterface serviceBinder = null;
    ServiceConnection serviceConnection = null;
    BroadcastReceiver resultReceiver = null;
    private boolean waitingAssign = false;

    public FingerprintBridge(Context context) {
        this.context = context;
    }

    //SERVICIO
    private void terminateReader() {
        Intent intent = new Intent("com.digitalpersona.uareu.UareUSampleJava.UareUSampleJava");
        intent.putExtra("terminate", true);
        // CLEAR_TOP with SINGLE_TOP delivers the terminate request to a running reader screen
        // instead of starting a new copy.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    final void bindReaderService() {
        // Dropping any earlier connection first keeps at most one binding, including when
        // FingerprintServiceConnection rebinds after a disconnect.
        unbindReaderService();
        Intent intent = new Intent();
        intent.setPackage("com.digitalpersona.uareu.UareUSampleJava");
        intent.setClassName("com.digitalpersona.uareu.UareUSampleJava",
            "com.digitalpersona.uareu.UareUSampleJava.MainService");
        this.serviceConnection = new FingerprintServiceConnection(this);
        // BIND_AUTO_CREATE starts the reader service if it isn't running; the other flags tie its
        // priority to the bound activity.
        context.bindService(intent, this.serviceConnection,
            Context.BIND_AUTO_CREATE
                | Context.BIND_IMPORTANT
                | Context.BIND_ADJUST_WITH_ACTIVITY);
    }

    /**
     * Can be called repeatedly: the fields are cleared, so a second call finds no connection and
     * does nothing.
     */
    private void unbindReaderService() {
        if (serviceConnection != null) {
            context.unbindService(serviceConnection);
        }
        serviceConnection = null;
        serviceBinder = null;
    }

    //RECEPCION
    private void registerResultReceiver() {
        unregisterResultReceiver();
        resultReceiver = new FichadaReceiver(this);
        // Registration errors are ignored, but the field still holds the receiver;
        // unregisterResultReceiver also ignores errors.
        try {
            context.registerReceiver(resultReceiver, new IntentFilter(
                "com.bratatix.fichadas"));
        } catch (Exception e) {
        }
    }

    //IDENTIFICACIÓN
    private void launchIdentification() {
        Intent intent = new Intent(
            "com.digitalpersona.uareu.UareUSampleJava.UareUSampleJava");
        intent.putExtra("identificar", true);
        intent.setPackage("com.digitalpersona.uareu.UareUSampleJava");

        // With default credentials a fixed user and password are sent; otherwise TpvConfig's user
        // and password go to the reader app with the database host, port and name.
        if (TpvConfig.isDefaultCredentials()) {
            intent.putExtra("USER_MY", "root");
            intent.putExtra("PASS_MY", "YOUR_DB_PASSWORD");
        } else {
            intent.putExtra("USER_MY", TpvConfig.dbUser);
            intent.putExtra("PASS_MY",
                TpvConfig.dbPassword);
        }
        intent.putExtra("IP_MY", TpvConfig.dbHost);
        // The port is sent as a string, made by concatenating it with "".
        intent.putExtra("PORT_MY", "" + TpvConfig.dbPort);
        intent.putExtra("BASE_MY", TpvConfig.dbName);

        // NEW_TASK is added only here, not in terminateReader or assign.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    //QUITAR RECEPCIÓN
    private void unregisterResultReceiver() {
        try {
            if (resultReceiver != null) {
                context.unregisterReceiver(resultReceiver);
            }
        } catch (Exception e) {
        }
        resultReceiver = null;
    }

    //PARAR TODO
    public void stop() {
        terminateReader();
        unbindReaderService();
        unregisterResultReceiver();
    }

    //IDENTIFICAR
    public void startIdentification() {
        // The screen is launched first, then the receiver is registered and the service bound.
        launchIdentification();
        registerResultReceiver();
        bindReaderService();
    }

    /**
     * One intent may carry both "identificacion" and "asignacion"; each is handled on its own.
     * Every exception is swallowed, so a malformed result leaves no trace.
     */
    public void onResult(Context context, Intent intent) {
        try {
            if (intent.hasExtra("identificacion")) {
                String resultado = "";
                int idCl = -1;

                if (intent.hasExtra("resultado")) {
                    resultado = intent.getExtras().getString("resultado");
                }

                if (intent.hasExtra("id_cl")) {
                    idCl = intent.getExtras().getInt("id_cl");
                }

                // Only the exact text "NO ENCONTRADO" counts as no match. Any other result selects
                // the client: an id_cl of 42 selects "42", and a missing id_cl selects "-1".
                if (resultado.equals("NO ENCONTRADO")) {
                    AppUtils.showMessage("Aviso!!!",
                        "No se encontró ninguna persona con esta huella");
                } else {
                    pendientes.instance.selectClient("" + idCl);
                }
            }
            if (intent.hasExtra("asignacion")) {
                String resultado = "";
                if (intent.hasExtra("resultado")) {
                    resultado = intent.getExtras().getString("resultado");
                }
                // Anything other than exactly "OK", including a missing result, shows the failure
                // message.
                if ((resultado).equals("OK")) {
                    AppUtils.showMessage("Información",
                               "Asignación realizada correctamente");
                } else {
                    AppUtils.showMessage("Aviso!!!",
                        "No se ha realizado la asignación realizada correctamente!!!");
                }
            }
        } catch (Exception e) {
        }
    }

    //ASIGNAR
    public void assign(int id_cl) {
        waitingAssign = true;
        Intent intent = new Intent(
            "com.digitalpersona.uareu.UareUSampleJava.UareUSampleJava");
        intent.putExtra("asignar", true);
        intent.setPackage("com.digitalpersona.uareu.UareUSampleJava");
        // The client id goes out as a String extra, while onResult reads id_cl back with getInt.
        intent.putExtra("id_cl", "" + id_cl);

        if (TpvConfig.isDefaultCredentials()) {
            intent.putExtra("USER_MY", "root");
            intent.putExtra("PASS_MY", "YOUR_DB_PASSWORD");
        } else {
            intent.putExtra("USER_MY", TpvConfig.dbUser);
            intent.putExtra("PASS_MY",
                TpvConfig.dbPassword);
        }
        intent.putExtra("IP_MY", TpvConfig.dbHost);
        intent.putExtra("PORT_MY", "" + TpvConfig.dbPort);
        intent.putExtra("BASE_MY", TpvConfig.dbName);

        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
