/*
 * Posts the supplied pass and activation keys, fixed product identifiers, the demo and trace flags
 * and, when a company record exists, its details to the activation service from a background
 * thread. The reply is never read and every exception is swallowed. Callers therefore learn
 * nothing about the outcome, and the task always returns null.
 */
package app.sync;

import android.os.AsyncTask;

import app.model.Company;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ActivationTask extends AsyncTask<Void, Void, Void> {

    private String passKey;
    private String activationKey;
    
    public ActivationTask(String passKey, String activationKey) {
        this.passKey = passKey;
        this.activationKey = activationKey;        
    }

    @Override
    protected Void doInBackground(Void... voids) {
        final boolean trace = pendientes.mode555555;
        try {
            Company company = Company.findFirst();
            // A default OkHttpClient is used here rather than the shared HttpClient builder, so
            // any settings that builder applies do not reach this request.
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("producto", "PDAANDX");
            // product_version is the literal text VERSION, not the app's version resource.
            formBuilder.add("producto_version", "VERSION");
            formBuilder.add("pass_key_1", passKey);
            formBuilder.add("activation_key_1", activationKey);
            formBuilder.add("demo", Database.pendingReset ? "1" : "0");
            formBuilder.add("mode_555555", trace ? "1" : "0");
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
            FormBody formBody = formBuilder.build();

            // execute() blocks this worker thread until the server answers or the call fails; the
            // returned Response is discarded.
            client.newCall(new Request.Builder()
                        .url("https://activaciones.example/api/startups/create")
                        .post(formBody)
                        .build()).execute();
        } catch (Exception e) {
            // Los errores de conexión remota se ignoran
        }

        return null;
    }

}
