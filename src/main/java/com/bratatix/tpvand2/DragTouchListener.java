package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Resizes the selected object, or else the selected table, by dragging the bottom-right handle.
 * The top-left corner stays at bounds.
 */
class DragTouchListener implements View.OnTouchListener {
    final beta2025_salas owner;

    DragTouchListener(beta2025_salas owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The handle params are read again on every event, so changes made elsewhere are picked
        // up.
        int[] locOnScreen = new int[2];
        owner.bottomRightParams = (RelativeLayout.LayoutParams) owner.handleBottomRight.getLayoutParams();
        owner.leftHandleParams = (RelativeLayout.LayoutParams) owner.leftHandle.getLayoutParams();
        owner.topHandleParams = (RelativeLayout.LayoutParams) owner.topHandle.getLayoutParams();
        // Parents are told not to intercept, so a drag resizes instead of scrolling.
        owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
        owner.scrollView.requestDisallowInterceptTouchEvent(true);
        // When both an object and a table are selected, the object takes precedence.
        if (owner.selectedObjetoIndex != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.objetoImages[owner.selectedObjetoIndex].getLayoutParams();
            // 0 = pulsar, 1 = soltar, 2 = mover
            switch (event.getAction() & 0xFF) {
                case 1: {
                    owner.dragging = false;
                    if (owner.moved) {
                        owner.moved = true;
                        break;
                    }
                    owner.moved = false;
                    break;
                }
                // Masking with 0xFF removes the pointer index bits, leaving only the action.
                case 2: {
                    owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    owner.scrollView.requestDisallowInterceptTouchEvent(true);
                    owner.canvasLayout.getLocationOnScreen(locOnScreen);
                    // The pointer position is taken relative to the canvas. Subtracting the grab
                    // offset from the down event keeps the handle under the finger.
                    int n = (int) event.getRawX() - locOnScreen[0];
                    int n2 = (int) event.getRawY() - locOnScreen[1];
                    // Moves at or beyond the top-left edge are dropped, so width and height stay
                    // above 0. For example, leftMargin 100, n 150 and dragStartX 20 give 130, a
                    // width of 30.
                    if (n - owner.dragStartX <= owner.bounds.leftMargin || n2 - owner.dragStartY <= owner.bounds.topMargin) {
                        return false;
                    }
                    // Both orientations place the handle the same way.
                    if (owner.orientation == 1) {
                        owner.bottomRightParams.leftMargin = n - owner.dragStartX;
                        owner.bottomRightParams.topMargin = n2 - owner.dragStartY;
                    } else {
                        owner.bottomRightParams.leftMargin = n - owner.dragStartX;
                        owner.bottomRightParams.topMargin = n2 - owner.dragStartY;
                    }
                    // The top and left handles follow the corner, and the sizes are then measured
                    // from them.
                    owner.topHandleParams.topMargin = owner.bottomRightParams.topMargin;
                    owner.leftHandleParams.leftMargin = owner.bottomRightParams.leftMargin;
                    owner.handleBottomRight.setLayoutParams(owner.bottomRightParams);
                    layoutParams.width = owner.leftHandleParams.leftMargin - owner.bounds.leftMargin;
                    layoutParams.height = owner.topHandleParams.topMargin - owner.bounds.topMargin;
                    owner.objetoImages[owner.selectedObjetoIndex].setLayoutParams(layoutParams);
                    owner.moved = true;
                    break;
                }
                // The offset is taken with getX and getY, so it is relative to the touched view.
                case 0: {
                    owner.dragging = true;
                    owner.moved = false;
                    owner.dragStartX = (int) event.getX();
                    owner.dragStartY = (int) event.getY();
                }
            }
        } else if (owner.selectedMesaIndex != -1) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.mesaImages[owner.selectedMesaIndex].getLayoutParams();
            switch (event.getAction() & 0xFF) {
                case 1: {
                    owner.dragging = false;
                    if (owner.moved) {
                        owner.moved = true;
                        break;
                    }
                    owner.moved = false;
                    break;
                }
                case 2: {
                    owner.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    owner.scrollView.requestDisallowInterceptTouchEvent(true);
                    owner.canvasLayout.getLocationOnScreen(locOnScreen);
                    int n = (int) event.getRawX() - locOnScreen[0];
                    int n3 = (int) event.getRawY() - locOnScreen[1];
                    if (n - owner.dragStartX <= owner.bounds.leftMargin || n3 - owner.dragStartY <= owner.bounds.topMargin) {
                        return false;
                    }
                    if (owner.orientation == 1) {
                        owner.bottomRightParams.leftMargin = n - owner.dragStartX;
                        owner.bottomRightParams.topMargin = n3 - owner.dragStartY;
                    } else {
                        owner.bottomRightParams.leftMargin = n - owner.dragStartX;
                        owner.bottomRightParams.topMargin = n3 - owner.dragStartY;
                    }
                    owner.topHandleParams.topMargin = owner.bottomRightParams.topMargin;
                    owner.leftHandleParams.leftMargin = owner.bottomRightParams.leftMargin;
                    owner.handleBottomRight.setLayoutParams(owner.bottomRightParams);
                    layoutParams.width = owner.leftHandleParams.leftMargin - owner.bounds.leftMargin;
                    layoutParams.height = owner.topHandleParams.topMargin - owner.bounds.topMargin;
                    owner.mesaImages[owner.selectedMesaIndex].setLayoutParams(layoutParams);
                    // The label shares the image's params object, so it always matches the image
                    // size.
                    owner.mesaLabels[owner.selectedMesaIndex].setLayoutParams(layoutParams);
                    owner.moved = true;
                    break;
                }
                case 0: {
                    owner.dragging = true;
                    owner.moved = false;
                    owner.dragStartX = (int) event.getX();
                    owner.dragStartY = (int) event.getY();
                }
            }
        }
        // A down event, or a release without movement, returns false, so the view's own handling
        // still runs for them.
        return owner.moved;
    }
}
