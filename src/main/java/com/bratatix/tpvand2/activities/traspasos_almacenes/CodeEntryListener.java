package com.bratatix.tpvand2.activities.traspasos_almacenes;

import com.bratatix.tpvand2.SelectionCallback;

class CodeEntryListener implements SelectionCallback {
    final TraspasosAlmacenesActivity activity;

    CodeEntryListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    /**
     * The extra argument is ignored; only the entered code filters the controller.
     */
    @Override
    public void onValueSelected(String code, int extra) {
        activity.controller.setNotes(code);
    }
}
