package fenmerex.android.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import ui.UiThread;

/**
 * Asks the user for the permissions the program needs (external storage), then starts the
 * program's launcher screen again once they are granted.
 */
public class CheckPermissionsActivity extends Activity {
    static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static boolean hasMissingPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        Context context = UiThread.getContext();
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when every permission is granted. Otherwise opens this screen to ask for them and
     * returns false; the caller then sets up nothing.
     */
    public static boolean checkPermissions() {
        if (!hasMissingPermissions()) {
            return true;
        }
        Context context = UiThread.getContext();
        context.startActivity(new Intent(context, CheckPermissionsActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasMissingPermissions()) {
            requestPermissions(PERMISSIONS, 1);
        } else {
            restartLauncher();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!hasMissingPermissions()) {
            restartLauncher();
        } else {
            finish();
        }
    }

    private void restartLauncher() {
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launcher != null) {
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launcher);
        }
        finish();
    }
}
