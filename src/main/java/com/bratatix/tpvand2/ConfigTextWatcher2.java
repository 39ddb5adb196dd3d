/*
 * Watches the owner's cajonautEdit field and toggles LinearLayout36 and LinearLayout34 together on
 * every text change. The before and after callbacks do nothing.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

class ConfigTextWatcher2
  implements TextWatcher
{
  final config owner;

  ConfigTextWatcher2(config owner)
  {
    this.owner = owner;
  }

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		if (owner.cajonautEdit.getText() == null)
			return;

		// Both layouts show for any text other than exactly "100" or "0". So an empty field or
		// "10" shows them, while "0" hides them.
		if ((!AppUtils.nullToEmpty(owner.cajonautEdit.getText().toString()).equals("100"))
				&& (!AppUtils.nullToEmpty(owner.cajonautEdit.getText().toString()).equals("0")))
		{
			((LinearLayout) owner.findViewById(R.id.LinearLayout36)).setVisibility(View.VISIBLE);
			((LinearLayout) owner.findViewById(R.id.LinearLayout34)).setVisibility(View.VISIBLE);
		}
		else
		{
			((LinearLayout) owner.findViewById(R.id.LinearLayout36)).setVisibility(View.GONE);
			((LinearLayout) owner.findViewById(R.id.LinearLayout34)).setVisibility(View.GONE);
		}
	}
}
