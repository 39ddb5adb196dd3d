package com.bratatix.tpvand2.ainformes_editor;

import android.os.Bundle;

/**
 * Edits a QR code: its expression, width and alignment.
 */
public class EditQrCodeActivity extends EditExpressionActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showSizePanel(false);
	}
}
