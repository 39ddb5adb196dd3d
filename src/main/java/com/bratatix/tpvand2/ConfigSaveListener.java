package com.bratatix.tpvand2;

import android.view.View;

class ConfigSaveListener implements View.OnClickListener {

	public void onClick(View paramView)
	{
		// Saves the settings to config's settingsFile, passing displayLabel along.
		config.saveSettings(this.config.settingsFile, this.config.displayLabel);
	}
	
	ConfigSaveListener(config config) {
		
		this.config = config;
		super();
	}

	final config config;
}
