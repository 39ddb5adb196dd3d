package com.bratatix.tpvand2.ainformes_editor;

import android.content.Context;
import android.widget.TextView;

/**
 * The closing line of a group; dropping on its knob moves a renderable just after the group.
 */
public class GroupEndView extends BaseRenderableView
{
	public GroupEndView(Context context)
	{
		super(context);
	}
	
	@Override
	void refreshContent()
	{
		TextView label = new TextView(getContext());
		label.setText("FIN");
		content.addView(label);
	}
}
