/*
 * Shows payment method names in list rows: initView casts the row view to TextView, applies the
 * list text colour and keeps it in a single field; bind writes the method's name into whichever
 * view initView stored last, so initView must run before bind.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.migration.ViewStyler;

import app.model.PaymentMethod;

import adapters.BaseListAdapter;

public class TextViewAdapter extends BaseListAdapter<PaymentMethod> {

	@Override
	public void initView(Context ctx, View v, int pos) {
		TextView t = (TextView)v;
		t.setTextColor(ViewStyler.listTextColor());
		this.textView = t;
	}

	private TextView textView;

	@Override
   public void bind(int pos, PaymentMethod u) {
      textView.setText(u.getName());
   }

	
}
