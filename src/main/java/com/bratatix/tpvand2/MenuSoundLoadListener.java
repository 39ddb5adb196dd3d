/*
 * Turns on the menu's sound flag as soon as the SoundPool reports a load finished, whatever the
 * sample or status.
 */
package com.bratatix.tpvand2;

import android.media.SoundPool;

class MenuSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final Menu menu;

    MenuSoundLoadListener(Menu menu) {
        this.menu = menu;
    }

    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        this.menu.soundEnabled = true;
    }
}
