package com.bratatix.tpvand2.activities.pedidos;

import app.model.Theme;

import grids.FamilySelectListener;

class LineSavedListener implements FamilySelectListener {
    final PedidosActivity activity;
    LineSavedListener(PedidosActivity activity) { this.activity = activity; }
    /**
     * Picking a family clears the search and switches the article grid.
     */
    @Override public void onFamilySelected(Theme family) { activity.onLineSaved(family); }
}
