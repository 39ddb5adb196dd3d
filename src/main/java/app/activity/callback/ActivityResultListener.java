package app.activity.callback;

import android.content.Intent;

/**
 * Interface abstracting the onActivityResult lifecycle callback
 */
public interface ActivityResultListener {
    /**
     * data may be null, as in the Android callback it mirrors.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
