/*
 * Drags the selected element of the beta2025_salas room editor: first a selected object, then a
 * selected table, each framed by corner handles. All drag state lives on the screen (handle layout
 * params, grab offsets, isDragging, isTouching) and is shared with whatever else reads it there.
 * On each move the top-left handle follows the finger, the bottom-left and top-right handles
 * follow it on one axis, and the element is refitted between the handles, so the bottom-right
 * corner stays fixed and the drag resizes the element. The return value is isDragging, telling
 * Android whether this listener consumed the event.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class TableDragListener implements View.OnTouchListener {
    final beta2025_salas salas;

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The three movable handle params are re-read on every event; handleBottomRightParams is
        // not, and is used as stored on the screen.
        this.salas.handleTopLeftParams = (RelativeLayout.LayoutParams) this.salas.handleTopLeft.getLayoutParams();
        this.salas.handleBottomLeftParams = (RelativeLayout.LayoutParams) this.salas.handleBottomLeft.getLayoutParams();
        this.salas.handleTopRightParams = (RelativeLayout.LayoutParams) this.salas.handleTopRight.getLayoutParams();
        // isDragging starts true, so with nothing selected the event is consumed; the scroll views
        // are also told not to intercept, keeping the gesture from scrolling them.
        this.salas.isDragging = true;
        this.salas.horizontalScroll.requestDisallowInterceptTouchEvent(true);
        this.salas.scrollView.requestDisallowInterceptTouchEvent(true);
        // Move the selected element together with its corner handles
        if (this.salas.selectedObjetoIndex.intValue() != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.salas.objetoImages[this.salas.selectedObjetoIndex.intValue()].getLayoutParams();
            // Masking with 255 keeps the action code: 0 is down, 1 is up, 2 is move; other codes
            // do nothing here.
            switch (motionEvent.getAction() & 255) {
                case 0:
                    // On down the canvas screen position is stored in offsetY, and the touch point
                    // within the touched view becomes the grab offset, so later moves keep that
                    // spot under the finger. isDragging is cleared, so a down with a selection
                    // returns false.
                    int[] origin = new int[2];
                    this.salas.canvas.getLocationOnScreen(origin);
                    this.salas.offsetY = origin[1];
                    this.salas.isTouching = true;
                    this.salas.isDragging = false;
                    this.salas.grabOffsetX = (int) motionEvent.getX();
                    this.salas.grabOffsetY = (int) motionEvent.getY();
                    break;
                case 1:
                    this.salas.isTouching = false;
                    if (this.salas.isDragging) {
                        this.salas.isDragging = true;
                        break;
                    } else {
                        this.salas.isDragging = false;
                        break;
                    }
                case 2:
                    this.salas.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    this.salas.scrollView.requestDisallowInterceptTouchEvent(true);
                    int[] location = new int[2];
                    this.salas.canvas.getLocationOnScreen(location);
                    // Raw screen coordinates minus the canvas position give canvas coordinates;
                    // e.g. canvas at screen (0, 100) and finger at (250, 300) gives (250, 200),
                    // and a grab offset of (30, 20) puts the top-left handle at (220, 180).
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];
                    // Only move while staying inside the bounds
                    if (rawX - this.salas.grabOffsetX < this.salas.handleBottomRightParams.leftMargin && rawY - this.salas.grabOffsetY < this.salas.handleBottomRightParams.topMargin) {
                        if (this.salas.orientation == 1) {
                            this.salas.handleTopLeftParams.leftMargin = rawX - this.salas.grabOffsetX;
                            this.salas.handleTopLeftParams.topMargin = rawY - this.salas.grabOffsetY;
                        } else {
                            this.salas.handleTopLeftParams.leftMargin = rawX - this.salas.grabOffsetX;
                            this.salas.handleTopLeftParams.topMargin = rawY - this.salas.grabOffsetY;
                        }
                        // Bottom-left takes the new left and top-right the new top; their other
                        // coordinates, and the bottom-right handle, stay where they were.
                        this.salas.handleBottomLeftParams.leftMargin = this.salas.handleTopLeftParams.leftMargin;
                        this.salas.handleTopRightParams.topMargin = this.salas.handleTopLeftParams.topMargin;
                        this.salas.handleTopLeft.setLayoutParams(this.salas.handleTopLeftParams);
                        this.salas.handleBottomLeft.setLayoutParams(this.salas.handleBottomLeftParams);
                        this.salas.handleTopRight.setLayoutParams(this.salas.handleTopRightParams);
                        // The element sits half a handle inside the top-left handle and spans to
                        // the other handles: with handleSize 20, top-left at (220, 180), top-right
                        // left 400 and bottom-left top 330, it gets margins (230, 190), width 180
                        // and height 150.
                        layoutParams.leftMargin = this.salas.handleTopLeftParams.leftMargin + (this.salas.handleSize.intValue() / 2);
                        layoutParams.topMargin = this.salas.handleTopLeftParams.topMargin + (this.salas.handleSize.intValue() / 2);
                        layoutParams.width = this.salas.handleTopRightParams.leftMargin - this.salas.handleTopLeftParams.leftMargin;
                        layoutParams.height = this.salas.handleBottomLeftParams.topMargin - this.salas.handleTopLeftParams.topMargin;
                        this.salas.objetoImages[this.salas.selectedObjetoIndex.intValue()].setLayoutParams(layoutParams);
                        this.salas.isDragging = true;
                        break;
                    }
                    // A move past the bottom-right handle returns false at once, leaving
                    // everything unchanged and skipping the table section.
                    return false;
            }
        }
        // Move the selected table image and its overlay together with the corner handles
        if (this.salas.selectedMesaIndex.intValue() != -1) {
            // The move below applies mesaParams to both the table image and its label, so the
            // label takes exactly the image's box.
            RelativeLayout.LayoutParams mesaParams = (RelativeLayout.LayoutParams) this.salas.mesaImages[this.salas.selectedMesaIndex.intValue()].getLayoutParams();
            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) this.salas.mesaLabels[this.salas.selectedMesaIndex.intValue()].getLayoutParams();
            switch (motionEvent.getAction() & 255) {
                // Unlike the object section, down here only clears isDragging and stores the grab
                // offset; offsetY and isTouching are left as they are.
                case 0:
                    this.salas.isDragging = false;
                    this.salas.grabOffsetX = (int) motionEvent.getX();
                    this.salas.grabOffsetY = (int) motionEvent.getY();
                    break;
                case 1:
                    this.salas.isTouching = false;
                    if (this.salas.isDragging) {
                        this.salas.isDragging = true;
                        break;
                    } else {
                        this.salas.isDragging = false;
                        break;
                    }
                case 2:
                    this.salas.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    this.salas.scrollView.requestDisallowInterceptTouchEvent(true);
                    int[] location = new int[2];
                    this.salas.canvas.getLocationOnScreen(location);
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];
                    // Same bound as for objects: the new top-left must stay left of and above the
                    // bottom-right handle, otherwise the event is refused.
                    if (rawX - this.salas.grabOffsetX >= this.salas.handleBottomRightParams.leftMargin || rawY - this.salas.grabOffsetY >= this.salas.handleBottomRightParams.topMargin) {
                        return false;
                    }
                    if (this.salas.orientation == 1) {
                        this.salas.handleTopLeftParams.leftMargin = rawX - this.salas.grabOffsetX;
                        this.salas.handleTopLeftParams.topMargin = rawY - this.salas.grabOffsetY;
                    } else {
                        this.salas.handleTopLeftParams.leftMargin = rawX - this.salas.grabOffsetX;
                        this.salas.handleTopLeftParams.topMargin = rawY - this.salas.grabOffsetY;
                    }
                    this.salas.handleBottomLeftParams.leftMargin = this.salas.handleTopLeftParams.leftMargin;
                    this.salas.handleTopRightParams.topMargin = this.salas.handleTopLeftParams.topMargin;
                    this.salas.handleTopLeft.setLayoutParams(this.salas.handleTopLeftParams);
                    this.salas.handleBottomLeft.setLayoutParams(this.salas.handleBottomLeftParams);
                    this.salas.handleTopRight.setLayoutParams(this.salas.handleTopRightParams);
                    mesaParams.leftMargin = this.salas.handleTopLeftParams.leftMargin + (this.salas.handleSize.intValue() / 2);
                    mesaParams.topMargin = this.salas.handleTopLeftParams.topMargin + (this.salas.handleSize.intValue() / 2);
                    mesaParams.width = this.salas.handleTopRightParams.leftMargin - this.salas.handleTopLeftParams.leftMargin;
                    mesaParams.height = this.salas.handleBottomLeftParams.topMargin - this.salas.handleTopLeftParams.topMargin;
                    this.salas.mesaImages[this.salas.selectedMesaIndex.intValue()].setLayoutParams(mesaParams);
                    this.salas.mesaLabels[this.salas.selectedMesaIndex.intValue()].setLayoutParams(mesaParams);
                    this.salas.isDragging = true;
                    break;
            }
        }
        return this.salas.isDragging;
    }

    TableDragListener(beta2025_salas beta2025_salas) {
        this.salas = beta2025_salas;
    }
}
