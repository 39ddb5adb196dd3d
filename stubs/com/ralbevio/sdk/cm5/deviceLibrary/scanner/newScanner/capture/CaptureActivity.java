/*
 * Stand-in for the camera scanning screen of the CM5 device SDK (vendor, over native code, not
 * served by any registry). Only the members the project calls. With no CM5 camera scanner here, it
 * announces that the scanner closed ("com.nexgo.zxing.close") and finishes at once.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.scanner.newScanner.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent("com.nexgo.zxing.close").setPackage(getPackageName()));
        finish();
    }
}
