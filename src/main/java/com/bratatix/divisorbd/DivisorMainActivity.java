/*
 * Screen that configures and controls a database split run. startSync builds a SplitConfig from
 * the saved ini or, if none loads, from tpv.ini plus the date and database-name fields; it
 * validates and saves the config unpaused, then launches MainService, which reads the file back
 * and runs the worker. Pause and abort cancel the shared DivisorBdApplication.syncService on a
 * background thread behind a progress dialog, and abort also prepares the temp database. While the
 * screen is resumed, a main-looper handler reruns scheduleRefresh every 500 ms to mirror the
 * worker's state in the views.
 */
package com.bratatix.divisorbd;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import util.DateUtil;
import util.StringUtils2;

import app.model.TpvConfig;

import db.MySqlPaths;

import java.io.File;
import java.sql.SQLException;
import java.util.Date;

import app.res.LayoutIds;
import app.res.StyleIds;

import splitter.SplitConfig;
import splitter.SplitWorker;

import app.bd.SqlUtil;

import app.ui2.Dialogs;
import app.ui2.ProgressDialogs;

import fenmerex.android.activities.CheckPermissionsActivity;

public class DivisorMainActivity extends AppCompatActivity
{

	EditText dateEdit;
	EditText inputEdit;
	TextView statusText;
	ProgressBar syncProgress;
	ProgressBar dbProgress;
	Button startButton;
	Button pauseButton;
	Button abortButton;
	Handler handler;
	/**
	 * Set only after onCreate has built the views and the handler; onPause and onResume check it
	 * because onCreate returns early without permissions, leaving handler null.
	 */
	boolean ready;
	/**
	 * Each run goes through scheduleRefresh, which reposts this same task, forming the 500 ms
	 * refresh loop.
	 */
	Runnable refreshTask = this::scheduleRefresh;

	/**
	 * Runs off the main thread. It cancels any running worker, then a new worker built from the
	 * default ini calls prepareTempDatabase; a SQLException is shown as an error, and the dialog
	 * is dismissed after success or that exception.
	 */
	private static void abortInBackground(ProgressDialog progress)
	{
		if(DivisorBdApplication.syncService != null)
		{
			DivisorBdApplication.syncService.cancel();
		}

		SplitConfig config = new SplitConfig(SplitConfig.defaultIniFile());
		SplitWorker svc = new SplitWorker(config);

		try
		{
			svc.prepareTempDatabase();
		}
		catch(SQLException e)
		{
			Dialogs.showError("Error abortando", e);
		}

		ProgressDialogs.dismissDialog(progress);
	}

	/**
	 * DatePicker months are zero-based, so m + 1 gives the month makeDate takes; picking 5 March
	 * arrives as m = 2 and becomes makeDate(y, 3, 5).
	 */
	private void onDateSet(DatePicker v, int y, int m, int d)
	{
		Date fs = DateUtil.makeDate(y, m + 1, d);
		String newDate = SqlUtil.dateFormat.format(fs);
		dateEdit.setText(newDate);
	}

	/**
	 * Only cancels the shared worker; unlike abort, nothing else is touched, so the saved ini
	 * stays in place.
	 */
	private static void pauseInBackground(ProgressDialog progress)
	{
		if(DivisorBdApplication.syncService != null)
		{
			DivisorBdApplication.syncService.cancel();
		}
		ProgressDialogs.dismissDialog(progress);
	}

	private void startAbort()
	{
		final ProgressDialog progress = ProgressDialogs.showIndeterminate(this, "Abortando...");
		new Thread(() -> DivisorMainActivity.abortInBackground(progress)).start();
	}

	/**
	 * Seeds the picker with the field's date, or today when the text does not parse; month - 1
	 * turns DateUtil's month back into the picker's zero-based one.
	 */
	private void showDatePicker()
	{
		Date initialDate;
		try
		{
			initialDate = SqlUtil.dateFormat.parse(dateEdit.getText().toString());
		}
		catch(Throwable e)
		{
			initialDate = new Date();
		}

		int year = DateUtil.getYear(initialDate);
		int month = DateUtil.getMonth(initialDate);
		int day = DateUtil.getDay(initialDate);

		DatePickerDialog dlg = new DatePickerDialog(
				this,
				StyleIds.styleId,
				(view, y, m, d) -> onDateSet(view, y, m, d),
				year,
				month - 1,
				day);

		dlg.show();
	}

	private void startPause()
	{
		final ProgressDialog progress = ProgressDialogs.showIndeterminate(this, "Pausando...");
		new Thread(() -> DivisorMainActivity.pauseInBackground(progress)).start();
	}

	private void startSync()
	{
		// mysqlBinDir and caFile are set before the loaded check, so both saved and freshly built
		// configs get them.
		File iniFile = SplitConfig.defaultIniFile();
		SplitConfig svcConfig = new SplitConfig(iniFile);
		svcConfig.mysqlBinDir = MySqlPaths.getBinDir();
		svcConfig.caFile = MySqlPaths.getCaFile();

		// No saved split config: source and destination both use the tpv.ini server and
		// credentials, and the typed name becomes the destination database.
		if(!svcConfig.loaded)
		{
			if(!TpvConfig.configFile.exists())
			{
				Dialogs.showMessage("tpv.ini no existe");
				return;
			}

			TpvConfig.load();

			svcConfig.srcDbHost = TpvConfig.dbHost;
			svcConfig.srcDbPort = TpvConfig.dbPort;
			svcConfig.srcDbName = TpvConfig.dbName;
			svcConfig.srcDbUsername = TpvConfig.getDbUser();
			svcConfig.srcDbPassword = TpvConfig.getDbPassword();

			svcConfig.dstDbHost = TpvConfig.dbHost;
			svcConfig.dstDbPort = TpvConfig.dbPort;
			svcConfig.dstDbName = inputEdit.getText().toString();
			svcConfig.dstDbUsername = TpvConfig.getDbUser();
			svcConfig.dstDbPassword = TpvConfig.getDbPassword();

			// An unparseable date stops the start with a message before anything is saved.
			Date fs;
			try
			{
				fs = SqlUtil.dateFormat.parse(dateEdit.getText().toString());
			}
			catch(Throwable e)
			{
				Dialogs.showMessage("La fecha no es correcta");
				return;
			}

			svcConfig.thresholdDate = fs;
		}

		try
		{
			// Validation errors are shown as a message and stop the start, so nothing is saved or
			// launched.
			svcConfig.validate();
		}
		catch(Exception e)
		{
			Dialogs.showMessage(e.getMessage());
			return;
		}

		// Saving before launching matters because MainService reads the config from the ini file
		// and never receives this object.
		svcConfig.paused = false;
		svcConfig.save();

		MainService.launch(this);
	}

	/**
	 * While the worker runs, only pause and abort are enabled and the fields are locked; progress
	 * fractions are scaled to 0–100, so stepProgress 0.456 shows 46. Otherwise start is enabled,
	 * abort only if an ini exists, the fields only if none exists, and a worker failure is shown
	 * as status.
	 */
	private void updateUi()
	{
		File iniFile = SplitConfig.defaultIniFile();
		boolean hasConfig = iniFile.exists();
		SplitWorker svc = DivisorBdApplication.syncService;

		if(svc != null && svc.isRunning())
		{
			startButton.setEnabled(false);
			pauseButton.setEnabled(true);
			abortButton.setEnabled(true);
			dateEdit.setEnabled(false);
			inputEdit.setEnabled(false);
			statusText.setText(StringUtils2.valueOrDefault(svc.statusMessage, ""));
			syncProgress.setProgress((int)Math.round(svc.stepProgress * 100.0));
			dbProgress.setProgress((int)Math.round(svc.totalProgress * 100.0));
		}
		else
		{
			startButton.setEnabled(true);
			pauseButton.setEnabled(false);
			abortButton.setEnabled(hasConfig);
			dateEdit.setEnabled(!hasConfig);
			inputEdit.setEnabled(!hasConfig);

			if(svc != null && svc.failure != null)
			{
				statusText.setText(svc.failure.toString());
			}
			else
			{
				statusText.setText("");
			}

			syncProgress.setProgress(0);
			dbProgress.setProgress(0);
		}
	}

	private void initViews()
	{
		setContentView(LayoutIds.layoutId);
		startButton = (Button)findViewById(R.id.startButton);
		pauseButton = (Button)findViewById(R.id.pauseButton);
		abortButton = (Button)findViewById(R.id.abortButton);
		dateEdit = (EditText)findViewById(R.id.dateEdit);
		dateEdit.setOnClickListener((v)->this.onDateClick(v));
		inputEdit = (EditText)findViewById(R.id.dbNameEdit);
		statusText = (TextView)findViewById(R.id.statusText);
		syncProgress = (ProgressBar)findViewById(R.id.syncProgressBar);
		dbProgress = (ProgressBar)findViewById(R.id.dbProgressBar);
		findViewById(R.id.startButton).setOnClickListener((v)->onStartClick(v));
		findViewById(R.id.pauseButton).setOnClickListener((v)->onPauseClick(v));
		findViewById(R.id.abortButton).setOnClickListener((v)->this.onAbortClick(v));
		findViewById(R.id.closeButton).setOnClickListener((v)->onCloseClick(v));
	}

	/**
	 * Removing first keeps at most one pending callback even if this is called while one is
	 * queued; reposting before updateUi keeps the loop alive.
	 */
	void scheduleRefresh()
	{
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 500);
		updateUi();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Without permissions the method returns before views and the handler exist, and ready
		// stays false.
		if(!CheckPermissionsActivity.checkPermissions())
		{
			return;
		}

		initViews();

		File iniFile = SplitConfig.defaultIniFile();
		SplitConfig svcConfig = new SplitConfig(iniFile);

		// A loaded config restores the saved date and target name; otherwise SplitConfig supplies
		// a default date and a new database name.
		if(svcConfig.loaded)
		{
			dateEdit.setText(SqlUtil.dateFormat.format(svcConfig.thresholdDate));
			inputEdit.setText(svcConfig.dstDbName);
		}
		else
		{
			dateEdit.setText(SqlUtil.dateFormat.format(SplitConfig.defaultThresholdDate()));
			inputEdit.setText(SplitConfig.newDatabaseName());
		}

		handler = new Handler(Looper.getMainLooper());
		updateUi();
		ready = true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// Stops the refresh loop while the screen is not in front.
		if(ready)
		{
			handler.removeCallbacks(refreshTask);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Restarts the loop; the first refresh comes 500 ms after resume, not at once.
		if(ready)
		{
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 500);
		}
	}

	private void onStartClick(View v)
	{
		startSync();
	}

	private void onPauseClick(View v)
	{
		startPause();
	}

	private void onAbortClick(View v)
	{
		startAbort();
	}

	private void onCloseClick(View v)
	{
		closeActivity();
	}

	private void closeActivity()
	{
		finish();
	}

	private void onDateClick(View v)
	{
		showDatePicker();
	}

}
