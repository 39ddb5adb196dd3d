package com.bratatix.tpvand2;

import adapters.LabelProvider;

/**
 * Supplies selector labels: an item's text, or "TODAS" for a null entry.
 */
public class SelectorLabelFormatter implements LabelProvider<IndexedLabel>
{
	public String getLabel(IndexedLabel item)
	{
		if (item == null)
		{
			return "TODAS";
		}
		return item.text;
	}}
