package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class CloseClickListener2 implements View.OnClickListener 
{

	
	final operarios activity;
    
    
    
    
	public void onClick(View v) 
	{
		Intent i = new Intent();
		// The result intent carries no extras; only the RESULT_OK code is returned.
		activity.setResult(Activity.RESULT_OK, i);
		activity.finish();
	}

	 CloseClickListener2(operarios factory) 
	{
		// Keeps the operarios activity to close it on click
		activity = factory;
	}

}
