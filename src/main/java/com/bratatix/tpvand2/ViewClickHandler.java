/*
 * Callback type for view clicks that receives the clicked view.
 */
package com.bratatix.tpvand2;

import android.view.View;

public interface ViewClickHandler {
    void onViewClick(View view);
}
