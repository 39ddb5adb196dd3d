package com.bratatix.tpvand2.activities.traspasos_almacenes;

import app.model.Theme;
import selection.AlbaranListener;

/**
 * Hands each selected albaran's theme to the activity's onAlbaranLoaded handler.
 */
class ItemSelectListener implements AlbaranListener {
    final TraspasosAlmacenesActivity activity;

    ItemSelectListener(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAlbaranSelected(Theme theme) {
        activity.onAlbaranLoaded(theme);
    }
}
