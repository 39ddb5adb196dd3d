/*
 * Row view holder that keeps one check box, one text view and the TallasColoresAdapter2 it was
 * built with.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class CheckableRowHolder{
	    CheckBox checkBox;
	    TextView textView;
		
		public CheckableRowHolder(TallasColoresAdapter2 adapter) { 
			this.adapter = adapter;
		}
		
		final TallasColoresAdapter2 adapter;
	}
