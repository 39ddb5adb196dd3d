package com.bratatix.tpvand2;

import adapters.LabelProvider;

public class SelectorLabelFormatter implements LabelProvider<IndexedLabel>
{
	public String getLabel(IndexedLabel obj)
	{
		// A null entry is shown as "TODAS" instead of being dereferenced.
		if (obj == null)
		{
			return "TODAS";
		}
		return obj.text;
	}}
