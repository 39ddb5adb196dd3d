/*
 * Picks section 3 on a MarcharDialog, passes it to the dialog's callback, then dismisses the
 * dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OptionSelectListener implements View.OnClickListener 
{

	final MarcharDialog		owner;
	
	
	OptionSelectListener(MarcharDialog owner) 
	{
		this.owner = owner; 
	}

	public void onClick(View v) 
	{
		owner.sectionId = 3;
		owner.callback.onSectionSelected(owner.sectionId);
		owner.dismiss();
	}
  
}
