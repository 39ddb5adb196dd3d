package com.bratatix.tpvand2.ainformes_editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.bratatix.winex_pda3.R;

import org.x3y.ainformes.template.Alignment;

/**
 * Base of the screens that edit an expression (If, Iterator, QR code, Image): the expression field
 * with its suggestions, and the optional item/filter and size/alignment panels. The screen is
 * given its values as EXTRA_* extras and returns the edited ones under the same names.
 */
public abstract class EditExpressionActivity extends Activity
{
	ExpressionMultiAutoCompleteTextView exprEdit;
	String[] autoCompleteList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_expression);
		
		Intent i = getIntent();
		autoCompleteList = i.getStringArrayExtra("EXTRA_AUTOCOMPLETE_LIST");
		if(autoCompleteList == null)
			autoCompleteList = new String[0];
		
		exprEdit = (ExpressionMultiAutoCompleteTextView)findViewById(R.id.exprEdit);
		setupExpressionView(exprEdit, findViewById(R.id.suggestButton));
		exprEdit.setText(i.getStringExtra("EXTRA_EXPR"));
		
		findViewById(R.id.okButton).setOnClickListener(v -> onOkClick());
	}
	
	/**
	 * Suggests the names in autoCompleteList while typing, on a tap, and all of them on
	 * suggestButton (may be null).
	 */
	void setupExpressionView(ExpressionMultiAutoCompleteTextView view, View suggestButton)
	{
		ExpressionAdapter adapter = new ExpressionAdapter(this, autoCompleteList);
		view.setAdapter(adapter);
		view.setOnClickListener(new ExpressionClickListener(this, view));
		if(suggestButton != null)
			suggestButton.setOnClickListener(new ExpressionFilterClickListener(this, view, adapter));
	}
	
	/**
	 * Shows the width, height and alignment panel filled from the extras.
	 */
	void showSizePanel(boolean withHeight)
	{
		findViewById(R.id.sizePanel).setVisibility(View.VISIBLE);
		Intent i = getIntent();
		setNumber(R.id.widthEdit, i.getIntExtra("EXTRA_WIDTH", -1));
		if(withHeight)
			setNumber(R.id.heightEdit, i.getIntExtra("EXTRA_HEIGHT", -1));
		else
		{
			findViewById(R.id.heightLabel).setVisibility(View.GONE);
			findViewById(R.id.heightEdit).setVisibility(View.GONE);
		}
		((RadioGroup)findViewById(R.id.alignGroup)).check(alignButton(i.getStringExtra("EXTRA_ALIGN")));
	}
	
	static int alignButton(String align)
	{
		if(Alignment.CENTER.name().equals(align))
			return R.id.alignCenter;
		if(Alignment.RIGHT.name().equals(align))
			return R.id.alignRight;
		if(Alignment.LEFT.name().equals(align))
			return R.id.alignLeft;
		return -1;
	}
	
	/**
	 * The checked alignment's name, or null when none is checked.
	 */
	static String alignName(RadioGroup group)
	{
		int id = group.getCheckedRadioButtonId();
		if(id == R.id.alignCenter)
			return Alignment.CENTER.name();
		if(id == R.id.alignRight)
			return Alignment.RIGHT.name();
		if(id == R.id.alignLeft)
			return Alignment.LEFT.name();
		return null;
	}
	
	private void setNumber(int id, int value)
	{
		((EditText)findViewById(id)).setText(value >= 0 ? String.valueOf(value) : "");
	}
	
	/**
	 * The number in the field, or -1 when it is empty or not a number.
	 */
	int getNumber(int id)
	{
		try
		{
			return Integer.parseInt(((EditText)findViewById(id)).getText().toString().trim());
		}
		catch(NumberFormatException e)
		{
			return -1;
		}
	}
	
	/**
	 * The result with the expression and, when the size panel is shown, width, height and
	 * alignment.
	 */
	Intent buildResult()
	{
		Intent result = new Intent();
		result.putExtra("EXTRA_EXPR", exprEdit.getText().toString());
		if(findViewById(R.id.sizePanel).getVisibility() == View.VISIBLE)
		{
			result.putExtra("EXTRA_WIDTH", getNumber(R.id.widthEdit));
			result.putExtra("EXTRA_HEIGHT", getNumber(R.id.heightEdit));
			result.putExtra("EXTRA_ALIGN", alignName((RadioGroup)findViewById(R.id.alignGroup)));
		}
		return result;
	}
	
	void onOkClick()
	{
		setResult(RESULT_OK, buildResult());
		finish();
	}
}
