package com.bratatix.tpvand2;

import app.tables.select.DragCallback;

class PendientesDragCallback implements DragCallback {
    final pendientes screen;

    @Override
    public void onMove(int i, int i2) {
        screen.swapReferences(i, i2);
    }

    @Override
    public boolean canMove(int i, int i2) {
        return pendientes.articleRows[i][16].equals(pendientes.articleRows[i2][16]) && !pendientes.articleRows[i2][0].equals("0");
    }

    PendientesDragCallback(pendientes pendientes) {
        this.screen = pendientes;
    }
}
