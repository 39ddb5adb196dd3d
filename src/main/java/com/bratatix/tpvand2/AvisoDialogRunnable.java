/*
 * Shows a notice dialog with the given title and message, using the most suitable live screen as
 * its context.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Context;

import app.ui2.ContextUtils;

import java.util.Map;

import ui.UiThread;

class AvisoDialogRunnable implements Runnable {
    final String title;
    final String message;

    AvisoDialogRunnable(String title, String message) {
        this.title = title;
        this.message = message;
    }

    /**
     * Context choice: a live v5_cierrecaja first, then a live ticketscerrados, else
     * pendientes.instance.
     */
    public void run() {
        Activity v5_cierrecajaActive = null;
        // Destroyed activities are skipped. If several match, the last one reached in the map's
        // iteration order wins.
        for (Map.Entry<Activity, Void> entry : UiThread.activities.entrySet()) {
            if (!(ContextUtils.isDestroyed(entry.getKey())) && entry.getKey() instanceof v5_cierrecaja)
                v5_cierrecajaActive = entry.getKey();
        }

        Activity ticketscerradosActive = null;
        // The ticketscerrados scan runs only when no live v5_cierrecaja was found.
        if (v5_cierrecajaActive == null) {
            for (Map.Entry<Activity, Void> entry : UiThread.activities.entrySet()) {
                if (!(ContextUtils.isDestroyed(entry.getKey())) && entry.getKey() instanceof ticketscerrados)
                    ticketscerradosActive = entry.getKey();
            }
        }

        Context context2Use = pendientes.instance;
        if (v5_cierrecajaActive != null) {
            context2Use = v5_cierrecajaActive;
        } else if (ticketscerradosActive != null) {
            context2Use = ticketscerradosActive;
        }

        // The title and message are joined by a blank line under a fixed "AVISO" heading.
        pendientes.showMessage(context2Use,"AVISO",title+"\n\n"+message);
    }
}
