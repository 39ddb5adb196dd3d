/*
 * Drags an object view around the beta2025_salas canvas by changing its layout margins as the
 * finger moves. A press records the grab point and sets the selection and panel state, each move
 * places the view so the grab point stays under the finger, and release ends the touch. The flags
 * isTouching, isDragging, pressCount and moveCount live on the shared manager, so other handlers
 * see them.
 */
package com.bratatix.tpvand2;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class ObjetoTouchListener implements View.OnTouchListener {
    final beta2025_salas mgr;
    /**
     * Identifier of this object; it is compared with the current selection's id and passed to
     * mostrarObjetoSeleccion.
     */
    final Integer id;

    ObjetoTouchListener(beta2025_salas mgr, Integer id) {
        this.mgr = mgr;
        this.id = id;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        final int action = motionEvent.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // cancelar scroll padre
                mgr.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                mgr.scrollView.requestDisallowInterceptTouchEvent(true);
                // copiar solo sobre la misma mesa seleccionada no bloqueada; pegar sobre otra
                mgr.setButtonActive(mgr.currentSelection != null && !mgr.currentSelection.hasExtra && mgr.currentSelection.getId() == id.intValue(), mgr.copiarButton);
                mgr.pegarButton.setVisibility(mgr.currentSelection != null && !mgr.currentSelection.hasExtra && mgr.currentSelection.getId() != id.intValue() ? View.VISIBLE : View.GONE);
                mgr.isTouching = true;
                mgr.selectedMesaIndex = -1;
                // pressCount rises on each press and is reset to zero by any move, so it counts
                // presses with no drag between them.
                mgr.pressCount++;
                mgr.mainLayout.setVisibility(View.GONE);
                mgr.optionsPanel.setVisibility(View.VISIBLE);
                // Position of the touch inside the view, kept so the view does not jump to put its
                // corner under the finger.
                mgr.grabOffsetX = (int) motionEvent.getX();
                mgr.grabOffsetY = (int) motionEvent.getY();
                mgr.mostrarObjetoSeleccion(id);
                mgr.isDragging = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                mgr.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                mgr.scrollView.requestDisallowInterceptTouchEvent(true);
                // Obtener posicion del canvas
                int[] containerPos = new int[2];
                mgr.canvas.getLocationOnScreen(containerPos);

                // Calcular nueva posicion relativa
                int newX = (int) motionEvent.getRawX() - containerPos[0];
                int newY = (int) motionEvent.getRawY() - containerPos[1];

                if (mgr.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Example: with the canvas at screen (100,200), a raw touch at (350,500) and a
                    // grab offset of (20,30), leftMargin becomes 230 and topMargin 270.
                    lp.leftMargin = newX - mgr.grabOffsetX;
                    lp.topMargin = newY - mgr.grabOffsetY;
                }
                else // landscape
                {
                    lp.leftMargin = newX - mgr.grabOffsetX;
                    lp.topMargin = newY - mgr.grabOffsetY;
                }
                // Refreshes the selection only every selectionRefreshInterval moves, for example
                // on counts 0, 5 and 10 when the interval is 5; the interval must not be zero.
                if(mgr.moveCount % mgr.selectionRefreshInterval == 0) {
                    mgr.mostrarObjetoSeleccion(id);
                }
                mgr.moveCount++;
                mgr.pressCount = 0;
                mgr.isDragging = true;
                break;
            }

            case MotionEvent.ACTION_UP: {
                mgr.isTouching = false;
                if (mgr.isDragging)
                {
                    mgr.isDragging = true;
                } else {
                    mgr.isDragging = false;
                }
                break;
            }
        }
        // Returns false until a move happens, which leaves a plain press to the view's own
        // handling; once the object has been moved, the events are consumed.
        return mgr.isDragging;
    }
}
