/*
 * Adds the item panel to the expression editor. onCreate shows the panel, fills the item name and
 * the filter from the extras, and gives the filter field the same suggestions as the expression.
 * buildResult adds both fields to the base result, so the caller gets the expression, the item and
 * the filter together.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.bratatix.winex_pda3.R;

/**
 * Edits an iterator: the list expression, the item variable (EXTRA_ITEM) and the filter
 * (EXTRA_FILTER).
 */
public class EditIteratorActivity extends EditExpressionActivity
{
	EditText itemEdit;
	ExpressionMultiAutoCompleteTextView filterEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		findViewById(R.id.itemPanel).setVisibility(View.VISIBLE);
		itemEdit = (EditText)findViewById(R.id.itemEdit);
		filterEdit = (ExpressionMultiAutoCompleteTextView)findViewById(R.id.filterEdit);
		// The suggest button is null, so the filter suggests names while typing and on a tap, but
		// has no button.
		setupExpressionView(filterEdit, null);
		
		itemEdit.setText(getIntent().getStringExtra("EXTRA_ITEM"));
		filterEdit.setText(getIntent().getStringExtra("EXTRA_FILTER"));
	}
	
	@Override
	Intent buildResult()
	{
		Intent result = super.buildResult();
		// The item name is trimmed; the filter is returned exactly as typed.
		result.putExtra("EXTRA_ITEM", itemEdit.getText().toString().trim());
		result.putExtra("EXTRA_FILTER", filterEdit.getText().toString());
		return result;
	}
}
