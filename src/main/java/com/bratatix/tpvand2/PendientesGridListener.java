/*
 * Lets pendientes lines be reordered by dragging: a move is refused when the target row's first
 * column is "0", and an accepted move goes to moveLine.
 */
package com.bratatix.tpvand2;

import app.tables.select.DragCallback;

class PendientesGridListener implements DragCallback {
    final pendientes pendientes;

    PendientesGridListener(pendientes activity) {
        this.pendientes = activity;
    }

    @Override
    public boolean canMove(int from, int to) {
        // Only the destination row is checked, and to must be a valid index into linesTable.
        return !pendientes.linesTable[to][0].equals("0");
    }

    @Override
    public void onMove(int from, int to) {
        pendientes.moveLine(from, to);
    }
}
