/*
 * Sends a webhook notification from the more-options dialog. A click runs syncWithYopidoya under a
 * progress flag, which builds an HTTP client with request logging and a Retrofit client. It checks
 * that the organization id parameter is filled, then makes a synchronous webhook call with the API
 * parameter, the terminal number and the organization id. An HTTP error status or an I/O failure
 * is logged and shown in a message.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.view.View;

import api.YopidoyaApi;

import app.ui2.Logger2;

import net.HttpClient;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

class YopidoyaSyncClickListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;


    private void syncWithYopidoya() {

        // Create HTTP client builder with timeouts and a logging interceptor.
        OkHttpClient.Builder httpClientBuilder = HttpClient.newBuilder();
        // BODY level logs full request and response bodies, and they are routed through
        // YopidoyaHttpLogger.
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new YopidoyaHttpLogger(this));
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        // The connect attempt is limited to 15 seconds, and reads and writes to 120 seconds each,
        // for a slow webhook response.
        httpClientBuilder.connectTimeout(15_000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.readTimeout(120_000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.writeTimeout(120_000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.addInterceptor(logger);

        // Create REST client.
        YopidoyaApi client = new retrofit2.Retrofit.Builder().client(httpClientBuilder.build()).baseUrl("https://api.yopidoya.app/v1/webhook/examplepos/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create()).build().create(YopidoyaApi.class);

        String organizationId;

        // Parameter WEB_ORGANIZATION_ID is required.
        ParameterValue P11 = AppParamDefinitions.webOrganizationId;
        organizationId = P11.getValue();
        if (organizationId.equals("")) {
            Dialogs.showMessage("No se ha rellenado el parámetro WEB_ORGANIZATION_ID." +
                    "Es necesario para realizar esta operación.");
            return;
        }

        try {
            // execute() sends the request on the calling thread and waits for the response.
            retrofit2.Response response = client.notifyWebhook(
                AppParamDefinitions.yopidoyaApi.getValue(),
                SqlUtils.toIntegerLiteral(Integer.parseInt(pendientes.terminalNumber)),
                SqlUtils.toIntegerLiteral(P11.getIntParsed())).execute();

            // Any status outside the 2xx range, e.g. 404, is logged and shown with its code.
            if (!response.isSuccessful()) {
                Logger2.debug("Error sincronizando con Yopidoya: statusCode = " + response.code());
                Dialogs.showMessage("Error sincronizando con Yopidoya: statusCode = " + response.code());
                return;
            }
        }
        catch (IOException e) {
            Logger2.error("Error sincronizando con Yopidoya", e);
            Dialogs.showMessage("Error sincronizando con Yopidoya:\n\n" + e.toString());
            return;
        }

    }

    YopidoyaSyncClickListener(MoreOptionsDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onClick(View arg0) {
        YopidoyaSyncClickListener self = this;

        // This is the only caller of the private syncWithYopidoya; it runs it with a progress
        // message in the dialog's context.
        ProgressDialogs.runWithProgressFlag(
            this.dialog.appContext,
            "Sincronizando con Yopidoya...",
            () -> self.syncWithYopidoya());
    }
}
