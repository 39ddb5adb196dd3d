/*
 * Sends any click on the attached view to MainActivity.onRootClick, without passing on which view
 * was clicked.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;

class MainActivityClickListener implements View.OnClickListener
{
    final MainActivity activity;

    MainActivityClickListener(MainActivity a)
    {
        activity = a;
    }

    @Override
    public void onClick(View view)
    {
        activity.onRootClick();
    }
}
