package com.bratatix.tpvand2.ainformes_editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bratatix.winex_pda3.R;

import fenmerex.android.views.CustomAppCompatCheckBox;

/**
 * Edits a BigText's magnification (width and height, 1 or 2) and whether it prints inverted. Given
 * and returned as EXTRA_WIDTH, EXTRA_HEIGHT and EXTRA_INVERTED.
 */
public class EditBigTextFormatActivity extends Activity
{
	EditText widthEdit;
	EditText heightEdit;
	CustomAppCompatCheckBox invertedCheck;
	
	private Unbinder unbinder;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_big_text_format);
		unbinder = ButterKnife.bind(this);
		
		Intent i = getIntent();
		widthEdit.setText(String.valueOf(i.getIntExtra("EXTRA_WIDTH", 2)));
		heightEdit.setText(String.valueOf(i.getIntExtra("EXTRA_HEIGHT", 2)));
		invertedCheck.setChecked(i.getBooleanExtra("EXTRA_INVERTED", false));
	}
	
	@Override
	protected void onDestroy()
	{
		unbinder.unbind();
		super.onDestroy();
	}
	
	/**
	 * A magnification outside 1..2 (or not a number) is brought into it.
	 */
	static int readSize(EditText edit)
	{
		try
		{
			return Math.max(1, Math.min(2, Integer.parseInt(edit.getText().toString().trim())));
		}
		catch(NumberFormatException e)
		{
			return 1;
		}
	}
	
	void onOkClick()
	{
		Intent result = new Intent();
		result.putExtra("EXTRA_WIDTH", readSize(widthEdit));
		result.putExtra("EXTRA_HEIGHT", readSize(heightEdit));
		result.putExtra("EXTRA_INVERTED", invertedCheck.isChecked());
		setResult(RESULT_OK, result);
		finish();
	}
}
