package app.secondscreen;

import android.media.MediaPlayer;

import app.ui2.Logger2;

/**
 * A slideshow video that cannot play is logged and, when there are other files, skipped; the
 * error is handled here so the player shows no message on the customer's screen.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final SecondScreenDialog dialog;

    VideoErrorListener(SecondScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String path = dialog.slides != null && dialog.videoIndex < dialog.slides.size()
                ? dialog.slides.get(dialog.videoIndex).getPath() : "";
        Logger2.error("Error reproduciendo video " + path + " (what = " + what + ", extra = " + extra + ")");
        if (dialog.slides != null && dialog.slides.size() > 1)
            new VideoCompletionListener(dialog).onCompletion(mp);
        return true;
    }
}
