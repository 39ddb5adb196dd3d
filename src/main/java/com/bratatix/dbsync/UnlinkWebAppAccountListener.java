package com.bratatix.dbsync;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the unlink button: asks before unlinking the web reports account.
 */
class UnlinkWebAppAccountListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity target;

    UnlinkWebAppAccountListener(SettingsActivity_ViewBinding binding, SettingsActivity target) {
        this.binding = binding;
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.confirmUnlink();
    }
}
