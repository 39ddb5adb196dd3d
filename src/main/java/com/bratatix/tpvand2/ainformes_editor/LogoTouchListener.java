/*
 * Passes every touch on the logo to LogoView's gesture detector and reports the event as consumed
 * exactly when the detector does.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.MotionEvent;
import android.view.View;

class LogoTouchListener implements View.OnTouchListener
{
    final LogoView logoView;

    LogoTouchListener(LogoView la)
    {
        logoView = la;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        return logoView.gestureDetector.onTouchEvent(event);
    }
}
