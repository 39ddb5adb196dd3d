package app.secondscreen;

import android.media.MediaPlayer;

/**
 * Starts a slideshow video once it is loaded, at the configured volume
 * (VISORCLIENTE_VIDEOS_VOLUMEN: 0 plays it muted).
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final SecondScreenDialog dialog;

    VideoPreparedListener(SecondScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        float volume = Math.max(0f, Math.min(1f, SecondScreenDialog.slideDelay));
        mp.setVolume(volume, volume);
        dialog.videoView.start();
    }
}
