package com.bratatix.tpvand2;

class RunnableDispatcher implements Runnable
{
	final RestoreRunnable holder;
	RunnableDispatcher(RestoreRunnable holder)
	{
		this.holder = holder;
	}

	@Override
	public void run()
	{
		// callback is read at run time. A null action makes this a no-op.
		Runnable action = holder.owner.callback;
		if (action != null) action.run();
	}
}
