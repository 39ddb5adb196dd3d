package com.bratatix.tpvand2;

/**
 * Runnable that hides the grid of the loader's owning screen when run.
 */
class FraccionesEmptyTask implements Runnable
{
	final FraccionesLoader holder;

	@Override
	public void run()
	{
		holder.owner.hideGrid();
	}

	FraccionesEmptyTask(FraccionesLoader holder)
	{
		this.holder = holder;
	}
}
