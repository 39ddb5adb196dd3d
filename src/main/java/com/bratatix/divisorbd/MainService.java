/*
 * Foreground thread service that carries out one split run. doWork loads the saved split config
 * and, only if it loaded, stores a new SplitWorker in DivisorBdApplication.syncService so the
 * activity can watch it. It then starts the worker and blocks until the worker thread ends. The
 * remaining overrides supply notification, channel and thread details to ThreadService.
 */
package com.bratatix.divisorbd;

import android.content.Context;

import app.ui2.Logger2;

import app.res.IconIds;

import splitter.SplitConfig;
import splitter.SplitWorker;

import fenmerex.android.ThreadService;

public class MainService extends ThreadService
{

	@Override
	protected String getContentTitle()
	{
		return "Divisor BD";
	}

	@Override
	protected String getContentText()
	{
		return "";
	}

	@Override
	protected String getThreadName()
	{
		return "MainService";
	}

	@Override
	protected int getNotificationId()
	{
		return 1001;
	}

	@Override
	protected void doWork()
	{
		Logger2.log("MainService::run()");
		SplitConfig svcConfig = new SplitConfig(SplitConfig.defaultIniFile());

		if(svcConfig.loaded)
		{
			DivisorBdApplication.syncService = new SplitWorker(svcConfig);
			DivisorBdApplication.syncService.start4();

			try
			{
				// Joining keeps doWork, and so the service thread, alive for the whole run; an
				// interrupt is rethrown unchecked.
				DivisorBdApplication.syncService.worker.join();
			}
			catch(InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	static public void launch(Context context)
	{
		ThreadService.launchService(context, MainService.class);
	}

	@Override
	protected String getChannelId()
	{
		return "DIVISORBD";
	}

	@Override
	protected String getChannelName()
	{
		return "DIVISORBD";
	}

	@Override
	protected int getNotificationIcon()
	{
		return IconIds.iconId;
	}

	@Override
	protected int getStartMode()
	{
		return 1;
	}

}
