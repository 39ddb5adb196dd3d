// Stand-in for IntentIntegrator of zxing-android-embedded (com.journeyapps, served only as an
// AAR): starts a barcode scan with the standard ZXing SCAN intent and reads its result.
package com.google.zxing.integration.android;

import android.app.Activity;
import android.content.Intent;

public class IntentIntegrator {
    public static final int REQUEST_CODE = 0x0000c0de;

    private final Activity activity;
    private String prompt;
    private boolean orientationLocked = true;

    public IntentIntegrator(Activity activity) {
        this.activity = activity;
    }

    public IntentIntegrator setOrientationLocked(boolean locked) {
        this.orientationLocked = locked;
        return this;
    }

    public IntentIntegrator setPrompt(String prompt) {
        this.prompt = prompt;
        return this;
    }

    public void initiateScan() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (prompt != null) {
            intent.putExtra("PROMPT_MESSAGE", prompt);
        }
        intent.putExtra("SCAN_ORIENTATION_LOCKED", orientationLocked);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns null when the result is not for a scan; otherwise the scan result, whose contents
     * are null when the scan was cancelled.
     */
    public static IntentResult parseActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        if (resultCode == Activity.RESULT_OK && intent != null) {
            return new IntentResult(intent.getStringExtra("SCAN_RESULT"));
        }
        return new IntentResult(null);
    }
}
