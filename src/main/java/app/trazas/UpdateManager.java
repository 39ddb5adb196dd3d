package app.trazas;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

import app.sync.ApkReceiveTask;
import app.sync.VersionCheckTask;
import app.ui2.Dialogs;

/**
 * Updates of the app: asks the TPV server (port 4665) for its version, brings the PDA APK from it
 * and hands an APK file to the system installer, running the next install step once the package
 * is installed.
 */
public class UpdateManager {

    /** Receiver waiting for the package of the last install started, or null. */
    private static BroadcastReceiver pendingReceiver;

    private static void clearPendingReceiver(Context appContext) {
        if (pendingReceiver != null) {
            try {
                appContext.unregisterReceiver(pendingReceiver);
            } catch (IllegalArgumentException ignored) {
            }
            pendingReceiver = null;
        }
    }

    /**
     * Opens the system installer on the APK. When {@code then} is given, it runs (off the UI
     * thread) once the system reports a package added or replaced.
     */
    public static void installApk(final Activity activity, File apkFile, final InstallAction then) {
        clearPendingReceiver(activity.getApplicationContext());
        if (then != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
            filter.addDataScheme("package");
            activity.getApplicationContext().registerReceiver(pendingReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    context.unregisterReceiver(this);
                    if (pendingReceiver == this) pendingReceiver = null;
                    AsyncTask.execute(() -> {
                        try {
                            then.run();
                        } catch (Exception e) {
                            Log.e("UpdateManager", Log.getStackTraceString(e));
                        }
                    });
                }
            }, filter);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Compares the PDA's version with the TPV server's; when the server's is newer, offers to
     * bring its APK and install it. {@code silent}: failures and "up to date" are not shown.
     */
    public static void checkPdaVersion(final Activity activity, final boolean silent) {
        new VersionCheckTask(activity, (success, errorMessage, updateAvailable) -> {
            if (!success) {
                if (!silent) Dialogs.showError(activity, errorMessage);
            } else if (updateAvailable) {
                Dialogs.confirm(activity, "Hay una nueva versi\u00F3n en el TPV servidor. \u00BFActualizar ahora?", true,
                        () -> new ApkReceiveTask(activity, "PDA", (ok, error) -> {
                            if (!ok) Dialogs.showError(activity, error);
                        }).execute());
            } else if (!silent) {
                Dialogs.showInfo(activity, "La versi\u00F3n instalada est\u00E1 actualizada.");
            }
        }).execute();
    }

    public static void checkPdaVersionSilently(Activity activity) {
        checkPdaVersion(activity, true);
    }

    /**
     * On a TPV that works against another TPV's database: tells the user when the server runs a
     * newer version. Failures are not shown.
     */
    public static void checkAppVersionSilently(final Activity activity) {
        new VersionCheckTask(activity, (success, errorMessage, updateAvailable) -> {
            if (success && updateAvailable) {
                Dialogs.showInfo(activity, "El TPV servidor tiene una versi\u00F3n m\u00E1s reciente. Actualice este terminal.");
            }
        }).execute();
    }
}
