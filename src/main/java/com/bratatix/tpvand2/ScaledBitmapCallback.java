/*
 * Takes a drawn bitmap and stores it on the dialog, scaled to 576 pixels wide with its aspect
 * ratio kept. A null photo or a cancel leaves the stored photo as it was.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;

import app.dialogs2.DrawingCallback;

class ScaledBitmapCallback implements DrawingCallback {
    final LineDetailDialog dialog;

    ScaledBitmapCallback(LineDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override // app.dialogs2.DrawingCallback
    public void onSaved(Bitmap photo) {
        if (photo != null) {
            // The height is scaled by the same ratio in integer arithmetic. Example: 1152×800
            // becomes 576×400.
            this.dialog.photo = Bitmap.createScaledBitmap(photo, 576, photo.getHeight() * 576 / photo.getWidth(), true);
        }
    }

    @Override // app.dialogs2.DrawingCallback
    public void onCancel() {
    }
}
