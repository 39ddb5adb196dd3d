/*
 * Resizes the selected objeto or mesa image by dragging its bottom-right handle across the canvas.
 * Every event refreshes the cached params of three handles and blocks both scroll containers from
 * intercepting the touch. DOWN records the grab offset within the touched view. MOVE places the
 * bottom-right handle at the finger minus that offset, aligns the bottom-left and top-right
 * handles to it, and sizes the image as the span from the top-left handle. An objeto selection is
 * checked before a mesa one. The return value is isDragging, so events are consumed only after a
 * move.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class DragTouchListener implements View.OnTouchListener {
    final beta2025_salas owner;

    DragTouchListener(beta2025_salas owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Reused by both branches to receive the canvas's screen position.
        int[] locOnScreen = new int[2];
        owner.handleBottomRightParams = (RelativeLayout.LayoutParams) owner.handleBottomRight.getLayoutParams();
        owner.handleTopRightParams = (RelativeLayout.LayoutParams) owner.handleTopRight.getLayoutParams();
        owner.handleBottomLeftParams = (RelativeLayout.LayoutParams) owner.handleBottomLeft.getLayoutParams();
        // Blocking interception on every event keeps the scroll views from turning the gesture
        // into a scroll.
        owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
        owner.scrollView.requestDisallowInterceptTouchEvent(true);
        // -1 means nothing selected. If both indexes are -1, the event only refreshes the cached
        // params and returns whatever isDragging already held.
        if (owner.selectedObjetoIndex != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.objetoImages[owner.selectedObjetoIndex].getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP: {
                    owner.isTouching = false;
                    // UP ends touching but leaves isDragging as it was, so an UP after a drag
                    // still returns true and is consumed.
                    if (owner.isDragging) {
                        owner.isDragging = true;
                        break;
                    }
                    owner.isDragging = false;
                    break;
                }
                // Masking with ACTION_MASK removes the pointer index bits, leaving only the action.
                case MotionEvent.ACTION_MOVE: {
                    owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    owner.scrollView.requestDisallowInterceptTouchEvent(true);
                    owner.canvas.getLocationOnScreen(locOnScreen);
                    // Raw coordinates are screen-based, so subtracting the canvas's screen
                    // position makes them canvas-relative. For example, rawX 500 with the canvas
                    // at x 120 gives x 380.
                    int x = (int) event.getRawX() - locOnScreen[0];
                    int y = (int) event.getRawY() - locOnScreen[1];
                    // Moves at or beyond the top-left edge are dropped, so width and height stay
                    // above 0. For example, leftMargin 100, x 150 and grabOffsetX 20 give 130, a
                    // width of 30.
                    if (x - owner.grabOffsetX <= owner.handleTopLeftParams.leftMargin || y - owner.grabOffsetY <= owner.handleTopLeftParams.topMargin) {
                        // Returning false here leaves isDragging untouched and the event
                        // unconsumed.
                        return false;
                    }
                    // Both orientation values compute the handle position identically.
                    if (owner.orientation == 1) {
                        owner.handleBottomRightParams.leftMargin = x - owner.grabOffsetX;
                        owner.handleBottomRightParams.topMargin = y - owner.grabOffsetY;
                    } else {
                        owner.handleBottomRightParams.leftMargin = x - owner.grabOffsetX;
                        owner.handleBottomRightParams.topMargin = y - owner.grabOffsetY;
                    }
                    // The other two handles follow the moved corner so the frame stays
                    // rectangular. Only the bottom-right handle gets setLayoutParams; the other
                    // two have their params objects changed in place.
                    owner.handleBottomLeftParams.topMargin = owner.handleBottomRightParams.topMargin;
                    owner.handleTopRightParams.leftMargin = owner.handleBottomRightParams.leftMargin;
                    owner.handleBottomRight.setLayoutParams(owner.handleBottomRightParams);
                    // For example, the top-left handle at (100,50) and bottom-right at (260,170)
                    // give width 160 and height 120.
                    layoutParams.width = owner.handleTopRightParams.leftMargin - owner.handleTopLeftParams.leftMargin;
                    layoutParams.height = owner.handleBottomLeftParams.topMargin - owner.handleTopLeftParams.topMargin;
                    owner.objetoImages[owner.selectedObjetoIndex].setLayoutParams(layoutParams);
                    owner.isDragging = true;
                    break;
                }
                // DOWN is the last case, so its missing break lets nothing fall through. The
                // offsets stored here are subtracted on each MOVE so the handle does not jump to
                // the finger.
                case MotionEvent.ACTION_DOWN: {
                    owner.isTouching = true;
                    owner.isDragging = false;
                    owner.grabOffsetX = (int) event.getX();
                    owner.grabOffsetY = (int) event.getY();
                }
            }
        } else if (owner.selectedMesaIndex != -1) {
            // Repeats the objeto logic for a mesa. The new size is also applied to the mesa's
            // label, which receives the very same params object as the image.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.mesaImages[owner.selectedMesaIndex].getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP: {
                    owner.isTouching = false;
                    if (owner.isDragging) {
                        owner.isDragging = true;
                        break;
                    }
                    owner.isDragging = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    owner.scrollView.requestDisallowInterceptTouchEvent(true);
                    owner.canvas.getLocationOnScreen(locOnScreen);
                    int x = (int) event.getRawX() - locOnScreen[0];
                    int y = (int) event.getRawY() - locOnScreen[1];
                    if (x - owner.grabOffsetX <= owner.handleTopLeftParams.leftMargin || y - owner.grabOffsetY <= owner.handleTopLeftParams.topMargin) {
                        return false;
                    }
                    if (owner.orientation == 1) {
                        owner.handleBottomRightParams.leftMargin = x - owner.grabOffsetX;
                        owner.handleBottomRightParams.topMargin = y - owner.grabOffsetY;
                    } else {
                        owner.handleBottomRightParams.leftMargin = x - owner.grabOffsetX;
                        owner.handleBottomRightParams.topMargin = y - owner.grabOffsetY;
                    }
                    owner.handleBottomLeftParams.topMargin = owner.handleBottomRightParams.topMargin;
                    owner.handleTopRightParams.leftMargin = owner.handleBottomRightParams.leftMargin;
                    owner.handleBottomRight.setLayoutParams(owner.handleBottomRightParams);
                    layoutParams.width = owner.handleTopRightParams.leftMargin - owner.handleTopLeftParams.leftMargin;
                    layoutParams.height = owner.handleBottomLeftParams.topMargin - owner.handleTopLeftParams.topMargin;
                    owner.mesaImages[owner.selectedMesaIndex].setLayoutParams(layoutParams);
                    owner.mesaLabels[owner.selectedMesaIndex].setLayoutParams(layoutParams);
                    owner.isDragging = true;
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    owner.isTouching = true;
                    owner.isDragging = false;
                    owner.grabOffsetX = (int) event.getX();
                    owner.grabOffsetY = (int) event.getY();
                }
            }
        }
        // With no selection, this is the value left by earlier events.
        return owner.isDragging;
    }
}
