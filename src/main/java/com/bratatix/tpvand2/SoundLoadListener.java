/*
 * Sets the static pendientes.editing flag when any sound finishes loading. Sample id and status
 * are ignored, so even a failed load sets it.
 */
package com.bratatix.tpvand2;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {


    final pendientes p;

    SoundLoadListener(pendientes p) {
        this.p = p;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId,
                               int status) {
        pendientes.editing = true;
    }
}
