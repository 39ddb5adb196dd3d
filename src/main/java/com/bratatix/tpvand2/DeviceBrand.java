/*
 * Detects devices whose Build.BRAND is exactly "ITOS"; the comparison is case-sensitive.
 */
package com.bratatix.tpvand2;

import android.os.Build;

public class DeviceBrand {
    public static boolean isItos() {
        return Build.BRAND.equals("ITOS");
    }
}
