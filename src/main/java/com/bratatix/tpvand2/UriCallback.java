package com.bratatix.tpvand2;

import android.net.Uri;

/**
 * Receives the data URI an outside app returned through a deep link (SumupResultActivity).
 */
public interface UriCallback {
    void onUriPicked(Uri uri);
}
