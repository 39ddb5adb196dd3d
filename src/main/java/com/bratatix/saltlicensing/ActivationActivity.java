/*
 * Screen for activating a license key, either offline or through an online account. The launch
 * methods pass the source activity class, the offline add-on services, the online license and an
 * after-action through a static IntentExtras store. onCreate formats the first offline key, builds
 * the views and starts polling the license server. A typed key is tried on the offline services;
 * online, the user logs in, picks a license row and activates it. Success on either path returns
 * to the source activity and runs the after-action.
 */
package com.bratatix.saltlicensing;

import adapters.ListRowAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import licensing.CryptoUtils;
import licensing.KeyStatus;
import licensing.License;
import licensing.LicenseAddon;
import licensing.LicenseApiClient;
import licensing.LicensingIds;
import licensing.LicensingLayouts;
import licensing.LicensingStrings;
import licensing.OnlineLicense;

import org.apache.commons.lang3.time.FastDateFormat;

import app.ui2.Dialogs;
import app.ui2.DisplayUtils;

import util.IntentExtras;

public class ActivationActivity extends AppCompatActivity
{

	public static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yyyy");
	/**
	 * The launch methods and onCreate share this one instance to put values into an Intent and
	 * read them back.
	 */
	private static IntentExtras intentExtras = new IntentExtras();
	/**
	 * Static, so a value set by launchWithForm stays in effect for every later launch until
	 * another launchWithForm call changes it.
	 */
	private static boolean openFormOnCreate = false;
	EditText keyEdit;
	EditText usernameEdit;
	EditText passwordEdit;
	TextView resetPasswordLink;
	TextView titleText;
	TextView messageText;
	TextView loginStatusText;
	TextView errorText;
	ImageView qrImage;
	ListView licenseList;
	Handler handler;
	boolean busy;
	List<OnlineLicense> licenses = new ArrayList<OnlineLicense>();
	OnlineLicense selectedLicense;
	LicenseAddon[] offlineLicenses;
	License onlineLicense;
	LicenseApiClient licenseClient;
	String licenseText;
	Class<? extends Activity> sourceActivityClass;
	private View licensePanel;
	private View activationPanel;
	private View loginPanel;
	private boolean restartSource;
	private Runnable afterAction;

	/**
	 * Wraps a single offline service in a one-element array, or passes null when there is none.
	 */
	public static void launch(Activity source, LicenseAddon addOnLicenseSvc, License onlLicenseSvc, boolean showButton, boolean restartSource, Runnable afterAction)
	{
		ActivationActivity.launchActivation(source, addOnLicenseSvc == null ? null : new LicenseAddon[]{addOnLicenseSvc}, onlLicenseSvc, restartSource, afterAction);
	}

	public static void launchWithForm(Activity source, LicenseAddon offlineService, License onlineService, boolean showButton, boolean restartSource, Runnable afterAction, boolean showForm)
	{
		openFormOnCreate = showForm;
		launch(source, offlineService, onlineService, showButton, restartSource, afterAction);
	}

	public static void launchActivation(Activity source, LicenseAddon[] offlineServices, License onlineService, boolean restartSource, Runnable afterAction)
	{
		final Intent intent = new Intent(source, ActivationActivity.class);
		intentExtras.put(intent, "sourceActivityClass", source.getClass());
		intentExtras.put(intent, "offlineLicenseServices", offlineServices);
		intentExtras.put(intent, "onlineLicenseService", onlineService);
		intent.putExtra("restartSourceActivity", restartSource);
		intentExtras.put(intent, "after", afterAction);
		source.startActivity(intent);
	}

	/**
	 * Registers the key and returns to the source when the service already holds a license that
	 * accepts the key, or when the key's status is neither rejected nor locked. A locked key shows
	 * the locked message but still returns true; only a rejected key returns false.
	 */
	final boolean tryActivate(LicenseAddon service, String key)
	{
		KeyStatus keyStatus = service.getStatus(key);
		boolean freshOrLocal = service.getLicenseInfo().hasLicense() && service.getLicenseInfo().checkKey(key);

		if(freshOrLocal || !keyStatus.rejected && !keyStatus.locked)
		{
			service.register(key);
			returnToSource();
			return true;
		}
		else
		{
			if(keyStatus.locked)
			{
				messageText.setText(LicensingStrings.lockedKeyMessage);
				return true;
			}

			messageText.setText(LicensingStrings.rejectedKeyMessage);
			return false;
		}
	}

	/**
	 * Starts a new instance of the source activity class, finishes this screen, then runs the
	 * after-action on the calling thread.
	 */
	private void returnToSource()
	{
		startActivity(new Intent(this, this.sourceActivityClass));
		finish();

		if(afterAction != null)
		{
			afterAction.run();
		}
	}

	private void setupViews()
	{
		setContentView(LicensingLayouts.activation);
		licensePanel = findViewById(LicensingIds.licensePanel);
		titleText = (TextView)findViewById(LicensingIds.titleText);
		keyEdit = (EditText)findViewById(LicensingIds.keyEdit);
		messageText = (TextView)findViewById(LicensingIds.messageText);
		qrImage = (ImageView)findViewById(LicensingIds.qrImage);
		findViewById(LicensingIds.returnButton).setOnClickListener(new ReturnClickListener(this));

		if(DisplayUtils.isLargeScreen())
		{
			titleText.setTextSize(16);
		}

		titleText.setText(licenseText);

		// The first QR is built from the first module of the first offline service and the
		// formatted key; ActivationCallback can later replace it with one built from server data.
		if(offlineLicenses != null)
		{
			qrImage.setImageBitmap(licenseClient.encodeQr(offlineLicenses[0].getLicenseInfo().getModules()[0], licenseText)
					.size(qrImage.getWidth(), qrImage.getHeight())
					.colors(0xFF600000, Color.WHITE)
					.build());
		}

		if(offlineLicenses != null)
		{
			findViewById(LicensingIds.demoKeyHint).setVisibility(View.GONE);
			findViewById(LicensingIds.pdaHint).setVisibility(View.GONE);

			// Each service can switch hints back on: a pending service sets the pending message, a
			// license that accepts the key 1111 shows the demo hint, and two specific package
			// names show the PDA hint.
			for(LicenseAddon svc : offlineLicenses)
			{
				if(svc.isPending())
				{
					messageText.setText(LicensingStrings.pendingMessage);
				}

				if(svc.getLicenseInfo().hasLicense() && svc.getLicenseInfo().checkKey("1111"))
				{
					findViewById(LicensingIds.demoKeyHint).setVisibility(View.VISIBLE);
				}

				if(getApplicationContext().getPackageName().equals("com.bratatix.winex_pda3") || getApplicationContext().getPackageName().equals("com.bratatix.sicax_pda"))
				{
					findViewById(LicensingIds.pdaHint).setVisibility(View.VISIBLE);
				}
			}
		}

		// The button that opens the activation form is shown only when an online license service
		// was passed in.
		findViewById(LicensingIds.showActivationButton).setVisibility(onlineLicense != null ? View.VISIBLE : View.GONE);
		findViewById(LicensingIds.showActivationButton).setOnClickListener(v -> showActivationForm(v));
		activationPanel = findViewById(LicensingIds.activationPanel);
		usernameEdit = (EditText)findViewById(LicensingIds.usernameEdit);
		passwordEdit = (EditText)findViewById(LicensingIds.passwordEdit);
		resetPasswordLink = (TextView)findViewById(LicensingIds.resetPasswordLink);
		loginStatusText = (TextView)findViewById(LicensingIds.loginStatusText);
		loginPanel = findViewById(LicensingIds.loginPanel);
		licenseList = (ListView)findViewById(LicensingIds.licenseList);
		errorText = (TextView)findViewById(LicensingIds.errorText);
		resetPasswordLink.setPaintFlags(resetPasswordLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		resetPasswordLink.setOnClickListener(v -> openResetPassword(v));
		findViewById(LicensingIds.backButton).setOnClickListener(v -> showLicensePanel(v));
		// Back returns to the license panel, so it is shown only when offline services exist.
		findViewById(LicensingIds.backButton).setVisibility(offlineLicenses != null ? View.VISIBLE : View.GONE);
		findViewById(LicensingIds.loginButton).setOnClickListener(v -> this.login(v));
		findViewById(LicensingIds.licenseListHeader).findViewById(LicensingIds.selectionMark).setVisibility(View.INVISIBLE);
		// The adapter reads rows from the licenses list field, and LicenseRowBinder fills each
		// row.
		licenseList.setAdapter(new ListRowAdapter(this, LicensingLayouts.licenseRow, licenses, new LicenseRowBinder(this), this));
		findViewById(LicensingIds.activateButton).setOnClickListener(v -> activateSelected(v));
		findViewById(LicensingIds.cancelButton).setOnClickListener(v -> this.onCancelClick(v));

		// With offline services the key panel comes first; without them the screen opens straight
		// on the online activation and login panels.
		if(offlineLicenses != null)
		{

			licensePanel.setVisibility(View.VISIBLE);
			activationPanel.setVisibility(View.GONE);
			loginPanel.setVisibility(View.GONE);
		}
		else
		{
			licensePanel.setVisibility(View.GONE);
			activationPanel.setVisibility(View.VISIBLE);
			loginPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * If no app can open the reset-password page, the exception is caught and a message explains
	 * the manual route.
	 */
	private void openResetPassword(View v)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.vendor.example/#/actor/request-reset-password"));
			startActivity(intent);
		}
		catch(Exception e)
		{
			Dialogs.showMessage(
					"No hay un navegador web instalado en esta maquina o no se ha podido abrir.\n\n"
					+ "Puede reestablecer la contraseña manualmente entrando en portal.example y pulsando \"Reestablecer contraseña olvidada\"."
			);
		}
	}

	/**
	 * On success every offline service applies the license before the screen returns to the
	 * source; on failure an error is shown and the screen stays open.
	 */
	private void onOnlineActivated(boolean success)
	{
		if(success)
		{
			if(offlineLicenses != null)
			{
				for(LicenseAddon svc : offlineLicenses)
				{
					svc.applyLicense();
				}
			}

			returnToSource();
		}
		else
		{
			errorText.setText("Error asignando licencia");
		}
	}

	/**
	 * The reply is handled asynchronously by LoginCallback.
	 */
	private void login(View v)
	{
		String loginName = usernameEdit.getText().toString();
		String loginPassword = passwordEdit.getText().toString();
		loginStatusText.setText("Iniciando sesión...");
		licenseClient.login(loginName, loginPassword, new LoginCallback(this));
	}

	/**
	 * Requires a selected row whose status is STATUS_ACTIVE; the typed credentials are sent again
	 * with its id, and the result goes to onOnlineActivated.
	 */
	private void activateSelected(View v)
	{
		String loginName = usernameEdit.getText().toString();
		String loginPassword = passwordEdit.getText().toString();

		if(selectedLicense == null)
		{
			return;
		}

		if(!selectedLicense.status.equals("STATUS_ACTIVE"))
		{
			Dialogs.showWarning("No puede usar la licencia seleccionada.");
			return;
		}

		onlineLicense.activate(selectedLicense.id, loginName, loginPassword, success -> this.onOnlineActivated(success));
	}

	private void showLicensePanel(View v)
	{
		usernameEdit.setText("");
		passwordEdit.setText("");
		licensePanel.setVisibility(View.VISIBLE);
		activationPanel.setVisibility(View.GONE);
		loginPanel.setVisibility(View.GONE);
	}

	private void showActivationForm(View v)
	{
		licensePanel.setVisibility(View.GONE);
		activationPanel.setVisibility(View.VISIBLE);
		loginPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Blocks OK clicks and shows the wrong-key message; HideErrorTask is posted to run on the
	 * handler 2 seconds later.
	 */
	private void showErrorTemporarily()
	{
		busy = true;
		messageText.setText(LicensingStrings.wrongKeyMessage);
		handler.postDelayed(new HideErrorTask(this), 2000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Values are read back under the same keys launchActivation used to store them.
		sourceActivityClass = (Class<? extends Activity>)intentExtras.get(getIntent(), "sourceActivityClass");
		offlineLicenses = (LicenseAddon[])intentExtras.get(getIntent(), "offlineLicenseServices");
		onlineLicense = (License)intentExtras.get(getIntent(), "onlineLicenseService");
		licenseClient = new LicenseApiClient();
		restartSource = getIntent().getBooleanExtra("restartSourceActivity", false);
		afterAction = (Runnable)intentExtras.get(getIntent(), "after");
		busy = false;
		// The no-argument Handler binds to the current looper, the main one here, so posted tasks
		// run on the UI thread.
		handler = new Handler();

		// licenseText must be set before setupViews, which shows it as the title and puts it in
		// the QR.
		if(offlineLicenses != null)
		{
			licenseText = CryptoUtils.formatKey(offlineLicenses[0].getKey());
		}

		setupViews();

		// Polling starts only with offline services, because fetchOnlineLicense uses the first
		// one's key.
		if(offlineLicenses != null)
		{
			fetchOnlineLicense(true);
		}

		if(openFormOnCreate)
		{
			showActivationForm(null);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Drops pending hide and retry tasks so none of them runs after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Normalises the typed key and tries it on every offline service in order.
	 */
	public void onOkClick(View v)
	{
		if(busy)
		{
			return;
		}

		String entryKey = keyEdit.getText().toString();
		entryKey = CryptoUtils.normalizeKey(entryKey);
		boolean anySuccess = false;

		for(LicenseAddon svc : offlineLicenses)
		{
			// Each call overwrites anySuccess, so the last service decides the branch: results
			// true then false lead to the error path.
			anySuccess = tryActivate(svc, entryKey);
		}

		if(anySuccess)
		{
			if(this.onlineLicense != null)
			{
				this.onlineLicense.onActivated();
			}
		}
		else
		{

			showErrorTemporarily();
		}
	}

	private void onCancelClick(View v)
	{
		finish();
	}

	/**
	 * Asks the license server about the first offline service's key; updateQr tells
	 * ActivationCallback whether a successful reply should redraw the QR.
	 */
	final void fetchOnlineLicense(boolean updateQr)
	{
		licenseClient.fetchLicense(offlineLicenses[0].getKey(), new ActivationCallback(this, updateQr));
	}
}
