package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.bratatix.tpvand2.activities.LaunchSettingsActivity;
import com.bratatix.tpvand2.activities.PdaFirstStartActivity;
import com.bratatix.tpvand2.activities.PdaInstallActivity;
import com.bratatix.tpvand2.activities.SelectMaquinaForRestoreActivity;
import com.bratatix.tpvand2.primerarranqueloomis.PrimerArranqueLoomisActivity;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.io.IOUtils;

import app.bd.SqlUtil;
import app.jdbc.profiler.QueryProfiler;
import app.model.TpvConfig;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;

import concurrent.BackgroundExecutor;

import licensing.License;
import licensing.LicenseAddon;

import ui.UiThread;

/**
 * The launcher. Behind a progress dialog it opens the server database, brings its structure up to
 * the schema that ships with the program, checks the licence (the activation screen when it is
 * not active, in the Loomis flavour its first-start wizard), and then opens the screen that the
 * local config flags ask for: the PDA first start, the PDA install, or Menu. An unreachable
 * database opens the connection settings.
 */
public class numserie extends Activity {
	/** Lists use rows of 1/14 of the screen height (Database.calcRowHeight); no setting asks for it in this build. */
	static boolean largeRows;

	/** Version of the structure that the shipped schema gives. */
	static final String SCHEMA_VERSION = "1";

	ProgressDialog progressDialog;
	LicenseAddon moduleLicense;
	License mainLicense;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiThread.ensureInit();
		moduleLicense = LicenseManager.licenseClient;
		mainLicense = LicenseManager.mainLicense;
		progressDialog = ProgressDialogs.showDeterminate(this, "Iniciando...");
		BackgroundExecutor.execute(new NumserieRefreshTask(this));
	}

	/**
	 * Runs on a background thread; each screen it opens is started from the UI thread.
	 */
	void startupSequence() {
		if (!Database.tryConnect()) {
			Logger2.error("No se puede conectar con la base de datos " + TpvConfig.dbHost + ":" + TpvConfig.dbPort + "/" + TpvConfig.dbName);
			runOnUiThread(() -> openAndFinish(new Intent(this, LaunchSettingsActivity.class)));
			return;
		}
		try {
			upgradeStructure();
		} catch (Exception e) {
			Logger2.error("Error cambiando la estructura de la base de datos", e);
			runOnUiThread(() -> app.ui2.Dialogs.showError(this, "Error cambiando la estructura de la base de datos:\n" + e.getMessage(), new StartupTask(this)));
			return;
		}
		if (!isLicenseActive()) {
			// The Loomis flavour's first start is its wizard, which activates the online licence and sets the terminal up.
			runOnUiThread(AppFlags.loomis ? () -> openAndFinish(new Intent(this, PrimerArranqueLoomisActivity.class)) : new ActivationRunnable(this));
			return;
		}
		if (TpvConfig.importParamsOnStart) {
			runOnUiThread(() -> SelectMaquinaForRestoreActivity.start(this, new NumserieDialogListener(this)));
			return;
		}
		final Class<? extends Activity> next;
		if (readConfigFlag("PENDIENTE_PRIMER_ARRANQUE_PDA")) {
			next = PdaFirstStartActivity.class;
		} else if (readConfigFlag("PENDIENTE_INSTALAR_PDA")) {
			next = PdaInstallActivity.class;
		} else {
			next = Menu.class;
		}
		runOnUiThread(() -> {
			Intent intent = new Intent(this, next);
			// BackofficeActivity restarts through here; Menu reads its mode.
			if (getIntent().getExtras() != null) intent.putExtras(getIntent().getExtras());
			openAndFinish(intent);
		});
	}

	/**
	 * Active when the offline licence of this device or the online licence of the product holds.
	 */
	boolean isLicenseActive() {
		return (moduleLicense != null && moduleLicense.getLicenseInfo().hasLicense())
				|| (mainLicense != null && mainLicense.isEnabled());
	}

	/** A 1 in the local config table's column. */
	static boolean readConfigFlag(String column) {
		Cursor c = Database.rawQuery("SELECT " + column + " FROM config");
		try {
			return c.moveToFirst() && c.getInt(0) == 1;
		} finally {
			c.close();
		}
	}

	/**
	 * Runs the shipped schema on the server database. It creates only what is missing and drops
	 * nothing, so it runs at every start; each statement is one step of the progress.
	 */
	void upgradeStructure() throws Exception {
		String script;
		try (InputStream in = numserie.class.getResourceAsStream("/schema/tpv.sql")) {
			script = IOUtils.toString(in, "UTF-8");
		}
		// Comment lines go first: their apostrophes would open a string for the splitter.
		List<String> statements = SqlUtil.splitStatements(script.replaceAll("(?m)^--.*$", ""));
		int[] progress = { 0 };
		String[] step = { "" };
		DbUpgradeProgressListener listener = new DbUpgradeProgressListener(this, progress, step, SCHEMA_VERSION);
		QueryProfiler.setQueryListener(new NumSerieCallback(this));
		try {
			Connection conn = Database.getConnection();
			try (Statement st = conn.createStatement()) {
				for (int i = 0; i < statements.size(); i++) {
					String sql = statements.get(i).trim();
					if (sql.isEmpty()) continue;
					listener.onProgress(i * 100 / statements.size(), Integer.toString(i + 1));
					st.execute(sql);
				}
			}
			listener.onMessage("Estructura de base de datos actualizada");
		} finally {
			QueryProfiler.setQueryListener(null);
		}
	}

	void setProgressStep(int percent, String message) {
		runOnUiThread(() -> {
			ProgressDialogs.updateProgressPercent(progressDialog, percent);
			ProgressDialogs.updateMessage(progressDialog, message);
		});
	}

	void setProgressMessage(String message) {
		runOnUiThread(() -> ProgressDialogs.updateMessage(progressDialog, message));
	}

	private void openAndFinish(Intent intent) {
		startActivity(intent);
		finish();
	}
}
