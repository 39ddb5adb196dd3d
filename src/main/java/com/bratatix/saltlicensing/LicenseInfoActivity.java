/*
 * Read-only screen for one license add-on passed in under the licenseService extra. showInfo loads
 * the layout and shows the formatted key as title, the formatted activation or No activado when
 * that is empty, the expiry as dd/MM/yyyy or Indefinida when it is null, and Si or No for the
 * flagged state.
 */
package com.bratatix.saltlicensing;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Date;

import licensing.CryptoUtils;
import licensing.LicenseAddon;
import licensing.LicensingIds;
import licensing.LicensingLayouts;

import org.apache.commons.lang3.time.FastDateFormat;

import util.IntentExtras;

public class LicenseInfoActivity extends AppCompatActivity
{

	private static IntentExtras intentExtras = new IntentExtras();
	LicenseAddon licenseService;
	TextView titleText;
	TextView activationText;
	TextView expiryText;
	TextView flagText;

	private void showInfo()
	{
		setContentView(LicensingLayouts.licenseInfo);
		titleText = (TextView)findViewById(LicensingIds.titleText);
		activationText = (TextView)findViewById(LicensingIds.activationValue);
		expiryText = (TextView)findViewById(LicensingIds.expiryValue);
		flagText = (TextView)findViewById(LicensingIds.flaggedValue);
		Date expiry = licenseService.getLicense().expiry;
		String expiryDate = expiry != null ? FastDateFormat.getInstance("dd/MM/yyyy").format(expiry) : "Indefinida";
		String activeKey = CryptoUtils.formatKey(licenseService.getActivation());

		// An empty formatted activation means no key has been activated, so a readable label is
		// shown in its place.
		if(activeKey.isEmpty())
		{
			activeKey = "No activado";
		}

		titleText.setText(CryptoUtils.formatKey(licenseService.getKey()));
		activationText.setText(activeKey);
		expiryText.setText(expiryDate);
		flagText.setText(licenseService.isFlagged() ? "Si" : "No");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// showInfo dereferences licenseService straight away, so the launching intent must carry
		// it.
		licenseService = (LicenseAddon)intentExtras.get(getIntent(), "licenseService");
		showInfo();
	}

}
