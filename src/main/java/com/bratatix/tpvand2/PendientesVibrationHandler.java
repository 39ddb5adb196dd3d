/*
 * Drives the pendientes alert from handler messages. A positive "aviso" value starts and repeats
 * the alert; zero, a negative value or a missing key (read as 0) resets the count, restores the
 * background color and cancels vibration. The alert view is redrawn after either path.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

class PendientesVibrationHandler extends Handler
{

    @Override
    public void handleMessage(Message msg)
    {
        Vibrator v = (Vibrator) ped.getSystemService(Context.VIBRATOR_SERVICE);
        if(msg.getData().getInt("aviso") > 0)
        {
            if(ped.avisoCount < 1)
                ped.startAvisoAlert();
            // The first message (count 0) both starts and repeats the alert, and the count stops
            // at 5, after which positive messages only trigger the redraw.
            if(ped.avisoCount < 5)
            {
                pendientes pendientes1 = ped;
                pendientes1.avisoCount = pendientes1.avisoCount + 1;
                pendientes.repeatAvisoAlert();
            }
        } else
        {
            ped.avisoCount = 0;
            pendientes.avisoBackgroundView.setBackgroundColor(AppParamDefinitions.secondaryColor.intValue());
            v.cancel();
        }
        pendientes.avisoRefreshView.invalidate();
    }

    final pendientes ped;
    PendientesVibrationHandler(pendientes pendientes)
    {
        super();
        ped = pendientes;
    }
}
