/*
 * Lets a draggable table reorder rows of pendientes.articleRows by asking the screen to swap
 * references.
 */
package com.bratatix.tpvand2;

import app.tables.select.DragCallback;

class PendientesDragCallback implements DragCallback {
    final pendientes screen;

    @Override
    public void onMove(int from, int to) {
        screen.swapReferences(from, to);
    }

    @Override
    public boolean canMove(int from, int to) {
        // A move is allowed only between rows with the same column 16, and only onto a row whose
        // column 0 is not "0".
        return pendientes.articleRows[from][16].equals(pendientes.articleRows[to][16]) && !pendientes.articleRows[to][0].equals("0");
    }

    PendientesDragCallback(pendientes pendientes) {
        this.screen = pendientes;
    }
}
