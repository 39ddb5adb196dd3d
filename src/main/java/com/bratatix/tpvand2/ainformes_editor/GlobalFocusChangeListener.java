/*
 * Relays every focus move in the observed view tree to MainActivity.onFocusChanged, without
 * passing on which views lost or gained focus.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;
import android.view.ViewTreeObserver;

class GlobalFocusChangeListener implements ViewTreeObserver.OnGlobalFocusChangeListener
{
    final MainActivity activity;

    GlobalFocusChangeListener(MainActivity a)
    {
        activity = a;
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus)
    {
        activity.onFocusChanged();
    }
}
