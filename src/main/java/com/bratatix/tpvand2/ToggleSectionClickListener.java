/*
 * Toggles the mail settings layout of the config screen together with the license label. In kiosk
 * mode it also disables the restricted button, which this handler never re-enables.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.view.View;

class ToggleSectionClickListener implements View.OnClickListener {
	final config owner;

	@Override
	public void onClick(View view) {
		if (AppParamDefinitions.kioskMode.isEnabled()) {
			owner.restrictedButton.setEnabled(false);
		}
		owner.toggleSection(owner.layoutMailSettings, owner.labelLicense);
	}

	ToggleSectionClickListener(config owner) {
		this.owner = owner;
	}
}
