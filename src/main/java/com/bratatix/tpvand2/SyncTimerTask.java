/*
 * Runs a periodic housekeeping pass for the pendientes screen. Each call adds 10 seconds to three
 * counters, so the schedule is only right if the task fires every 10 seconds. The counters drive
 * pending refreshes, update checks every 300 seconds, a minute clock, and periodic work every 30
 * minutes. Each pass also restarts a dead kitchen print thread, pings the database, and refreshes
 * sold-out flags: the remote query runs in the background and the local SQLite update runs on the
 * UI thread.
 */
package com.bratatix.tpvand2;

import android.os.AsyncTask;
import android.util.Log;

import app.db.MySqlUtil;
import app.model.AppParamDefinitions;
import app.model.TpvConfig;
import app.trazas.UpdateManager;

import ui.UiThread;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.TimerTask;

import app.ui2.Logger2;

import org.apache.commons.dbutils.DbUtils;

class SyncTimerTask extends TimerTask {


	final pendientes activity;

	/**
	 * The id list starts with -1 so the IN clause is never empty; for example, ids 5 and 9 give
	 * "-1,5,9". Those rows are marked sold out, and the flag is cleared on every other row that
	 * had it. The flag reset and timestamp below run even when the update fails, so the next check
	 * can start.
	 */
	private void updateSoldOut(ResultSet[] rsArr) {
		try {
			try {
				if (rsArr[0] != null) {
					String cadIds = "-1";
					while (rsArr[0].next()) {
						cadIds += "," + rsArr[0].getInt("id");
					}
					Database.execSqliteChecked("UPDATE at011997 SET agotado = 1 WHERE id IN (" + cadIds + ")");
					Database.execSqliteChecked("UPDATE at011997 SET agotado = 0 WHERE agotado = 1 AND id NOT IN (" + cadIds + ")");
				}
			} catch (Exception e) {
				Logger2.error("Error actualizando articulos agotados (2)", e);
			}
		} finally {
			DbUtils.closeQuietly(rsArr[0]);
		}
		activity.lastSoldOutCheck = System.currentTimeMillis();
		activity.soldOutCheckRunning = false;
	}

	private void querySoldOut() {
		// On success the connection stays open, because the UI thread reads the result set later;
		// it is closed here only if no result set was obtained.
		Connection lConexion = null;
		ResultSet[] rsArr = new ResultSet[1];
		try {
			lConexion = Database.createConnection();
			Statement stm = lConexion.createStatement();
			rsArr[0] = stm.executeQuery("SELECT id FROM at011997 WHERE agotado = 1");
		} catch (Exception e) {
			if (MySqlUtil.isConnectionError(e)) {
				Log.d("ERROR", "Error actualizando articulos agotados (1c): "+Log.getStackTraceString(e));
			} else {
				Logger2.error("Error actualizando articulos agotados (1)", e);
			}
		} finally {
			if (rsArr[0] == null) DbUtils.closeQuietly(lConexion);
		}
		// Copied to a final local for the lambda. After a failure, updateSoldOut still runs with a
		// null result set, skipping the update but resetting the flags.
		Connection conn = lConexion;
		UiThread.post(() -> { updateSoldOut(rsArr); DbUtils.closeQuietly(conn); });
	}

	// Lanza una consulta ligera antes de que venza el intervalo configurado
	private void pingDatabase() {
		// Pings once 95% of holdability has passed since the last ping; a holdability of 60000 ms
		// gives a ping after 57000 ms.
		if (activity.lastDbPing + Math.round(Database.holdability * 0.95) < System.currentTimeMillis()) {
			Database.query("SELECT 1");
			activity.lastDbPing = System.currentTimeMillis();
		}
	}

	@Override
	public void run() {
		final long t = System.currentTimeMillis();

		activity.pendingSeconds += 10;
		activity.versionCheckSeconds += 10;
		activity.minuteSeconds += 10;

		// Restarts the kitchen print worker only if a thread already exists and has died, so a
		// null thread is not started here.
		if (AppParamDefinitions.printServerActive.isEnabled() && activity.kitchenPrintThread != null && !activity.kitchenPrintThread.isAlive()) {
			activity.kitchenPrintThread = new Thread(new KitchenPrintWorker());
			activity.kitchenPrintThread.start();
		}

		// pendingSeconds is not reset in this method.
		if (activity.pendingSeconds >= 30)
			activity.refreshPending();

		// Every 300 seconds, PDA builds check the PDA version and other builds check the app
		// version only when a database host is set; updatesDisabled blocks both checks.
		if (activity.versionCheckSeconds >= 300) {
			activity.versionCheckSeconds = 0;
			if (AppFlags.pda && !pendientes.updatesDisabled) {
				UpdateManager.checkPdaVersionSilently(activity);
			} else if (!AppUtils.isEmpty(TpvConfig.dbHost) && !pendientes.updatesDisabled) {
				UpdateManager.checkAppVersionSilently(activity);
			}
		}

		if (activity.minuteSeconds >= 60) {
			activity.elapsedMinutes++;
			activity.minuteSeconds = 0;
			activity.runOnUiThread(new ClockUpdater(this));
		}

		//Cada 60 segundos consulta los articulos agotados
		if (!activity.soldOutCheckRunning && t > activity.lastSoldOutCheck + 60000) {
			// The flag is set before the background launch so that a tick arriving meanwhile
			// cannot start a second query; updateSoldOut clears it.
			activity.soldOutCheckRunning = true;
			AsyncTask.execute(this::querySoldOut);
		}

		// Posted to the UI thread, so the ping query runs there.
		UiThread.post(this::pingDatabase);	

		// With 10-second ticks, this fires after 180 ticks.
		if (activity.elapsedMinutes >= 30) {
			activity.elapsedMinutes = 0;
			activity.periodicUpdate();
			activity.periodicCheck();
		}

	}

	SyncTimerTask(pendientes activity) {
		this.activity = activity;
	}
}
