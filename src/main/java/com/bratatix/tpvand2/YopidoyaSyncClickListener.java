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

import ec.r0_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pc.a_2;
import pc.c_2;

/**
 * On click, sends a webhook notification for this terminal and organization while a progress
 * indicator is shown.
 */
class YopidoyaSyncClickListener implements View.OnClickListener {
    final MoreOptionsDialog dialog;


    private void syncWithYopidoya() {

        // Create HTTP client builder with timeouts and a logging interceptor.
        r0_2 httpClientBuilder = HttpClient.newBuilder();
        c_2 logger = new c_2(new YopidoyaHttpLogger(this));
        logger.d(a_2.BODY);
        httpClientBuilder.d(15_000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.i(120_000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.k(120_000L, TimeUnit.MILLISECONDS);
        httpClientBuilder.a(logger);

        // Create REST client.
        YopidoyaApi client = new kd.x0_2().f(httpClientBuilder.c()).c("https://api.yopidoya.app/v1/webhook/examplepos/")
                .a(ld.a_2.d()).d().d(YopidoyaApi.class);

        String organizationId;

        // Parameter WEB_ORGANIZATION_ID is required.
        ParameterValue P11 = AppParamDefinitions.webOrganizationId;
        organizationId = P11.getValue();
        // With an empty organization id the user is told, and no request is made.
        if (organizationId.equals("")) {
            Dialogs.showMessage("No se ha rellenado el parámetro WEB_ORGANIZATION_ID." +
                    "Es necesario para realizar esta operación.");
            return;
        }

        try {
            // terminalNumber must be numeric; otherwise NumberFormatException leaves this method,
            // since only IOException is caught.
            kd.v0_2 response = client.notifyWebhook(
                AppParamDefinitions.webhookKey.getValue(),
                SqlUtils.toIntegerLiteral(Integer.parseInt(pendientes.terminalNumber)),
                SqlUtils.toIntegerLiteral(P11.getIntParsed())).execute();

            // When this check fails, the status code is logged and shown to the user, and nothing
            // else is done.
            if (!response.e()) {
                Logger2.debug("Error sincronizando con Yopidoya: statusCode = " + response.b());
                Dialogs.showMessage("Error sincronizando con Yopidoya: statusCode = " + response.b());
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

        // The request runs inside runWithProgressFlag with the message shown to the user.
        ProgressDialogs.runWithProgressFlag(
            this.dialog.appContext,
            "Sincronizando con Yopidoya...",
            () -> self.syncWithYopidoya());
    }
}
