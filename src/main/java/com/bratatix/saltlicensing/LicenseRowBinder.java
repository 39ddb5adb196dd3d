/*
 * Fills one row of the activity's licence list from an OnlineLicense, and makes a tap on the row
 * or its check box set activity.selectedLicense. The whole adapter is then redrawn, and because
 * bind checks every row against that shared field, the mark moves to the tapped row.
 */
package com.bratatix.saltlicensing;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import adapters.BaseListAdapter;

import licensing.LicensingIds;
import licensing.OnlineLicense;

/**
 * One row of the online licence list; tapping it selects its licence.
 */
class LicenseRowBinder extends BaseListAdapter<OnlineLicense>
{

	final ActivationActivity activity;
	CheckBox selectionMark;
	TextView nameText;
	TextView typeText;
	TextView expirationText;
	TextView statusText;
	/**
	 * The item bound last, so a tap picks the licence this view shows now, even after the row has
	 * been reused for another position.
	 */
	OnlineLicense license;

	LicenseRowBinder(ActivationActivity _activity)
	{
		activity = _activity;
	}

	@Override
	public void initView(Context context, View view, int position)
	{
		selectionMark = (CheckBox)view.findViewById(LicensingIds.selectionMark);
		nameText = (TextView)view.findViewById(LicensingIds.licenseName);
		typeText = (TextView)view.findViewById(LicensingIds.licenseType);
		expirationText = (TextView)view.findViewById(LicensingIds.licenseExpiration);
		statusText = (TextView)view.findViewById(LicensingIds.licenseStatus);
		view.setOnClickListener(v -> select());
		selectionMark.setOnClickListener(v -> select());
	}

	@Override
	public void bind(int position, OnlineLicense item)
	{
		license = item;
		selectionMark.setChecked(item == activity.selectedLicense);
		nameText.setText(item.name);
		typeText.setText(item.type);
		// A null expiration is shown as "Indefinida" (no end date).
		expirationText.setText(item.expiration != null ? ActivationActivity.DATE_FORMAT.format(item.expiration) : "Indefinida");
		// The two known status codes get Spanish labels; any other status is shown as it arrived.
		statusText.setText("STATUS_ACTIVE".equals(item.status) ? "Activa" : "STATUS_EXPIRED".equals(item.status) ? "Caducada" : item.status);
	}

	private void select()
	{
		activity.selectedLicense = license;
		((BaseAdapter)activity.licenseList.getAdapter()).notifyDataSetChanged();
	}
}
