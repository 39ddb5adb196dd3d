package com.bratatix.tpvand2;

import labels.LabelProvider;

public class SelectorLabelFormatter implements LabelProvider<IndexedLabel>
{
	public String toLabel(IndexedLabel obj)
	{
		// A null entry is shown as "TODAS" instead of being dereferenced.
		if (obj == null)
		{
			return "TODAS";
		}
		return obj.text;
	}}
