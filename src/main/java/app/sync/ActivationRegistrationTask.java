package app.sync;

import aeat.submission.CertificateStore;

import android.os.AsyncTask;
import android.os.Build;

import app.model.AppParamDefinitions;
import app.model.Company;
import app.model.TpvConfig;
import licensing.CryptoUtils;
import app.settings.SyncConfig;
import ui.UiThread;
import app.ui2.Dialogs;
import app.ui2.Logger;
import app.util.HttpClient;

import b2.a_2;
import b2.l_2;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.DeviceId;
import com.bratatix.tpvand2.DeviceInfo;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.UiUtils;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import ec.d0_2;
import ec.e0_2;
import ec.e1_2;
import ec.s0_2;
import ec.x0_2;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Enviar la clave de acceso por internet para registrarla en el API de activaciones
public class ActivationRegistrationTask extends AsyncTask<Void, Void, Void> {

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

    private static void finishIfRequested(ActivationResponse response) {
        if (response.closeAfterMessage) {
            UiThread.finishAll();
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        final boolean trace = pendientes.mode555555;
        try {
            final String passKeyNumbers = UiUtils.leftPart(DeviceId.getDeviceId(), " ", 3);
            final String salt = CryptoUtils.hash(Tpvand2Application.getInstance().getTpvConfig().getDbUser());
            final Company company = Company.findFirst();
            s0_2 client = HttpClient.builder().c();
            d0_2 formBuilder = new d0_2();
            formBuilder.a("plataforma", "Android");
            formBuilder.a("plataforma_version", Build.VERSION.RELEASE);
            formBuilder.a("plataforma_version_2", "" + Build.VERSION.SDK_INT);
            if (pendientes.pdaMode)
                formBuilder.a("producto", "PDAAND3");
            else
                formBuilder.a("producto", "TPVANDR2");
            formBuilder.a("producto_version", Tpvand2Application.getAppContext().getResources().getString(R.string.version));
            formBuilder.a("pass_key_1", Tpvand2Application.getMachineId());
            formBuilder.a("activation_key_1", AppParamDefinitions.activationKey.getValue());
            formBuilder.a("pass_key_numbers_1", passKeyNumbers);
            formBuilder.a("pass_key_numbers_2", "");
            formBuilder.a("pass_key_salt", salt);
            formBuilder.a("demo", Database.pendingReset ? "1" : "0");
            formBuilder.a("mode_555555", trace ? "1" : "0");
            int schemaVersion = 0;
            try {
                ResultSet result = Database.getConnection().createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = 'schema_version'");
                if (result.first()) {
                    schemaVersion = result.getInt("value");
                }
            } catch (SQLException e) {                 
            }
            if (schemaVersion > 0) {
                formBuilder.a("schema_version", "" + schemaVersion);
            }
            // Datos informativos sobre la configuracion
            formBuilder.a("nornerex_enabled", AppParamDefinitions.nornerexEnabled.isEnabled() ? "1" : "0");
            formBuilder.a("weltetor_enabled", AppParamDefinitions.weltetorEnabled.isEnabled() ? "1" : "0");
            formBuilder.a("certificate_imported", CertificateStore.isCertificateImported() ? "1" : "0");
            Date certificateDate = CertificateStore.getCertificateDate();
            if (certificateDate != null) {
                formBuilder.a("certificate_date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(certificateDate));
            } else {
                formBuilder.a("certificate_date", "");
            }
            formBuilder.a("terminal_serial_number", DeviceInfo.getSerialNumber2());
            formBuilder.a("main_terminal", UiUtils.isLocalHost(TpvConfig.dbHost) ? "1" : "0");
            formBuilder.a("puntoventa", pendientes.puntoVenta);
            formBuilder.a("version", Tpvand2Application.getAppContext().getString(R.string.app_name) + " " + "ANDROID" + " " + Tpvand2Application.getAppContext().getString(R.string.version));
            String organizationId = String.valueOf(SyncConfig.current().organizationId);
            formBuilder.a("organization_id", organizationId.isEmpty() ? AppParamDefinitions.defaultOrganizationId.getValue() : organizationId);
            if (company != null) {
                formBuilder.a("nombre", company.getName());
                formBuilder.a("nombre_fact", company.getInvoiceName());
                formBuilder.a("nif", company.getTaxId());
                formBuilder.a("domicilio", company.getAddress());
                formBuilder.a("localidad", company.getCity());
                formBuilder.a("provincia", company.getProvince());
                formBuilder.a("codigo_postal", company.getPostalCode());
                formBuilder.a("telefono", company.getPhone1());
                formBuilder.a("email", company.getEmail());
            }
            formBuilder.a("db_port", "" + TpvConfig.dbPort);

            e0_2 formBody = formBuilder.c();
            e1_2 response = client.d(new x0_2()
                    .j("https://activaciones.example/api/startups/create")
                    .g(formBody)
                    .b()).execute();
            String jsonString = response.b().O();
            l_2 responseJson = a_2.c(jsonString);
            ActivationResponse parsedResponse = new ActivationResponse(responseJson.e());
            handleResponse(parsedResponse);
        } catch (Exception e) {
            if (pendientes.mode555555)
                Logger.log("Error en operacion 555555: " + e.toString());            
        }
        return null;
    }

}
