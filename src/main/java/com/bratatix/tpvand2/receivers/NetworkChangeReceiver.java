/*
 * Reacts to connectivity broadcasts only while the pendientes activity is alive, ready and not
 * closing. A non-standalone terminal needs cloud sync on and an unrestricted license. Without an
 * open guest session, it checks for Wi-Fi or mobile connectivity. It then either reconnects the
 * database and clears wifiLost, or closes the database and sets wifiLost, with the flag changed on
 * the UI thread. A standalone terminal, or one with a guest session open, instead wakes one thread
 * waiting on pendientes.lock.
 */
package com.bratatix.tpvand2.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;

import app.ui2.Logger2;

import model.AppConfig;

import app.sync.service.LicenseService;

import ui.UiThread;

/*
 * Se activa ante cambio de estado de red.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Written only through SetNetworkFlag and ClearNetworkFlag on the UI thread; it is set when
     * neither Wi-Fi nor mobile data is connected.
     */
    static boolean wifiLost = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!UiThread.isReady()) return;
        if (pendientes.instance == null) return;
        if (pendientes.instance.isFinishing()) return;
        if (pendientes.instance.closing) return;
        // isDestroyed exists only from API 17, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && pendientes.instance.isDestroyed())
            return;

        boolean standalone = AppFlags.standalone;
        if (!standalone && (!AppFlags.cloudSync || LicenseService.isRestricted())) return;

        if (!standalone && !AppConfig.guestSession.isOpen()) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Check for wifi connectivity
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A network type the device lacks returns null and counts as not connected.
            boolean isConnected = ((wifiNetwork != null && wifiNetwork.isConnected())
                    || (mobileNetwork != null && mobileNetwork.isConnected()));

            if (isConnected) {
                // Reconnection is attempted only if the database has connected at least once
                // before.
                if (Database.connectedOnce) Database.tryConnect();
                pendientes.instance.runOnUiThread(new ClearNetworkFlag(this));
                log("****RECUPERADA CONEXIÓN WIFI");
            } else {
                Database.closeConnection();
                pendientes.instance.runOnUiThread(new SetNetworkFlag(this));
                log("****PERDIDA CONEXIÓN WIFI");
            }
            // Returning here keeps this path from also notifying pendientes.lock.
            return;
        }

        // TPV independiente o sesión invitado abierta
        synchronized (pendientes.lock) {
            // notifica a los hilos en espera
            pendientes.lock.notify();
        }
    }

    static void log(String text) {
        Logger2.debug(text);
    }
}
