/*
 * Routes every touch on the QR code view into that view's gesture detector and returns whether the
 * detector consumed it.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.MotionEvent;
import android.view.View;

class QrCodeTouchListener implements View.OnTouchListener
{
    final QrCodeView view;

    QrCodeTouchListener(QrCodeView tiv)
    {
        view = tiv;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return view.gestureDetector.onTouchEvent(event);
    }
}
