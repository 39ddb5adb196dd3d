package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.model.TpvConfig;
import app.ui2.Dialogs;
import app.ui2.Logger2;

import com.bratatix.tpvand2.activities.AntifraudeWeltetorActivity;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ui.UiThread;

/**
 * Settings screen of this machine (TPV): main printer, customer display, scale, automatic cash
 * drawer, colours, paths, web reports and station. Each field is a parameter of
 * AppParamDefinitions; "ACEPTAR" writes them back. The screen also holds the maintenance jobs
 * (delete data, stock, templates, copy families/buttons), each behind a confirmation, and opens
 * the antifraud and launch settings. Opened from opciones (request 444).
 */
public class config extends Activity {

	static Database dbHelper;

	/** Set when the screen was not opened from the options menu (which waits for its result). */
	boolean fromStartup;
	boolean sessionChanged;
	BluetoothAdapter bluetoothAdapter;

	// sections: a title and the block it shows or hides
	LinearLayout generalSection;
	TextView generalLabel;
	LinearLayout connectionLayout;
	TextView connectionLabel;
	LinearLayout communicationsSection;
	TextView communicationsLabel;
	LinearLayout printerNameField;
	TextView labelPrinterInfo;
	LinearLayout layoutSection6;
	TextView auxPrintersLabel;
	LinearLayout settingsFile;
	TextView displayLabel;
	LinearLayout settingName;
	TextView settingField;
	LinearLayout tirarDineroIpaddress;
	TextView tirarDineroPrinterlabel;
	LinearLayout aspectOptions;
	TextView aspectLabel;
	LinearLayout profileSelector;
	TextView profileValues;
	LinearLayout spinner;
	TextView value;
	LinearLayout layoutMailSettings;
	TextView labelLicense;
	LinearLayout integrationsLayout;
	TextView hostLabel;
	LinearLayout waiterModeBox;
	TextView deleteLabel;
	LinearLayout waiterModeOption;
	TextView labelSyncStatus;
	LinearLayout antifraudLayout;
	TextView antifraudLabel;

	// blocks opened by their own button
	LinearLayout advancedOptionsLayout;
	LinearLayout advancedPanel;
	LinearLayout collapsiblePanel;
	LinearLayout collapsibleSection;
	LinearLayout detailPanel;
	LinearLayout optionsPanel;
	LinearLayout sinqroSectionLayout;

	// main printer
	EditText editDatabaseName;
	EditText editLicenseKeyW;
	EditText printerSpeedEdit;
	LinearLayout printerLayout;
	LinearLayout logoLayout;
	TextView printerIpLabel;
	TextView conf1PrinterLabel;
	Button firstButton;
	Button clearButton;
	Button advancedButton;
	AlertDialog devicePicker;

	// customer display
	EditText comDisplayEdit;
	EditText editA3;
	Button comDisplayDropdownButton;
	PopupMenu comDisplayPopupMenu;
	CheckBox startViewerCheck;

	// scale and automatic cash drawer
	EditText editWeightScale;
	LinearLayout weightScaleOptions;
	EditText scaleProtocolEdit;
	EditText scalePortEdit;
	EditText cajonautEdit;
	EditText autoDrawerIpEdit;
	EditText autoDrawerPortEdit;

	// colours
	EditText bordersColorEdit;
	EditText colorEdit;
	EditText colorField;
	EditText codeEscapeInput;
	EditText editT2;
	EditText editU2;
	EditText editV2;

	// paths
	EditText editCompanyCode;
	EditText cashAmountInput;
	EditText editFilePath;

	// web reports
	EditText webUserText;
	EditText webPasswordText;
	CheckBox checkRoundTotal;

	// station
	EditText cashierCodeInput;
	EditText editJ2;
	EditText editC3;
	EditText copiaFamiliasEdit;
	TextView stepPasswordLabel;
	CheckBox checkHideCost;
	Button restrictedButton;
	Button extraerArchivos;
	TextView actionLogText;

	private final List<EditText> textFields = new ArrayList<>();
	private final List<ParameterValue> textParams = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		setContentView(R.layout.fconfig);
		// opciones waits for a result (request 444); a screen opened without a caller leads on to the sales screen.
		fromStartup = getCallingActivity() == null;
		dbHelper = new Database(this);
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);

		generalSection = (LinearLayout) findViewById(R.id.LY_GENERAL);
		generalLabel = (TextView) findViewById(R.id.TV_GENERAL);
		connectionLayout = (LinearLayout) findViewById(R.id.LY_CONEXION);
		connectionLabel = (TextView) findViewById(R.id.TV_CONEXION);
		communicationsSection = (LinearLayout) findViewById(R.id.LY_COMUNICACIONES);
		communicationsLabel = (TextView) findViewById(R.id.TV_COMUNICACIONES);
		printerNameField = (LinearLayout) findViewById(R.id.LY_IMPRESORA);
		labelPrinterInfo = (TextView) findViewById(R.id.TV_IMPRESORA);
		layoutSection6 = (LinearLayout) findViewById(R.id.LY_IMPRESORAS_AUX);
		auxPrintersLabel = (TextView) findViewById(R.id.TV_IMPRESORAS_AUX);
		settingsFile = (LinearLayout) findViewById(R.id.LY_DISPLAY);
		displayLabel = (TextView) findViewById(R.id.TV_DISPLAY);
		settingName = (LinearLayout) findViewById(R.id.LY_BALANZA);
		settingField = (TextView) findViewById(R.id.TV_BALANZA);
		tirarDineroIpaddress = (LinearLayout) findViewById(R.id.LY_CAJON_AUT);
		tirarDineroPrinterlabel = (TextView) findViewById(R.id.TV_CAJON_AUT);
		aspectOptions = (LinearLayout) findViewById(R.id.LY_COLORES);
		aspectLabel = (TextView) findViewById(R.id.TV_COLORES);
		profileSelector = (LinearLayout) findViewById(R.id.LY_PERFIL_ASPECTO);
		profileValues = (TextView) findViewById(R.id.TV_PERFIL_ASPECTO);
		spinner = (LinearLayout) findViewById(R.id.LY_RUTAS);
		value = (TextView) findViewById(R.id.TV_RUTAS);
		layoutMailSettings = (LinearLayout) findViewById(R.id.LY_LICENCIA);
		labelLicense = (TextView) findViewById(R.id.TV_LICENCIA);
		integrationsLayout = (LinearLayout) findViewById(R.id.LY_INFORMES_WEB);
		hostLabel = (TextView) findViewById(R.id.TV_INFORMES_WEB);
		waiterModeBox = (LinearLayout) findViewById(R.id.LY_BORRADOS);
		deleteLabel = (TextView) findViewById(R.id.TV_BORRADOS);
		waiterModeOption = (LinearLayout) findViewById(R.id.LY_COPIAS);
		labelSyncStatus = (TextView) findViewById(R.id.TV_COPIAS);
		antifraudLayout = (LinearLayout) findViewById(R.id.LY_ANTIFRAUDE);
		antifraudLabel = (TextView) findViewById(R.id.TV_ANTIFRAUDE);

		advancedOptionsLayout = (LinearLayout) findViewById(R.id.LY_IMPRESORA_AVANZADO);
		advancedPanel = (LinearLayout) findViewById(R.id.LY_DISPLAY_AVANZADO);
		collapsiblePanel = (LinearLayout) findViewById(R.id.LY_BALANZA_AVANZADO);
		collapsibleSection = (LinearLayout) findViewById(R.id.LY_CAJON_AUT_AVANZADO);
		detailPanel = (LinearLayout) findViewById(R.id.LY_PUESTO_AVANZADO);
		optionsPanel = (LinearLayout) findViewById(R.id.LY_RUTAS_AVANZADO);
		sinqroSectionLayout = (LinearLayout) findViewById(R.id.LY_SINCRO);

		editDatabaseName = bindText(R.id.ET_IMP_PRI_TIPO, AppParamDefinitions.mainPrinterType);
		editLicenseKeyW = bindText(R.id.ET_IMP_PRI_IP, AppParamDefinitions.mainPrinterIp);
		printerSpeedEdit = bindText(R.id.ET_IMP_PRI_VELOCIDAD, AppParamDefinitions.mainPrinterSpeed);
		printerLayout = (LinearLayout) findViewById(R.id.LY_IMP_PRI_VELOCIDAD);
		logoLayout = (LinearLayout) findViewById(R.id.LY_LOGO);
		printerIpLabel = (TextView) findViewById(R.id.TV_IMP_PRI_IP);
		conf1PrinterLabel = (TextView) findViewById(R.id.TV_IMP_PRI_VELOCIDAD);
		firstButton = (Button) findViewById(R.id.BT_BLUETOOTH);
		clearButton = (Button) findViewById(R.id.BT_USB);
		advancedButton = (Button) findViewById(R.id.BT_IMPRESORA_AVANZADO);

		comDisplayEdit = bindText(R.id.ET_HAYDISPLAY, AppParamDefinitions.customerDisplayPresent);
		editA3 = bindText(R.id.ET_PUERTODISPLAY, AppParamDefinitions.customerDisplayPort);
		comDisplayDropdownButton = (Button) findViewById(R.id.BT_PUERTODISPLAY);
		startViewerCheck = (CheckBox) findViewById(R.id.CHK_ARRANCAR_VISORCLIENTE);
		startViewerCheck.setChecked(AppParamDefinitions.customerViewerActive.isEnabled());

		editWeightScale = bindText(R.id.ET_HAYBALANZA, AppParamDefinitions.scalePresent);
		weightScaleOptions = (LinearLayout) findViewById(R.id.LY_BALANZA_OPCIONES);
		scaleProtocolEdit = bindText(R.id.ET_PROTOCOLOBALANZA, AppParamDefinitions.scaleProtocol);
		scalePortEdit = bindText(R.id.ET_PUERTOBALANZA, AppParamDefinitions.scalePort);
		cajonautEdit = bindText(R.id.ET_TIPO_CAJON_AUT, AppParamDefinitions.autoDrawerType);
		autoDrawerIpEdit = bindText(R.id.ET_IPCAJONAUT, AppParamDefinitions.autoDrawerIp);
		autoDrawerPortEdit = bindText(R.id.ET_PUERTOCAJONAUT, AppParamDefinitions.autoDrawerPort);

		bordersColorEdit = bindColor(R.id.ET_COLOR_BORDES, AppParamDefinitions.borderColor);
		colorEdit = bindColor(R.id.ET_COLOR_PRINCIPAL, AppParamDefinitions.mainColor);
		colorField = bindColor(R.id.ET_COLOR_TEXTO_LISTA, AppParamDefinitions.listTextColor);
		codeEscapeInput = bindColor(R.id.ET_COLOR_SECUNDARIO, AppParamDefinitions.secondaryColor);
		editT2 = bindColor(R.id.ET_COLOR_TEXTO, AppParamDefinitions.mainTextColor);
		editU2 = bindColor(R.id.ET_COLOR_TEXTO2, AppParamDefinitions.secondaryTextColor);
		editV2 = bindColor(R.id.ET_COLOR_LISTA, AppParamDefinitions.listColor);

		editCompanyCode = bindText(R.id.ET_RUTACOPIAS, AppParamDefinitions.backupPath);
		cashAmountInput = bindText(R.id.ET_RUTAINFORMES, AppParamDefinitions.reportsPath);
		editFilePath = bindText(R.id.ET_RUTA_CB_FICH, AppParamDefinitions.barcodeFilesPath);

		webUserText = bindText(R.id.ET_INF_WEB_USU, AppParamDefinitions.webReportUser);
		webPasswordText = bindText(R.id.ET_INF_WEB_CLAVE, AppParamDefinitions.webReportPassword);
		checkRoundTotal = (CheckBox) findViewById(R.id.CHK_ACT_INF_WEB);
		checkRoundTotal.setChecked(AppParamDefinitions.webReportIp.isEnabled());

		cashierCodeInput = bindText(R.id.ET_PUESTO, AppParamDefinitions.posNumber);
		editJ2 = (EditText) findViewById(R.id.ET_ID_PUESTO);
		editC3 = (EditText) findViewById(R.id.ET_PUESTOSENCIERRE);
		copiaFamiliasEdit = (EditText) findViewById(R.id.ET_COPIA_FAMILIAS);
		stepPasswordLabel = (TextView) findViewById(R.id.TV_CLAVE_PASO);
		stepPasswordLabel.setText(Tpvand2Application.getMachineId());
		checkHideCost = (CheckBox) findViewById(R.id.CHK_OCULTAR_COSTE);
		restrictedButton = (Button) findViewById(R.id.BT_DESACTIVAR_LICENCIA);
		extraerArchivos = (Button) findViewById(R.id.BT_RUTA_CB_FICH);
		actionLogText = (TextView) findViewById(R.id.TV_LOG);

		// The watchers set the visible fields for the loaded types at once.
		editDatabaseName.addTextChangedListener(new ConfigPrinterTextWatcher(this));
		comDisplayEdit.addTextChangedListener(new ConfigTextWatcher(this));
		editWeightScale.addTextChangedListener(new ConfigVisibilityWatcher(this));
		cajonautEdit.addTextChangedListener(new ConfigTextWatcher2(this));
		editJ2.addTextChangedListener(new PuestoLookupWatcher(this));
		new ConfigPrinterTextWatcher(this).onTextChanged("", 0, 0, 0);
		new ConfigTextWatcher(this).onTextChanged("", 0, 0, 0);
		new ConfigVisibilityWatcher(this).onTextChanged("", 0, 0, 0);
		new ConfigTextWatcher2(this).onTextChanged("", 0, 0, 0);

		// The paired Bluetooth printers, by address (types 1 and 106).
		List<String> devices = new ArrayList<>();
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		try {
			if (bluetoothAdapter != null) {
				for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
					devices.add(device.getAddress());
				}
			}
		} catch (SecurityException e) {
			Logger2.log("Sin permiso para leer los dispositivos Bluetooth: " + e);
		}
		String[] addresses = devices.toArray(new String[0]);
		devicePicker = new AlertDialog.Builder(this).setTitle("DISPOSITIVO")
				.setItems(addresses, new ConfigOpcionClickListener(this, addresses)).create();
		// The serial ports of this machine for the display.
		comDisplayPopupMenu = new PopupMenu(this, comDisplayDropdownButton);
		List<String> ports = new ArrayList<>();
		File[] ttys = new File("/dev").listFiles((dir, name) -> name.startsWith("tty") && name.length() > 3);
		for (File tty : ttys == null ? new File[0] : ttys) {
			comDisplayPopupMenu.getMenu().add(0, ports.size(), ports.size(), tty.getPath());
			ports.add(tty.getPath());
		}
		comDisplayPopupMenu.setOnMenuItemClickListener(new MenuItemClickListener2(this, ports));

		generalLabel.setOnClickListener(new ConfigActionClickListener3(this));
		connectionLabel.setOnClickListener(new ConfigActionListener2(this));
		communicationsLabel.setOnClickListener(new ConfigSaveClickListener3(this));
		labelPrinterInfo.setOnClickListener(new ConfigActionClickListener2(this));
		auxPrintersLabel.setOnClickListener(new ConfigActionClickListener(this));
		displayLabel.setOnClickListener(new ConfigSaveListener(this));
		settingField.setOnClickListener(new ConfigSaveClickListener2(this));
		tirarDineroPrinterlabel.setOnClickListener(new ConfigSaveListener3(this));
		aspectLabel.setOnClickListener(new ConfigClickListener(this));
		profileValues.setOnClickListener(new ConfigApplyListener(this));
		value.setOnClickListener(new ConfigSaveClickListener(this));
		labelLicense.setOnClickListener(new ToggleSectionClickListener(this));
		deleteLabel.setOnClickListener(new ConfigButtonListener2(this));
		labelSyncStatus.setOnClickListener(new ConfigClickListener3(this));
		antifraudLabel.setOnClickListener(new ConfigRefreshListener(this));
		hostLabel.setOnClickListener(new ConfigToggleClickListener(this));

		advancedButton.setOnClickListener(new ConfigToggleClickListener2(this));
		findViewById(R.id.BT_DISPLAY_AVANZADO).setOnClickListener(new ConfigToggleVisibilityListener(this));
		// The settings of the customer display that types 110 and 111 show on this machine's second screen.
		findViewById(R.id.BT_CONF_VISORCLIENTE).setOnClickListener(v -> startActivity(new Intent(this, com.bratatix.visorcliente.config.class)));
		findViewById(R.id.BT_BALANZA_AVANZADO).setOnClickListener(new ConfigToggleListener(this));
		findViewById(R.id.BT_CAJON_AUT_AVANZADO).setOnClickListener(new ToggleVisibilityListener4(this));
		findViewById(R.id.BT_PUESTO_AVANZADO).setOnClickListener(new ToggleVisibilityListener5(this));
		findViewById(R.id.BT_RUTAS_AVANZADO).setOnClickListener(new ToggleVisibilityClickListener2(this));
		findViewById(R.id.BT_SINCRO).setOnClickListener(new ToggleVisibilityListener(this));
		findViewById(R.id.BT_PERFIL_ASPECTO_TODO).setOnClickListener(new ConfigProfileToggleListener(this));

		findViewById(R.id.BT_IMP_PRI_IP).setOnClickListener(new DeviceSelectClickListener(this));
		findViewById(R.id.BT_SUBIR_LOGO).setOnClickListener(new SubirLogoClickListener(this));
		findViewById(R.id.BT_DESCARGAR_LOGO).setOnClickListener(new LogoDownloadClickListener(this));
		comDisplayDropdownButton.setOnClickListener(new ConfigPanelClickListener(this));
		// Display types 110 and 111 and drawer type 100 need the companion app on this machine.
		comDisplayEdit.addTextChangedListener(new CompanionAppInstallWatcher(this, "com.bratatix.visorcliente", "110"));
		comDisplayEdit.addTextChangedListener(new CompanionAppInstallWatcher(this, "com.bratatix.visorcliente", "111"));
		cajonautEdit.addTextChangedListener(new CompanionAppInstallWatcher(this, "com.bratatix.cajonaut", "100"));

		bordersColorEdit.setOnClickListener(new ConfigDialogClickListener(this));
		colorEdit.setOnClickListener(new ShowDialogClickListener2(this));
		colorField.setOnClickListener(view -> new ColorPickerDialog(this, new ColorFieldBinder(this, colorField)).show());
		codeEscapeInput.setOnClickListener(new OpenDialogListener(this));
		editT2.setOnClickListener(new ShowDialogListener2(this));
		editU2.setOnClickListener(new ShowDialogClickListener(this));
		editV2.setOnClickListener(new ConfigOpenDialogListener(this));
		findViewById(R.id.BT_APLICAR_COLORES).setOnClickListener(new ApplyColorThemeClickListener(this));

		findViewById(R.id.BT_CONECTAR_INF_WEB).setOnClickListener(view -> connectWebReports());
		extraerArchivos.setOnClickListener(new ConfigFilePickerClickListener(this));
		editFilePath.setOnClickListener(new ConfigFocusListener(this));
		findViewById(R.id.BT_COPIAR_CLAVE_PASO).setOnClickListener(new CopyPasswordListener(this));
		findViewById(R.id.BT_COPIA_FAMILIAS).setOnClickListener(new ConfigCopyClickListener(this));
		findViewById(R.id.BT_COPIA_BOTONES).setOnClickListener(new CopyButtonsClickListener(this));
		findViewById(R.id.BT_BORRAR_PLANTILLAS).setOnClickListener(new ConfigResetTemplatesListener(this));
		findViewById(R.id.BT_BORRAR_DATOS).setOnClickListener(new ConfirmDeleteClickListener(this));
		findViewById(R.id.BT_BORRAR_VENTAS).setOnClickListener(view -> confirm("CONFIRME POR FAVOR!!!",
				"BORRAR VENTAS?, SE PERDERA LA INFORMACION DE VENTAS", new DeleteDataDialogListener(this), new ConfigCancelDialogListener(this)));
		findViewById(R.id.BT_BORRAR_CAJON_AUT).setOnClickListener(new DeleteCajonListener(this));
		findViewById(R.id.BT_BORRAR_CUENTAS_ABIERTAS).setOnClickListener(new DeleteOpenAccountsClickListener(this));
		findViewById(R.id.BT_BORRAR_CUENTAS_VACIAS).setOnClickListener(new ConfirmDeleteAccountsListener(this));
		findViewById(R.id.BT_BORRAR_ACTUACIONES).setOnClickListener(view -> confirm("CONFIRME POR FAVOR!!!",
				"BORRAR ACTUACIONES?", (dialog, which) -> new DeleteProgressRunnable(this).run(), new CancelDialogListener6(this)));
		findViewById(R.id.BT_STOCK_CERO).setOnClickListener(new StockZeroListener(this));
		findViewById(R.id.BT_RECALCULAR_STOCK).setOnClickListener(new RecalcStockClickListener(this));
		findViewById(R.id.BT_BORRAR_LOG).setOnClickListener(new ConfigButtonListener3(this));
		restrictedButton.setOnClickListener(new DeactivateLicenseListener(this));
		findViewById(R.id.BT_GENERAR_APK_PDA).setOnClickListener(new ApkGenerateClickListener(this));
		findViewById(R.id.BT_ANTIFRAUDE).setOnClickListener(new OpenAntifraudListener(this));
		findViewById(R.id.BT_CONFIG_ARRANQUE).setOnClickListener(new LaunchSettingsListener(this));
		findViewById(R.id.BT_ACEPTAR).setOnClickListener(new ConfirmClickListener2(this));
		findViewById(R.id.BT_CANCELAR).setOnClickListener(view -> finish());
	}

	/** Shows the parameter's value in the field and saves the field back on "ACEPTAR". */
	private EditText bindText(int id, ParameterValue param) {
		EditText field = (EditText) findViewById(id);
		field.setText(param.getValue());
		textFields.add(field);
		textParams.add(param);
		return field;
	}

	/** A colour field: the colour as its background, chosen with the colour dialog. */
	private EditText bindColor(int id, ParameterValue param) {
		EditText field = bindText(id, param);
		field.setFocusable(false);
		if (!param.getValue().isEmpty()) {
			field.setBackgroundColor(param.getColor());
		}
		return field;
	}

	/** Shows or hides a section and marks its title as open or closed. */
	void toggleSection(LinearLayout section, TextView label, boolean closeOthers) {
		boolean open = section.getVisibility() != View.VISIBLE;
		if (closeOthers) {
			for (LinearLayout other : new LinearLayout[] {generalSection, connectionLayout, communicationsSection,
					printerNameField, layoutSection6, settingsFile, settingName, tirarDineroIpaddress, aspectOptions,
					profileSelector, spinner, layoutMailSettings, integrationsLayout, waiterModeBox, waiterModeOption,
					antifraudLayout}) {
				other.setVisibility(View.GONE);
			}
		}
		section.setVisibility(open ? View.VISIBLE : View.GONE);
		String title = label.getText().toString().replaceFirst("^[+-] ", "");
		label.setText((open ? "- " : "+ ") + title);
	}

	void toggleSection(LinearLayout section, TextView label) {
		toggleSection(section, label, false);
	}

	/** The checks before saving: numbers where the settings need numbers. */
	boolean validateFields() {
		for (EditText field : new EditText[] {editDatabaseName, comDisplayEdit, editWeightScale, cajonautEdit, cashierCodeInput}) {
			String text = field.getText().toString().trim();
			if (!text.isEmpty() && !text.matches("-?\\d+")) {
				field.requestFocus();
				Dialogs.showMessage(this, "Valor no valido: " + text);
				return false;
			}
		}
		return true;
	}

	/** Clears the server address kept from the last connection, so the next one reads the settings. */
	void setServerAddress(String address) {
		Database.serverAddress = address;
	}

	void setServerUrl(String url) {
		setServerAddress(url);
	}

	/** Writes every field to its parameter and the stations' closing list to puestos. */
	void saveSettings() {
		try {
			for (int i = 0; i < textFields.size(); i++) {
				textParams.get(i).setValueFromText(textFields.get(i)).save();
			}
			AppParamDefinitions.customerViewerActive.setEditable(startViewerCheck.isChecked()).save();
			AppParamDefinitions.webReportIp.setEditable(checkRoundTotal.isChecked()).save();
			String puestoId = editJ2.getText().toString().trim();
			if (puestoId.matches("\\d+")) {
				PreparedStatement statement = Database.getConnection().prepareStatement("UPDATE puestos SET PUESTOSENCIERRE = ? WHERE ID = ?");
				statement.setString(1, editC3.getText().toString());
				statement.setLong(2, Long.parseLong(puestoId));
				statement.executeUpdate();
				statement.close();
			}
		} catch (SQLException e) {
			Dialogs.showError("No se pudo guardar la configuración", e);
		}
	}

	/** Reads the saved parameters again, so the other screens see the new settings. */
	void reloadData() {
		try {
			ParameterStore.refresh();
		} catch (SQLException e) {
			Dialogs.showError("No se pudo leer la configuración", e);
		}
	}

	/** After the first start the settings lead to the main screen. */
	void openMainScreen() {
		startActivity(new Intent(this, pendientes.class));
		finish();
	}

	/**
	 * Tells Informes Web this machine's database (name, user, password) with the web user and
	 * password; on success ConfigWebReportTask saves them and marks the option.
	 */
	private void connectWebReports() {
		ProgressDialog progress = ProgressDialog.show(this, "Aviso", "Conectando con Informes Web", true, false);
		new ConfigWebReportTask(this, webUserText.getText().toString(), webPasswordText.getText().toString(),
				Tpvand2Application.getMachineId(), AppParamDefinitions.activationKey.getValue(), TpvConfig.dbName,
				TpvConfig.getDbUser(), TpvConfig.getDbPassword(), progress).execute();
	}

	/** A yes/no question; "SI" runs onYes, "NO" runs onNo (which closes it). */
	private void confirm(String title, String message, DialogInterface.OnClickListener onYes, DialogInterface.OnClickListener onNo) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("SI", onYes).setNegativeButton("NO", onNo).show();
	}

	void showAlert(String title, String message) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(message)
				.setPositiveButton("OK", new ConfigNoOpDialogListener(this)).show();
	}

	void confirmDeleteDialog(String title, String message) {
		confirm(title, message, new PlantillaClearTask(this), new ConfigCancelListener(this));
	}

	void confirmDeleteDialogB(String title, String message) {
		confirm(title, message, new BorrarDatosDialogListener(this), new CancelDialogListener3(this));
	}

	void showWarningDialog(String title, String message) {
		confirm(title, message, new CopyFamiliasDialogListener(this), new ConfigDialogCancelListener(this));
	}

	void showInfoDialog(String title, String message) {
		confirm(title, message, new ButtonsCopyDialogListener(this), new ConfigDialogCancelListener(this));
	}

	void showOptionalDialog(String title, String message) {
		confirm(title, message, new ConfigDeleteOpenAccountsListener(this), new ConfigCancelListener(this));
	}

	void showPromptDialog(String title, String message) {
		confirm(title, message, new ClearOrphansDialogListener(this), new ConfigCancelListener(this));
	}

	void showAdminConfirm(String title, String message) {
		confirm(title, message, new DeleteCajonautDialogListener(this), new ConfigCancelListener(this));
	}

	void showConfirmDialog(String title, String message) {
		confirm(title, message, new ConfigReassignDialogListener(this), new ConfigCancelListener(this));
	}

	void confirmRecalcStock(String title, String message) {
		confirm(title, message, new StockReceiveTask(this), new ConfigCancelListener(this));
	}

	/** Removes this machine's activation key; the licence check then stops the program. */
	void showYesNoDialog(String title, String message) {
		confirm(title, message, (dialog, which) -> {
			try {
				AppParamDefinitions.activationKey.setValue("").save();
				UiThread.restartApp();
			} catch (SQLException e) {
				Dialogs.showError("No se pudo desactivar la licencia", e);
			}
		}, new ConfigCancelListener(this));
	}

	/** The USB printers: their names fill the printer address. */
	void showPrinterList() {
		new DeviceSelectClickListener(this).onClick(editLicenseKeyW);
	}

	/** Writes the chosen colours to the function buttons. */
	void applyColorTheme() {
		try {
			PreparedStatement statement = Database.getConnection().prepareStatement(
					"UPDATE botones SET color_fondo = ?, color_texto = ?");
			statement.setString(1, colorEdit.getText().toString());
			statement.setString(2, editT2.getText().toString());
			statement.executeUpdate();
			statement.close();
		} catch (SQLException e) {
			showAlert("Error", e.toString());
		}
	}

	/** Deletes the open accounts that have no payment begun. */
	void deleteOpenAccounts() throws SQLException {
		PreparedStatement statement = Database.getConnection().prepareStatement(
				"DELETE FROM p2011997 WHERE N_PARTE IN (SELECT N_PARTE FROM p1011997 WHERE (SELECT COUNT(*) FROM cobros_p1 WHERE cobros_p1.N_PARTE = p1011997.N_PARTE) = 0)");
		statement.executeUpdate();
		statement.close();
		statement = Database.getConnection().prepareStatement(
				"DELETE FROM p1011997 WHERE (SELECT COUNT(*) FROM cobros_p1 WHERE cobros_p1.N_PARTE = p1011997.N_PARTE) = 0");
		statement.executeUpdate();
		statement.close();
	}

	void clearActionLog() {
		actionLogText.setText("");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode != RESULT_OK || intent == null) {
			return;
		}
		if (requestCode == 1 && intent.getExtras() != null) {
			editLicenseKeyW.setText(intent.getExtras().getString("device_address"));
		} else if (requestCode == 121) {
			editCompanyCode.setText(intent.getStringExtra("file_path"));
		} else if (requestCode == 122) {
			cashAmountInput.setText(intent.getStringExtra("file_path"));
		}
	}
}
