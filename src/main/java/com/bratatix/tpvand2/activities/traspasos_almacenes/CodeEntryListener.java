package com.bratatix.tpvand2.activities.traspasos_almacenes;

import com.bratatix.tpvand2.SelectionCallback;

class CodeEntryListener implements SelectionCallback {
    final TraspasosAlmacenesActivity activity;

    CodeEntryListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    /**
     * The extra argument is ignored; the entered text becomes the note's notes (its concept).
     */
    @Override
    public void onValueSelected(String code, int extra) {
        activity.controller.setReference(code);
    }
}
