/*
 * Runs an alert on the pendientes screen: it turns pendientes.alertBar red, vibrates three pulses
 * through the Vibrator taken from pendientes.instance, then plays the doorbell sound through
 * pendientes.playSound. On API 26 and above the pulses are sent as a VibrationEffect waveform with
 * per-step amplitudes. Below that, the older pattern call is used and the amplitudes array is
 * ignored.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

class DoorbellVibrationTask implements Runnable {
    DoorbellVibrationTask() {
    }

    @Override
    public void run() {
        Vibrator vibrator = (Vibrator) Tpvand2Application.getAppContext().getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        pendientes.alertBar.setBackgroundResource(R.color.rojo);
        // three pulses: 500 ms on at full amplitude, 200 ms off
        long[] timings = {500, 200, 500, 200, 500, 200};
        int[] amplitudes = {-1, 0, -1, 0, -1, 0};
        try {
            Vibrator vibrator2 = (Vibrator) pendientes.instance.getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                vibrator2.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
            } else {
                vibrator2.vibrate(timings, -1);
            }
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
        // This step has its own try, so a failed vibration still lets the sound play, and a failed
        // sound is only logged.
        try {
            pendientes.playSound("doorbell-3.mp3");
        } catch (Exception e) {
            Logger2.log(e.toString());
        }
    }
}
