/*
 * Sets informes.ready when SoundPool reports a load complete, whatever the sample id or status.
 */
package com.bratatix.tpvand2;

import android.media.SoundPool;

class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    final informes informes;

    public void onLoadComplete(SoundPool soundpool, int i, int j) {
        informes.ready = true;
    }

    SoundLoadCompleteListener(informes i) {
        informes = i;
    }
}
