package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The binding's click on the OK button: calls the screen's onOkClick.
 */
class OkClickListener extends DebouncingOnClickListener
{
	final EditBigTextFormatActivity_ViewBinding binding;
	final EditBigTextFormatActivity target;
	
	OkClickListener(EditBigTextFormatActivity_ViewBinding _binding, EditBigTextFormatActivity _target)
	{
		binding = _binding;
		target = _target;
	}
	
	@Override
	public void doClick(View v)
	{
		target.onOkClick();
	}
}
