/*
 * Passes each click, together with the clicked view, to MainActivity.onViewClick.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;

class ViewClickListener implements View.OnClickListener
{
    final MainActivity activity;

    ViewClickListener(MainActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        activity.onViewClick(view);
    }
}
