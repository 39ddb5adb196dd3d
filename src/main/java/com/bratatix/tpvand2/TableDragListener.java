package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Drags the selected element or table together with its three corner handles (top-left,
 * bottom-left, top-right). The return value tells Android whether the event was consumed.
 */
class TableDragListener implements View.OnTouchListener {
    final beta2025_salas salas;

    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Handle params are read again on every event, so each move starts from the handles'
        // current layout.
        this.salas.topLeftParams = (RelativeLayout.LayoutParams) this.salas.topLeftHandle.getLayoutParams();
        this.salas.bottomLeftParams = (RelativeLayout.LayoutParams) this.salas.bottomLeftHandle.getLayoutParams();
        this.salas.topRightParams = (RelativeLayout.LayoutParams) this.salas.topRightHandle.getLayoutParams();
        this.salas.touchHandled = true;
        // Stops both scroll containers from taking the gesture, so a drag moves the item instead
        // of scrolling.
        this.salas.outerScroll.requestDisallowInterceptTouchEvent(true);
        this.salas.innerScroll.requestDisallowInterceptTouchEvent(true);
        // Move the selected element together with its corner handles
        if (this.salas.selectedElementIndex.intValue() != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.salas.elementViews[this.salas.selectedElementIndex.intValue()].getLayoutParams();
            // Masking with 255 drops the pointer index: 0 is DOWN, 1 is UP, 2 is MOVE.
            switch (motionEvent.getAction() & 255) {
                case 0:
                    int[] origin = new int[2];
                    this.salas.salaLayout.getLocationOnScreen(origin);
                    this.salas.layoutTop = origin[1];
                    this.salas.dragging = true;
                    // False on DOWN, so the view's own touch handling still runs for a plain tap.
                    this.salas.touchHandled = false;
                    // Finger position inside the touched view, subtracted on MOVE so the item
                    // keeps its grab point instead of jumping its corner to the finger.
                    this.salas.touchOffsetX = (int) motionEvent.getX();
                    this.salas.touchOffsetY = (int) motionEvent.getY();
                    break;
                case 1:
                    this.salas.dragging = false;
                    // UP leaves touchHandled as it was: true after a move, false after a plain
                    // tap.
                    if (this.salas.touchHandled) {
                        this.salas.touchHandled = true;
                        break;
                    } else {
                        this.salas.touchHandled = false;
                        break;
                    }
                case 2:
                    this.salas.outerScroll.requestDisallowInterceptTouchEvent(true);
                    this.salas.innerScroll.requestDisallowInterceptTouchEvent(true);
                    int[] location = new int[2];
                    this.salas.salaLayout.getLocationOnScreen(location);
                    // Screen coordinates minus the layout's screen origin give a position inside
                    // salaLayout. E.g. raw x 500 with the layout at 120 gives 380; with a touch
                    // offset of 30 the new left margin is 350.
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];
                    // Only move while staying inside the bounds
                    if (rawX - this.salas.touchOffsetX < this.salas.boundsParams.leftMargin && rawY - this.salas.touchOffsetY < this.salas.boundsParams.topMargin) {
                        if (this.salas.editMode == 1) {
                            this.salas.topLeftParams.leftMargin = rawX - this.salas.touchOffsetX;
                            this.salas.topLeftParams.topMargin = rawY - this.salas.touchOffsetY;
                        } else {
                            this.salas.topLeftParams.leftMargin = rawX - this.salas.touchOffsetX;
                            this.salas.topLeftParams.topMargin = rawY - this.salas.touchOffsetY;
                        }
                        // Bottom-left shares the top-left's x and top-right shares its y, keeping
                        // the handles aligned.
                        this.salas.bottomLeftParams.leftMargin = this.salas.topLeftParams.leftMargin;
                        this.salas.topRightParams.topMargin = this.salas.topLeftParams.topMargin;
                        this.salas.topLeftHandle.setLayoutParams(this.salas.topLeftParams);
                        this.salas.bottomLeftHandle.setLayoutParams(this.salas.bottomLeftParams);
                        this.salas.topRightHandle.setLayoutParams(this.salas.topRightParams);
                        // The item sits half a handle inside the top-left handle, e.g. handleSize
                        // 40 places it 20 px right of and below it.
                        layoutParams.leftMargin = this.salas.topLeftParams.leftMargin + (this.salas.handleSize.intValue() / 2);
                        layoutParams.topMargin = this.salas.topLeftParams.topMargin + (this.salas.handleSize.intValue() / 2);
                        // Width and height are the distances from the top-left handle to the
                        // top-right and bottom-left handles.
                        layoutParams.width = this.salas.topRightParams.leftMargin - this.salas.topLeftParams.leftMargin;
                        layoutParams.height = this.salas.bottomLeftParams.topMargin - this.salas.topLeftParams.topMargin;
                        this.salas.elementViews[this.salas.selectedElementIndex.intValue()].setLayoutParams(layoutParams);
                        this.salas.touchHandled = true;
                        break;
                    }
                    // Outside the bounds nothing moves and the event is reported as not consumed.
                    return false;
            }
        }
        // Move the selected table image and its overlay together with the corner handles
        if (this.salas.selectedMesaIndex.intValue() != -1) {
            RelativeLayout.LayoutParams mesaParams = (RelativeLayout.LayoutParams) this.salas.mesaImages[this.salas.selectedMesaIndex.intValue()].getLayoutParams();
            RelativeLayout.LayoutParams overlayParams = (RelativeLayout.LayoutParams) this.salas.mesaOverlays[this.salas.selectedMesaIndex.intValue()].getLayoutParams();
            switch (motionEvent.getAction() & 255) {
                case 0:
                    this.salas.touchHandled = false;
                    this.salas.touchOffsetX = (int) motionEvent.getX();
                    this.salas.touchOffsetY = (int) motionEvent.getY();
                    break;
                case 1:
                    this.salas.dragging = false;
                    if (this.salas.touchHandled) {
                        this.salas.touchHandled = true;
                        break;
                    } else {
                        this.salas.touchHandled = false;
                        break;
                    }
                case 2:
                    this.salas.outerScroll.requestDisallowInterceptTouchEvent(true);
                    this.salas.innerScroll.requestDisallowInterceptTouchEvent(true);
                    int[] location = new int[2];
                    this.salas.salaLayout.getLocationOnScreen(location);
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];
                    if (rawX - this.salas.touchOffsetX >= this.salas.boundsParams.leftMargin || rawY - this.salas.touchOffsetY >= this.salas.boundsParams.topMargin) {
                        return false;
                    }
                    if (this.salas.editMode == 1) {
                        this.salas.topLeftParams.leftMargin = rawX - this.salas.touchOffsetX;
                        this.salas.topLeftParams.topMargin = rawY - this.salas.touchOffsetY;
                    } else {
                        this.salas.topLeftParams.leftMargin = rawX - this.salas.touchOffsetX;
                        this.salas.topLeftParams.topMargin = rawY - this.salas.touchOffsetY;
                    }
                    this.salas.bottomLeftParams.leftMargin = this.salas.topLeftParams.leftMargin;
                    this.salas.topRightParams.topMargin = this.salas.topLeftParams.topMargin;
                    this.salas.topLeftHandle.setLayoutParams(this.salas.topLeftParams);
                    this.salas.bottomLeftHandle.setLayoutParams(this.salas.bottomLeftParams);
                    this.salas.topRightHandle.setLayoutParams(this.salas.topRightParams);
                    mesaParams.leftMargin = this.salas.topLeftParams.leftMargin + (this.salas.handleSize.intValue() / 2);
                    mesaParams.topMargin = this.salas.topLeftParams.topMargin + (this.salas.handleSize.intValue() / 2);
                    mesaParams.width = this.salas.topRightParams.leftMargin - this.salas.topLeftParams.leftMargin;
                    mesaParams.height = this.salas.bottomLeftParams.topMargin - this.salas.topLeftParams.topMargin;
                    this.salas.mesaImages[this.salas.selectedMesaIndex.intValue()].setLayoutParams(mesaParams);
                    // The image and the overlay get the same LayoutParams object, so they keep the
                    // same size and position.
                    this.salas.mesaOverlays[this.salas.selectedMesaIndex.intValue()].setLayoutParams(mesaParams);
                    this.salas.touchHandled = true;
                    break;
            }
        }
        // True after a move inside the bounds, false on DOWN.
        return this.salas.touchHandled;
    }

    TableDragListener(beta2025_salas beta2025_salas) {
        this.salas = beta2025_salas;
    }
}
