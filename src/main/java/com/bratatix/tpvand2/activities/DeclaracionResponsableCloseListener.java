package com.bratatix.tpvand2.activities;

import android.view.View;

/**
 * Closes DeclaracionResponsableActivity; there is no confirmation step.
 */
class DeclaracionResponsableCloseListener implements View.OnClickListener {
    final DeclaracionResponsableActivity activity;

    DeclaracionResponsableCloseListener(DeclaracionResponsableActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
