/*
 * Sets up process-wide state before any screen or service runs. attachBaseContext installs extra
 * dex code first, then onCreate sets up the UI helper, the app name and title, a temp directory
 * cleared on each start, bug reporting, and MySQL SSL certificates. syncService holds the worker
 * that the activity and MainService share.
 */
package com.bratatix.divisorbd;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import dex.DexInstaller;

import app.core.AppInfo;

import app.db.MySqlUtil;

import java.io.File;

import app.res.StringIds;

import splitter.SplitWorker;

import ui.UiThread;

public class DivisorBdApplication extends Application
{

	public static SplitWorker syncService;
	private static DivisorBdApplication instance;

	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		// This runs before onCreate, so code installed here is available to onCreate and to every
		// later component.
		DexInstaller.install(this);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		instance = this;

		UiThread.init(this);
		UiThread.disableStrictMode();
		AppInfo.appName = "DIVISOR BD";
		AppInfo.appTitle = getString(StringIds.stringId);
		UiThread.setTempDir(new File(Environment.getExternalStorageDirectory(), "tpv/tmp/divisorbd"));
		UiThread.cleanTempDir();
		UiThread.setBugReportsEnabled(true);
		UiThread.setDebugMode(false);
		UiThread.setTpvMode(false);
		UiThread.installBugReportSystem();
		MySqlUtil.initSslCertificates(this);
	}

}
