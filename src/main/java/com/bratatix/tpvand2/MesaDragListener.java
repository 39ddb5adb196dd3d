/*
 * Touch handler that lets one table (mesa) on the beta2025_salas canvas be selected and dragged. A
 * press selects the table, records where inside the view it was grabbed, and shows the options
 * panel with the copy and paste buttons. A move repositions the table and its label under the
 * finger. A release hands scrolling back to the parent scroll views. Shared drag state lives in
 * the salas object: isDragging, isTouching, moveCount, pressCount and the grab offsets.
 */
package com.bratatix.tpvand2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class MesaDragListener implements View.OnTouchListener {
    final Integer mesaId;
    final beta2025_salas salas;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // mesaId indexes the salas.mesaLabels array, so it must be a valid position there.
        RelativeLayout.LayoutParams labelParams = (RelativeLayout.LayoutParams) this.salas.mesaLabels[this.mesaId].getLayoutParams();
        int action = motionEvent.getAction();
        // The action codes are the MotionEvent constants: 0 is ACTION_DOWN, 1 is ACTION_UP and 2
        // is ACTION_MOVE. Any other action changes nothing and returns the current isDragging.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    // Stops both scroll containers from taking the gesture, so the finger moves
                    // the table instead of scrolling the room.
                    this.salas.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                    this.salas.scrollView.requestDisallowInterceptTouchEvent(true);
                    int[] location = new int[2];
                    this.salas.canvas.getLocationOnScreen(location);
                    // Converts screen coordinates into canvas coordinates. For example, with the
                    // canvas at screen (0,200) and the finger at (350,600), this gives (350,400).
                    // Subtracting a grab offset of (20,30) then yields margins of (330,370), which
                    // keeps the grabbed point under the finger.
                    int rawX = ((int) motionEvent.getRawX()) - location[0];
                    int rawY = ((int) motionEvent.getRawY()) - location[1];
                    this.salas.offsetY = location[1];
                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) this.salas.mesaImages[this.mesaId].getLayoutParams();
                    // When orientation is 1 the label shares the table's left margin. Otherwise it
                    // sits 8 px further left. In both cases it sits 10 px below the table's top.
                    if (this.salas.orientation == 1) {
                        layoutParams.leftMargin = rawX - this.salas.grabOffsetX;
                        layoutParams.topMargin = rawY - this.salas.grabOffsetY;
                        labelParams.leftMargin = layoutParams.leftMargin;
                        labelParams.topMargin = layoutParams.topMargin + 10;
                    } else {
                        layoutParams.leftMargin = rawX - this.salas.grabOffsetX;
                        layoutParams.topMargin = rawY - this.salas.grabOffsetY;
                        labelParams.leftMargin = (layoutParams.leftMargin - 8);
                        labelParams.topMargin = layoutParams.topMargin + 10;
                    }

                    // The selection is redrawn only every selectionRefreshInterval moves. For
                    // example, with 5 it redraws on moves 0, 5, 10 and so on. An interval of 0
                    // would throw an ArithmeticException here.
                    if (this.salas.moveCount % this.salas.selectionRefreshInterval == 0) {
                        this.salas.mostrarSeleccion(this.mesaId, true);
                    }

                    this.salas.moveCount++;
                    // A move clears pressCount and marks the gesture as a drag, so onTouch returns
                    // true for it.
                    this.salas.pressCount = 0;
                    this.salas.isDragging = true;
                }
            } else {
                this.salas.isTouching = false;
                this.salas.horizontalScroll.requestDisallowInterceptTouchEvent(false);
                this.salas.scrollView.requestDisallowInterceptTouchEvent(false);
                // Both branches leave isDragging as it was. A release after a move therefore
                // returns true, and a release after a plain press returns false.
                if (this.salas.isDragging) {
                    this.salas.isDragging = true;
                } else {
                    this.salas.isDragging = false;
                }
            }
        } else {

            // A press also blocks parent scrolling, before any movement happens.
            this.salas.horizontalScroll.requestDisallowInterceptTouchEvent(true);
            this.salas.scrollView.requestDisallowInterceptTouchEvent(true);
            this.salas.isTouching = true;
            // The main layout is hidden and the options panel shown while a table is pressed.
            this.salas.mainLayout.setVisibility(View.GONE);
            this.salas.optionsPanel.setVisibility(View.VISIBLE);
            // Copy is active only when the current selection carries extra data and is this same
            // table.
            salas.setButtonActive(salas.currentSelection != null && salas.currentSelection.hasExtra
                            && salas.currentSelection.getId() == this.mesaId,
                    salas.copiarButton); // Copiar
            // Paste is shown only when the selection carries extra data and belongs to a different
            // table.
            salas.pegarButton.setVisibility(salas.currentSelection != null && salas.currentSelection.hasExtra
                    && salas.currentSelection.getId() != this.mesaId ? View.VISIBLE : View.GONE); // Pegar
            int[] location = new int[2];
            this.salas.canvas.getLocationOnScreen(location);
            // getX and getY are relative to the touched view, so they give the grab point that
            // later moves subtract.
            this.salas.grabOffsetX = (int) motionEvent.getX();
            this.salas.grabOffsetY = (int) motionEvent.getY();
            // Clearing the object index means BetaSalasClickListener will open only this table.
            this.salas.selectedObjetoIndex = -1;
            this.salas.pressCount++;

            this.salas.mostrarSeleccion(this.mesaId, true);
            this.salas.selectedMesaIndex = this.mesaId;
            // A press returns false. An OnTouchListener that returns false lets the view's own
            // touch handling run as well.
            this.salas.isDragging = false;
        }
        return this.salas.isDragging;
    }

    /**
     * mesaId indexes both the mesaLabels and mesaImages arrays of salas.
     */
    MesaDragListener(beta2025_salas salas, Integer mesaId) {
        this.salas = salas;
        this.mesaId = mesaId;
    }
}
