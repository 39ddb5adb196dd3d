package app.secondscreen;

import android.media.MediaPlayer;

/**
 * When a slideshow video ends, the next file of the slides plays (after the last, the first).
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final SecondScreenDialog dialog;

    VideoCompletionListener(SecondScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (dialog.slides == null || dialog.slides.isEmpty())
            return;
        dialog.videoIndex = (dialog.videoIndex + 1) % dialog.slides.size();
        dialog.videoView.setVideoPath(dialog.slides.get(dialog.videoIndex).getPath());
        dialog.videoView.start();
    }
}
