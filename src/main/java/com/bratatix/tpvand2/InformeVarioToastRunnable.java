/*
 * Shows message as a long toast on informe_vario, behind a fixed prefix. Run it on a Looper
 * thread, normally the UI thread.
 */
package com.bratatix.tpvand2;

import android.widget.Toast;

class InformeVarioToastRunnable implements Runnable {
    final informe_vario informe;
    final String message;

    public void run() {
        Toast.makeText(informe, (new StringBuilder("[pzal357] ")).append(message).toString(), Toast.LENGTH_LONG).show();
    }

    InformeVarioToastRunnable(informe_vario iv, String s) {
        informe = iv;
        message = s;
    }
}
