/*
 * Touch handler that resizes the selected object or table image on a floor-plan canvas by dragging
 * a top-right handle. An object selection in the owner takes precedence over a table selection;
 * with neither selected the event changes nothing. On each move the touch point is converted to
 * canvas coordinates, the top-right handle is placed there, the neighbouring handles follow it,
 * and the image's top, width and height are recomputed from the handle margins. The owner's
 * isTouching and isDragging flags are shared state, and isDragging is also the value returned.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class DragTouchListener2 implements View.OnTouchListener {

    final beta2025_salas owner;

    DragTouchListener2(beta2025_salas owner) {
        this.owner = owner;
    }

    /**
     * Returns isDragging, so after a successful move the gesture is consumed; a refused move
     * returns false at once.
     */
    public boolean onTouch(View view, MotionEvent event) {
        // Params are fetched again on every event so the margins edited below belong to the
        // handles' current layout params; handleBottomLeftParams is not refreshed here and must
        // already be set by the owner.
        this.owner.handleTopRightParams = (RelativeLayout.LayoutParams)this.owner.handleTopRight.getLayoutParams();
        this.owner.handleBottomRightParams = (RelativeLayout.LayoutParams)this.owner.handleBottomRight.getLayoutParams();
        this.owner.handleTopLeftParams = (RelativeLayout.LayoutParams)this.owner.handleTopLeft.getLayoutParams();
        // Stops both scroll containers from taking over the gesture, so dragging a handle resizes
        // instead of scrolling the canvas.
        this.owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
        this.owner.scrollView.requestDisallowInterceptTouchEvent(true);
        int action;
        // -1 means nothing selected; objects are checked before tables, so if both indices are set
        // only the object is resized.
        if (this.owner.selectedObjetoIndex != -1) {
            RelativeLayout.LayoutParams objetoParams = (RelativeLayout.LayoutParams)this.owner.objetoImages[this.owner.selectedObjetoIndex].getLayoutParams();
            action = event.getAction();
            // Masking drops the pointer index bits so multi-touch variants of an action match
            // these cases.
            switch(action & MotionEvent.ACTION_MASK) {
                // A new press clears isDragging, so a tap without movement ends with onTouch
                // returning false.
                case MotionEvent.ACTION_DOWN:
                    this.owner.isTouching = true;
                    this.owner.isDragging = false;
                    break;
                // isDragging keeps the value it had during the gesture, then control falls through
                // to the break below.
                case MotionEvent.ACTION_UP:
                    this.owner.isTouching = false;
                    if (this.owner.isDragging) {
                        this.owner.isDragging = true;
                    } else {
                        this.owner.isDragging = false;
                    }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_POINTER_DOWN:
                default:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Raw coordinates are screen-based; subtracting the canvas's screen position
                    // gives canvas coordinates, e.g. raw x 500 with the canvas at x 100 gives x
                    // 400, and with grabOffsetX 20 the handle's leftMargin becomes 380.
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    this.owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    this.owner.scrollView.requestDisallowInterceptTouchEvent(true);
                    int[] location = new int[2];
                    this.owner.canvas.getLocationOnScreen(location);
                    x -= location[0];
                    y -= location[1];
                    // The handle moves only while it stays right of the bounds' left margin and
                    // above the bottom-left handle's top. Otherwise the event is refused with nothing changed.
                    if (x - this.owner.grabOffsetX > this.owner.handleTopLeftParams.leftMargin && y - this.owner.grabOffsetY < this.owner.handleBottomLeftParams.topMargin) {
                        if (this.owner.orientation == 1) {
                            this.owner.handleTopRightParams.leftMargin = x - this.owner.grabOffsetX;
                            this.owner.handleTopRightParams.topMargin = y - this.owner.grabOffsetY;
                        } else {
                            this.owner.handleTopRightParams.leftMargin = x - this.owner.grabOffsetX;
                            this.owner.handleTopRightParams.topMargin = y - this.owner.grabOffsetY;
                        }

                        // The bounds top follows the handle.
                        this.owner.handleTopLeftParams.topMargin = this.owner.handleTopRightParams.topMargin;
                        // The bottom-right handle takes the same left margin, keeping the right
                        // edge of the bounds vertical.
                        this.owner.handleBottomRightParams.leftMargin = this.owner.handleTopRightParams.leftMargin;
                        this.owner.handleTopRight.setLayoutParams(this.owner.handleTopRightParams);
                        // The image top sits half a handle below the top-left handle's top; with
                        // that top at 100 and handleSize 40 the image top is 120.
                        objetoParams.topMargin = this.owner.handleTopLeftParams.topMargin + this.owner.handleSize / 2;
                        // Width is the gap between the right and left handle margins, e.g. 380 −
                        // 80 = 300 pixels.
                        objetoParams.width = this.owner.handleTopRightParams.leftMargin - this.owner.handleTopLeftParams.leftMargin;
                        // Height is the gap from the top-left handle down to the bottom-left
                        // handle's top, e.g. 500 − 100 = 400.
                        objetoParams.height = this.owner.handleBottomLeftParams.topMargin - this.owner.handleTopLeftParams.topMargin;
                        this.owner.objetoImages[this.owner.selectedObjetoIndex].setLayoutParams(objetoParams);
                        // Marks the gesture as a drag so ACTION_UP keeps it and onTouch reports
                        // the event as handled.
                        this.owner.isDragging = true;
                    } else {
                        // A move outside the limits is rejected without touching any margins, so
                        // the handle stays at its last accepted spot.
                        return false;
                    }
            }
        } else if (this.owner.selectedMesaIndex != -1) {
            // Table branch works like the object branch, but also repositions the table's label.
            RelativeLayout.LayoutParams mesaParams = (RelativeLayout.LayoutParams)this.owner.mesaImages[this.owner.selectedMesaIndex].getLayoutParams();
            action = event.getAction();
            switch(action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.owner.isTouching = true;
                    this.owner.isDragging = false;
                    break;
                case MotionEvent.ACTION_UP:
                    this.owner.isTouching = false;
                    if (this.owner.isDragging) {
                        this.owner.isDragging = true;
                    } else {
                        this.owner.isDragging = false;
                    }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_POINTER_DOWN:
                default:
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) event.getRawX();
                    int y = (int) event.getRawY();
                    this.owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    this.owner.scrollView.requestDisallowInterceptTouchEvent(true);
                    int[] location = new int[2];
                    this.owner.canvas.getLocationOnScreen(location);
                    x -= location[0];
                    y -= location[1];
                    // Same limits as for objects: right of the bounds' left margin and above the
                    // bottom-left handle's top, or the event is refused.
                    if (x - this.owner.grabOffsetX > this.owner.handleTopLeftParams.leftMargin && y - this.owner.grabOffsetY < this.owner.handleBottomLeftParams.topMargin) {
                        if (this.owner.orientation == 1) {
                            this.owner.handleTopRightParams.leftMargin = x - this.owner.grabOffsetX;
                            this.owner.handleTopRightParams.topMargin = y - this.owner.grabOffsetY;
                        } else {
                            this.owner.handleTopRightParams.leftMargin = x - this.owner.grabOffsetX;
                            this.owner.handleTopRightParams.topMargin = y - this.owner.grabOffsetY;
                        }

                        // The bounds top follows the handle, and the bottom-right handle's left
                        // margin matches it below.
                        this.owner.handleTopLeftParams.topMargin = this.owner.handleTopRightParams.topMargin;
                        this.owner.handleBottomRightParams.leftMargin = this.owner.handleTopRightParams.leftMargin;
                        this.owner.handleTopRight.setLayoutParams(this.owner.handleTopRightParams);
                        mesaParams.topMargin = this.owner.handleTopLeftParams.topMargin + this.owner.handleSize / 2;
                        mesaParams.width = this.owner.handleTopRightParams.leftMargin - this.owner.handleTopLeftParams.leftMargin;
                        mesaParams.height = this.owner.handleBottomLeftParams.topMargin - this.owner.handleTopLeftParams.topMargin;
                        this.owner.mesaImages[this.owner.selectedMesaIndex].setLayoutParams(mesaParams);
                        // The label receives the same params instance as the image, so it is
                        // placed and sized exactly like the table image.
                        this.owner.mesaLabels[this.owner.selectedMesaIndex].setLayoutParams(mesaParams);
                        this.owner.isDragging = true;
                    } else {
                        return false;
                    }
            }
        }

        // On ACTION_DOWN this is false, so the view's own onTouchEvent also receives the press.
        return this.owner.isDragging;
    }
}
