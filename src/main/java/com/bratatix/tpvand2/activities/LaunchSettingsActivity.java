package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import app.model.TpvConfig;

import ui.UiThread;

/**
 * The database connection settings (server, port, database, user, password of tpv.ini), shown at
 * the start when the database cannot be reached, and from the settings screen. "Guardar" keeps
 * the settings only when a connection with them succeeds, then restarts the program. Reloading
 * the parameters on the next start asks for the code of the day.
 * Extra "showDbSettingsOnly": only the connection settings.
 */
public class LaunchSettingsActivity extends Activity {
	EditText hostEdit;
	EditText portEdit;
	EditText dbNameEdit;
	EditText userEdit;
	EditText passwordEdit;
	TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiThread.ensureInit();
		setContentView(R.layout.activity_launch_settings);
		hostEdit = findViewById(R.id.launch_settings_host);
		portEdit = findViewById(R.id.launch_settings_port);
		dbNameEdit = findViewById(R.id.launch_settings_db);
		userEdit = findViewById(R.id.launch_settings_user);
		passwordEdit = findViewById(R.id.launch_settings_password);
		messageText = findViewById(R.id.launch_settings_message);

		TpvConfig.load();
		hostEdit.setText(TpvConfig.dbHost);
		portEdit.setText(String.valueOf(TpvConfig.dbPort));
		dbNameEdit.setText(TpvConfig.dbName);
		userEdit.setText(TpvConfig.dbUser);
		passwordEdit.setText(TpvConfig.dbPassword);

		((Button) findViewById(R.id.launch_settings_save)).setOnClickListener(v -> save());
		Button reloadButton = findViewById(R.id.launch_settings_reload);
		reloadButton.setOnClickListener(v -> askDailyCode(new LaunchSettingsReloadRunnable(this)));
		if (getIntent().getBooleanExtra("showDbSettingsOnly", false)) {
			reloadButton.setVisibility(android.view.View.GONE);
		}
	}

	/**
	 * Tries the entered settings; on success they are saved and the program starts again,
	 * otherwise the former settings stay.
	 */
	void save() {
		String host = TpvConfig.dbHost, name = TpvConfig.dbName, user = TpvConfig.dbUser, password = TpvConfig.dbPassword;
		int port = TpvConfig.dbPort;
		try {
			TpvConfig.dbPort = Integer.parseInt(portEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
			messageText.setText(R.string.launch_settings_bad_port);
			return;
		}
		TpvConfig.dbHost = hostEdit.getText().toString().trim();
		TpvConfig.dbName = dbNameEdit.getText().toString().trim();
		TpvConfig.dbUser = userEdit.getText().toString().trim();
		TpvConfig.dbPassword = passwordEdit.getText().toString();
		if (Database.reconnect()) {
			TpvConfig.save();
			UiThread.restartApp();
		} else {
			TpvConfig.dbHost = host;
			TpvConfig.dbPort = port;
			TpvConfig.dbName = name;
			TpvConfig.dbUser = user;
			TpvConfig.dbPassword = password;
			messageText.setText(R.string.launch_settings_no_connection);
		}
	}

	/** Runs onSuccess when the code of the day is entered. */
	void askDailyCode(Runnable onSuccess) {
		EditText codeField = new EditText(this);
		codeField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		new AlertDialog.Builder(this)
				.setTitle(R.string.launch_settings_code)
				.setView(codeField)
				.setPositiveButton(android.R.string.ok, new LaunchSettingsPasswordListener(this, codeField, onSuccess))
				.setNegativeButton(android.R.string.cancel, new LaunchSettingsCancelListener(this))
				.show();
	}
}
