/*
 * Turns ping results into four status lines on the inicial screen. onPingResult copies its
 * arguments and the four views into final locals and posts updatePingDisplay through
 * UiThread.runOnUiThread, so the views are only touched on the UI thread. The display shows the
 * counts, the last time, and a yes/no result colored with the verde or rojo resource.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.widget.TextView;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;
import app.trazas.PingListener;
import ui.UiThread;

// PingListener implementation for updating UI from ping results
class PingStatusUpdater implements PingListener {
    final inicial activity;
    final TextView pingOkView;
    final TextView pingFailView;
    final TextView lastTimeView;
    final TextView lastResultView;

    @Override
    public void onPingResult(int okCount, int failCount, long timeMs, boolean success) {
        final int ok = okCount;
        final int fail = failCount;
        final long time = timeMs;
        final boolean result = success;
        final TextView okTv = pingOkView;
        final TextView failTv = pingFailView;
        final TextView timeTv = lastTimeView;
        final TextView resultTv = lastResultView;
        UiThread.runOnUiThread(() -> updatePingDisplay(okTv, ok, failTv, fail, timeTv, time, resultTv, result));
    }

    /**
     * Example: ok 12, fail 1, time 34 and result false give "Ping correctos: 12", "Ping fallidos:
     * 1", "Ultimo tiempo: 34 ms" and "Ultimo resultado: NO" in the rojo color.
     */
    private static void updatePingDisplay(TextView okTv, int ok, TextView failTv, int fail,
                                           TextView timeTv, long time, TextView resultTv, boolean result) {
        okTv.setText("Ping correctos: " + ok);
        failTv.setText("Ping fallidos: " + fail);
        timeTv.setText("Ultimo tiempo: " + time + " ms");
        resultTv.setText("Ultimo resultado: " + (result ? "SI" : "NO"));
        if (result) {
            resultTv.setTextColor(AppUtils.getColor(R.color.verde_loomis));
        } else {
            resultTv.setTextColor(AppUtils.getColor(R.color.rojo_loomis));
        }
    }

    PingStatusUpdater(inicial activity, TextView pingOkView, TextView pingFailView,
            TextView lastTimeView, TextView lastResultView) {
        this.activity = activity;
        this.pingOkView = pingOkView;
        this.pingFailView = pingFailView;
        this.lastTimeView = lastTimeView;
        this.lastResultView = lastResultView;
    }
}
