package com.bratatix.tpvand2.ainformes_editor;

import android.os.Bundle;

/**
 * Edits an image: the expression that yields it, its width, height and alignment.
 */
public class EditImageActivity extends EditExpressionActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showSizePanel(true);
	}
}
