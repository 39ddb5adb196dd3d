package com.bratatix.tpvand2.ainformes_editor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bratatix.winex_pda3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a block's format: its width in characters (0: a share of what the fixed blocks leave),
 * its alignment and its font type, a comma-separated list of a size code and printer styles
 * (ENFASISSI bold, SUBRAYADOSI underlined) that the check boxes add and remove. Given and returned
 * as EXTRA_WIDTH, EXTRA_ALIGN and EXTRA_FONT.
 */
public class EditBlockFormatActivity extends Activity
{
	EditText widthEdit;
	EditText fontEdit;
	CheckBox boldCheck;
	CheckBox underlineCheck;
	RadioGroup alignGroup;
	
	/** True while the fields are filled in code, so their listeners change nothing. */
	boolean suppressEvents = false;
	
	/** The font type's parts, in order. */
	final List<String> keys = new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_block_format);
		
		widthEdit = (EditText)findViewById(R.id.widthEdit);
		fontEdit = (EditText)findViewById(R.id.fontEdit);
		boldCheck = (CheckBox)findViewById(R.id.boldCheck);
		underlineCheck = (CheckBox)findViewById(R.id.underlineCheck);
		alignGroup = (RadioGroup)findViewById(R.id.alignGroup);
		
		suppressEvents = true;
		Intent i = getIntent();
		widthEdit.setText(String.valueOf(Math.max(0, i.getIntExtra("EXTRA_WIDTH", 0))));
		String font = i.getStringExtra("EXTRA_FONT");
		// A block without a font has no font type to edit
		fontEdit.setEnabled(font != null);
		boldCheck.setEnabled(font != null);
		underlineCheck.setEnabled(font != null);
		fontEdit.setText(font == null ? "" : font);
		alignGroup.check(EditExpressionActivity.alignButton(i.getStringExtra("EXTRA_ALIGN")));
		suppressEvents = false;
		onFieldChanged();
		
		widthEdit.addTextChangedListener(new BlockFormatTextWatcher(this));
		fontEdit.addTextChangedListener(new BlockFormatTextWatcher(this));
		for(int id : new int[] { R.id.alignLeft, R.id.alignCenter, R.id.alignRight })
			((RadioButton)findViewById(id)).setOnCheckedChangeListener(new BlockFormatCheckListener(this));
		boldCheck.setOnCheckedChangeListener(new BlockFormatOptionListener(this, "ENFASISSI"));
		underlineCheck.setOnCheckedChangeListener(new BlockFormatOptionListener(this, "SUBRAYADOSI"));
		
		findViewById(R.id.okButton).setOnClickListener(v -> onOkClick());
	}
	
	/**
	 * Reads the font type typed in and shows its styles on the check boxes.
	 */
	void onFieldChanged()
	{
		keys.clear();
		for(String part : fontEdit.getText().toString().split(","))
		{
			if(!part.trim().isEmpty())
				keys.add(part.trim());
		}
		suppressEvents = true;
		boldCheck.setChecked(keys.contains("ENFASISSI"));
		underlineCheck.setChecked(keys.contains("SUBRAYADOSI"));
		suppressEvents = false;
	}
	
	void addKey(String key)
	{
		if(!keys.contains(key))
			keys.add(key);
		showKeys();
	}
	
	void removeKey(String key)
	{
		keys.remove(key);
		showKeys();
	}
	
	private void showKeys()
	{
		suppressEvents = true;
		fontEdit.setText(TextUtils.join(",", keys));
		suppressEvents = false;
	}
	
	void onOkClick()
	{
		Intent result = new Intent();
		int width;
		try
		{
			width = Integer.parseInt(widthEdit.getText().toString().trim());
		}
		catch(NumberFormatException e)
		{
			width = 0;
		}
		result.putExtra("EXTRA_WIDTH", width);
		String align = EditExpressionActivity.alignName(alignGroup);
		if(align != null)
			result.putExtra("EXTRA_ALIGN", align);
		if(fontEdit.isEnabled())
			result.putExtra("EXTRA_FONT", TextUtils.join(",", keys));
		setResult(RESULT_OK, result);
		finish();
	}
}
