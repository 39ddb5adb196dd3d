/*
 * Gesture callbacks for a template image view in which only a long press does anything: it opens
 * the view's options dialog.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TemplateImageGestureListener implements GestureDetector.OnGestureListener
{
    final TemplateImageView view;

    TemplateImageGestureListener(TemplateImageView _view)
    {
        view = _view;
    }

    @Override
    public boolean onDown(MotionEvent event)
    {
        // Returning true keeps the touch stream coming through the touch listener, so the detector
        // can follow the gesture.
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
