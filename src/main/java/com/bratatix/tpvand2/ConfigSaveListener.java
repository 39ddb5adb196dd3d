package com.bratatix.tpvand2;

import android.view.View;

class ConfigSaveListener implements View.OnClickListener {

	public void onClick(View v)
	{
		// Opens or closes the customer display section.
		config.toggleSection(this.config.settingsFile, this.config.displayLabel);
	}
	
	ConfigSaveListener(config config) {
		
		this.config = config;
	}

	final config config;
}
