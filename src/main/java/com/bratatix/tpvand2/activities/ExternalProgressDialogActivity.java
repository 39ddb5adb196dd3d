/*
 * Keeps a full-screen message window in front of the app and shows the text held in
 * ExternalProgressDialogService.message. The static current points at the live instance, and
 * finishRequested asks any instance to close; both are checked on creation and on each new intent.
 * After onCreate, a loop on the UI thread runs every 50 ms. Whenever this instance is not resumed
 * and this package owns the top activity, it starts itself again once, and onResume clears that
 * guard. The loop ends once current no longer points at this instance.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.services.ExternalProgressDialogService;
import com.bratatix.winex_pda3.R;

import ui.UiThread;

public class ExternalProgressDialogActivity extends Activity {

    /**
     * Read on creation, on each new intent and by the polling loop; once it is true, new instances
     * finish at once and the loop stops relaunching.
     */
    public static boolean finishRequested = false;

    public static ExternalProgressDialogActivity current = null;

    private boolean resumed = false;
    /**
     * Guards relaunch so the intent is sent only once per paused period; onResume clears it.
     */
    private boolean launched = false;

    private ActivityManager activityManager;

    private TextView messageView;

    private void relaunch() {
        // The start goes through the application context, which needs FLAG_ACTIVITY_NEW_TASK;
        // REORDER_TO_FRONT brings an existing instance forward, and the new intent then reaches
        // onNewIntent.
        Intent intent = new Intent(this, getClass());
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Tpvand2Application.getAppContext().startActivity(intent);
    }

    // Polls every 50 ms and brings the dialog back to front while the app is in the foreground
    private void scheduleCheck() {
        // Stops the loop for an instance that has been replaced or destroyed, because a newer
        // onCreate or onDestroy changes current.
        if (current != this) {
            //The dialog was changed or destroyed
            return ;
        }

        if (!resumed && !finishRequested) {
            if (isInForeground()) {
                if (!launched) {
                    relaunch();
                    launched = true;
                }
            }
        }

        // Reposted on every pass, including while resumed, so checking starts again as soon as the
        // window is paused.
        UiThread.postDelayed(50L, () -> scheduleCheck());
    }

    @Override
    public void finish() {
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity; it is available only from Jelly Bean on, so older versions finish just this
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.finishAffinity();
        } else {
            super.finish();
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            overridePendingTransition(0, 0);
        }
    }

    private boolean isInForeground() {
        // Reads only the first running task; the app counts as in front when that task's top
        // activity belongs to this package.
        ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);

        String topActivity = runningTaskInfo.topActivity.getPackageName();

        return topActivity.equals(getPackageName());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches outside the window are consumed here and go no further.
        if(android.view.MotionEvent.ACTION_OUTSIDE==event.getAction())
            return true;
        return super.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.falert_dialog2);
        activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);

        messageView = (TextView) findViewById(R.id.tv_texto);

        updateMessage();

        // Set before the finishRequested check, so even an instance that finishes at once stays
        // current until its onDestroy.
        ExternalProgressDialogActivity.current = this;

        if (ExternalProgressDialogActivity.finishRequested) {
            finish();
        }

        overridePendingTransition(0, 0);

        if (AppFlags.lockOrientation) {
            //Lock orientation
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O
             && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        UiThread.postDelayed(50L, () -> scheduleCheck());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ExternalProgressDialogActivity.current == this) {
            ExternalProgressDialogActivity.current = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls see it, then refreshes the message
        // text.
        setIntent(intent);
        updateMessage();
        if (ExternalProgressDialogActivity.finishRequested) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Cleared here so that, after the next pause, the loop may relaunch once more.
        launched = false;
    }

    public void updateMessage() {
		messageView.setText(ExternalProgressDialogService.message);
	}
}
