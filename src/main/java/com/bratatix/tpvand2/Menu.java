package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import app.core.AppInfo;
import app.dialogs2.CashCountDialog;
import app.ui2.Dialogs;
import app.ui2.Logger2;

import butterknife.ButterKnife;

import ui.UiThread;

/**
 * The opening screen: logo, clock, and a keypad for the opening cash float (typed, or counted by
 * denominations). The operator is chosen here, and "Entrar" stores the float and opens the sales screen.
 * Extras: "AperturaCaja" (opened to open the register from the operator dialog, over a running
 * sales screen), "backofficeMode" (opened from the back office: "Salir" keeps the saved float).
 */
public class Menu extends Activity {
	/** Float and denominations of the last "Entrar", for the back office and the drawer. */
	static double savedAmount;
	static Map<Integer, Long> savedDenominations;
	/** The automatic cash drawer module is licensed; while false it works in demo. */
	static boolean initialFlag;
	/** Shows the two extra buttons of the options dialog. */
	static boolean tertiaryFlag;

	TextView textclavo;
	EditText amountField;
	TextView text1;
	TextView textView01;
	ProgressBar progressBar2;
	Button buttoncoma;
	Button button00;
	Button button01;
	Button button02;
	Button button03;
	Button button04;
	Button button05;
	Button button06;
	Button button07;
	Button button08;
	Button button09;
	Button button24;
	Button button25;
	Button button26;
	Button button27;
	Button buttonC;
	LinearLayout LY_PARENT;
	LinearLayout LY_PARENT2;
	LinearLayout linearCasio;
	Button buttonentrar;
	LinearLayout LY_LOGO;
	ImageView image_splash;
	ImageView image_logo;
	Button buttonsalir;
	TableLayout TL_CALCULADORA;

	Map<Integer, Long> denominationCounts;
	final Handler clockHandler = new Handler(Looper.getMainLooper());
	boolean soundEnabled;
	private SoundPool soundPool;
	private int beepId;
	private ClockTicker clockTicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UiThread.ensureInit();
		// The operator dialog (db, this station), the initial change (terminal session) and the
		// screen's sizes (the cash count's texts) come before the sales screen exists.
		if (pendientes.db == null) pendientes.db = new Database(this);
		pendientes.loadSettings();
		pendientes.applyMetrics();
		setContentView(R.layout.fmenu);
		ButterKnife.bind(this);

		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new MenuSoundLoadListener(this));
		beepId = soundPool.load(this, R.raw.beep07, 1);

		text1.setText(AppInfo.appName + " " + AppInfo.appVersion);
		textclavo.setText(R.string.menu_cambio_inicial);
		clockTicker = new ClockTicker(this, textView01);
		clockHandler.post(clockTicker);

		button00.setOnClickListener(new MenuDigit0ClickListener(this));
		button01.setOnClickListener(new NumpadClickListener(this));
		button02.setOnClickListener(new DigitTwoListener(this));
		button03.setOnClickListener(new Key3ClickListener(this));
		button04.setOnClickListener(v -> appendDigit("4"));
		button05.setOnClickListener(new Digit5ClickListener(this));
		button06.setOnClickListener(new DigitSixClickListener(this));
		button07.setOnClickListener(new Digit7ClickListener(this));
		button08.setOnClickListener(new Digit8ClickListener(this));
		button09.setOnClickListener(new Digit9ClickListener(this));
		buttoncoma.setOnClickListener(new CommaInputListener(this));
		buttonC.setOnClickListener(new ClearMenuListener(this));
		amountField.addTextChangedListener(new ImporteTextWatcher(this));
		button24.setOnClickListener(new MenuDialogClickListener(this));
		button25.setOnClickListener(new MenuClickListener2(this));
		button26.setOnClickListener(v -> Dialogs.confirm(this, getString(R.string.menu_reconfigurar_pda), new PendingStartupRunnable(this)));
		// Re-reads the automatic cash drawer (DrawerConnectionCallback, alternate count): that
		// drawer's library is not in the program yet.
		button27.setVisibility(android.view.View.GONE);
		buttonentrar.setOnClickListener(new MenuClickListener(this));
		buttonsalir.setOnClickListener(new ExitOrBackofficeClick(this));

		if (savedAmount != 0 || savedDenominations != null) {
			denominationCounts = savedDenominations == null ? null : new HashMap<>(savedDenominations);
			amountField.setText(String.format(java.util.Locale.US, "%.2f", savedAmount).replace(".", ","));
		}
	}

	private void appendDigit(String digit) {
		playBeep();
		amountField.setText(amountField.getText() + digit);
	}

	void playBeep() {
		if (soundEnabled) soundPool.play(beepId, 1f, 1f, 1, 0, 1f);
	}

	/** Counts the float by denominations; their total becomes the amount. */
	void showDialog() {
		new CashCountDialog(this, denominationCounts, new PaymentAmountCallback(this)).show();
	}

	/** The typed amount with a decimal comma; empty or unreadable text is no float (0). */
	double getAmount() {
		String text = amountField.getText().toString().trim().replace(".", "").replace(",", ".");
		try {
			return text.isEmpty() ? 0d : Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0d;
		}
	}

	/**
	 * Stores the float (when the terminal keeps the initial cash) and goes on to the sales screen;
	 * when opening the register the sales screen is already there underneath.
	 */
	void submitAmount() {
		double amount = getAmount();
		if (amount != savedAmount || savedDenominations == null && denominationCounts != null
				|| savedDenominations != null && !savedDenominations.equals(denominationCounts)) {
			try {
				Connection conn = Database.getConnection();
				if (pendientes.cashControl.initialCash.isEnabled(conn)) {
					pendientes.cashControl.initialCash.save(conn, amount, AppUtils.convertDenominations(denominationCounts), "CAMBIO INICIAL AL ABRIR APLICACI\u00d3N", "", "", false);
				}
			} catch (SQLException e) {
				Logger2.error("Error guardando el cambio inicial", e);
				Dialogs.showError(this, "Error guardando el cambio inicial: " + e.getMessage());
				return;
			}
		}
		savedAmount = amount;
		savedDenominations = denominationCounts == null ? null : new HashMap<>(denominationCounts);
		if (!getIntent().getBooleanExtra("AperturaCaja", false)) {
			startActivity(new Intent(this, pendientes.class));
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		clockHandler.removeCallbacks(clockTicker);
		soundPool.release();
		super.onDestroy();
	}
}
