/*
 * Calls TraspasosAlmacenesActivity.reloadSearchResults from onTextChanged, once for each text
 * change, including changes made through setText; beforeTextChanged and afterTextChanged are
 * empty.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Each change of the search text refilters the article grid.
 */
class SearchTextWatcher implements TextWatcher {
    final TraspasosAlmacenesActivity activity;

    SearchTextWatcher(TraspasosAlmacenesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // By the time this runs, the field already holds the new text.
        activity.reloadSearchResults();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
