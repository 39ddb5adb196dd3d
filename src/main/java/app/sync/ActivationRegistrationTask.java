/*
 * Gathers platform, product, licensing, database schema, certificate, terminal and company data
 * into one form, posts it in the background to the activation service and turns the JSON reply
 * into an ActivationResponse. The reply then drives a chain of dialogs. handleResponse shows a
 * security warning first when weakPassword is set. showMessage shows the server text only when it
 * is non-empty. finishIfRequested closes every screen, but only from that message dialog's
 * callback, so closeAfterMessage has no effect when the message is empty. Any failure in building,
 * sending or parsing ends the task quietly, and it is logged only when pendientes.mode555555 is
 * set.
 */
package app.sync;

import app.invoice.BackupStore;

import android.os.AsyncTask;
import android.os.Build;

import app.model.AppParamDefinitions;
import app.model.Company;
import app.model.TpvConfig;
import licensing.CryptoUtils;
import dbsync.SyncConfig;
import ui.UiThread;
import app.ui2.Dialogs;
import app.ui2.Logger2;
import app.net.HttpClient;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonValue;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.DeviceId;
import com.bratatix.tpvand2.DeviceInfo;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import okhttp3.FormBody;
import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Enviar la clave de acceso por internet para registrarla en el API de activaciones
public class ActivationRegistrationTask extends AsyncTask<Void, Void, Void> {

    /**
     * The warning's callback continues to the normal message, so with weakPassword set both
     * dialogs appear one after the other; otherwise only the message path runs.
     */
    private void handleResponse(final ActivationResponse response) {
        if (response.weakPassword) {
            Dialogs.showWarning(
                "Su configuración de MySQL es INSEGURA para accesos desde el exterior de su red local. " +
                "Por favor contacte con su servicio técnico.",
            () -> showMessageAfterWarning(response)
            );
        } else  {
            showMessage(response);
        }
    }

    private void showMessageAfterWarning(ActivationResponse response) {
        showMessage(response);
    }

    private void showMessage(ActivationResponse response) {
        String message = response.message;
        if (message.length() > 0) {
            Dialogs.showMessage(message, () -> finishIfRequested(response));
        }
    }

    /**
     * Invoked as the message dialog's callback; it closes all activities through UiThread only
     * when the server set close_after_message.
     */
    private static void finishIfRequested(ActivationResponse response) {
        if (response.closeAfterMessage) {
            UiThread.finishAll();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        final boolean trace = pendientes.mode555555;
        try {
            // Pass key numbers come from the device id through AppUtils.leftPart with a space
            // separator and a count of 3. pass_key_numbers_2 is always sent empty.
            final String passKeyNumbers = AppUtils.leftPart(DeviceId.getDeviceId(), " ", 3);
            // The salt sent as pass_key_salt is the CryptoUtils hash of the configured database
            // user name.
            final String salt = CryptoUtils.hash(TpvConfig.getDbUser());
            final Company company = Company.findFirst();
            OkHttpClient client = HttpClient.builder().build();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("plataforma", "Android");
            formBuilder.add("plataforma_version", Build.VERSION.RELEASE);
            formBuilder.add("plataforma_version_2", "" + Build.VERSION.SDK_INT);
            if (pendientes.pdaMode)
                formBuilder.add("producto", "PDAAND3");
            else
                formBuilder.add("producto", "TPVANDR2");
            formBuilder.add("producto_version", Tpvand2Application.getAppContext().getResources().getString(R.string.version));
            formBuilder.add("pass_key_1", Tpvand2Application.getMachineId());
            formBuilder.add("activation_key_1", AppParamDefinitions.activationKey.getValue());
            formBuilder.add("pass_key_numbers_1", passKeyNumbers);
            formBuilder.add("pass_key_numbers_2", "");
            formBuilder.add("pass_key_salt", salt);
            formBuilder.add("demo", Database.pendingReset ? "1" : "0");
            formBuilder.add("mode_555555", trace ? "1" : "0");
            // Zero means unknown. A failed query, a missing row or a stored 0 all leave it at 0,
            // and then no schema_version field is sent at all.
            int schemaVersion = 0;
            try {
                ResultSet result = Database.getConnection().createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = 'schema_version'");
                if (result.first()) {
                    schemaVersion = result.getInt("value");
                }
            } catch (SQLException e) {                 
            }
            if (schemaVersion > 0) {
                formBuilder.add("schema_version", "" + schemaVersion);
            }
            // Datos informativos sobre la configuracion
            formBuilder.add("nornerex_enabled", AppParamDefinitions.norneRexActive.isEnabled() ? "1" : "0");
            formBuilder.add("weltetor_enabled", AppParamDefinitions.weltetorActive.isEnabled() ? "1" : "0");
            formBuilder.add("certificate_imported", BackupStore.isImported() ? "1" : "0");
            Date certificateDate = BackupStore.getCertificateDate();
            // certificate_date is always sent. It is empty when no certificate date is stored, and
            // otherwise formatted as day/month/year with 24-hour time in the device's default
            // locale.
            if (certificateDate != null) {
                formBuilder.add("certificate_date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(certificateDate));
            } else {
                formBuilder.add("certificate_date", "");
            }
            formBuilder.add("terminal_serial_number", DeviceInfo.getSerialNumber2());
            // main_terminal is "1" when AppUtils.isLocalHost judges the configured database host
            // to be this machine.
            formBuilder.add("main_terminal", AppUtils.isLocalHost(TpvConfig.dbHost) ? "1" : "0");
            formBuilder.add("puntoventa", pendientes.puntoVenta);
            formBuilder.add("version", Tpvand2Application.getAppContext().getString(R.string.app_name) + " " + "ANDROID" + " " + Tpvand2Application.getAppContext().getString(R.string.version));
            String organizationId = String.valueOf(SyncConfig.getInstance().remoteWebAppOrganizationId);
            // The sync configuration's organization id wins; the web report organization parameter
            // is used only when its text form is empty.
            formBuilder.add("organization_id", organizationId.isEmpty() ? AppParamDefinitions.webReportOrgId.getValue() : organizationId);
            // Company fields are sent only when a company record exists; without one the server
            // receives none of these nine fields.
            if (company != null) {
                formBuilder.add("nombre", company.getName());
                formBuilder.add("nombre_fact", company.getInvoiceName());
                formBuilder.add("nif", company.getTaxId());
                formBuilder.add("domicilio", company.getAddress());
                formBuilder.add("localidad", company.getCity());
                formBuilder.add("provincia", company.getProvince());
                formBuilder.add("codigo_postal", company.getPostalCode());
                formBuilder.add("telefono", company.getPhone1());
                formBuilder.add("email", company.getEmail());
            }
            formBuilder.add("db_port", "" + TpvConfig.dbPort);

            FormBody formBody = formBuilder.build();
            Response response = client.newCall(new Request.Builder()
                    .url("https://activaciones.example/api/startups/create")
                    .post(formBody)
                    .build()).execute();
            // The body is read whole and must be a JSON object. A non-object reply makes asObject
            // throw, which lands in the catch below just like a network error.
            String jsonString = response.body().string();
            JsonValue responseJson = Json.parse(jsonString);
            ActivationResponse parsedResponse = new ActivationResponse(responseJson.asObject());
            handleResponse(parsedResponse);
        } catch (Exception e) {
            // Errors are never shown to the user; with the trace flag on, the exception text goes
            // to Logger2.
            if (pendientes.mode555555)
                Logger2.log("Error en operacion 555555: " + e.toString());            
        }
        return null;
    }

}
