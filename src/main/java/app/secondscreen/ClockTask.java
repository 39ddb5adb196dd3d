package app.secondscreen;

import java.util.TimerTask;

import ui.UiThread;

/**
 * Runs every second on the dialog's timer: the clock and the slideshow are refreshed on the UI
 * thread, then the shown panel follows the idle time, calls and payments.
 */
class ClockTask extends TimerTask {
    final SecondScreenDialog dialog;

    ClockTask(SecondScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        UiThread.runOnUiThread(new RefreshRunnable(dialog));
        dialog.updateVisibility();
    }
}
