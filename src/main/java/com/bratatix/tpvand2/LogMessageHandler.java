/*
 * Handler that passes msg.obj, cast to String, to Logger2.log with 0 when what is 1; other
 * messages are ignored.
 */
package com.bratatix.tpvand2;

import android.os.Handler;
import android.os.Message;

import app.ui2.Logger2;

class LogMessageHandler extends Handler {
    LogMessageHandler() {
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            Logger2.log((String) msg.obj, 0);
        }
    }
}
