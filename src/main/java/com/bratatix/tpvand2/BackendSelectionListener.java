/*
 * Reacts to the backend spinner on DorrevexEditActivity. Each selection first refreshes the
 * owner's backend UI and then may prefill the API key field. The spinner position indexes straight
 * into owner.backends, so both must list the backends in the same order.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

import synora.dorrevex.BackendType;

class BackendSelectionListener implements AdapterView.OnItemSelectedListener {
    final DorrevexEditActivity owner;

    BackendSelectionListener(DorrevexEditActivity activity) {
        this.owner = activity;
    }

    // Prefills the default key when switching to ECOPAYNET
    private void fillEcopaynetKey() {
        BackendType newBackend = this.owner.backends.get(this.owner.backendTypeSpinner.getSelectedItemPosition());
        // The fixed key is written only when the chosen type differs from owner.selectedBackend,
        // so picking the already selected type again keeps any key the user typed.
        if (newBackend != this.owner.selectedBackend && newBackend == BackendType.ECOPAYNET) {
            this.owner.backendApiKeyEdit.setText("123456789");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.owner.updateBackendUi();
        fillEcopaynetKey();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
