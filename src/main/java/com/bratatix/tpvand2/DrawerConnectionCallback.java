/*
 * Handles the result of connecting to the automatic cash drawer. On success it waits for the
 * database connection, fetches the initial cash and hands it to the UI thread through
 * InitialCashUpdater. On failure it builds a message, adds a probable cause when the error
 * description names a no-route or socket-timeout exception, appends the raw description and shows
 * it in a dialog.
 */
package com.bratatix.tpvand2;

import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.cajonaut.error.DrawerConnectionFailedError;
import com.bratatix.cajonaut.remote.RemoteCallback;
import com.bratatix.cajonaut.remote.RemoteResult;

import cash.InitialCash;

class DrawerConnectionCallback implements RemoteCallback<RemoteResult> {

	@SuppressWarnings("unused")
	final boolean reportErrors;

	DrawerConnectionCallback(Menu menu, boolean reportErrors) {
		super();
		this.menu = menu;
		this.reportErrors = reportErrors;
	}

	final Menu menu;

	@Override
	public void onResult(RemoteResult result) {
		if (result.getError() == null) {
			Logger2.log("CAJON INICIALIZADO");

			// Polls Database.connected once a second, at most 10 times (about 10 s), then goes on
			// whether or not the connection came up.
			int retries = 10;
			while (retries-- > 0 && !Database.connected)
				AppUtils.sleep(1000);

			final InitialCash initCash = AppUtils.fetchInitialCash();
            // Skipped when fetchInitialCash returns null; the update is posted to the Menu
            // activity's UI thread because Android views may only be touched there.
            if (initCash != null) menu.runOnUiThread(new InitialCashUpdater(this,initCash));
		} else {
			if (result.getError() instanceof DrawerConnectionFailedError) {
				String msg = "NO SE PUEDE CONECTAR AL CAJÓN AUTOMÁTICO.\n\n"
						+ "Compruebe que esta encendido y que tanto el cajón como el TPV tienen conexión a la red y reinicie la aplicación.";

				final DrawerConnectionFailedError error = (DrawerConnectionFailedError) result
						.getError();
				// The two checks are independent, so a description containing both exception names
				// gets both hints before the details line.
				if (error.getDescription().contains(
						"java.net.NoRouteToHostException"))
					msg += ("\n\n"
							+ "Causa probable segun tipo de error: El WiFi o la red están apagados/desconectados, o la IP configurada es incorrecta.");
				if (error.getDescription().contains(
						"java.net.SocketTimeoutException"))
					msg += ("\n\n"
							+ "Causa probable segun tipo de error: El cajón automático está apagado, o la IP configurada es incorrecta.");
				msg += ("\n\n" + "Detalles del error: " + error
						.getDescription());
				Dialogs.showMessage(msg);
			} else
				Dialogs.showMessage("ERROR SOFYLINK: "
						+ result.getError().toString());
		}
	}
}
