/*
 * Gesture callbacks for a QR code view in which only a long press acts, by opening the view's
 * options dialog.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

class QrCodeGestureListener implements GestureDetector.OnGestureListener
{
    final QrCodeView view;

    QrCodeGestureListener(QrCodeView _view)
    {
        view = _view;
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
        // Returning true claims the touch stream through the touch listener, so later events in
        // the gesture keep reaching the detector.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        return;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        view.showOptionsDialog();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        return true;
    }
}
