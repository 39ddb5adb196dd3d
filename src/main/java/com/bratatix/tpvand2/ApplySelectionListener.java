/*
 * Hides the detail panel and appends the name of each row marked as selected to the detail text,
 * separated by commas.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ApplySelectionListener implements View.OnClickListener
{
	final LineDetailDialog panel;
	
	public void onClick(View v)
	{
		panel.detailLayout.setVisibility(View.GONE);
		
		for (int i = 0; i < panel.rows.length; i++)
		{
			if (panel.rows[i][1] == "1")
			{
				// The first name goes in as-is when the field is empty; later ones are added after
				// ", ". For example, with existing text "X" and rows A and B selected, the result
				// is "X, A, B".
				if (AppUtils.nullToEmpty(panel.detailEdit.getText().toString()).equals(""))
				{
					panel.detailEdit.setText(panel.rows[i][0]);
				}
				else
				{
					panel.detailEdit.setText(panel.detailEdit.getText() + ", " + panel.rows[i][0]);
				}
			}
		}
	}
	
	ApplySelectionListener(LineDetailDialog panel)
	{
		this.panel = panel;
	}
}
