/*
 * Receives a drawing dialog's outcome: a cropped bitmap, possibly null, on save, or a cancel
 * notice.
 */
package app.dialogs2;

import android.graphics.Bitmap;

public interface DrawingCallback {
    public void onSaved(Bitmap bitmap);
    public void onCancel();
}
