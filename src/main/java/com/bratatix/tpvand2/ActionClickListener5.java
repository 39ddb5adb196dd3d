/*
 * Click handler that starts the payment on the MoreOptionsDialog it was built with.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ActionClickListener5 implements View.OnClickListener 
{
	final MoreOptionsDialog		owner;
	
	ActionClickListener5(MoreOptionsDialog owner) 
	{
		this.owner = owner; 
	}

	public void onClick(View v) 
	{
		owner.startPayment();
	}
}
