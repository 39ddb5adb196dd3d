package com.bratatix.tpvand2.dialogs;

import android.app.Dialog;
import android.view.ViewGroup;

/**
 * Once the dialog is laid out, gives its window the width and height of params.
 */
class LayoutParamsApplier implements Runnable {
    final Dialog dialog;
    final ViewGroup.LayoutParams params;

    LayoutParamsApplier(Dialog dialog, ViewGroup.LayoutParams params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void run() {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(params.width, params.height);
        }
    }
}
