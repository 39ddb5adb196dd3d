package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Hands the ListView the TemplateView's own row views, one per position; they are never recycled.
 */
class TemplateListAdapter extends BaseAdapter
{
	final TemplateView templateView;
	
	TemplateListAdapter(TemplateView tv)
	{
		templateView = tv;
	}
	
	@Override
	public int getCount()
	{
		return templateView.views.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return templateView.views.get(position).getRenderable();
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 1;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Every row is a view of its own, so none may be handed back as convertView for another
		return IGNORE_ITEM_VIEW_TYPE;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return (View)templateView.views.get(position);
	}
}
