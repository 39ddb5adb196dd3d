package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

/**
 * Runs on the main thread once FraccionesLoader has read the article's fractions: the grid shows
 * the new fractionData.
 */
class FraccionesShownTask implements Runnable
{
	final FraccionesLoader holder;
	@Override
	public void run()
	{
		((BaseAdapter) holder.owner.fractionGrid.getAdapter()).notifyDataSetChanged();
		holder.owner.updateGridVisibility();
	}
	FraccionesShownTask(FraccionesLoader holder)
	{
		this.holder = holder;
	}
}
