package app.sync;

import android.os.AsyncTask;

import app.model.Company;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import ec.d0_2;
import ec.e0_2;
import ec.s0_2;
import ec.x0_2;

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
            s0_2 client = new s0_2();
            d0_2 formBuilder = new d0_2();
            formBuilder.a("producto", "PDAANDX");
            formBuilder.a("producto_version", "VERSION");
            formBuilder.a("pass_key_1", passKey);
            formBuilder.a("activation_key_1", activationKey);
            formBuilder.a("demo", Database.pendingReset ? "1" : "0");
            formBuilder.a("mode_555555", trace ? "1" : "0");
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
            e0_2 formBody = formBuilder.c();

            client.d(new x0_2()
                        .j("https://activaciones.example/api/startups/create")
                        .g(formBody)
                        .b()).execute();
        } catch (Exception e) {
            // Los errores de conexión remota se ignoran
        }

        return null;
    }

}
