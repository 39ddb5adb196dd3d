package fenmerex.android.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * The bug-report screen of the helper library. The Application asks whether one is open in this
 * process: such a process starts with the basic set-up only. This program queues its reports
 * through BugReportUploadService and opens the screen nowhere, so only that check lives here.
 */
public class BugReportActivity extends Activity {
    private static volatile boolean active;

    public static boolean isBugReportActive() {
        return active;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        active = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }
}
