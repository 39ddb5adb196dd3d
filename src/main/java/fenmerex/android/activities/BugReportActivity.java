package fenmerex.android.activities;

import android.app.Activity;
import android.os.Bundle;

import com.bratatix.winex_pda3.R;

/**
 * The bug-report screen of the helper library: it tells the user that the program closed on an
 * error whose report is kept for the technical service, and CERRAR closes it. The Application asks
 * whether one is open in this process: such a process starts with the basic set-up only.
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
        setContentView(R.layout.activity_bug_report);
        findViewById(R.id.bugReportCloseButton).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        active = false;
        super.onDestroy();
    }
}
