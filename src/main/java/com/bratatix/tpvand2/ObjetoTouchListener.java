package com.bratatix.tpvand2;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

class ObjetoTouchListener implements View.OnTouchListener {
    final beta2025_salas mgr;
    final Integer id;

    ObjetoTouchListener(beta2025_salas mgr, Integer id) {
        this.mgr = mgr;
        this.id = id;
    }

    @Override
    public boolean onTouch(View view1, MotionEvent motionEvent) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view1.getLayoutParams();
        final int action = motionEvent.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // cancelar scroll padre
                mgr.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                mgr.scrollView.requestDisallowInterceptTouchEvent(true);
                // copiar solo sobre la misma mesa seleccionada no bloqueada; pegar sobre otra
                mgr.setButtonActive(mgr.mesaSeleccionada != null && !mgr.mesaSeleccionada.bloqueado && mgr.mesaSeleccionada.getId() == id.intValue(), mgr.copiarButton);
                mgr.pegarButton.setVisibility(mgr.mesaSeleccionada != null && !mgr.mesaSeleccionada.bloqueado && mgr.mesaSeleccionada.getId() != id.intValue() ? View.VISIBLE : View.GONE);
                mgr.dragging = true;
                mgr.selectedMesaIndex = -1;
                mgr.pressCount++;
                mgr.mainLayout.setVisibility(View.GONE);
                mgr.overlayView.setVisibility(View.VISIBLE);
                mgr.touchOffsetX = (int) motionEvent.getX();
                mgr.touchOffsetY = (int) motionEvent.getY();
                mgr.mostrarObjetoSeleccion(id);
                mgr.moved = false;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                mgr.horizontalScroll.requestDisallowInterceptTouchEvent(true);
                mgr.scrollView.requestDisallowInterceptTouchEvent(true);
                // Obtener posicion del canvasContainer
                int[] containerPos = new int[2];
                mgr.canvasContainer.getLocationOnScreen(containerPos);

                // Calcular nueva posicion relativa
                int newX = (int) motionEvent.getRawX() - containerPos[0];
                int newY = (int) motionEvent.getRawY() - containerPos[1];

                if (mgr.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp.leftMargin = newX - mgr.touchOffsetX;
                    lp.topMargin = newY - mgr.touchOffsetY;
                }
                else // landscape
                {
                    lp.leftMargin = newX - mgr.touchOffsetX;
                    lp.topMargin = newY - mgr.touchOffsetY;
                }
                if(mgr.moveCount % mgr.moveInterval == 0) {
                    mgr.mostrarObjetoSeleccion(id);
                }
                mgr.moveCount++;
                mgr.pressCount = 0;
                mgr.moved = true;
                break;
            }

            case MotionEvent.ACTION_UP: {
                mgr.dragging = false;
                if (mgr.moved)
                {
                    mgr.moved = true;
                } else {
                    mgr.moved = false;
                }
                break;
            }
        }
        return mgr.moved;
    }
}
