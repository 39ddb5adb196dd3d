package com.bratatix.tpvand2.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bratatix.tpvand2.activities.ExternalProgressDialogActivity;

/**
 * Runs in the ":progressDialogProcess" process and keeps ExternalProgressDialogActivity on screen
 * while the main process is busy: a start with EXTRA_MESSAGE shows the dialog (or changes its
 * text), a start with EXTRA_FINISH closes it.
 */
public class ExternalProgressDialogService extends Service {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_FINISH = "finish";

    /** Text the dialog shows. */
    public static String message = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getBooleanExtra(EXTRA_FINISH, false)) {
            ExternalProgressDialogActivity.finishRequested = true;
            if (ExternalProgressDialogActivity.current != null) {
                ExternalProgressDialogActivity.current.finish();
            }
            stopSelf();
            return START_NOT_STICKY;
        }
        String text = intent.getStringExtra(EXTRA_MESSAGE);
        message = text != null ? text : "";
        ExternalProgressDialogActivity.finishRequested = false;
        if (ExternalProgressDialogActivity.current != null) {
            ExternalProgressDialogActivity.current.updateMessage();
        } else {
            Intent dialog = new Intent(this, ExternalProgressDialogActivity.class);
            dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(dialog);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
