package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Drags the bottom-left handle of the selected object, or else the selected table: the left edge
 * and the bottom edge follow the handle, the top-right corner stays.
 */
class HandleTouchListener2 implements View.OnTouchListener {

    final beta2025_salas owner;

    HandleTouchListener2(beta2025_salas owner) {
        this.owner = owner;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Layout params are re-read on every event, as in the other handles' listeners.
        this.owner.handleTopLeftParams = (RelativeLayout.LayoutParams) this.owner.handleTopLeft.getLayoutParams();
        this.owner.handleBottomLeftParams = (RelativeLayout.LayoutParams) this.owner.handleBottomLeft.getLayoutParams();
        this.owner.handleTopRightParams = (RelativeLayout.LayoutParams) this.owner.handleTopRight.getLayoutParams();
        this.owner.handleBottomRightParams = (RelativeLayout.LayoutParams) this.owner.handleBottomRight.getLayoutParams();
        this.owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
        this.owner.scrollView.requestDisallowInterceptTouchEvent(true);
        // A selected object takes precedence over a selected table.
        View image;
        View label = null;
        if (this.owner.selectedObjetoIndex != -1) {
            image = this.owner.objetoImages[this.owner.selectedObjetoIndex];
        } else if (this.owner.selectedMesaIndex != -1) {
            image = this.owner.mesaImages[this.owner.selectedMesaIndex];
            label = this.owner.mesaLabels[this.owner.selectedMesaIndex];
        } else {
            return this.owner.isDragging;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.owner.isTouching = true;
                this.owner.isDragging = false;
                // The grab offset inside the handle, so the handle stays under the finger.
                this.owner.grabOffsetX = (int) event.getX();
                this.owner.grabOffsetY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                this.owner.isTouching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int[] location = new int[2];
                this.owner.canvas.getLocationOnScreen(location);
                int x = (int) event.getRawX() - location[0];
                int y = (int) event.getRawY() - location[1];
                // The handle stays left of the right edge and below the top edge, so width and
                // height stay above 0; otherwise the event is refused with nothing changed.
                if (x - this.owner.grabOffsetX >= this.owner.handleTopRightParams.leftMargin || y - this.owner.grabOffsetY <= this.owner.handleTopLeftParams.topMargin) {
                    return false;
                }
                this.owner.handleBottomLeftParams.leftMargin = x - this.owner.grabOffsetX;
                this.owner.handleBottomLeftParams.topMargin = y - this.owner.grabOffsetY;
                // The top-left handle follows the left edge, the bottom-right one the bottom edge.
                this.owner.handleTopLeftParams.leftMargin = this.owner.handleBottomLeftParams.leftMargin;
                this.owner.handleBottomRightParams.topMargin = this.owner.handleBottomLeftParams.topMargin;
                this.owner.handleBottomLeft.setLayoutParams(this.owner.handleBottomLeftParams);
                this.owner.handleTopLeft.setLayoutParams(this.owner.handleTopLeftParams);
                this.owner.handleBottomRight.setLayoutParams(this.owner.handleBottomRightParams);
                params.leftMargin = this.owner.handleTopLeftParams.leftMargin + this.owner.handleSize / 2;
                params.width = this.owner.handleTopRightParams.leftMargin - this.owner.handleTopLeftParams.leftMargin;
                params.height = this.owner.handleBottomLeftParams.topMargin - this.owner.handleTopLeftParams.topMargin;
                image.setLayoutParams(params);
                // A table's label keeps the image's params, so it stays over the resized table.
                if (label != null) label.setLayoutParams(params);
                this.owner.isDragging = true;
                break;
            default:
                break;
        }
        // True once a move has been applied in this gesture.
        return this.owner.isDragging;
    }
}
