package com.bratatix.tpvand2;

import app.migration.ParameterStore;
import app.migration.TicketPrinter;
import app.model.AppParamDefinitions;
import app.model.Bill;
import app.model.OrderLine;
import app.model.PaymentMethod;
import app.model.PosButton;
import app.model.PosPaymentMethod;
import app.model.RestaurantTable;
import app.model.TaxRate;
import app.model.Zone;
import app.tables.select.DragController;
import app.tables.select.TableSelectController;
import app.sync.service.LicenseService;
import app.sync.service.SyncState;
import app.backup.FingerprintBridge;
import app.pos.TerminalSession;
import app.booking.RestooSync;
import beldato.BeldaToSync;
import com.bratatix.winex_pda3.R;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.nfc.NfcAdapter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.HashMap;
import java.util.Timer;

/**
 * The main sales screen: the current account and its lines, the family and article grid, the
 * keypad and the panel of pending accounts. It also holds the program's shared state (the
 * database, the terminal session, the station settings, the operator and the layout metrics) in
 * static fields that the other screens read.
 */
public class pendientes extends FragmentActivity {

	static final String TAG = "pendientes";

	// ---------------------------------------------------------------------------------------
	// The running screen and the shared handles

	/** The running sales screen; null until onCreate and after onDestroy. */
	public static pendientes instance;
	/** The program's database (MySQL through JDBC, local SQLite for settings). */
	public static Database db;
	/** The terminal's session: data store, connection settings, company and card terminals. */
	public static TerminalSession terminalSession;
	static RestooSync restooSync;
	static BeldaToSync beldaToSync;
	static app.sunday.SundayIntegration sunday;
	public static final Object lock = new Object();
	static Handler uiHandler = new Handler(Looper.getMainLooper());
	static Handler backgroundHandler = new Handler(Looper.getMainLooper());

	// ---------------------------------------------------------------------------------------
	// Layout metrics, copied from ScreenMetrics by applyMetrics()

	/** Space between two buttons in px; each button takes half of it on every side. */
	public static int buttonMargin = 4;
	/** Base text size in px. */
	public static Float baseTextSize = 14f;
	public static int screenWidth;
	public static int screenHeight;
	static boolean landscape;
	/** At least 600 dp on the short side. */
	public static boolean largeLayout;
	/** At least 960 dp wide. */
	static boolean wideLayout;
	/** A phone-sized screen: the account and the grid take turns on the screen. */
	public static boolean compactMode;
	static int buttonHeight;
	static int sidePanelWidth;
	static int maxButtonWidth;
	static int cellHeight;
	static int columnWidth;
	static int articuloButtonHeight;
	static int sidePanelSize;
	static int itemCount;
	static int touchSlop;
	static int fixedWidth;
	static int fixedHeight;
	static int unitWidth;
	static int maxWidth;
	public static int paymentNameWidth;
	static int baseOffsetX;
	static AbsListView.LayoutParams buttonLayoutParams;

	// ---------------------------------------------------------------------------------------
	// Operator session

	/** Id (cl011997.ID) of the operator at the station; "-1" while nobody has logged in. */
	public static String currentUser = "-1";
	static String waiterId = "0";
	/** Employees offered at login: ID, NOMBRE, CLAVE, TARJETA, CAJON, -, -, -, IMAGEN, COLORLETRAS, COLORFONDO. */
	static String[][] employees = new String[0][11];
	/** Restriction codes of the operator (e.g. NOARTICULOS, NOCLIENTES). */
	static String userRestrictions = "";
	static String userPassword = "";
	static boolean accessControlEnabled;
	public static boolean operatorRequired;
	static String selectedEmployeeId = "";
	public static String defaultUserName = "";
	static String defaultWaiterId = "0";
	static String operatorIdSetting = "0";
	static String permissions = "";

	// ---------------------------------------------------------------------------------------
	// Station settings, loaded by loadSettings() from parametros and puntoventa

	/** The station (puesto) id as text. */
	public static String terminalNumber = "0";
	/** The sales point (puntoventa) id as text. */
	public static String puntoVenta = "1";
	/** Hour (0-23) before which a sale counts for the previous day. */
	static String closingHour = "0";
	/** Stations closed together with this one, comma separated. */
	static String closingPuestoIds = "";
	/** Maker and model of the device; tested for known terminal models. */
	static String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
	static String imagesDir = "";
	public static String stationName = "";
	public static List<PaymentMethod> paymentMethods = new ArrayList<>();
	/** Names of the kitchen groups (courses), from nomgruposcocina. */
	public static String[] courseNames = new String[15];

	static {
		java.util.Arrays.fill(courseNames, "");
	}

	public static DecimalFormat amountFormat = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(new Locale("es", "ES")));
	static SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

	// ---------------------------------------------------------------------------------------
	// The current account (p1011997) and its lines (p2011997)

	/** N_PARTE of the open account; "0" when none is open. */
	static String currentTicket = "0";
	/** Table (ID_SINTOMA) of the open account. */
	static String currentTable = "0";
	/** Tariff 1-5 of the open account. */
	static String currentTarifa = "1";
	static String clientId = "1";
	static double guestCount;
	static String zoneName = "";
	public static List<OrderLine> orderLines = new ArrayList<>();
	/** Index of the selected line in orderLines, or -1. */
	static int selectedLine = -1;
	static double currentTotal;
	static double clientBalance;
	static double totalCobrado;
	static String observacion = "";
	static String lastAccountId = "";
	static String splitPartNumber = "0";
	static String defaultSection = "0";
	static String defaultSupplier = "0";
	static String supplierCode = "0";
	static String currentNumerac = "1";
	static String ticketNumber = "0";
	static String ticketSeries = "";
	static int currentTableId;

	// ---------------------------------------------------------------------------------------
	// Family and article grid: one row per button, the columns are the ones of the query

	/** Families: ID, NOMBRE, IMAGEN, COLORFPDA, COLORLETRAS. */
	String[][] familyRows = new String[0][5];
	/** Articles of the shown family: ID, NOMBRE, PRECIO1..5, IMAGEN, COLORFPDA, COLORLETRAS, TIVA, FAMILIA, agotado. */
	static String[][] articulos = new String[0][13];
	static String currentFamilyId = "";
	static int currentArticlePage;

	// ---------------------------------------------------------------------------------------
	// Keypad

	/** The number being typed on the keypad. */
	static TextView keypadDisplay;
	static TextView inputField;
	/** The value confirmed on the keypad dialog, read by PendientesInputHandler. */
	static Double inputValue = 0d;
	static boolean numpadOpen;
	static int inputMode;

	// ---------------------------------------------------------------------------------------
	// Pending accounts panel

	/** Open accounts of this sales point: N_PARTE, ID_SINTOMA, mesa, TOTAL, ESTADO, OBSERVACI2. */
	static String[][] accountRows = new String[0][6];
	/** Open accounts, for the helpers of the panel. */
	static List<Bill> pendingItems = new ArrayList<>();
	static List<String> cuentaIds = new ArrayList<>();
	static int cuentaIndex;
	static AbsListView pendientesList;

	// ---------------------------------------------------------------------------------------
	// Periodic task (SyncTimerTask, every 10 s)

	Timer timer;
	Thread kitchenPrintThread;
	int pendingSeconds;
	int versionCheckSeconds;
	int minuteSeconds;
	int elapsedMinutes;
	long lastSoldOutCheck;
	long lastDbPing;
	boolean soldOutCheckRunning;
	boolean licenseChecked;
	boolean checkingLicense;
	ProgressDialog progressDialog;
	static String licenseWarning = "";
	static boolean licenseError;
	static String connectionStatus = "";
	static boolean updatesDisabled;
	static long lastUserAction;
	/** Id of the central sales point, or -1 when this one is the central one. */
	public static int idCentral = -1;
	public boolean closing;
	public FingerprintBridge fingerprintReader;
	public boolean fingerprintEnabled;
	View ticketLayout;
	int selectedOptions;
	int maxOptions = 1;
	static boolean busy;
	static String documentType = "";

	// ---------------------------------------------------------------------------------------
	// Widgets of the screen

	static AbsListView linesList;
	static TextView totalLabel;
	static TextView headerLabel;
	static TextView tableLabel;
	static TextView operatorNameLabel;
	static TextView operatorCodeLabel;
	GridView familyGrid;
	GridView articleGrid;
	LinearLayout mainLayout;
	/** The floor map, made the first time it is opened. */
	TableSelectController tableMap;
	int selectedLineIndex = -1;
	String lastError = "";


	// ---------------------------------------------------------------------------------------
	// Widgets and dialogs of the screen, read and changed by its helpers

	static View accountTotal1Text;
	static TextView accountTotal2Text;
	static Dialog activeDialog;
	static AbsListView adapterHolder;
	static View alertBar;
	View alternateButton;
	static View avisoBackgroundView;
	static View avisoRefreshView;
	static View avisosButton;
	static View backButton;
	View backKeyButton;
	static View btnClose;
	ViewGroup buttonGrid;
	static TextView cardField;
	static TextView clienteLabel;
	static TextView clockLabel;
	static View closeButton;
	static View confirmButton;
	Dialog confirmDialog;
	static View continueButton;
	View detailLayout;
	View editPanel;
	View entryField;
	static View entryPanel;
	View expandablePanel;
	View fallbackButton;
	View filterClearView;
	static TextView filterLabel;
	static View filterPanel;
	static AbsListView firstGroupList;
	static View gridPanel;
	View gridView;
	static TextView guestCountLabel;
	static Button guestsButtonStyle;
	static AbsListView itemList;
	static TextView itemNameLabel;
	static AbsListView itemsList;
	static AbsListView itemsView;
	static View keypadView;
	View layoutSettingsPanel;
	View linesContainer;
	static AbsListView listView;
	View lockedControl;
	static AbsListView mainGrid;
	static View mainPanel;
	static View menuBackground;
	static View menuPanel;
	static View openOrderButton;
	View optionalFeatureButton;
	View optionsPanel;
	View orderBar;
	View orderButton;
	View orderInfo;
	View orderOptions;
	static View overlayBackground;
	static View overlayView;
	static TextView pbuscar;
	View pendingButton;
	static View pendingPanel;
	static View primaryPanel;
	static View primaryTarifaView;
	TextView printButton;
	static Button referenceButton;
	static View saveButton;
	static View searchArticles;
	static TextView searchField;
	static View secondaryPanel;
	static View secondaryTarifaView;
	static AbsListView secondGroupList;
	static TextView selectedNameText;
	View selectionPanel;
	static TextView selectorLabel;
	View serviceButton;
	static Dialog setupDialog;
	View sidePanel;
	static TextView sidePanelText;
	static View swipeContainer;
	static View swipePanel;
	LinearLayout.LayoutParams swipeParams;
	View syncButton;
	View syncPanel;
	static Button tableButtonStyle;
	static TextView tableNameText;
	static View tarifaDescriptionField;
	static View tarifaIndicator;
	View tariffButton1;
	View tariffButton2;
	View tariffButton3;
	View tariffButton4;
	View tariffButton5;
	static View tariffGlobalButton;
	View tariffPanel;
	static View tariffRowsA;
	static View tariffRowsB;
	View tariffZoneButton;
	View ticketButton;
	static AbsListView ticketList;
	static View ticketView;
	View toggleButton;
	static TextView totalField;
	static View touchArea;

	// ---------------------------------------------------------------------------------------
	// Tables of the screen: one row per button, line or entry

	static String[] accessProfiles = new String[0];
	static String[][] articleRows = new String[0][0];
	String[][] avisos = new String[0][0];
	static String[][] buttonData = new String[0][0];
	static String[][] cellData = new String[0][0];
	static String[] choices = new String[0];
	static String[][] combinadoRows = new String[0][0];
	static String[] detailOptions = new String[0];
	static String[][] entries = new String[0][0];
	static String[][] items = new String[0][0];
	static List<GroupedLine> lastLines = new ArrayList<>();
	static String[][] linesTable = new String[0][0];
	String[][] matrizFracciones = new String[0][0];
	static List pendingList = new ArrayList();
	static List<WebOrder> pendingOrders = new ArrayList<>();
	static List<PaymentMethod> pendingPayments = new ArrayList<>();
	static List pendingRows = new ArrayList();
	public static Map<PaymentMethod, PosPaymentMethod> posPaymentMethods = new HashMap<>();
	static String[][] rows = new String[0][0];
	static String[][] rowsOriginal = new String[0][0];
	static String[][] salas = new String[0][0];
	static String[][] salasRows = new String[0][0];
	static String[][] selectionOptions = new String[0][0];
	static String[][] selectorItems = new String[0][0];
	static String[][] tables = new String[0][0];
	static String[][] ticketRows = new String[0][0];
	static List<String> usedTemplateNames = new ArrayList<>();

	// ---------------------------------------------------------------------------------------
	// Switches of the station and of the screen

	static boolean accountNamePending;
	static boolean adminUnlocked;
	static boolean alertMode;
	static boolean allowEdit;
	static boolean allowZeroAmount;
	static boolean altBrandSaveButton;
	static boolean altButtonTheme;
	static boolean alternateLayout;
	static boolean alternateTheme;
	static boolean amountPending;
	static boolean applyRecargo;
	static boolean aspectoAlternativo;
	static boolean autoClickAlCerrar;
	static boolean autoClose;
	static boolean autoCloseOptions;
	static boolean autoContinue;
	static boolean autoIncrementIds;
	static boolean autoPrint3;
	static boolean autoRefresh;
	static boolean autoReturn;
	static boolean autoReturnOnClose;
	static boolean autoSetup;
	static boolean autoStart;
	static boolean bloq2Enabled;
	static boolean brandedTheme;
	static boolean buttonEditMode;
	boolean buttonsChanged;
	static boolean cardReaderEnabled;
	static boolean cashDrawerEnabled;
	static boolean cashOpen;
	static boolean closeOnCardRemoval;
	static boolean confirmSelectionMode;
	static boolean conModeEnabled;
	static boolean continueReady;
	boolean coupleFlag;
	static boolean customColors;
	public static boolean dataphoneEnabled;
	public static boolean defaultShowList;
	static boolean dialogOpen;
	static boolean directMode;
	static boolean directModeActive;
	static boolean directModePending;
	static boolean discountsEnabled;
	public static boolean dorrevexEnabled;
	boolean dragging;
	static boolean easyposMode;
	static boolean editandoFamilias;
	static boolean editing;
	static boolean editMode;
	static boolean engineStartDisabled;
	static boolean errorMode;
	static boolean exitOnCardRemoval;
	boolean expanded;
	static boolean familiesMode;
	static boolean familiesTicketActive;
	static boolean fullHeight;
	static boolean fullScreenDialogs;
	static boolean fullscreenEnabled;
	public static boolean giftTicketPending;
	static boolean globalTariffActive;
	static boolean grayTextEnabled;
	public static boolean groupLinesInTicket;
	static boolean guestsUpdated;
	static boolean hasReservationId;
	static boolean hiddenFlag;
	static boolean hideCancelled;
	static boolean hideChargeButton;
	static boolean hideEmptyRows;
	static boolean hideOkButton;
	static boolean hidePrint;
	static boolean isSingleMode;
	static boolean itemPromptEnabled;
	static boolean keepButtonColors;
	static boolean keepOpen;
	static boolean keypadMode;
	static boolean largeButtons;
	static boolean largeFont;
	public static boolean largeTextMode;
	static boolean loadOnStart;
	static boolean localMode;
	static boolean lockAccountsInUse;
	public static boolean loyaltyActive;
	static boolean loyaltyLicensed;
	static boolean markActive;
	static boolean mirar;
	public static boolean mode555555;
	static boolean newTableSelector;
	static boolean nfcEnabled;
	static boolean notifyCardRemoval;
	static boolean numberPreTickets;
	static boolean observacionChanged;
	static boolean operatorChangeMode;
	static boolean operatorChangePending;
	static boolean orderMode;
	static boolean panelHidden;
	static boolean partnerTheme;
	static boolean paymentDialogOpen;
	public static boolean pdaMode;
	static boolean pendingMode;
	static boolean pinkBackground;
	static boolean posSaveDeleteColors;
	static boolean pricesHidden;
	static boolean printAsOriginal;
	static boolean printFlag;
	static boolean printTransferTicket;
	static boolean productsTicketActive;
	static boolean profilesEnabled;
	static boolean promptMode;
	static boolean readOnly;
	static boolean refreshOnReturn;
	static boolean remoteDb = true; // the data lives on the MySQL server (Database), not in the local SQLite copy
	static boolean reprinting;
	static boolean resetOnCardRemoval;
	static boolean resetOnTouch;
	static boolean restricted;
	boolean scaleEnabled;
	boolean scrollingVertically;
	static boolean searchMode;
	static boolean secondBrandMode;
	boolean selectionMode;
	static boolean selectionPending;
	static boolean selectorOpen;
	static boolean sendEnabled;
	static boolean settingsChanged;
	static boolean setupShown;
	static boolean showEditPanel;
	static boolean showEmployeeTotals;
	static boolean showingSplit;
	static boolean showNewRow;
	public static boolean showOperariosOnStart;
	static boolean shuttingDown;
	static boolean sidePanelHidden;
	static boolean skipCharge;
	static boolean skipCharge2;
	public static boolean skipDishOrder;
	static boolean skipSelectionCheck;
	static boolean soldOutTicketActive;
	static boolean sqliteMode;
	boolean swipeDone;
	static boolean syncEnabled;
	static boolean syncPending;
	static boolean tableSelectionEnabled;
	static boolean tarifaChanged;
	static boolean tarifaSelected;
	static boolean tarifasVisible;
	public static boolean testQrPending;
	static boolean textInputOpen;
	static boolean themedColors;
	static boolean themedText;
	static boolean ticketButtonActive;
	static boolean ticketFocusMode;
	static boolean ticketOpen;
	static boolean tipAppEnabled;
	static boolean touchHoldEnabled;
	static boolean touchLocked;
	static boolean useConta5;
	static boolean useDefaultStyle;
	static boolean useFilePicker = true;
	static boolean usesFloorMap;
	static boolean useThemeButtonColor;
	static boolean useThemeButtons;
	static boolean v6;
	static boolean validateQuantities;
	static boolean viewModeOff;
	static boolean voucherMode;
	static boolean warehouseMode;
	static boolean useInAppImagePicker;

	// ---------------------------------------------------------------------------------------
	// Texts: ids, codes and settings kept as text

	String articleName = "";
	static String blankLabel = "";
	String cashier = "";
	String cashRegisterId = "";
	public static String certificateId = "";
	String clientAddress = "";
	String clientName = "";
	static String clientSelectedKey = "";
	static String codigoCierre = "";
	static String codigoParametros = "";
	static String combinationType = "";
	static String companyCode = "";
	static String currentCardId = "";
	static String currentFilter = "";
	public static String defaultCustomerName = "CONTADO"; // the cash customer (cl011997 ID 1) as the screens create it
	String defaultTextColor = "";
	static String discountCode = "";
	static String docId = "";
	static String entryMode = "";
	static String excludedZoneIds = "";
	static String featureCodes = "";
	static String headerPrefix = "";
	static String headerTitle = "";
	public static String hiddenZoneIds = "";
	public static String invitationsText = "";
	static String labelSource = "";
	static String lastUserMessage = "";
	static String lineTypeOneText = "";
	static String lineTypeTwoText = "";
	static String modeCode = "";
	static String observacion3 = "";
	public static String PENDING_NOTE = "";
	static String pendingAction = "";
	static String pendingId = "";
	static String pendingItemId = "";
	static String pendingKey = "";
	public static String pendingSummary = "";
	static String pendingTable = "";
	static String pendingTableId = "";
	static String pendingTableName = "";
	static String printerModel = "";
	static String printerName = "";
	static String printerPort = "";
	static String proximityPort = "";
	static String proximityReaderModel = "";
	static String reloadFlag = "";
	String scaleStatus = "";
	static String selectedCode = "";
	static String selectedFilter = "";
	static String selectedId = "";
	static String selectedItemId = "";
	static String selectedItemNote = "";
	static String selectedLineId = "";
	static String selectedLineText = "";
	static String selectedSalaDescription = "";
	static String selectedSubItemId = "";
	static String selectedTicketId = "";
	static String statusCode = "";
	static String syncClientId = "";
	static String syncText = "";
	static String tableId = "";
	static String tableKey = "";
	static String tableSelectionItemId = "";
	static String tarifaBase = "";
	static String tarifaCode = "";
	static String tarifaName = "";
	static String ticketComment = "";
	public static String ticketOptions = "";
	static String ticketReference = "";
	public static String wasteText = "";
	static String zonaIds = "";
	String zoneId = "";

	// ---------------------------------------------------------------------------------------
	// Numbers: sizes, counters, modes and amounts

	static int activeScreen;
	static int activeTab;
	int avisoCount;
	static int buttonBorderColor;
	public static int buttonColor;
	static int cardReaderMode;
	static int cashDrawerDemoCount;
	public static int clientesMode;
	static int currentLayout;
	static int currentPage;
	int currentSelection;
	static int currentTab;
	static int defaultLayout;
	static int displayMode;
	static double enteredAmount;
	int firstGroupColor;
	int fourthGroupColor;
	static int lastSelected;
	static int layoutMode;
	static int lineCount;
	static int listMode;
	static int messageCount;
	static int operatorLabelMode;
	static int panelColor;
	static int pendingScreen;
	static int screenMode;
	int secondGroupColor;
	static int selectedArticleTab;
	static int selectedIndex;
	static int selectedNameFlag;
	static int selectedPosition;
	int selectedRow;
	static int selectedTab;
	static int selectorLabelMode;
	static int selrirenSerieNum;
	static int sidePanelMode;
	int splitGuests;
	int thirdGroupColor;
	int touchStartX;
	int touchStartY;
	long ultimoCobroDirecto;
	static int viewMode;

	// ---------------------------------------------------------------------------------------
	// Formats and services (Object: their classes are not in the program yet)

	static ArticleRefresher articleRefresher = new ArticleRefresher();
	DragController articuloEditor;
	static Drawable backgroundImage;
	static app.cash.CashControl cashControl = new app.cash.CashControl();
	static Object cashSession;
	static Object dbEngineService;
	DragController longPressHandler;
	static Object marketSpinner;
	static NfcAdapter nfcConfig;
	static Connection optionsConnection;
	static Statement optionsStatement;
	static app.migration.SinqroSync sinqroSync = new app.migration.SinqroSync();
	static LicenseService syncService;

	// ---------------------------------------------------------------------------------------
	// Combinations, fractions, grouped lines and discounts (p4)

	/** The fractions of fractionArticleId (FractionTileAdapter), over the article grid while shown. */
	GridView fractionGrid;
	static String fractionArticleId = "";
	/** The combination choices of the line sold last (combinationMainLine): one grid a group. */
	LinearLayout combinadosPanel;
	static OrderLine combinationMainLine;

	/** A grouped account line, as GroupedAccountAdapter shows it (lastLines); kind 1 hides the price. */
	static class GroupedLine {
		String description, detail;
		double quantity, price1, price2;
		boolean selected, strikethrough;
		int kind;
	}

	/** A web order's row (pendingOrders), as PendientesUpdateCallback updates it. */
	static class WebOrder {
		String orderId;
		int tableNumber, orderStatus;
	}

	// ---------------------------------------------------------------------------------------
	// Pending panel, refresh and layout editing (p3)

	/** Repeats the alert while avisos (messages for this station, table avisos) are waiting. */
	PendientesVibrationHandler avisoHandler;
	/** The key click; SoundLoadListener sets editing once it is loaded. */
	SoundPool soundPool;
	int beepId;
	/** The binding of the local database engine's service (DbEngineServiceConnection). */
	DbEngineServiceConnection engineConnection;

	// ---------------------------------------------------------------------------------------
	// Life cycle

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		if (db == null) db = new Database(this);
		applyMetrics();
		loadSettings();
		buildScreen();
		loadFamilies();
		refreshPending();
		startPendingJobs();
		startCustomerDisplay(this);
		startScale(this);
		timer = new Timer();
		timer.schedule(new SyncTimerTask(this), 10000, 10000);
		// The kitchen print worker; SyncTimerTask restarts it when it dies.
		if (AppParamDefinitions.printServerActive.isEnabled()) {
			kitchenPrintThread = new Thread(new KitchenPrintWorker());
			kitchenPrintThread.start();
			checkPrintServers();
		}
		// The booking services; each starts its sync threads only when switched on and licensed.
		if (beldaToSync == null) {
			beldaToSync = new BeldaToSync();
			beldaToSync.startSyncThreads();
		}
		if (restooSync == null) {
			restooSync = new RestooSync();
			restooSync.startThreads();
		}
		// Pay at table: its loop runs only when switched on and licensed.
		if (sunday == null) {
			sunday = new app.sunday.SundayIntegration();
			sunday.start();
		}
		// A PDA working on its own copy syncs it with the PDA server; the service waits until LicenseCheckTask's check passes.
		if (AppFlags.pda && LicenseService.isOfflineConfigured() && syncService == null) {
			syncService = new LicenseService(this, false, new UiCallbackBridge(this));
			syncService.start();
		}
		// The back office (MODOBACKOFFICE) opens over the sales screen; its "ventas" button closes it back here.
		if (AppParamDefinitions.backofficeMode.isEnabled()) startActivity(new Intent(this, com.bratatix.tpvand2.activities.BackofficeActivity.class));
		if (currentUser.equals("-1")) showOperarios(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		instance = this;
		uiHandler.post(new PendientesRunnable(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The table map leaves the chosen or created account in lastAccountId.
		if (resultCode == RESULT_OK && !isEmpty(lastAccountId)) {
			String id = lastAccountId;
			lastAccountId = "";
			openTicket(id);
		}
		// Back from the transfer (request 20): the account as the transfer left it.
		if (requestCode == 20 && toInt(currentTicket) > 0) openTicket(currentTicket);
		applyDescuentoElegido(requestCode, resultCode, data);
		applyClienteDelPedido(requestCode, data);
		uiHandler.post(new PendientesRefreshTask(this));
	}

	@Override
	protected void onDestroy() {
		if (timer != null) timer.cancel();
		if (kitchenPrintThread != null) kitchenPrintThread.interrupt();
		app.secondscreen.SecondScreenDialog.close();
		stopScale();
		if (soundPool != null) soundPool.release();
		if (engineConnection != null) unbindService(engineConnection);
		if (instance == this) instance = null;
		super.onDestroy();
	}

	// ---------------------------------------------------------------------------------------
	// Layout metrics

	/** Copies the sizes of ScreenMetrics (in px) into the fields the screens read. */
	static void applyMetrics() {
		ScreenMetrics.reloadMetrics();
		screenWidth = (int) Math.round(ScreenMetrics.screenWidth);
		screenHeight = (int) Math.round(ScreenMetrics.screenHeight);
		double density = ScreenMetrics.density > 0 ? ScreenMetrics.density : 1.0;
		landscape = screenWidth >= screenHeight;
		largeLayout = Math.min(screenWidth, screenHeight) / density >= 600;
		wideLayout = screenWidth / density >= 960;
		compactMode = !largeLayout;
		buttonMargin = Math.max(2, (int) Math.round(ScreenMetrics.gapSmall));
		baseTextSize = (float) (ScreenMetrics.baseFontSize > 0 ? ScreenMetrics.baseFontSize : 14 * ScreenMetrics.scaledDensity);
		buttonHeight = (int) Math.round(ScreenMetrics.buttonHeight);
		sidePanelWidth = (int) Math.round(ScreenMetrics.sideWidth);
		sidePanelSize = sidePanelWidth;
		layoutMode = AppParamDefinitions.operatorPanel.getIntParsed(); // PANOPERARIOS: 1 the operator panel floats, 2 it stands beside the side panel
		maxButtonWidth = (int) Math.round(ScreenMetrics.buttonWidth);
		columnWidth = maxButtonWidth;
		cellHeight = buttonHeight;
		articuloButtonHeight = buttonHeight;
		itemCount = buttonHeight;
		unitWidth = Math.max(1, screenWidth / 20);
		maxWidth = screenWidth;
		fixedWidth = screenWidth;
		fixedHeight = screenHeight;
		touchSlop = buttonHeight;
		buttonLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, buttonHeight);
	}

	// ---------------------------------------------------------------------------------------
	// Station settings

	/** Station, sales point, closing hour and payment methods of this terminal. */
	static void loadSettings() {
		AppUtils.refreshState(); // the parameters of this station: its puesto and point of sale come first
		terminalNumber = String.valueOf(ParameterStore.getPuestoId());
		puntoVenta = String.valueOf(ParameterStore.getPuntoVentaId());
		closingPuestoIds = nvl(ParameterStore.getPuestosEncierre());
		// A card terminal takes card payments: the pinpad setting (DATAF) or a terminal address (DATAF_IP, "SUMUP" for the SumUp app).
		cardReaderEnabled = AppParamDefinitions.cardReaderPinpad.isEnabled() || !isEmpty(AppParamDefinitions.cardTerminalIp.getValue());
		// BQCAB: an account opened at a station stays locked for the others (the transfers and getTicketStatus read it).
		lockAccountsInUse = AppParamDefinitions.lockAccountsOnOpen.isEnabled();
		// The texts of invitation and waste lines (TXINVIT texto_invitaciones, TXDESEC texto_desechos): on the ticket and in the lines' price.
		invitationsText = lineTypeOneText = nvl(AppParamDefinitions.invitationPrintText.getValue());
		wasteText = lineTypeTwoText = nvl(AppParamDefinitions.wastePrintText.getValue());
		// The buttons' colour (COLOR_SECUNDARIO) that a button goes back to when it is no longer marked (OrderToggleClick) and
		// that the table map, the cash count and the invoice incidents paint their buttons with.
		buttonColor = AppParamDefinitions.secondaryColor.getInt();
		Connection con = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		try {
			con = Database.getConnection();
			st = con.prepareStatement("SELECT horacierre FROM puntoventa WHERE id = ?");
			st.setInt(1, getPuntoVenta());
			rs = st.executeQuery();
			if (rs.next()) closingHour = String.valueOf(rs.getInt(1));
			rs.close();
			st.close();
			// The central is point of sale 0 (the sync counts the points of sale apart from it); -1 on the central itself or without one.
			st = con.prepareStatement("SELECT id FROM puntoventa WHERE id = 0");
			rs = st.executeQuery();
			idCentral = rs.next() && getPuntoVenta() != 0 ? 0 : -1;
			rs.close();
			st.close();
			// The station's name and its default VAT code (IVADEFECTO, set in puesto), which new lines take.
			st = con.prepareStatement("SELECT nombre, IVADEFECTO FROM puestos WHERE id = ?");
			st.setInt(1, getWorkstationId());
			rs = st.executeQuery();
			if (rs.next()) {
				stationName = nvl(rs.getString(1));
				Database.defaultTaxCode = nvl(rs.getString(2));
			}
			rs.close();
			st.close();
			// Access control (mends): the station's ACTIVOSPERMISOS turns the permission checks on; accessProfiles is the permisos catalogue.
			accessControlEnabled = Database.permissionsActive(getWorkstationId());
			accessProfiles = Database.permissionCodes();
			// The kitchen groups (courses) are NOMBRE1..NOMBRE15 of the one row of nomgruposcocina.
			st = con.prepareStatement("SELECT * FROM nomgruposcocina LIMIT 1");
			rs = st.executeQuery();
			if (rs.next()) {
				String[] names = new String[15];
				for (int i = 0; i < names.length; i++) names[i] = nvl(rs.getString("NOMBRE" + (i + 1)));
				courseNames = names;
			}
			paymentMethods = PaymentMethod.loadAll();
			// Each method's settings at this station; a method with none is active with the drawer.
			Map<PaymentMethod, PosPaymentMethod> posMethods = new HashMap<>();
			List<PosPaymentMethod> stationMethods = PosPaymentMethod.findByPos(getWorkstationId());
			for (PaymentMethod method : paymentMethods) {
				PosPaymentMethod posMethod = new PosPaymentMethod(getWorkstationId(), method);
				for (PosPaymentMethod stationMethod : stationMethods) if (stationMethod.getPaymentMethodId() == method.getId()) posMethod = stationMethod;
				posMethods.put(method, posMethod);
			}
			posPaymentMethods = posMethods;
			openTerminalSession();
		} catch (Exception e) {
			Log.e(TAG, "loadSettings", e);
		} finally {
			close(rs);
			close(st);
		}
	}

	/** The sales point id; -1 when none is loaded. */
	public static int getPuntoVenta() {
		try {
			return Integer.parseInt(puntoVenta.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** The station id; -1 when none is loaded. */
	public static int getWorkstationId() {
		try {
			return Integer.parseInt(terminalNumber.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Operator session

	/** Opens the operator login; the chosen employee becomes the current operator. */
	public static void showOperarios(Context context) {
		OperatorSelectionDialog dialog = new OperatorSelectionDialog(context, (position, ok, auth) -> setOperator(position));
		setupDialog = dialog;
		dialog.show();
	}

	/** Makes employees[position] the current operator. */
	static void setOperator(int position) {
		if (position < 0 || position >= employees.length) return;
		currentUser = employees[position][0];
		waiterId = employees[position][0];
		selectedEmployeeId = employees[position][0];
		if (operatorNameLabel != null) operatorNameLabel.setText(nvl(employees[position][1]));
		if (operatorCodeLabel != null) operatorCodeLabel.setText(nvl(employees[position][0]));
		userRestrictions = loadRestrictions(currentUser);
		registerUserAction();
	}

	/** The operator's restriction codes from cl011997.RESTRICCIONES. */
	static String loadRestrictions(String userId) {
		String result = "";
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT RESTRICCIONES FROM cl011997 WHERE ID = ?")) {
			st.setString(1, userId);
			ResultSet rs = st.executeQuery();
			if (rs.next()) result = nvl(rs.getString(1)).toUpperCase(Locale.ROOT);
			rs.close();
		} catch (Exception e) {
			Log.e(TAG, "loadRestrictions", e);
		}
		return result;
	}

	/** Runs the action when an operator is logged in; otherwise asks for one first. */
	public static void requireOperator(Activity activity, Runnable action) {
		if (!currentUser.equals("-1")) {
			if (action != null) action.run();
			return;
		}
		OperatorSelectionDialog dialog = new OperatorSelectionDialog(activity, (position, ok, auth) -> {
			setOperator(position);
			if (!currentUser.equals("-1") && action != null) action.run();
		});
		dialog.show();
	}

	/** Records the time of the user's last action and gives the key click. */
	static void registerUserAction() {
		lastUserAction = System.currentTimeMillis();
		if (AppParamDefinitions.keySoundEnabled.getInt() != 0 && editing && instance != null && instance.soundPool != null) instance.soundPool.play(instance.beepId, 1f, 1f, 1, 0, 1f);
	}

	// ---------------------------------------------------------------------------------------
	// The current account

	/** Opens account id: locks it for this device and loads its header and lines. */
	static void openTicket(String id) {
		if (toInt(id) <= 0) return;
		String status = getTicketStatus(id);
		if (status.contains("BORRADA") || status.contains("COBRADA")) {
			showMessage("AVISO", "La cuenta " + id + " ya no está abierta");
			return;
		}
		if (status.contains("ABIERTA")) {
			showMessage("AVISO", "La cuenta está abierta en otro puesto");
			return;
		}
		try {
			Connection con = Database.getConnection();
			try (PreparedStatement st = con.prepareStatement("SELECT ID_SINTOMA, TARIFA, CODCLIENTE, OBSERVACI2, ID_SECCION FROM p1011997 WHERE N_PARTE = ?")) {
				st.setInt(1, toInt(id));
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					currentTable = nvl(rs.getString(1));
					currentTarifa = nvl(rs.getString(2));
					if (currentTarifa.equals("") || currentTarifa.equals("0")) currentTarifa = "1";
					clientId = nvl(rs.getString(3));
					observacion = nvl(rs.getString(4));
					defaultSection = nvl(rs.getString(5));
				}
				rs.close();
			}
			try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET MARCADO = 1, MATRICULA = ? WHERE N_PARTE = ?")) {
				st.setString(1, deviceId());
				st.setInt(2, toInt(id));
				st.executeUpdate();
			}
			currentTicket = id;
			loadLines();
			saveAccountTotal(con);
		} catch (SQLException e) {
			Log.e(TAG, "openTicket " + id, e);
			showMessage("AVISO", "No se pudo abrir la cuenta " + id);
		}
		refreshLines();
	}

	/** Reads the lines of the current account, in order of entry, without deleted lines. */
	static void loadLines() throws SQLException {
		List<OrderLine> lines = readLines(currentTicket);
		orderLines = lines;
		selectedLine = lines.isEmpty() ? -1 : lines.size() - 1;
		recalculateTotals();
	}

	/** The lines of account id, in order of entry, without deleted lines. */
	static List<OrderLine> readLines(String id) throws SQLException {
		List<OrderLine> lines = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT * FROM p2011997 WHERE N_PARTE = ? AND (BORRADO = 0 OR BORRADO IS NULL) ORDER BY NUM")) {
			st.setInt(1, toInt(id));
			ResultSet rs = st.executeQuery();
			while (rs.next()) lines.add(OrderLine.fromResultSet(rs));
			rs.close();
		}
		return lines;
	}

	/** Creates a counter account (no table) at this station and opens it. */
	static String newAccount(String tableId, String zoneId) {
		String id = "";
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"INSERT INTO p1011997 (PROVEEDOR, CODCLIENTE, FECHA_FAC, FECHA_FIN, FECHA_ENT, ID_DEFECTO, ID_SINTOMA, ID_SECCION, ID_PUESTO, MARCADO, MATRICULA, PUNTOVENTA, ENLAZADO, TARIFA, CODAGENTE) "
				+ "VALUES (?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, ?, ?, ?, ?, 1, ?, ?, 'N', ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
			st.setString(1, supplierCode);
			st.setString(2, clientId);
			st.setString(3, currentUser);
			st.setString(4, tableId);
			st.setString(5, zoneId);
			st.setString(6, terminalNumber);
			st.setString(7, deviceId());
			st.setInt(8, getPuntoVenta());
			st.setString(9, currentTarifa);
			st.setString(10, currentUser);
			st.executeUpdate();
			ResultSet keys = st.getGeneratedKeys();
			if (keys.next()) id = String.valueOf(keys.getLong(1));
			keys.close();
		} catch (SQLException e) {
			Log.e(TAG, "newAccount", e);
		}
		if (!id.equals("")) {
			currentTicket = id;
			currentTable = tableId;
			orderLines = new ArrayList<>();
			selectedLine = -1;
			recalculateTotals();
			refreshLines();
		}
		return id;
	}

	/**
	 * Status of account id: BORRADA (deleted or missing), COBRADA (paid and closed), ABIERTA (open
	 * on another device: marked 2, or marked 1 with lockAccountsInUse), PRETICKET (a pre-ticket was
	 * printed), or its ESTADO text.
	 */
	static String getTicketStatus(String id) {
		String status = "";
		// No account yet (a free table): nothing to check.
		if (toInt(id) <= 0) return status;
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT BORRADO, ENLAZADO, MARCADO, MATRICULA, ESTADO, COMENZADO FROM p1011997 WHERE N_PARTE = ?")) {
			st.setInt(1, toInt(id));
			ResultSet rs = st.executeQuery();
			if (!rs.next() || rs.getInt(1) != 0) status = "BORRADA";
			else if ("S".equals(rs.getString(2))) status = "COBRADA";
			else if ((rs.getInt(3) == 2 || lockAccountsInUse && rs.getInt(3) > 0) && !nvl(rs.getString(4)).equals("") && !deviceId().equals(rs.getString(4))) status = "ABIERTA";
			else if (rs.getInt(6) != 0) status = "PRETICKET";
			else status = nvl(rs.getString(5));
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "getTicketStatus " + id, e);
		}
		return status;
	}

	/** True when account id is open on another device. */
	static boolean isAccountLocked(String id) {
		return getTicketStatus(id).contains("ABIERTA");
	}

	/** True when the current account exists and a pre-ticket was printed for it. */
	static boolean isTicketLocked() {
		return toInt(currentTicket) > 0 && getTicketStatus(currentTicket).contains("PRETICKET");
	}

	/**
	 * The check before an action on account id. Returns true (and tells the user) when the action
	 * must not run: a pre-ticket was printed and the action is not allowed after it
	 * (blockAfterPreticket), there is no account (needAccount), the account is closed, deleted or
	 * open on another device (needOpen), it has no lines (needLines), or it belongs to another
	 * operator (needOwner). Otherwise runs action, if any, and returns false.
	 */
	static boolean checkTicketStatus(String id, boolean blockAfterPreticket, boolean needAccount, boolean needOpen, boolean needLines, boolean needOwner, Runnable action) {
		String message = null;
		if (needAccount && toInt(id) <= 0) {
			message = "NO HAY NINGUNA CUENTA ABIERTA";
		} else if (toInt(id) > 0) {
			String status = getTicketStatus(id);
			if (needOpen && (status.contains("BORRADA") || status.contains("COBRADA"))) message = "LA CUENTA YA NO ESTÁ ABIERTA";
			else if (needOpen && status.contains("ABIERTA")) message = "LA CUENTA ESTÁ ABIERTA EN OTRO PUESTO";
			else if (blockAfterPreticket && status.contains("PRETICKET")) message = "YA SE HA IMPRESO EL PRETICKET DE LA CUENTA";
			else if (needOwner && !isAccountOwner(id)) message = "LA CUENTA PERTENECE A OTRO OPERARIO";
		}
		if (message == null && needLines && id.equals(currentTicket) && orderLines.isEmpty()) message = "LA CUENTA NO TIENE LÍNEAS";
		if (message != null) {
			showMessage("AVISO", message);
			return true;
		}
		if (action != null) action.run();
		return false;
	}

	/** Rounds amount × percent / 100 to cents. */
	public static BigDecimal percentOf(BigDecimal amount, BigDecimal percent, String ivaCode) {
		if (amount == null || percent == null || percent.signum() == 0) return BigDecimal.ZERO.setScale(2);
		return amount.multiply(percent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
	}

	/** Amount of a line after its two discounts; the second applies to what the first leaves. An invitation (line type 1) or waste (2) is charged nothing. */
	static BigDecimal lineAmount(OrderLine line) {
		if (line.lineType == 1 || line.lineType == 2) return BigDecimal.ZERO.setScale(2);
		BigDecimal gross = line.getTotalBigDecimal();
		BigDecimal net = gross.subtract(percentOf(gross, BigDecimal.valueOf(line.discount), line.ivaCode));
		return net.subtract(percentOf(net, BigDecimal.valueOf(line.discount2), line.ivaCode));
	}

	/** Recomputes each line's amount and the account total, and shows it. */
	static void recalculateTotals() {
		BigDecimal total = BigDecimal.ZERO;
		for (OrderLine line : orderLines) {
			if (line.deleted) continue;
			BigDecimal amount = lineAmount(line);
			line.amount = amount.doubleValue();
			total = total.add(amount);
		}
		currentTotal = total.doubleValue();
		if (totalLabel != null) totalLabel.setText(amountFormat.format(currentTotal));
		sendToCustomerDisplay();
	}

	/** Sets the VAT and surcharge percents of lines[index] from its tax code and the regime. */
	static void assignTaxes(List<OrderLine> lines, int index, BigDecimal net, String regime) {
		OrderLine line = lines.get(index);
		try {
			TaxRate rate = TaxRate.findByCode(line.ivaCode);
			if (rate == null) return;
			line.ivaPercent = rate.getRate();
			line.recPercent = rate.isSurchargeRegime() || "R".equalsIgnoreCase(regime) ? nvl(rate.getSurcharge()) : 0;
			// IMPOIVA is the VAT alone: the surcharge goes on top of the base (InvoiceLine, traspasos_cuentas).
			BigDecimal percent = BigDecimal.valueOf(line.ivaPercent);
			if (line.ivaIncluded) {
				BigDecimal base = net.multiply(BigDecimal.valueOf(100)).divide(BigDecimal.valueOf(100).add(percent), 2, RoundingMode.HALF_UP);
				line.ivaAmount = net.subtract(base).doubleValue();
			} else {
				line.ivaAmount = percentOf(net, percent, line.ivaCode).doubleValue();
			}
		} catch (SQLException e) {
			Log.e(TAG, "assignTaxes", e);
		}
	}

	/**
	 * Discount of percent on the selected line (or on every line when there is none or
	 * wholeAccount is set), saved and shown.
	 */
	static void applyDiscount(double percent, boolean wholeAccount) {
		if (percent < 0 || percent > 100) {
			showMessage("AVISO", "Descuento incorrecto");
			return;
		}
		boolean all = wholeAccount || selectedLine < 0 || selectedLine >= orderLines.size();
		for (int i = 0; i < orderLines.size(); i++) {
			if (all || i == selectedLine) {
				orderLines.get(i).discount = percent;
				saveLine(i);
			}
		}
		recalculateTotals();
		refreshLines();
	}

	static void applyDiscount(String percent, boolean wholeAccount) {
		applyDiscount(toDouble(percent), wholeAccount);
	}

	/** Adds one unit of article articleId at tariff currentTarifa to the current account. */
	static OrderLine addArticleLine(String articleId, double quantity) {
		if (toInt(currentTicket) <= 0 && newAccount("0", defaultSection).equals("")) return null;
		OrderLine line = null;
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT * FROM at011997 WHERE ID = ?")) {
			st.setInt(1, toInt(articleId));
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				line = new OrderLine();
				line.accountId = toInt(currentTicket);
				line.articleId = rs.getInt("ID");
				line.description = nvl(rs.getString("DESCRIPCIO"));
				line.familyId = rs.getInt("FAMILIA");
				line.ivaCode = nvl(rs.getString("TIVA"));
				if (line.ivaCode.isEmpty()) line.ivaCode = Database.defaultTaxCode; // the station's default
				line.ivaIncluded = true;
				line.quantity = quantity;
				if (AppParamDefinitions.scalePresent.isEnabled() && toInt(rs.getString("ARTPESO")) != 0) line.quantity = readScaleWeight();
				line.unitSalePrice = rs.getDouble(priceColumn());
				line.cost = rs.getDouble("COSTE");
				line.operatorId = toInt(currentUser);
				line.terminal = getWorkstationId();
				line.commandTime = new java.util.Date();
				// the course chosen last in the kitchen dialog (-2: none)
				line.kitchenGroup = lastSelected;
				line.kitchenGroupName = lastSelected >= 0 && lastSelected < courseNames.length ? courseNames[lastSelected] : "";
			}
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "addArticleLine " + articleId, e);
		}
		if (line == null || line.quantity <= 0) return null;
		// with sizes and colours on, an article that has them asks for them first; OK adds the line
		if (instance != null && AppParamDefinitions.sizesColorsActive.isEnabled() && hasSizesOrColours(line.articleId)) {
			final OrderLine chosen = line;
			new TallasColoresDialog(instance, 0, line.description, articleId, (id, name, colorId, sizeId) -> {
				chosen.description = name;
				chosen.feature1 = toInt(sizeId);
				chosen.feature2 = toInt(colorId);
				addLine(chosen);
			}).show();
			return null;
		}
		return addLine(line);
	}

	/** Adds line to the current account: stored, totalled and shown. */
	static OrderLine addLine(OrderLine line) {
		orderLines.add(line);
		selectedLine = orderLines.size() - 1;
		saveLine(selectedLine);
		recalculateTotals();
		refreshLines();
		return line;
	}

	/** Writes orderLines[index] to p2011997 (insert when it has no NUM yet) and the account total. */
	static void saveLine(int index) {
		if (index < 0 || index >= orderLines.size()) return;
		OrderLine line = orderLines.get(index);
		line.amount = lineAmount(line).doubleValue();
		assignTaxes(orderLines, index, lineAmount(line), Database.defaultTaxRegime);
		try {
			Connection con = Database.getConnection();
			if (line.lineId <= 0) {
				try (PreparedStatement st = con.prepareStatement(
						"INSERT INTO p2011997 (N_PARTE, CODART, DESCRIP, COSTE, FAMILIA, CANTIDAD, PRE_VENT, IMPORTE, OPERARIO, TIVA, IVA, IVAINC, DESCUENTO, DESCUENTO2, REPAR, puesto, TIPO, REC, IMPOIVA, HORACOMANDA, FECHA_MOD, BORRADO, ESTADOIMP, ORDENPLATO, ID_TALLA, ID_COLOR) "
						+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, NOW(), NOW(), 0, 0, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
					st.setInt(1, toInt(currentTicket));
					st.setInt(2, line.articleId);
					st.setString(3, line.description);
					st.setDouble(4, line.cost);
					st.setInt(5, line.familyId);
					st.setDouble(6, line.quantity);
					st.setDouble(7, line.unitSalePrice);
					st.setDouble(8, line.amount);
					st.setInt(9, line.operatorId);
					st.setString(10, line.ivaCode);
					st.setDouble(11, line.ivaPercent);
					st.setInt(12, line.ivaIncluded ? 1 : 0);
					st.setDouble(13, line.discount);
					st.setDouble(14, line.discount2);
					st.setInt(15, line.lineType);
					st.setInt(16, getWorkstationId());
					st.setString(17, line.ivaCode);
					st.setDouble(18, line.recPercent);
					st.setDouble(19, line.ivaAmount);
					st.setInt(20, line.kitchenGroup);
					st.setInt(21, line.feature1);
					st.setInt(22, line.feature2);
					st.executeUpdate();
					ResultSet keys = st.getGeneratedKeys();
					if (keys.next()) line.lineId = keys.getInt(1);
					keys.close();
				}
			} else {
				try (PreparedStatement st = con.prepareStatement("UPDATE p2011997 SET CANTIDAD = ?, PRE_VENT = ?, IMPORTE = ?, DESCUENTO = ?, DESCUENTO2 = ?, NOMBRE = ?, IMPOIVA = ?, ORDENPLATO = ?, REPAR = ?, VALORINVITADO = ?, FECHA_MOD = NOW() WHERE NUM = ?")) {
					st.setDouble(1, line.quantity);
					st.setDouble(2, line.unitSalePrice);
					st.setDouble(3, line.amount);
					st.setDouble(4, line.discount);
					st.setDouble(5, line.discount2);
					st.setString(6, line.detail);
					st.setDouble(7, line.ivaAmount);
					st.setInt(8, line.kitchenGroup);
					st.setInt(9, line.lineType);
					st.setDouble(10, line.guestValue);
					st.setInt(11, line.lineId);
					st.executeUpdate();
				}
			}
			saveAccountTotal(con);
		} catch (SQLException e) {
			Log.e(TAG, "saveLine", e);
		}
	}

	/** Marks orderLines[index] deleted in the database and removes it from the account. */
	static void deleteLine(int index) {
		if (index < 0 || index >= orderLines.size()) return;
		OrderLine line = orderLines.remove(index);
		try {
			Connection con = Database.getConnection();
			if (line.lineId > 0) {
				try (PreparedStatement st = con.prepareStatement("UPDATE p2011997 SET BORRADO = 1, FECHA_MOD = NOW() WHERE NUM = ?")) {
					st.setInt(1, line.lineId);
					st.executeUpdate();
				}
			}
			recalculateTotals();
			saveAccountTotal(con);
		} catch (SQLException e) {
			Log.e(TAG, "deleteLine", e);
		}
		selectedLine = Math.min(selectedLine, orderLines.size() - 1);
		refreshLines();
	}

	/** Stores the account's total (sum of its line amounts) in p1011997.TOTAL, its VAT (sum of the lines' IMPOIVA) in IVA, the total less the VAT in NETO and its tariff (the tariff panel's) in TARIFA. */
	static void saveAccountTotal(Connection con) throws SQLException {
		recalculateTotals();
		saveAccountTotal(con, currentTicket, orderLines, currentTarifa);
	}

	/** Stores in the header of account id the total, VAT and net of lines, as saveAccountTotal does for the account shown, and tariff in TARIFA (null keeps it). */
	static void saveAccountTotal(Connection con, String id, List<OrderLine> lines, String tariff) throws SQLException {
		BigDecimal total = BigDecimal.ZERO;
		BigDecimal tax = BigDecimal.ZERO;
		for (OrderLine line : lines) if (!line.deleted) {
			total = total.add(lineAmount(line));
			tax = tax.add(BigDecimal.valueOf(line.ivaAmount));
		}
		try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET TOTAL = ?, IMPORTE = ?, IVA = ?, TARIFA = IFNULL(?, TARIFA), NETO = ?, FECHA_FIN = NOW() WHERE N_PARTE = ?")) {
			st.setDouble(1, total.doubleValue());
			st.setDouble(2, total.doubleValue());
			st.setDouble(3, tax.doubleValue());
			st.setString(4, tariff);
			st.setDouble(5, total.subtract(tax).doubleValue());
			st.setInt(6, toInt(id));
			st.executeUpdate();
		}
	}

	/** Stores the total, VAT and net of the lines of account id, which UNIR on the table map moved lines into. */
	static void saveAccountTotal(String id) {
		try {
			saveAccountTotal(Database.getConnection(), id, readLines(id), null);
		} catch (SQLException e) {
			Log.e(TAG, "saveAccountTotal " + id, e);
		}
	}

	/** "Cuentas cobradas" of MÁS OPCIONES (ActionResultHandler, code 5): the charged accounts, ticketscerrados. */
	static void closeAccount() {
		instance.openTicketList();
	}

	/** Stores the total, VAT and net of the lines shown, unlocks the current account, keeping its tariff (TARIFA, which openTicket reads back), and clears the screen for the next one. */
	static void releaseAccount() {
		if (toInt(currentTicket) > 0) {
			try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p1011997 SET MARCADO = 0, MATRICULA = '', TARIFA = ? WHERE N_PARTE = ?")) {
				saveAccountTotal(Database.getConnection());
				st.setString(1, currentTarifa);
				st.setInt(2, toInt(currentTicket));
				st.executeUpdate();
			} catch (SQLException e) {
				Log.e(TAG, "releaseAccount", e);
			}
		}
		resetCurrentAccount();
		refreshPending();
	}

	/** Forgets the current account without touching the database. */
	static void resetCurrentAccount() {
		currentTicket = "0";
		currentTable = "0";
		currentTarifa = "1";
		clientId = "1";
		guestCount = 0;
		observacion = "";
		orderLines = new ArrayList<>();
		selectedLine = -1;
		recalculateTotals();
		refreshLines();
	}

	/**
	 * Prints account id on the station's ticket printer, in the background: the simplified invoice
	 * (ticket) when ticket is set, otherwise the pre-ticket; reprint marks it as a copy.
	 */
	static void queuePrint(String id, String table, String user, String note, boolean reprint, boolean ticket) {
		int ticketId = toInt(id);
		if (ticketId <= 0) return;
		int printer = Math.max(1, AppParamDefinitions.ticketPrinterNumber.getInt());
		AsyncTask.execute(() -> {
			try {
				Connection con = Database.getConnection();
				if (ticket) new TicketPrinter().printSimplifiedInvoice(con, ticketId, printer, false, reprint, false, null);
				else new TicketPrinter().printPreTicket(con, ticketId, printer, false, false, false, false, false, false);
			} catch (Exception e) {
				Log.e(TAG, "queuePrint " + id, e);
				showMessage("AVISO", "No se pudo imprimir la cuenta " + id);
			}
		});
	}

	/** Prints the current account: a ticket, or a pre-ticket when preTicket is set. */
	void printTicket(boolean preTicket, boolean reprint, int copies) {
		if (checkTicketStatus(currentTicket, false, true, true, true, false, null)) return;
		queuePrint(currentTicket, currentTable, currentUser, "", reprint, !preTicket);
		if (preTicket) {
			try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p1011997 SET COMENZADO = 1 WHERE N_PARTE = ?")) {
				st.setInt(1, toInt(currentTicket));
				st.executeUpdate();
			} catch (SQLException e) {
				Log.e(TAG, "printTicket", e);
			}
		}
	}

	/** Sends the lines of the current account not yet sent to the kitchen: a comanda in the print queue. */
	static void sendToKitchen() {
		if (toInt(currentTicket) <= 0) return;
		saveAccount();
		try (PreparedStatement st = Database.getConnection().prepareStatement("INSERT INTO impresion (id_doc, camarero, tipo, puesto, imp, varios_ids_en_mesa) VALUES (?, ?, '1', ?, '1', '0')")) {
			st.setInt(1, toInt(currentTicket));
			st.setString(2, waiterId);
			st.setString(3, terminalNumber);
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "sendToKitchen", e);
		}
	}

	/**
	 * COCINA: the kitchen dialog. A course button makes it the course of the lines added next
	 * (lastSelected); "Marcha seg" sends the account's unsent lines to the kitchen (ResultListener).
	 */
	void openKitchen() {
		new KitchenDialog(this, lastSelected, new ResultListener(this)).show();
	}

	/** Opens the payment of the current account. */
	void openPaymentScreen() {
		if (checkTicketStatus(currentTicket, false, true, true, true, false, null)) return;
		recalculateTotals();
		new MultiTicketPaymentDialog(this, this, currentTotal, totalCobrado, true, toInt(currentTicket)).show();
	}

	// ---------------------------------------------------------------------------------------
	// Pending accounts panel

	/** Reloads the open accounts of this sales point into accountRows and cuentaIds. */
	static void refreshPending() {
		if (instance != null) instance.pendingSeconds = 0;
		List<String[]> rows = new ArrayList<>();
		List<String> ids = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT p1.N_PARTE, p1.ID_SINTOMA, m.NOMBRE, p1.TOTAL, p1.ESTADO, p1.OBSERVACI2 FROM p1011997 p1 LEFT JOIN mesas m ON m.ID = p1.ID_SINTOMA "
				+ "WHERE (p1.ENLAZADO <> 'S' OR p1.ENLAZADO IS NULL) AND p1.BORRADO = 0 AND p1.PUNTOVENTA = ? ORDER BY p1.N_PARTE")) {
			st.setInt(1, getPuntoVenta());
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String[] row = new String[6];
				for (int i = 0; i < 6; i++) row[i] = nvl(rs.getString(i + 1));
				if (!isSearched(row)) continue;
				rows.add(row);
				ids.add(row[0]);
			}
			rs.close();
		} catch (Exception e) {
			Log.e(TAG, "refreshPending", e);
			return;
		}
		try {
			pendingItems = Bill.findOpen();
		} catch (SQLException e) {
			Log.e(TAG, "refreshPending", e);
		}
		accountRows = rows.toArray(new String[0][]);
		cuentaIds = ids;
		cuentaIndex = Math.max(0, ids.indexOf(currentTicket));
		// SyncTimerTask calls this from its timer thread; the list is shown on the UI thread.
		uiHandler.post(() -> {
			if (instance != null) instance.showPendingRows();
		});
	}

	static void refreshPending(String filter, String zone) {
		refreshPending();
	}

	/** Shows the lines of the current account again. */
	static void refreshLines() {
		if (linesList != null && linesList.getAdapter() instanceof BaseAdapter) ((BaseAdapter) linesList.getAdapter()).notifyDataSetChanged();
		// Once the list is laid out again, the selected line is brought into view.
		if (instance != null) uiHandler.postDelayed(new DelayedPendientesRunnable(instance, selectedLine + 1, System.currentTimeMillis()), 100);
		if (tableLabel != null) tableLabel.setText(currentTicket.equals("0") ? "" : ("CUENTA " + currentTicket + (currentTable.equals("0") ? "" : " MESA " + currentTable)));
		if (itemNameLabel != null) itemNameLabel.setText(selectedLine >= 0 && selectedLine < orderLines.size() ? orderLines.get(selectedLine).description : "");
	}

	// ---------------------------------------------------------------------------------------
	// Family and article grid

	/** Families visible at this station (fam_puestos hides them per station). */
	void loadFamilies() {
		List<String[]> rows = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT fa.ID, fa.NOMBRE, fa.IMAGEN, fa.COLORLETRAS, fa.COLORFPDA FROM fa011997 fa "
				+ "WHERE NOT EXISTS (SELECT 1 FROM fam_puestos fp WHERE fp.ID_FAM = fa.ID AND fp.ID_PUESTO = ? AND fp.OCULTA = 1) ORDER BY fa.ID")) {
			st.setInt(1, getWorkstationId());
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String[] row = new String[5];
				for (int i = 0; i < 5; i++) row[i] = nvl(rs.getString(i + 1));
				rows.add(row);
			}
			rs.close();
		} catch (Exception e) {
			Log.e(TAG, "loadFamilies", e);
		}
		// The last row is the empty button that edit mode shows to add a family.
		rows.add(new String[] {"0", "", "", "", ""});
		familyRows = rows.toArray(new String[0][]);
		linesTable = familyRows;
		pendientes.rows = familyRows; // the family buttons' touch handler (PendientesTouchListener) repaints them from rows
		if (familyGrid != null) familyGrid.setAdapter(new PendientesButtonAdapter3(this, this));
		// Without families the grid holds only the empty button: the menu's actions redraw it (mainGrid).
		loadArticles(familyRows.length > 1 ? familyRows[0][0] : "0");
	}

	/**
	 * Articles of family familyId, in the columns ArticuloGridAdapter reads: 0 id, 1 name,
	 * 2 family, 3 price 1, 4 button colour, 5 text colour, 6 tax code, 7 cost, 8-11 prices 2 to 5,
	 * 12 sold out, 16 image, 29 short name. Sold-out articles are kept.
	 */
	void loadArticles(String familyId) {
		currentFamilyId = familyId;
		List<String[]> rows = new ArrayList<>();
		String[] columns = {"ID", "DESCRIPCIO", "FAMILIA", "PRE_VENT", "COLORFPDA", "COLORLPDA", "TIVA", "COSTE", "PRE_VENT2", "PRE_VENT3", "PRE_VENT4", "PRE_VENT5", "AGOTADO"};
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT * FROM at011997 WHERE FAMILIA = ? AND (BORRADO = 0 OR BORRADO IS NULL) ORDER BY ID")) {
			st.setInt(1, toInt(familyId));
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String[] row = new String[30];
				java.util.Arrays.fill(row, "");
				for (int i = 0; i < columns.length; i++) row[i] = nvl(rs.getString(columns[i]));
				row[16] = nvl(rs.getString("IMAGEN"));
				row[29] = nvl(rs.getString("NOMBRE_L1"));
				rows.add(row);
			}
			rs.close();
		} catch (Exception e) {
			Log.e(TAG, "loadArticles " + familyId, e);
		}
		// The last row is the empty button that edit mode shows to add an article.
		String[] empty = new String[30];
		java.util.Arrays.fill(empty, "");
		empty[0] = "0";
		rows.add(empty);
		articulos = rows.toArray(new String[0][]);
		articleRows = articulos;
		cellData = articulos; // the article buttons' touch handler (CellTouchListener) repaints them from cellData
		currentArticlePage = 0;
		if (articleGrid != null) articleGrid.setAdapter(new ArticuloGridAdapter(this, this));
	}

	/** The price column of at011997 for currentTarifa: PRE_VENT for tariff 1, PRE_VENTn for tariff n. */
	static String priceColumn() {
		int tariff = Math.max(1, Math.min(5, toInt(currentTarifa)));
		return tariff == 1 ? "PRE_VENT" : "PRE_VENT" + tariff;
	}

	/**
	 * Adds the article of barcode or code text; false when none matches. Code 100002 (which
	 * PendientesInputHandler keeps whole) releases the lock of every open account instead.
	 */
	static boolean addByCode(String code) {
		if ("100002".equals(code)) {
			Database.resetAccountLocks();
			resetInput();
			return true;
		}
		String id = null;
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT ID FROM at011997 WHERE REFERENCIA = ? UNION SELECT ID_ART FROM art_barras WHERE CODBARRAS = ? LIMIT 1")) {
			st.setString(1, code);
			st.setString(2, code);
			ResultSet rs = st.executeQuery();
			if (rs.next()) id = rs.getString(1);
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "addByCode " + code, e);
		}
		if (id == null) return false;
		// The keypad held the code, not a quantity: one unit.
		addArticleLine(id, 1);
		resetInput();
		return true;
	}

	// ---------------------------------------------------------------------------------------
	// Keypad

	/** Appends a digit (or the decimal comma) to the keypad number. */
	void appendDigit(String digit) {
		registerUserAction();
		if (keypadDisplay == null) return;
		String text = keypadDisplay.getText().toString();
		if (digit.equals(",") && text.contains(",")) return;
		keypadDisplay.setText(text.equals("0") && !digit.equals(",") ? digit : text + digit);
	}

	/** The keypad number; 0 when empty. */
	static double keypadValue() {
		return keypadDisplay == null ? 0 : toDouble(keypadDisplay.getText().toString());
	}

	int getEnteredNumber() {
		return (int) keypadValue();
	}

	/** Clears the keypad. */
	static void resetInput() {
		if (keypadDisplay != null) keypadDisplay.setText("0");
		inputValue = 0d;
		numpadOpen = false;
	}

	static void resetInput(Context context) {
		resetInput();
	}

	/**
	 * Asks for a text; ObservationEditCallback applies it to field (0 and 1 the account's
	 * observation, 2 its second one, 3 a code, 14 and 15 the last line's description).
	 */
	void requestTextInput(int field) {
		textInputOpen = true;
		new NameInputDialog(this, field == 2 ? observacion3 : field == 3 || field >= 14 ? "" : observacion, field, new ObservationEditCallback(this)).show();
	}

	// ---------------------------------------------------------------------------------------
	// Periodic work, called by SyncTimerTask every 30 minutes

	/** Reloads the station settings, so changes made at other stations arrive. */
	void periodicUpdate() {
		loadSettings();
	}

	/** Checks the licence with the server in PDA mode. */
	void periodicCheck() {
		// Called from the timer thread; the task shows its progress dialog, so it starts on the UI thread.
		if (AppFlags.pda && !checkingLicense) runOnUiThread(() -> new LicenseCheckTask(this).execute());
	}

	/** After the licence check: shows its warning, if any. */
	void afterLicenseCheck(boolean showOk) {
		if (!licenseWarning.equals("")) showMessage("AVISO", licenseWarning);
		else if (showOk) showMessage("AVISO", "Licencia correcta");
	}

	// ---------------------------------------------------------------------------------------
	// Messages

	static void showMessage(String title, String message) {
		Activity activity = instance;
		if (activity == null || activity.isFinishing()) {
			Log.w(TAG, title + ": " + message);
			return;
		}
		uiHandler.post(() -> new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setPositiveButton("OK", null).show());
	}

	static void showMessage(Context context, String title, String message) {
		if (!(context instanceof Activity)) {
			showMessage(title, message);
			return;
		}
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	/** Identifies this device in the account locks (p1011997.MATRICULA): the machine id the transfers check. */
	static String deviceId() {
		return Tpvand2Application.getMachineId();
	}

	// ---------------------------------------------------------------------------------------
	// The screen

	/** Builds the screen: header, lines and total on one side, families, articles and keypad on the other. */
	void buildScreen() {
		mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

		LinearLayout account = new LinearLayout(this);
		account.setOrientation(LinearLayout.VERTICAL);
		headerLabel = label("", 1.0f);
		operatorNameLabel = label("", 1.0f);
		operatorCodeLabel = label("", 1.0f);
		tableLabel = label("", 1.0f);
		LinearLayout header = new LinearLayout(this);
		header.addView(operatorNameLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		header.addView(tableLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// The account's customer: the staff consumption, a new account and a kiosk order write it.
		clienteLabel = label(nvl(defaultCustomerName), 1.0f);
		header.addView(clienteLabel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		account.addView(header);
		account.addView(headerLabel);
		buildPendingPanel(account);
		ListView lines = new ListView(this);
		lines.setAdapter(new PendingRowAdapter(this, this));
		lines.setOnItemClickListener((parent, view, position, id) -> {
			selectedLine = position;
			selectedLineIndex = position;
			refreshLines();
		});
		lines.setOnItemLongClickListener(new ItemLongClickListener(this));
		linesList = lines;
		account.addView(lines, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		totalLabel = label("0,00", 2.0f);
		totalLabel.setGravity(Gravity.END);
		account.addView(totalLabel);
		LinearLayout actions = new LinearLayout(this);
		// Upright (a phone) the six buttons can't share the width: TICKET, COBRAR and CERRAR take a
		// second row, and each row shares its width.
		LinearLayout moreActions = landscape ? actions : new LinearLayout(this);
		// The screens opened from here (reservas) copy the look of this button.
		referenceButton = action("MESAS", v -> openTableMap());
		actions.addView(referenceButton, actionParams());
		actions.addView(action("COCINA", v -> openKitchen()), actionParams());
		actions.addView(action("MARCHAR", v -> openMarchar()), actionParams());
		moreActions.addView(ticketButton = action("TICKET", v -> printTicket(true, false, 0)), actionParams());
		moreActions.addView(option(com.bratatix.winex_pda3.R.id.BT_COBRAR, "COBRAR", new PendientesRefreshClickListener4(this)), actionParams());
		moreActions.addView(action("CERRAR", v -> releaseAccount()), actionParams());
		account.addView(actions);
		if (moreActions != actions) account.addView(moreActions);
		LinearLayout extras = new LinearLayout(this);
		extras.addView(action("CONSUMO PERSONAL", v -> new PersonalConsumDialog(this, new ClienteSelectedListener(this)).show()));
		extras.addView(action("DATÁFONO", new CobroDorrevexClickListener(this)));
		account.addView(extras);

		LinearLayout grid = new LinearLayout(this);
		grid.setOrientation(LinearLayout.VERTICAL);
		familyGrid = new GridView(this);
		familyGrid.setNumColumns(landscape ? 6 : 4);
		familyGrid.setOnItemClickListener((parent, view, position, id) -> loadArticles(familyRows[position][0]));
		grid.addView(familyGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		articleGrid = new GridView(this);
		articleGrid.setNumColumns(landscape ? 6 : 4);
		articleGrid.setOnItemClickListener((parent, view, position, id) -> onKeyClicked(position));
		keypadView = articleGrid;
		// the touch handlers of the family and article buttons act while their grid is enabled
		touchArea = familyGrid;
		gridPanel = articleGrid;
		grid.addView(articleGrid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));
		grid.addView(buildKeypad());

		buildCombinados(account, grid);
		mainLayout.addView(account, new LinearLayout.LayoutParams(landscape ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, landscape ? LinearLayout.LayoutParams.MATCH_PARENT : 0, landscape ? 1 : 0));
		mainLayout.addView(grid, new LinearLayout.LayoutParams(landscape ? 0 : LinearLayout.LayoutParams.MATCH_PARENT, landscape ? LinearLayout.LayoutParams.MATCH_PARENT : 0, landscape ? 1 : 0));
		if (landscape) setContentView(mainLayout);
		else {
			// Upright (a phone) the account and the grid column (families, articles, keypad) stand one
			// under the other, each as high as the window, so their lists keep their room: the screen
			// scrolls from the one to the other.
			android.widget.ScrollView scroll = new android.widget.ScrollView(this) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					int height = MeasureSpec.getSize(heightMeasureSpec);
					for (int i = 0; i < mainLayout.getChildCount(); i++) mainLayout.getChildAt(i).getLayoutParams().height = height;
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			};
			scroll.addView(mainLayout);
			setContentView(scroll);
		}
		buildEditPanel();
		buildMenuPanel(extras);
		buildTariffPanel();
		applyStoredButtons((ViewGroup) findViewById(android.R.id.content));
	}

	/** The open accounts in the pending panel (pendingLabel), and the avisos waiting for this station. */
	void showPendingRows() {
		if (pendientesList == null) return;
		final String[][] shownRows = accountRows;
		pendientesList.setAdapter(new ArrayAdapter<String[]>(this, android.R.layout.simple_list_item_1, shownRows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(pendingLabel(shownRows[position]));
				return view;
			}
		});
		reloadAvisos();
	}

	/**
	 * A row of the pending panel: number, table and total; a selected account (TODAS) is marked,
	 * and one held for the kitchen (ESTADO "J", sent by ENVIAR) says so.
	 */
	static String pendingLabel(String[] row) {
		String label = row[0] + "  " + (row[2].equals("") ? row[1] : row[2]) + "  " + amountFormat.format(toDouble(row[3]));
		for (Bill bill : pendingItems) {
			if (!String.valueOf(bill.getId()).equals(row[0])) continue;
			if (nvl(bill.getState()).contains("J")) label += "  EN ESPERA";
			if (bill.isSelected()) label = "[X] " + label;
		}
		return label;
	}

	/**
	 * The pending panel in the account column: its tools (select all, send the held orders,
	 * refresh, reload, hide), the avisos and Sinqro row, and the list of open accounts; hidden, a
	 * tab brings it back.
	 */
	void buildPendingPanel(LinearLayout account) {
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tools = new LinearLayout(this);
		tools.addView(option(R.id.BT_PTE_TODAS, "TODAS", new PendientesSelectAllClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tools.addView(option(R.id.BT_PTE_ENVIAR, "ENVIAR", new PendientesSendListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tools.addView(option(R.id.BT_PTE_REFRESCAR, "REFRESCAR", new PendientesRefreshClickListener2(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tools.addView(option(R.id.BT_PTE_RECARGAR, "RECARGAR", new PendientesReloadClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		tools.addView(option(R.id.BT_PTE_OCULTAR, "OCULTAR", new PendientesToggleClickListener2(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		fitWords(tools);
		panel.addView(tools);
		LinearLayout alerts = new LinearLayout(this);
		avisosButton = option(R.id.BT_AVISOS, "AVISOS", new DeleteAvisoClickListener(this));
		avisosButton.setOnLongClickListener(new LongClickConsumer2(this));
		avisoBackgroundView = avisosButton;
		avisoRefreshView = avisosButton;
		// Upright (a phone) AVISOS leaves the selection box room for its word.
		alerts.addView(avisosButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, landscape ? 2 : 1));
		alerts.addView(option(R.id.BT_CUENTAS, "CUENTAS", new PendientesButtonClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		android.widget.CheckBox selection = new android.widget.CheckBox(this);
		selection.setId(R.id.CB_SELECCION);
		selection.setText("SELECCIÓN");
		selection.setOnCheckedChangeListener(new PendientesCheckedChangeListener(this));
		alerts.addView(selection, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// New Sinqro orders show this button; its tap tells Sinqro and shows them in syncPanel.
		syncButton = option(R.id.BT_SINQRO, "PEDIDOS SINQRO", new SinqroClickListener(this));
		syncButton.setVisibility(syncPending ? View.VISIBLE : View.GONE);
		alerts.addView(syncButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		syncPanel = label(syncText, 1.0f);
		syncPanel.setVisibility(View.GONE);
		// The detail panel whose sight makes the open-accounts search (PedidoStateListener) filter the Sinqro orders.
		detailLayout = syncPanel;
		alerts.addView(syncPanel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		panel.addView(alerts);
		ListView pending = new ListView(this);
		pending.setOnItemClickListener(new PendientesItemClickListener(this));
		pending.setOnLongClickListener(new LongClickConsumer(this));
		pendientesList = pending;
		panel.addView(pending, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		filterPanel = panel;
		filterClearView = option(R.id.BT_PENDIENTES, "PENDIENTES", new PendientesVisibilityClickListener(this));
		filterClearView.setVisibility(View.GONE);
		account.addView(filterClearView);
		account.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
	}

	/**
	 * The layout editing: the bar that edit mode shows (back, sizes, order, panels, exit), the
	 * layout settings panel (the stored sizes, save, button editing) and the overlay that the
	 * bar's VOLVER lays over the screen (a tap on it hides it); the swipe between accounts on the
	 * lines and the drag of families and articles.
	 */
	void buildEditPanel() {
		overlayView = new View(this);
		overlayView.setBackgroundColor(0x80000000);
		overlayView.setVisibility(View.GONE);
		overlayView.setOnClickListener(new BringToFrontListener(this));
		addContentView(overlayView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutSettingsPanel = getLayoutInflater().inflate(R.layout.pendientes_ajustes, null);
		layoutSettingsPanel.setVisibility(View.GONE);
		layoutSettingsPanel.setOnTouchListener(new TouchConsumeListener(this));
		addContentView(layoutSettingsPanel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layoutSettingsPanel.findViewById(R.id.BT_AJUSTES_GUARDAR).setOnClickListener(new SaveButtonsClickListener(this));
		Button close = layoutSettingsPanel.findViewById(R.id.BT_AJUSTES_CERRAR);
		close.setOnClickListener(new PanelToggleListener(this));
		layoutSettingsPanel.findViewById(R.id.BT_AJUSTES_EDITAR).setOnClickListener(new ButtonEditClickListener(this, close));

		// While the bar is laid out (shown or invisible) the screen leaves it its height at the bottom, so the
		// buttons of the bottom row stay clear of it; gone, the screen has its whole height.
		LinearLayout bar = new LinearLayout(this) {
			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);
				if (mainLayout.getPaddingBottom() != b - t) mainLayout.setPadding(0, 0, 0, b - t);
			}

			@Override
			public void setVisibility(int visibility) {
				super.setVisibility(visibility);
				if (visibility == View.GONE) mainLayout.setPadding(0, 0, 0, 0);
			}
		};
		bar.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		// Buttons whose word takes two lines stand level with the others, inside the bar, not lowered to their
		// first line's baseline.
		bar.setBaselineAligned(false);
		backKeyButton = option(R.id.BT_EDICION_VOLVER, "VOLVER", new PendientesClickListener11(this));
		bar.addView(backKeyButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_TAMANOS, "TAMAÑOS", new PanelToggleListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_BAJAR, "BAJAR", new PendingActionClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_INICIO, "INICIO", new ResetPositionClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_ARTICULOS, "ARTÍCULOS", new ActionClickListener7(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		toggleButton = option(R.id.BT_EDICION_PANEL, "PANEL", new ToggleClickListener(this));
		bar.addView(toggleButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_TECLADO, "TECLADO", new UpdateClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_VISTA, "VISTA", new PendientesToggleClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_REINICIAR, "REINICIAR", new ResetViewsClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_CUENTA, "CUENTA", new PendientesClickListener9(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_OCULTAR, "OCULTAR", new HidePanelsListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(option(R.id.BT_EDICION_SALIR, "SALIR", new PendientesResetClickListener2(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		if (!landscape) {
			// Upright (a phone) the twelve buttons can't share the width, each word a letter a line: they
			// take their words' widths in one row that scrolls sideways.
			LinearLayout row = new LinearLayout(this);
			while (bar.getChildCount() > 0) {
				View child = bar.getChildAt(0);
				bar.removeViewAt(0);
				row.addView(child);
			}
			fitWords(row);
			android.widget.HorizontalScrollView scroll = new android.widget.HorizontalScrollView(this);
			scroll.setFillViewport(true);
			scroll.addView(row);
			bar.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		editPanel = bar;
		editMode = buttonEditMode;
		editPanel.setVisibility(buttonEditMode ? View.VISIBLE : View.GONE);
		addContentView(bar, new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		// The panels these buttons show and hide: the side (grid) column, the articles and the keypad;
		// the grid button editing redraws and the total SALIR restores.
		sidePanel = (View) familyGrid.getParent();
		gridView = articleGrid;
		accountTotal1Text = totalLabel;
		accountTotal2Text = totalLabel;
		mainPanel = sidePanel;
		primaryPanel = articleGrid;
		secondaryPanel = (View) keypadDisplay.getParent();
		// A swipe on the lines moves to the previous or next open account.
		swipePanel = linesList;
		swipeContainer = (View) linesList.getParent();
		linesList.setOnTouchListener(new PanelDragTouchListener(this));
		((View) referenceButton.getParent()).setId(R.id.LY_BOTONES_CUENTA);
		// In edit mode families and articles are moved by dragging them (their adapters start the drag).
		longPressHandler = new DragController(new PendientesGridListener(this), familyGrid);
		articuloEditor = new DragController(new PendientesDragCallback(this), articleGrid);
	}

	/**
	 * What the screen starts besides its views: the avisos alert, the key click, the local
	 * database engine's service and the storage check.
	 */
	void startPendingJobs() {
		avisoHandler = new PendientesVibrationHandler(this);
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
		beepId = soundPool.load(this, R.raw.beep07, 1);
		attemptDbEngineServiceConnection();
		uiHandler.post(new PendientesRefreshTask2(this));
	}

	/** With the database on this device, binds its engine's service (dbEngineService); null without it. */
	void attemptDbEngineServiceConnection() {
		if (!app.model.TpvConfig.isLocalServer()) return;
		engineConnection = new DbEngineServiceConnection(this);
		bindService(new Intent("com.bratatix.base.services.IMainService").setPackage("com.bratatix.base"), engineConnection, BIND_AUTO_CREATE);
	}

	/** Another machine of this sales point also runs the print server (SERV_IMP): asks to leave it only here. */
	void checkPrintServers() {
		try {
			List<app.model.Parametros2> others = app.model.Parametros2.findWhereWithParams("clave = 'SERV_IMP' AND activo = 1 AND puntoventa = ? AND clave_paso <> ?",
					java.util.Arrays.asList(String.valueOf(getPuntoVenta()), Tpvand2Application.getMachineId()));
			if (!others.isEmpty()) uiHandler.post(new PrintServerConflictRunnable(this, others));
		} catch (SQLException e) {
			Log.e(TAG, "checkPrintServers", e);
		}
	}

	/**
	 * Digits, comma, clear, and the keys for quantity, code and discount; under them the line keys
	 * and the tariff button. Each key has the first commit's handler; 5 has none and types itself.
	 */
	View buildKeypad() {
		LinearLayout keypad = new LinearLayout(this);
		keypad.setOrientation(LinearLayout.VERTICAL);
		// The number and its keys, a block of their own (the tariff panel takes their place).
		LinearLayout digits = new LinearLayout(this);
		digits.setOrientation(LinearLayout.VERTICAL);
		keypad.addView(digits);
		// The selected line's article, which the discount's notice names.
		itemNameLabel = label("", 1.0f);
		digits.addView(itemNameLabel);
		// The lines, which the text answers lay out again.
		linesContainer = linesList;
		keypadDisplay = label("0", 1.5f);
		keypadDisplay.setGravity(Gravity.END);
		// The numpad's answers and the 3 key write the keypad's number under this name.
		inputField = keypadDisplay;
		digits.addView(keypadDisplay);
		View[][] keys = {
				{keypadKey(0, "7", new Digit7Listener(this)), keypadKey(0, "8", new Key8ClickListener(this)), keypadKey(0, "9", new NineKeyListener(this)), keypadKey(com.bratatix.winex_pda3.R.id.BT_C, "C", new AmountClearClick(this))},
				{keypadKey(0, "4", new Digit4ClickListener(this)), keypadKey(0, "5", v -> appendDigit("5")), keypadKey(0, "6", new KeypadSixClickListener(this)), keypadKey(0, "X", new PendientesUdListener(this))},
				{keypadKey(0, "1", new DigitOneClickListener(this)), keypadKey(0, "2", new Digit2ClickListener(this)), keypadKey(0, "3", new DigitThreeListener(this)), keypadKey(0, "COD", new PendientesButtonListener(this))},
				{keypadKey(0, "0", new ZeroKeyListener(this)), keypadKey(0, ",", new DecimalButtonListener(this)), keypadKey(com.bratatix.winex_pda3.R.id.BT_DTO, "DTO", new PendientesDctoClickListener(this))}};
		for (View[] row : keys) {
			LinearLayout line = new LinearLayout(this);
			for (View key : row) line.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			digits.addView(line);
		}
		// The line keys: one unit more or less of the selected line, the account's deletion, its
		// voucher, waste and note.
		LinearLayout lineKeys = new LinearLayout(this);
		lineKeys.addView(taggedKey("BT_MAS_UNIDAD", "+", new PendientesTagClickListener2(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lineKeys.addView(taggedKey("BT_MENOS_UNIDAD", "-", new TaggedClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lineKeys.addView(keypadKey(com.bratatix.winex_pda3.R.id.BT_BORRAR, "BORRAR", new PendientesDeleteListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lineKeys.addView(keypadKey(com.bratatix.winex_pda3.R.id.BT_VALE, "VALE", new PendientesVoucherListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lineKeys.addView(taggedKey("BT_DESECHO", "DESECHO", new DesechoClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		lineKeys.addView(keypadKey(0, "NOTA", v -> requestTextInput(1)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		fitWords(lineKeys);
		keypad.addView(lineKeys);
		// The tariff of the account (its panel) and the global tariff, with the global tariff's mark.
		LinearLayout tariffs = new LinearLayout(this);
		tarifaIndicator = keypadKey(com.bratatix.winex_pda3.R.id.BT_TARIFA, "TARIFA", new TariffPanelClick(this));
		tariffs.addView(tarifaIndicator, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		tariffGlobalButton = keypadKey(0, "TARIFA GLOBAL", new TarifaGlobClickListener(this));
		tariffs.addView(tariffGlobalButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
		tarifaDescriptionField = label("", 1.0f);
		tariffs.addView(tarifaDescriptionField, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		keypad.addView(tariffs);
		return keypad;
	}

	/** A key of the keypad; id (0 for none) is the resource id its handler names in button edit mode. */
	Button keypadKey(int id, String text, View.OnClickListener listener) {
		Button key = action(text, listener);
		if (id != 0) key.setId(id);
		return key;
	}

	/** A key that button edit mode names by its tag. */
	Button taggedKey(String tag, String text, View.OnClickListener listener) {
		Button key = action(text, listener);
		key.setTag(tag);
		return key;
	}

	/**
	 * The tariff panel, over the screen: tariffs 1 to 5 and the zone's (each in its row, which a
	 * global tariff hides), the global tariffs and its warning. TARIFA opens and closes it.
	 */
	void buildTariffPanel() {
		LinearLayout panel = new LinearLayout(this) {
			@Override
			public void setVisibility(int visibility) {
				super.setVisibility(visibility);
				// Closed, it gives the place back to the panels it took it from.
				if (visibility == View.GONE && mainPanel != null) mainPanel.setVisibility(View.VISIBLE);
				if (visibility == View.GONE && secondaryPanel != null) secondaryPanel.setVisibility(View.VISIBLE);
			}
		};
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		TextView warning = label("TARIFA GLOBAL ACTIVA", 1.0f);
		warning.setId(com.bratatix.winex_pda3.R.id.LY_TARIFA_GLOBAL_WARNING);
		warning.setVisibility(View.GONE);
		panel.addView(warning);
		tariffButton1 = tariffRow(panel, com.bratatix.winex_pda3.R.id.BT_TARIFA1, "TARIFA 1", new TarifaResetClickListener(this));
		tariffButton2 = tariffRow(panel, com.bratatix.winex_pda3.R.id.BT_TARIFA2, "TARIFA 2", new TariffTwoClickListener(this));
		tariffButton3 = tariffRow(panel, com.bratatix.winex_pda3.R.id.BT_TARIFA3, "TARIFA 3", new TarifaClickListener(this));
		tariffButton4 = tariffRow(panel, com.bratatix.winex_pda3.R.id.BT_TARIFA4, "TARIFA 4", new TarifaClickListener2(this));
		tariffButton5 = tariffRow(panel, com.bratatix.winex_pda3.R.id.BT_TARIFA5, "TARIFA 5", new TarifaClickListener3(this));
		tariffZoneButton = tariffRow(panel, com.bratatix.winex_pda3.R.id.BT_TARIFA_ZONA, "TARIFA DE LA ZONA", new ResetTarifaListener(this));
		LinearLayout global = new LinearLayout(this);
		global.addView(action("GLOBAL 1", new TariffClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		global.addView(action("GLOBAL 2", new TarifaGlobalClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		global.addView(action("GLOBAL 4", new GlobalTariffClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		global.addView(action("SIN GLOBAL", new PendientesResetTarifaClickListener(this)), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		fitWords(global);
		panel.addView(global);
		panel.setVisibility(View.GONE);
		tariffPanel = panel;
		// The global tariff's handlers mark it on the tariff button and on its mark, under these names.
		primaryTarifaView = tariffRowsA = searchArticles = tarifaIndicator;
		secondaryTarifaView = tariffRowsB = btnClose = tarifaDescriptionField;
		// Upright (a phone) a third of the width left the four global buttons a word's letters one under
		// the other: there the panel takes the window's width, and each global button its word's.
		addContentView(panel, new android.widget.FrameLayout.LayoutParams(landscape ? Math.max(maxButtonWidth * 2, screenWidth / 3) : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
	}

	/** A tariff button in a row of its own in panel. */
	View tariffRow(LinearLayout panel, int id, String text, View.OnClickListener listener) {
		LinearLayout row = new LinearLayout(this);
		Button button = keypadKey(id, text, listener);
		row.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.addView(row);
		return button;
	}

	/** An article button, by its view id (its row in articulos): adds the article with the keypad's quantity. */
	void onKeyClicked(int viewId) {
		double quantity = keypadValue();
		sellArticle(articulos[viewId][0], quantity > 0 ? quantity : 1);
	}

	/**
	 * Upright (a phone) a row of buttons too many for their usual size: each takes its word's
	 * width with little padding (at least a square key) and they share what is left, so every
	 * word keeps one line.
	 */
	void fitWords(LinearLayout row) {
		if (landscape) return;
		int square = Math.round(40 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < row.getChildCount(); i++) {
			Button button = (Button) row.getChildAt(i);
			button.setMinWidth(square);
			button.setMinimumWidth(square);
			button.setPadding(buttonMargin * 2, button.getPaddingTop(), buttonMargin * 2, button.getPaddingBottom());
			button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/** The place of a button in the account's button rows: its own width, or upright a share of the row. */
	LinearLayout.LayoutParams actionParams() {
		return landscape ? new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT) : new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	}

	TextView label(String text, float scale) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * scale);
		view.setPadding(buttonMargin, buttonMargin, buttonMargin, buttonMargin);
		return view;
	}

	Button action(String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
		button.setOnClickListener(v -> {
			registerUserAction();
			listener.onClick(v);
		});
		return button;
	}

	/** An intent for screen name of this package; it opens once that screen is in the build. */
	Intent screen(String name) {
		return new Intent().setClassName(this, "com.bratatix.tpvand2." + name);
	}

	/**
	 * Opens the table map: the floor map (TableSelectController) when the station uses it,
	 * otherwise the selecmesa screen, whose chosen account comes back through onActivityResult.
	 */
	void openTableMap() {
		if (!usesFloorMap) {
			startActivityForResult(screen("selecmesa").putExtra("accion", "crear").putExtra("sala", defaultSection), 1);
			return;
		}
		if (tableMap == null) {
			tableMap = new TableSelectController(this);
			tableMap.inflateInto();
		}
		tableMap.show(null, (zone, table) -> openTable(zone, table));
	}

	/** Opens the open account of table, or a new one on it at the zone's tariff. */
	void openTable(Zone zone, RestaurantTable table) {
		String tableId = String.valueOf(table.getTableId());
		String id = "";
		// The table's open accounts, in the columns CuentasMesaDialog's list reads (1 account, 4 name, 6 zone, 7 table, 12 opened, 13 total, 15 operator).
		List<String[]> accounts = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT p1.N_PARTE, p1.OBSERVACI2, zn.NOMBRE, ms.NOMBRE, p1.FECHA_FAC, p1.TOTAL, cl.NOMBRE FROM p1011997 p1 LEFT JOIN zonas zn ON zn.ID = p1.ID_SECCION "
				+ "LEFT JOIN mesas ms ON ms.ID = p1.ID_SINTOMA LEFT JOIN cl011997 cl ON cl.ID = p1.CODAGENTE WHERE p1.ID_SINTOMA = ? AND (p1.ENLAZADO <> 'S' OR p1.ENLAZADO IS NULL) AND p1.BORRADO = 0 ORDER BY p1.N_PARTE")) {
			st.setInt(1, table.getTableId());
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String[] row = new String[16];
				java.util.Arrays.fill(row, "");
				row[1] = rs.getString(1);
				row[4] = nvl(rs.getString(2));
				row[6] = nvl(rs.getString(3));
				row[7] = nvl(rs.getString(4));
				row[12] = rs.getTimestamp(5) == null ? "" : displayDateFormat.format(rs.getTimestamp(5));
				row[13] = amountFormat.format(rs.getDouble(6));
				row[15] = nvl(rs.getString(7));
				accounts.add(row);
			}
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "openTable " + tableId, e);
			return;
		}
		// Several accounts: the waiter picks one (or a new one) in CuentasMesaDialog.
		if (accounts.size() > 1) {
			selectionOptions = accounts.toArray(new String[0][]);
			new CuentasMesaDialog(this, new MesaSelectListener(this), false, 1, table.getTableId()).show();
			return;
		}
		if (accounts.size() == 1) id = accounts.get(0)[1];
		if (id.equals("")) {
			if (zone != null && zone.getRate() > 0) currentTarifa = String.valueOf(zone.getRate());
			id = newAccount(tableId, zone == null ? defaultSection : String.valueOf(zone.getId()));
		}
		if (!id.equals("")) openTicket(id);
	}

	// ---------------------------------------------------------------------------------------
	// Menu and actions (p2)

	/**
	 * The menu: MENÚ on the bar shows the menu panel over the screen (a tap outside it goes back
	 * to the account) with the options of the account and MÁS OPCIONES, the options grid
	 * (MoreOptionsDialog: informes, gestión, cierre de caja...); a tap on the header opens that
	 * grid too. The order bar (PEDIDO) shows over the account. The article grid is the grid the
	 * options refresh.
	 */
	void buildMenuPanel(LinearLayout bar) {
		mainGrid = articleGrid;
		bar.addView(option(com.bratatix.winex_pda3.R.id.BT_MENU, "MENÚ", new PendientesClickListener7(this)));
		headerLabel.setOnClickListener(new PendientesClickListener2(this));
		tableLabel.setTag("TV_CUENTA");
		tableLabel.setOnClickListener(new TagClickListener4(this));

		// The order bar: order mode (PEDIDO) shows it; a new account for the order and opening it.
		LinearLayout order = new LinearLayout(this);
		orderInfo = label("PEDIDO", 1.0f);
		order.addView(orderInfo);
		LinearLayout orderButtons = new LinearLayout(this);
		orderButtons.addView(option("BT_NUEVA_CUENTA", "NUEVA CUENTA", new TagClickListener2(this)));
		openOrderButton = option("BT_ABRIR_CUENTA", "ABRIR CUENTA", new MbClickListener(this));
		orderButtons.addView(openOrderButton);
		orderOptions = orderButtons;
		order.addView(orderButtons);
		order.setVisibility(View.GONE);
		orderBar = order;
		((ViewGroup) bar.getParent()).addView(order, 0);

		menuBackground = new View(this);
		menuBackground.setBackgroundColor(0x80000000);
		menuBackground.setVisibility(View.GONE);
		menuBackground.setOnClickListener(new StaticActionListener(this));
		addContentView(menuBackground, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		// A tap between the options stays on the panel.
		panel.setOnClickListener(new NoOpClickListener2(this));
		panel.addView(option(com.bratatix.winex_pda3.R.id.BT_MAS_OPCIONES, "MÁS OPCIONES", new ButtonClickListener2(this)));
		panel.addView(option(com.bratatix.winex_pda3.R.id.BT_TRASPASO, "TRASPASO", new PendientesTraspasoClickListener(this)));
		panel.addView(option(com.bratatix.winex_pda3.R.id.BT_INVITACION, "INVITACIÓN", new PendientesInvitacionClickListener(this)));
		panel.addView(option(com.bratatix.winex_pda3.R.id.BT_COBRO_DIRECTO, "COBRO DIRECTO", new ResourceClickListener6(this)));
		panel.addView(option(com.bratatix.winex_pda3.R.id.BT_COBRAR_IMPRIMIR, "COBRAR E IMPRIMIR", new PendientesResourceClickListener2(this)));
		panel.addView(option("BT_ENVIAR_COCINA", "ENVIAR A COCINA", new TagClickListener5(this)));
		panel.addView(option("BT_CLIENTE", "CLIENTE", new PendientesButtonListener2(this)));
		orderButton = option("BT_PEDIDO", "PEDIDO", new OrderToggleClick(this));
		panel.addView(orderButton);
		pendingButton = option("BT_PENDIENTES", "PENDIENTES", new PendingFallbackClick(this));
		panel.addView(pendingButton);
		fallbackButton = option("BT_CUENTAS_ABIERTAS", "CUENTAS ABIERTAS", new ShowPendingClickListener(this));
		panel.addView(fallbackButton);
		pendingPanel = pendientesList;
		panel.addView(option("BT_ACTUALIZAR", "ACTUALIZAR", new PendientesTagClickListener6(this)));
		optionalFeatureButton = option("BT_TALVINIX", "TALVINIX", new TagClickListener3(this));
		optionalFeatureButton.setVisibility(View.GONE);
		panel.addView(optionalFeatureButton);
		serviceButton = option("BT_GSTOCK", "GSTOCK", new TagClickListener3(this));
		serviceButton.setVisibility(View.GONE);
		panel.addView(serviceButton);
		// MÁS... shows the options used less.
		panel.addView(option("BT_DESPLEGAR", "MÁS...", new TagClickListener(this)));
		LinearLayout more = new LinearLayout(this);
		more.setOrientation(LinearLayout.VERTICAL);
		more.addView(option(com.bratatix.winex_pda3.R.id.BT_PRIMERA_LINEA, "PRIMERA LÍNEA", new ToolbarClickListener(this)));
		more.addView(option("BT_QUITAR_SELECCION", "QUITAR SELECCIÓN", new PendingClickListener2(this)));
		alternateButton = option(com.bratatix.winex_pda3.R.id.BT_OTROS, "OTROS", new AlternateClickListener(this));
		more.addView(alternateButton);
		more.setVisibility(View.GONE);
		expandablePanel = more;
		panel.addView(more);
		panel.addView(option(com.bratatix.winex_pda3.R.id.BT_VOLVER, "VOLVER", new DefaultActionListener(this)));
		android.widget.ScrollView scroll = new android.widget.ScrollView(this);
		scroll.addView(panel);
		scroll.setVisibility(View.GONE);
		menuPanel = scroll;
		optionsPanel = scroll;
		addContentView(scroll, new android.widget.FrameLayout.LayoutParams(Math.max(maxButtonWidth * 2, screenWidth / 4), ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
	}

	/** A button of the screen with resource id id: its handlers name it by the id's name in button edit mode. */
	Button option(int id, String text, View.OnClickListener listener) {
		Button button = action(text, listener);
		button.setId(id);
		return button;
	}

	/** A button of the screen named by its tag in button edit mode. */
	Button option(String tag, String text, View.OnClickListener listener) {
		Button button = action(text, listener);
		button.setTag(tag);
		return button;
	}

	// ---------------------------------------------------------------------------------------
	// Button edit mode: while it is on, a click on a button opens its settings instead of acting

	static boolean isConfigMode() {
		return buttonEditMode;
	}

	/**
	 * Opens the settings of button name (its resource name or tag) for editing: its stored row
	 * (ProductButtonSync's, a new one named after it when there is none); the screen is built
	 * again with them once they are saved.
	 */
	static void configureButton(String name, View view) {
		pendientes screen = instance;
		if (screen == null) return;
		String key = name.substring(name.lastIndexOf('/') + 1);
		try {
			new ButtonConfigDialog(screen, app.migration.ProductButtonSync.findOrCreate(key), () -> screen.applyLayout()).show();
		} catch (SQLException e) {
			Log.e(TAG, "configureButton " + key, e);
		}
	}

	/**
	 * The stored settings of the buttons under group (ProductButtonSync's rows, each by the
	 * button's resource name or tag): text (texto2 on a second line), colours, image, size (times
	 * the function button's), Oculta, and order (a button of order n goes before the one at place n).
	 */
	void applyStoredButtons(ViewGroup group) {
		java.util.Map<String, PosButton> stored = new java.util.HashMap<>();
		try {
			for (PosButton button : app.migration.ProductButtonSync.storedButtons()) stored.put(button.getName(), button);
		} catch (SQLException e) {
			Log.e(TAG, "applyStoredButtons", e);
		}
		if (!stored.isEmpty()) applyStoredButtons(group, stored);
	}

	void applyStoredButtons(ViewGroup group, java.util.Map<String, PosButton> stored) {
		java.util.Map<View, Double> places = new java.util.LinkedHashMap<>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			PosButton button = stored.get(buttonName(child));
			places.put(child, button != null && button.getOrder() > 0 ? button.getOrder() - 0.5 : i + 1.0);
			if (button != null && child instanceof TextView) applyStoredButton(button, (TextView) child);
			else if (child instanceof ViewGroup && !(child instanceof android.widget.AdapterView)) applyStoredButtons((ViewGroup) child, stored);
		}
		List<View> children = new ArrayList<>(places.keySet());
		children.sort(java.util.Comparator.comparing(places::get));
		if (children.equals(new ArrayList<>(places.keySet()))) return;
		group.removeAllViews();
		for (View child : children) group.addView(child);
	}

	/** The name a button is stored under: its resource id's name, else its tag. */
	static String buttonName(View view) {
		if (view.getId() != View.NO_ID) {
			try {
				return view.getResources().getResourceEntryName(view.getId());
			} catch (android.content.res.Resources.NotFoundException e) {
				// an id made by the code: no name
			}
		}
		return view.getTag() instanceof String ? (String) view.getTag() : null;
	}

	void applyStoredButton(PosButton button, TextView view) {
		if (!isEmpty(button.getText())) view.setText(isEmpty(button.getText2()) ? button.getText() : button.getText() + "\n" + button.getText2());
		Integer background = button.resolveBackColor();
		Integer text = button.resolveTextColor();
		Bitmap image = loadBitmap(button.getImagePath());
		if (text != null) view.setTextColor(text);
		if (background != null || image != null) {
			view.setBackgroundDrawable(app.drawable.ButtonDrawables.createImageAtTopDrawable(background != null ? background : buttonColor, view.getCurrentTextColor(), image, button.getScaleMode()));
		}
		if (image != null) view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		if (button.getButtonWidth() > 0) view.setMinWidth((int) Math.round(ScreenMetrics.buttonWidth * button.getButtonWidth()));
		if (button.getButtonHeight() > 0) view.setMinHeight((int) Math.round(ScreenMetrics.headerHeight * button.getButtonHeight()));
		if (button.isHidden()) view.setVisibility(View.GONE);
	}

	static void selectItem(String itemId) {
		selectedItemId = nvl(itemId);
	}

	void setEditMode(int mode) {
		buttonEditMode = mode != 0;
		editMode = buttonEditMode;
	}

	static void showEditDisabled() {
		showMessage("AVISO", "No se pueden editar los botones en este momento");
	}

	void moveButton(int from, int to) {
		swapReferences(from, to);
	}

	/** Swaps two article buttons of the grid (articleRows is articulos). */
	void swapReferences(int from, int to) {
		if (articleRows == null || from < 0 || to < 0 || from >= articleRows.length || to >= articleRows.length) return;
		String[] row = articleRows[from];
		articleRows[from] = articleRows[to];
		articleRows[to] = row;
		buttonsChanged = true;
		if (articleGrid != null) ((BaseAdapter) articleGrid.getAdapter()).notifyDataSetChanged();
	}

	/** Moves the button at index one place down the table. */
	void shiftReferences(int index) {
		swapReferences(index, index + 1);
	}

	// ---------------------------------------------------------------------------------------
	// Button looks

	/**
	 * Sets the caption of a button or indicator: code (e.g. "TF2"), text, the number of leading
	 * characters of the caption shown bold, and whether it is marked as selected.
	 */
	static void styleButton(View view, String code, String text, int boldLength, boolean selected) {
		if (!(view instanceof TextView)) return;
		TextView button = (TextView) view;
		String caption = isEmpty(text) ? code : (isEmpty(code) ? text : code + " " + text);
		android.text.SpannableString shown = new android.text.SpannableString(caption);
		if (boldLength > 0) shown.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, Math.min(boldLength, caption.length()), 0);
		button.setText(shown);
		button.setSelected(selected);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize);
	}

	/** Colours a button: background colour "#rrggbb", text colour and whether it is framed. */
	static void styleButton(View view, String background, String textColor, boolean framed) {
		view.setBackgroundColor(parseColor(background, buttonColor));
		if (view instanceof TextView) ((TextView) view).setTextColor(parseColor(textColor, AppParamDefinitions.mainTextColor.getInt()));
		view.setPadding(framed ? buttonMargin : 0, framed ? buttonMargin : 0, framed ? buttonMargin : 0, framed ? buttonMargin : 0);
	}

	/** Applies colour (or fallback when it is empty or bad) to button; returns the colour text used. */
	static String applyButtonColor(View button, String fallback, String color) {
		String used = parseColor(color, Integer.MIN_VALUE) == Integer.MIN_VALUE ? fallback : color.trim();
		button.setBackgroundColor(parseColor(used, buttonColor));
		return used;
	}

	static int parseColor(String color, int fallback) {
		try {
			return isEmpty(color) ? fallback : Color.parseColor(color.trim());
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}

	/** Image of a button: a path relative to the images folder (AppUtils.resolvePath), or absolute; null when absent. */
	static Bitmap loadBitmap(String path) {
		if (isEmpty(path)) return null;
		File file = new File(AppUtils.resolvePath(path));
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	void applyButtonStyle(View button, String color, String textColor, String image, int shape) {
		applyButtonColor(button, AppParamDefinitions.secondaryColor.getValue(), color);
		if (button instanceof TextView) ((TextView) button).setTextColor(parseColor(textColor, AppParamDefinitions.mainTextColor.getInt()));
	}

	void paintFamilyButton(View button, String textColor, String color, String image, boolean selected) {
		applyButtonStyle(button, color, textColor, image, 0);
		button.setSelected(selected);
	}

	/** Paints an article button: colour, shape, text colour, sold-out mark, availability and image. */
	void styleArticuloButton(View button, String color, String shape, String textColor, int soldOut, boolean available, String image) {
		applyButtonStyle(button, color, textColor, image, toInt(shape));
		button.setAlpha(soldOut != 0 || !available ? 0.4f : 1f);
	}

	/** The same, with the sold-out mark as text (a cell released after a touch is painted again). */
	void styleArticuloButton(View button, String color, String shape, String textColor, String soldOut, boolean available, String image) {
		styleArticuloButton(button, color, shape, textColor, toInt(soldOut), available, image);
	}

	/** Paints a fraction tile; blankLabel hides its caption. */
	void prepareTileImage(View button, String imageColor, String textColor, String image, int shape, boolean blankLabel) {
		applyButtonStyle(button, imageColor, textColor, image, shape);
		if (blankLabel && button instanceof TextView) ((TextView) button).setText("");
	}

	/** The station's state light: red without connection, amber while syncing, green when working. */
	public static void setStatusColor(int color) {
		uiHandler.post(() -> {
			if (alertBar != null) alertBar.setBackgroundColor(color);
		});
	}

	static void showBanner(String background, String text, String name, String kind) {
		showMessage(kind, text);
	}

	void setHeader(String text) {
		setTitle(text);
		if (headerLabel != null) headerLabel.setText(text);
	}

	void setTitleText(String text) {
		setHeader(text);
	}

	static void onClockTick() {
		if (clockLabel != null) clockLabel.setText(timeFormat.format(new java.util.Date()));
	}

	// ---------------------------------------------------------------------------------------
	// Screen state

	static void resetScreen() {
		resetInput();
		selectedLine = -1;
		// Edit mode ends: its bar goes, and the header shows the screen's title and operator again.
		buttonEditMode = false;
		editMode = false;
		if (instance != null && instance.editPanel != null) instance.editPanel.setVisibility(View.GONE);
		if (instance != null) instance.setTitle(R.string.app_name);
		refreshOperator();
		refreshLines();
		refreshPending();
	}

	/** True while the screen has no account open and no dialog running: it may return or close. */
	static boolean isBusy() {
		return busy || numpadOpen || paymentDialogOpen;
	}

	static void setBusy(boolean value) {
		busy = value;
	}

	static boolean isEditable() {
		return !readOnly && toInt(currentTicket) > 0;
	}

	/** isConfigMode under the name some buttons' handlers call it. */
	boolean isUnlocked() {
		return isConfigMode();
	}

	/** configureButton under the name some buttons' handlers call it: in edit mode a tap picks the button by its name or tag. */
	void onOptionClicked(String name, View view) {
		configureButton(name, view);
	}

	/** Back to the account: the menu panel closes and the lines show again. */
	void showAccount() {
		if (menuPanel != null) menuPanel.setVisibility(View.GONE);
		if (menuBackground != null) menuBackground.setVisibility(View.GONE);
		if (linesList != null) linesList.setVisibility(View.VISIBLE);
		refreshLines();
	}

	void setMode(String mode) {
		modeCode = mode;
		marchGroup(mode);
		refreshPending();
	}

	void goToPosition(int position) {
		if (linesList != null && position >= 0) linesList.setSelection(position);
	}

	void highlightRow(int position, long time) {
		goToPosition(position);
	}

	/** Hides the pending panel; its tab (filterClearView) brings it back. */
	void collapsePanel() {
		filterPanel.setVisibility(View.GONE);
		filterClearView.setVisibility(View.VISIBLE);
	}

	void expandPanel() {
		filterPanel.setVisibility(View.VISIBLE);
		filterClearView.setVisibility(View.GONE);
	}

	void toggleProductPanel() {
		if (articleGrid != null) articleGrid.setVisibility(articleGrid.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	void toggleExtraPanel() {
		if (secondaryPanel != null) secondaryPanel.setVisibility(secondaryPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	void showArticleView() {
		if (articleGrid != null) articleGrid.setVisibility(View.VISIBLE);
	}

	/** Lays the screen out again after the metrics changed. */
	void applyLayout() {
		applyMetrics();
		buildScreen();
		loadFamilies();
		refreshLines();
	}

	/** Lays the screen out again with layout (one of the saved button layouts). */
	void applyLayout(int layout) {
		currentLayout = layout;
		applyLayout();
	}

	void showPanel(int panel) {
		activeScreen = panel;
		showAccount();
	}

	void switchScreen(int screen) {
		showPanel(screen);
	}

	void showOptions(boolean show) {
		if (optionsPanel != null) optionsPanel.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void resetSwipe() {
		if (swipeParams != null) {
			swipeParams.leftMargin = 0;
			swipeParams.rightMargin = 0;
			if (swipePanel != null) swipePanel.setLayoutParams(swipeParams);
		}
		dragging = false;
		swipeDone = false;
	}

	static void resetTouch() {
		touchLocked = false;
	}

	static void clearPressState() {
		touchLocked = false;
	}

	void checkStorage() {
		File dir = getExternalFilesDir(null);
		if (dir != null && dir.getUsableSpace() < 20L * 1024 * 1024) showMessage("AVISO", "Queda poco espacio libre en el dispositivo");
	}

	static void showMainContext() {
		if (instance != null) instance.showAccount();
	}

	static void closeOptions() {
		if (instance != null) instance.showOptions(false);
		// The combination choices are the options that selectOption counts.
		if (instance != null && instance.combinadosPanel != null) instance.combinadosPanel.setVisibility(View.GONE);
	}

	void updateMenu() {
		showOptions(true);
	}

	void openMenu() {
		confirmDialog = new MoreOptionsDialog(this, 0, new ActionResultHandler(this));
		confirmDialog.show();
	}

	void refreshFamilies() {
		loadFamilies();
	}

	void reloadAccounts(boolean lines, boolean pending) {
		if (lines) openTicket(currentTicket);
		if (pending) refreshPending();
	}

	void refresh(int selection) {
		currentSelection = selection;
		refreshPending();
	}

	void loadCuenta() {
		if (cuentaIndex >= 0 && cuentaIndex < cuentaIds.size()) openTicket(cuentaIds.get(cuentaIndex));
	}

	static void loadPendientes(String filter, String zone) {
		refreshPending();
	}

	void openPendientes() {
		if (filterPanel != null) expandPanel();
		refreshPending();
	}

	void onPendingSelected(int position, int mode) {
		if (position >= 0 && position < accountRows.length) openTicket(accountRows[position][0]);
	}

	void onRowSelected(int position) {
		onPendingSelected(position, 0);
	}

	public static void showOpenAccounts() {
		if (instance != null) instance.openPendientes();
	}

	static void showPending() {
		showOpenAccounts();
	}

	/** Opens account id after a payment was undone, then runs next. */
	static void showPending(Context context, int id, boolean keep, Runnable next) {
		openTicket(String.valueOf(id));
		if (next != null) next.run();
	}

	/** Writes line index again (its course changed) and shows the lines. */
	static void refreshRow(int index) {
		saveLine(index);
		refreshLines();
	}

	static void openSelection(String mode) {
		selectionPending = true;
		pendingMode = mode.equals("S");
	}

	static void setSelectionMode(boolean on, boolean confirm) {
		if (instance != null) instance.selectionMode = on;
		confirmSelectionMode = confirm;
	}

	void clearSelection() {
		selectedItemId = "";
		selectedLine = -1;
		refreshLines();
	}

	// ---------------------------------------------------------------------------------------
	// Selection list (the selector above the lines)

	static void applySelectedItem(String itemId) {
		selectedItemId = nvl(itemId);
		if (selectorLabel != null && selectorItems != null) {
			for (String[] row : selectorItems) if (row[0].equals(selectedItemId)) selectorLabel.setText(nvl(row[1]));
		}
	}

	static void confirmSelection(Context context, String note, Runnable next) {
		selectionPending = false;
		if (next != null) next.run();
	}

	static void promptSelection(Context context, String note) {
		selectionPending = true;
		if (instance != null) instance.requestTextInput(10);
	}

	// ---------------------------------------------------------------------------------------
	// Lines

	static void selectLine(String lineId) {
		for (int i = 0; i < orderLines.size(); i++) {
			if (String.valueOf(orderLines.get(i).lineId).equals(lineId)) selectedLine = i;
		}
		refreshLines();
	}

	/** Marks line index as pending (to send to the kitchen again). */
	public static void markPendingAt(int index) {
		if (index < 0 || index >= orderLines.size()) return;
		orderLines.get(index).kitchenStatus = 0;
		orderLines.get(index).printed = false;
	}

	/** Moves a family button of the grid (linesTable is familyRows) from index to index. */
	static void moveLine(int from, int to) {
		if (from < 0 || to < 0 || from >= linesTable.length || to >= linesTable.length) return;
		String[] row = linesTable[from];
		if (from < to) System.arraycopy(linesTable, from + 1, linesTable, from, to - from);
		else System.arraycopy(linesTable, to, linesTable, to + 1, from - to);
		linesTable[to] = row;
		if (instance != null) ((BaseAdapter) instance.familyGrid.getAdapter()).notifyDataSetChanged();
	}

	void changeLine(int index, int delta) {
		if (index < 0 || index >= orderLines.size()) return;
		OrderLine line = orderLines.get(index);
		if (line.quantity + delta <= 0) {
			deleteLine(index);
			return;
		}
		line.quantity += delta;
		saveLine(index);
		refreshLines();
	}

	void lineAction(int index, int action) {
		if (action == 2) changeLine(index, -1);
		else changeLine(index, 1);
	}

	/**
	 * The line detail of orderLines[position] (description, units, price, detail, kitchen group,
	 * drawing); field picks the focused field. PendientesLineUpdater applies what it returns.
	 */
	boolean editLine(int position, int field) {
		if (position < 0 || position >= orderLines.size()) return false;
		selectedLine = position;
		selectedLineIndex = position;
		OrderLine line = orderLines.get(position);
		new LineDetailDialog(this, position, field, line.description, line.detail, line.description, plain(line.quantity),
				plain(line.unitSalePrice), "", line.kitchenGroupName, line.drawingNoteId, new PendientesLineUpdater(this)).show();
		return true;
	}

	/** A family button released after a touch (PendientesTouchListener) gets its colours back. */
	void showLineEditor(View view, String textColor, String color, String image, boolean selected) {
		paintFamilyButton(view, textColor, color, image, selected);
	}

	void applyDiscount() {
		openKeypad(false, 2);
	}

	void clearLastLine() {
		if (!orderLines.isEmpty()) deleteLine(orderLines.size() - 1);
	}

	/** Quantity of the selected line; 0 removes it. */
	void applyUnits(double units) {
		if (selectedLine < 0 || selectedLine >= orderLines.size()) return;
		// After the pre-ticket the lines stay as printed.
		if (checkTicketStatus(currentTicket, true, true, true, false, false, null)) return;
		if (units <= 0) {
			deleteLine(selectedLine);
			return;
		}
		orderLines.get(selectedLine).quantity = units;
		saveLine(selectedLine);
		refreshLines();
	}

	static void applyLineQuantity() {
		if (instance != null) instance.applyUnits(inputValue);
	}

	/** Unit price of the selected line. */
	void applyAmount(double price) {
		if (selectedLine < 0 || selectedLine >= orderLines.size() || price < 0) return;
		orderLines.get(selectedLine).unitSalePrice = price;
		saveLine(selectedLine);
		refreshLines();
	}

	void applyLinePrice() {
		applyAmount(inputValue);
	}

	void applyPercentage(double percent) {
		applyDiscount(percent, false);
	}

	/** Note text of the selected line (NOMBRE of p2011997). */
	void applyText(String text) {
		if (selectedLine < 0 || selectedLine >= orderLines.size()) return;
		orderLines.get(selectedLine).detail = nvl(text);
		saveLine(selectedLine);
		refreshLines();
	}

	void applyCode(String code) {
		if (!addByCode(code)) showMessage("AVISO", "Artículo no encontrado");
	}

	void applyCode() {
		applyCode(keypadDisplay == null ? "" : keypadDisplay.getText().toString());
	}

	void searchCode(boolean exact) {
		applyCode();
	}

	void selectNumber(String number) {
		if (keypadDisplay != null) keypadDisplay.setText(number);
	}

	/** Amount of the line from its quantity and price: mode CALC_PRECIO keeps the amount and sets the price. */
	void recalculateLine(OrderLine line, OrderLine source, String mode) {
		if ("CALC_PRECIO".equals(mode) && line.quantity != 0) line.unitSalePrice = source.amount / line.quantity;
		line.amount = lineAmount(line).doubleValue();
		recalculateTotals();
	}

	/** The prices of the lines and of the grid at currentTarifa. */
	static void repriceLines() {
		for (int i = 0; i < orderLines.size(); i++) {
			OrderLine line = orderLines.get(i);
			try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT " + priceColumn() + " FROM at011997 WHERE ID = ?")) {
				st.setInt(1, line.articleId);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					line.unitSalePrice = rs.getDouble(1);
					saveLine(i);
				}
				rs.close();
			} catch (SQLException e) {
				Log.e(TAG, "repriceLines", e);
			}
		}
		recalculateTotals();
		refreshLines();
		if (instance != null && !isEmpty(currentFamilyId)) instance.loadArticles(currentFamilyId);
	}

	static void setTariffFilter(String filter) {
		currentFilter = nvl(filter);
	}

	static boolean validateQuantityChange(double oldQuantity, OrderLine line) {
		return line.quantity >= 0 || oldQuantity < 0;
	}

	/** True when every line is a bare article line without a note. */
	static boolean allItemsLackDescription() {
		for (OrderLine line : orderLines) if (!isEmpty(line.detail)) return false;
		return true;
	}

	static boolean hasPendingChanges() {
		for (OrderLine line : orderLines) if (line.lineId <= 0) return true;
		return false;
	}

	static boolean skipEmptyText() {
		return allItemsLackDescription();
	}

	// ---------------------------------------------------------------------------------------
	// Accounts

	/** Opens account id (by table map, new ticket, ...); origin names who asked. */
	static void openTicket(String id, boolean keep, int mode, boolean readOnlyAccount, String origin) {
		if (toInt(id) > 0) openTicket(id);
		else if (instance != null) instance.createOrder(origin, 1, false);
	}

	/** Opens account id from the payment screen, then runs next. */
	static void openTicket(Context context, int id, boolean keep, Runnable next) {
		openTicket(String.valueOf(id));
		if (!DorrevexTransactions.resolveUnknownResults(context, id, next) && next != null) next.run();
	}

	/** A new counter account of kind (e.g. "pendiente"); false when it could not be made. */
	boolean createOrder(String kind, int count, boolean keep) {
		if (toInt(currentTicket) > 0) return true;
		return !newAccount("0", defaultSection).equals("");
	}

	static boolean canOpenOrder() {
		return !currentUser.equals("-1");
	}

	static boolean canContinue() {
		return !checkTicketStatus(currentTicket, false, true, true, false, false, null);
	}

	/** Saves the current account's lines and total. */
	static void saveAccount() {
		for (int i = 0; i < orderLines.size(); i++) if (orderLines.get(i).lineId <= 0) saveLine(i);
	}

	void saveAccount(int mode) {
		saveAccount();
	}

	void savePending(int mode) {
		saveAccount();
		releaseAccount();
	}

	void openAccount(int id, int mode) {
		if (id > 0) openTicket(String.valueOf(id));
		else createOrder("pendiente", 1, false);
	}

	/** True when account id may be opened by the current operator: with OPNOOP, not owned by another one. */
	static boolean isAccountOwner(String id) {
		if (toInt(id) <= 0 || !AppParamDefinitions.noOperatorOpensOtherAccounts.isEnabled()) return true;
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT CODAGENTE FROM p1011997 WHERE N_PARTE = ?")) {
			st.setInt(1, toInt(id));
			ResultSet rs = st.executeQuery();
			boolean own = !rs.next() || isEmpty(rs.getString(1)) || rs.getString(1).equals("0") || rs.getString(1).equals(currentUser);
			rs.close();
			return own;
		} catch (SQLException e) {
			Log.e(TAG, "isAccountOwner", e);
			return true;
		}
	}

	/** The waiter of a table becomes the operator of its new account. */
	static void setEmployee(String employeeId) {
		if (!isEmpty(employeeId) && !employeeId.equals("0")) waiterId = employeeId;
	}

	/** Next account number of zone zoneId (numeración de la zona). */
	static int nextMatricula(String zoneId) {
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT COALESCE(MAX(NUMERAC_TAKE), 0) + 1 FROM p1011997 WHERE ID_SECCION = ? AND (ENLAZADO <> 'S' OR ENLAZADO IS NULL)")) {
			st.setString(1, zoneId);
			ResultSet rs = st.executeQuery();
			int next = rs.next() ? rs.getInt(1) : 1;
			rs.close();
			return next;
		} catch (SQLException e) {
			Log.e(TAG, "nextMatricula", e);
			return 1;
		}
	}

	/** Next number of series serie in year for sales point salesPoint. */
	static int nextDocumentNumber(Connection con, String serie, int year, int salesPoint) throws SQLException {
		try (PreparedStatement st = con.prepareStatement("SELECT COALESCE(MAX(CAST(NUMERO AS UNSIGNED)), 0) + 1 FROM p1011997 WHERE SERIE = ? AND YEAR(FECHA_FIN) = ? AND PUNTOVENTA = ?")) {
			st.setString(1, serie);
			st.setInt(2, year);
			st.setInt(3, salesPoint);
			ResultSet rs = st.executeQuery();
			int next = rs.next() ? rs.getInt(1) : 1;
			rs.close();
			return next;
		}
	}

	/** The account is open elsewhere: offers to retry. */
	static void showLockedDialog(Activity activity, int accountId, boolean retry, Runnable onRetry) {
		new AlertDialog.Builder(activity).setTitle("AVISO").setMessage("La cuenta " + accountId + " está abierta en otro puesto")
				.setPositiveButton(retry ? "REINTENTAR" : "OK", (d, w) -> {
					if (retry && onRetry != null) onRetry.run();
				}).setNegativeButton("CANCELAR", null).show();
	}

	/** Guests of the current account (KILOMETROS of p1011997 holds the number of guests). */
	void applyGuestCount(double guests) {
		guestCount = guests;
		assignPax((int) guests);
	}

	void assignPax(int guests) {
		guestCount = guests;
		try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p1011997 SET KILOMETROS = ? WHERE N_PARTE = ?")) {
			st.setInt(1, guests);
			st.setInt(2, toInt(currentTicket));
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "assignPax", e);
		}
		if (guestCountLabel != null) guestCountLabel.setText(String.valueOf(guests));
	}

	/**
	 * INVITACIÓN (mode "1") and DESECHO ("2"): the selected line becomes an invitation or waste
	 * (REPAR mode), charged nothing; VALORINVITADO keeps what it was worth, which the invitations
	 * report, the employees' report and the ticket read.
	 */
	void setGuestLines(String mode) {
		if (selectedLine < 0 || selectedLine >= orderLines.size()) return;
		OrderLine line = orderLines.get(selectedLine);
		line.lineType = 0;
		line.guestValue = lineAmount(line).doubleValue();
		line.lineType = toInt(mode);
		saveLine(selectedLine);
		refreshLines();
	}

	/** Splits the current account: the lines selected go to a new account at the same table. */
	void splitBill(double parts) {
		if (parts < 2 || checkTicketStatus(currentTicket, true, true, true, true, false, null)) return;
		splitGuests = (int) parts;
	}

	void reloadAfterSplit() {
		openTicket(currentTicket);
		refreshPending();
	}

	/** Moves the current account to another table through the table map. */
	void transferTicket(String id, boolean keep, boolean join) {
		if (checkTicketStatus(id, false, true, true, false, false, null)) return;
		Intent intent = screen("traspasos_cuentas");
		intent.putExtra("n_parte", id);
		startActivityForResult(intent, 20);
	}

	/** Loads the pending balance (cobros a cuenta) of customer id into clientBalance. */
	static void loadClientBalance(String id) {
		clientBalance = 0;
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT COALESCE(SUM(TOTAL - IMPORTECOBRADO), 0) FROM p1011997 WHERE CODCLIENTE = ? AND ENLAZADO = 'S' AND BORRADO = 0")) {
			st.setString(1, id);
			ResultSet rs = st.executeQuery();
			if (rs.next()) clientBalance = rs.getDouble(1);
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "loadClientBalance", e);
		}
	}

	/** The customers: mode 0 the list (buscando "N"), otherwise the customer of the account's kiosk order (showConceptoDialog). */
	void showCustomerDialog(int mode) {
		if (mode == 0) startActivity(screen("clientes").putExtra("buscando", "N"));
		else showConceptoDialog(mode);
	}

	public static void showClientes(String mode) {
		if (instance != null) instance.showCustomerDialog(0);
	}

	// ---------------------------------------------------------------------------------------
	// Printing and payment

	static void printTicket(String id, String printer, String port, String note, boolean reprint, boolean ticket) {
		queuePrint(id, currentTable, currentUser, note, reprint, ticket);
	}

	void printPreTicket(boolean reprint, boolean copies) {
		printTicket(true, reprint, 0);
	}

	void printAll() {
		for (String[] row : accountRows) queuePrint(row[0], row[1], currentUser, "", false, false);
	}

	void sendOrderToPrinter(String type) {
		sendToKitchen();
	}

	/** Pays the current account at once with the default method. */
	void payDirect(boolean cash, boolean print, int method) {
		ultimoCobroDirecto = System.currentTimeMillis();
		openPaymentScreen();
	}

	void startVoucher(boolean print, boolean keep, int kind) {
		voucherMode = true;
		openPaymentScreen();
	}

	void iniciarCobro(Object operation, boolean keep, int kind) {
		openPaymentScreen();
	}

	/**
	 * The automatic cash drawer took amount for the current account: it is recorded with the
	 * first payment method of the station (cash) and the account is closed when paid.
	 */
	void sendTicket(String amount, boolean promo, int position, double change) {
		amountPending = false;
		if (paymentMethods.isEmpty()) return;
		double paid = toDouble(amount);
		closePayment(null, "1", currentTotal, paid, paid + change, String.valueOf(paymentMethods.get(0).getNumber()), "", "", false, false, toInt(currentTicket), false, "", false, null);
	}

	void openTicketList() {
		startActivity(screen("ticketscerrados").putExtra("id_cliente", "0"));
	}

	/** Opens the cash drawer with the drawer codes of the operator (CAJON), or drawer 1. */
	static void openCashDrawer() {
		String drawers = "1";
		for (String[] employee : employees) if (employee[0].equals(currentUser) && !isEmpty(employee[4])) drawers = employee[4];
		AsyncTask.execute(new OpenDrawerRunnable(drawers));
		cashOpen = true;
	}

	static void setDrawerState(boolean open) {
		cashOpen = open;
	}

	public static String getUserName() {
		for (String[] employee : employees) if (employee[0].equals(currentUser)) return employee[1];
		return null;
	}

	public static int getUserCode() {
		return toInt(currentUser);
	}

	static void logAction(String text) {
		Log.i(TAG, "operario " + currentUser + " cuenta " + currentTicket + " " + text);
	}

	/** True when article has sizes (art_tallas) or colours (art_colores) to choose from. */
	static boolean hasSizesOrColours(int articleId) {
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT (SELECT COUNT(*) FROM art_tallas WHERE ID_ART = ?) + (SELECT COUNT(*) FROM art_colores WHERE ID_ART = ?)")) {
			st.setInt(1, articleId);
			st.setInt(2, articleId);
			ResultSet rs = st.executeQuery();
			boolean has = rs.next() && rs.getInt(1) > 0;
			rs.close();
			return has;
		} catch (SQLException e) {
			Log.e(TAG, "hasSizesOrColours", e);
			return false;
		}
	}

	/** Stock of article at the station's warehouse, for size and colour ids (or "" for none). */
	static double getStock(String articleId, String sizeId, String colorId) {
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT COALESCE(SUM(stock), 0) FROM stock WHERE id_articulo = ? AND (? = '' OR id_talla = ?) AND (? = '' OR id_color = ?)")) {
			st.setInt(1, toInt(articleId));
			st.setString(2, nvl(sizeId));
			st.setString(3, nvl(sizeId));
			st.setString(4, nvl(colorId));
			st.setString(5, nvl(colorId));
			ResultSet rs = st.executeQuery();
			double stock = rs.next() ? rs.getDouble(1) : 0;
			rs.close();
			return stock;
		} catch (SQLException e) {
			Log.e(TAG, "getStock", e);
			return 0;
		}
	}

	/** Takes quantity of line's article out of the stock of its warehouse (negative puts it back). */
	static void adjustStock(OrderLine line, double quantity) {
		try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE stock SET stock = stock - ? WHERE id_articulo = ? AND id_almacen = ?")) {
			st.setDouble(1, quantity);
			st.setInt(2, line.articleId);
			st.setInt(3, line.warehouseId);
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "adjustStock", e);
		}
	}

	void sendToScale(String price, OrderLine line) {
		scaleStatus = "PRECIO " + price + " " + line.description;
	}

	// ---------------------------------------------------------------------------------------
	// Other screens

	/** The menu entry clase (normalised key) opens its screen. */
	static void executeAction(String clase) {
		pendientes screen = instance;
		if (screen == null) return;
		String key = nvl(clase).toUpperCase(Locale.ROOT);
		if (key.contains("OPERARIO")) showOperarios(screen);
		else if (key.contains("CIERRE")) openCashClosing();
		else if (key.contains("MESA")) screen.openTableMap();
		else if (key.contains("INFORME")) openInformes();
		else if (key.contains("CLIENTE")) screen.showCustomerDialog(0);
	}

	/** Runs action code on the current account (e.g. 8 retries the pending send), then next. */
	static void executeAction(int code, Runnable next) {
		if (code == 8) sendToKitchen();
		if (next != null) next.run();
	}

	/** True when action code (11 new account, 12 change account) is not allowed now. */
	boolean isActionBlocked(int code) {
		if ((code == 11 || code == 12) && hasPendingChanges()) {
			saveAccount();
		}
		return numpadOpen;
	}

	/** The action of a button of the screen that has no other: the account is shown again. */
	void performAction() {
		runDefaultAction();
	}

	void performAction(int code) {
		executeAction(code, null);
	}

	void runAction(String code) {
		executeAction(toInt(code), null);
	}

	/** X (units): the keypad's number becomes the quantity of the selected line; 0 removes it. */
	void handleUdClick() {
		applyUnits(keypadValue());
		resetInput();
	}

	public static void runDefaultAction() {
		showMainContext();
	}

	void runAlternateAction() {
		toggleExtraPanel();
	}

	void executePendingMode() {
		pendingMode = !pendingMode;
		refreshPending();
	}

	void openEntry(String id) {
		openTicket(id);
	}

	static boolean openEntries(Context context) {
		return !currentUser.equals("-1");
	}

	void openScreen(int screen, Runnable next) {
		// 13: the cash closing (the menu's "Cierre de caja")
		if (screen == 13) openCashClosing();
		else showPanel(screen);
		if (next != null) next.run();
	}

	/** setGuestLines under the name DESECHO's handler calls it with "2", the waste line type. */
	void openDocument(String kind) {
		setGuestLines(kind);
	}

	static void setDocumentType(String kind, String note) {
		documentType = nvl(kind);
	}

	static void resumeAction(Runnable action) {
		if (action != null) action.run();
		else refreshPending();
	}

	static void applyTableSelection() {
		if (!isEmpty(pendingTable)) currentTable = pendingTable;
	}

	static void applyFilter(String integration, String filter) {
		searchText = nvl(filter);
		refreshPending();
	}

	static void sendAction(String integration, String action) {
		refreshPending();
	}

	static void openCashClosing() {
		if (instance != null) instance.startActivity(instance.screen("v5_cierrecaja"));
	}

	public static void openInformes() {
		if (instance != null) instance.startActivity(instance.screen("informes"));
	}

	public static void openCompras(Context context) {
		context.startActivity(new Intent().setClassName(context, "com.bratatix.tpvand2.albcpra").putExtra("n_parte_clte", "0"));
	}

	static void reloadSettings() {
		loadSettings();
	}

	public static void refreshOperator() {
		if (operatorNameLabel != null) operatorNameLabel.setText(nvl(getUserName()));
	}

	static void resetOperator() {
		currentUser = "-1";
		refreshOperator();
		if (instance != null) showOperarios(instance);
	}

	/** The reason a user-visible alert (aviso) is repeated: a kitchen message is waiting. */
	void startAvisoAlert() {
		avisoCount = 0;
		repeatAvisoAlert();
	}

	static void repeatAvisoAlert() {
		if (avisoBackgroundView != null) avisoBackgroundView.setBackgroundColor(Color.RED);
		playSound("");
		if (instance != null) ((android.os.Vibrator) instance.getSystemService(VIBRATOR_SERVICE)).vibrate(500);
	}

	/**
	 * Reads the avisos for this station (table avisos: id, DE from, TEXTO, A this station) into
	 * avisos; the avisos button shows the first, and avisoHandler repeats the alert while any waits.
	 */
	void reloadAvisos() {
		List<String[]> rows = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT id, DE, TEXTO, A FROM avisos WHERE A = ? ORDER BY id")) {
			st.setString(1, terminalNumber);
			ResultSet rs = st.executeQuery();
			while (rs.next()) rows.add(new String[] {rs.getString(1), nvl(rs.getString(2)), nvl(rs.getString(3)), nvl(rs.getString(4))});
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "reloadAvisos", e);
			return;
		}
		avisos = rows.toArray(new String[0][]);
		if (avisosButton != null) ((TextView) avisosButton).setText(avisos.length == 0 ? "AVISOS" : avisos[0][1] + ": " + avisos[0][2]);
		if (avisoHandler == null) return;
		android.os.Message message = avisoHandler.obtainMessage();
		message.getData().putInt("aviso", avisos.length);
		avisoHandler.sendMessage(message);
	}

	static void playSound(String name) {
		try {
			ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
			tone.startTone(ToneGenerator.TONE_PROP_ACK, 200);
			uiHandler.postDelayed(tone::release, 300);
		} catch (RuntimeException e) {
			// No audio device.
		}
	}

	/** The connection of the sales database. */
	static Connection getConnection() throws SQLException {
		return Database.getConnection();
	}

	/** Id of the next warehouse transfer order. */
	public static int nextStockTransferId() {
		try (Statement st = Database.getConnection().createStatement(); ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(id), 0) + 1 FROM movimientos_stock")) {
			return rs.next() ? rs.getInt(1) : 1;
		} catch (SQLException e) {
			Log.e(TAG, "nextStockTransferId", e);
			return 1;
		}
	}

	/** Asks title/text; on yes deletes the current account (deleteAccount) or its selected line. */
	void showConfirmDialog(String title, String text, boolean deleteAccount) {
		new AlertDialog.Builder(this).setTitle(title).setMessage(text)
				.setPositiveButton("SI", (d, w) -> {
					if (deleteAccount) deleteAccount();
					else deleteLine(selectedLine);
				}).setNegativeButton("NO", null).show();
	}

	/** Marks the current account deleted (BORRADO) and clears the screen. */
	void deleteAccount() {
		try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p1011997 SET BORRADO = 1, MARCADO = 0, MATRICULA = '' WHERE N_PARTE = ?")) {
			st.setInt(1, toInt(currentTicket));
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "deleteAccount", e);
		}
		logAction("BORRA CUENTA " + currentTicket);
		resetCurrentAccount();
		refreshPending();
	}

	void showTagUnavailable() {
		showMessage("AVISO", "Opción no disponible");
	}

	// ---------------------------------------------------------------------------------------
	// Payment and closing of the current account (called by MultiTicketPaymentDialog)

	/**
	 * Records a payment of the current account and closes it when it is paid in full. status "1"
	 * records toCharge with payment method number methodNumber (delivered - toCharge is the
	 * change); "TOTAL_YA_COBRADO" closes an account already paid; "SALIR" leaves it open and on
	 * the screen; "COBRADA" and "BORRADA" mean it was closed or deleted elsewhere, so only the
	 * screen is cleared. printFlag "N" skips the ticket. Returns false when the payment could not
	 * be recorded.
	 */
	public boolean closePayment(MultiTicketPaymentDialog dialog, String status, Double total, double toCharge, double delivered, String methodNumber, String printFlag,
			String inviter, boolean useClientBalance, boolean allowTip, int ticketId, boolean sendEmail, String reference, boolean unknownResult, List<?> transactions) {
		int id = ticketId > 0 ? ticketId : toInt(currentTicket);
		if (status.equals("SALIR")) return true;
		if (status.equals("COBRADA") || status.equals("BORRADA")) {
			resetCurrentAccount();
			refreshPending();
			return true;
		}
		try {
			Connection con = Database.getConnection();
			if (status.equals("1")) {
				PaymentMethod method = PaymentMethod.findByNumber(paymentMethods, toInt(methodNumber));
				if (method == null || toCharge <= 0) {
					showMessage("AVISO", "Importe o forma de cobro incorrectos");
					return false;
				}
				double change = Math.max(0, delivered - toCharge);
				try (PreparedStatement st = con.prepareStatement("INSERT INTO cobros_p1 (n_parte, idcobro, id_cierre, importe, entrega, cambio, fecha, id_puesto, puntoventa) VALUES (?, ?, 0, ?, ?, ?, NOW(), ?, ?)")) {
					st.setInt(1, id);
					st.setString(2, method.getCode());
					st.setDouble(3, toCharge);
					st.setDouble(4, delivered);
					st.setDouble(5, change);
					st.setInt(6, getWorkstationId());
					st.setInt(7, getPuntoVenta());
					st.executeUpdate();
				}
				try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET COMENZADO = 1, IMPORTECOBRADO = IMPORTECOBRADO + ?, ENTREGA = ENTREGA + ?, CAMBIO = CAMBIO + ?, IDCOBRO = ? WHERE N_PARTE = ?")) {
					st.setDouble(1, toCharge);
					st.setDouble(2, delivered);
					st.setDouble(3, change);
					st.setString(4, method.getCode());
					st.setInt(5, id);
					st.executeUpdate();
				}
				// The inviter who authorised an invitation (SP_INVITADOR): the invitations report reads and filters it as FORMACOBRO.
				if (!isEmpty(inviter)) {
					try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET FORMACOBRO = ? WHERE N_PARTE = ?")) {
						st.setString(1, inviter);
						st.setInt(2, id);
						st.executeUpdate();
					}
				}
				// Paid by invitation (the whole account): its lines are invited, their worth in VALORINVITADO, as the invitations report reads them.
				if (method.getType() == app.pago.PaymentType.INVITACION) {
					try (PreparedStatement st = con.prepareStatement("UPDATE p2011997 SET REPAR = 1, VALORINVITADO = IMPORTE WHERE N_PARTE = ? AND REPAR = 0 AND BORRADO = 0")) {
						st.setInt(1, id);
						st.executeUpdate();
					}
				}
				totalCobrado = paidAmount(con, id);
				if (totalCobrado + 0.005 < nvl(total)) {
					refreshPending();
					return true;
				}
			}
			closeAccount(con, id, nvl(total));
			if (!"N".equals(printFlag)) queuePrint(String.valueOf(id), currentTable, currentUser, nvl(reference), false, true);
		} catch (SQLException e) {
			Log.e(TAG, "closePayment " + id, e);
			showMessage("AVISO", "Error de conexión con la base de datos");
			return false;
		}
		totalCobrado = 0;
		resetCurrentAccount();
		refreshPending();
		return true;
	}

	/** Sum of the payments of account id. */
	static double paidAmount(Connection con, int id) throws SQLException {
		try (PreparedStatement st = con.prepareStatement("SELECT COALESCE(SUM(importe), 0) FROM cobros_p1 WHERE n_parte = ?")) {
			st.setInt(1, id);
			ResultSet rs = st.executeQuery();
			double paid = rs.next() ? rs.getDouble(1) : 0;
			rs.close();
			return paid;
		}
	}

	/** Closes account id: number of its series, linked (ENLAZADO 'S'), unlocked. */
	static void closeAccount(Connection con, int id, double total) throws SQLException {
		int number = nextDocumentNumber(con, ticketSeries, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), getPuntoVenta());
		try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET ENLAZADO = 'S', FECHA_FIN = NOW(), SERIE = ?, NUMERO = ?, TOTAL = ?, MARCADO = 0, MATRICULA = '', CODAGENTE = ? WHERE N_PARTE = ?")) {
			st.setString(1, ticketSeries);
			st.setInt(2, number);
			st.setDouble(3, total);
			st.setString(4, currentUser);
			st.setInt(5, id);
			st.executeUpdate();
		}
		recordSale(con, id);
	}

	// ---------------------------------------------------------------------------------------
	// Called through the running screen (pendientes.instance)

	/** The waiter of the current account. */
	public void selectWaiter(String id) {
		setEmployee(id);
		if (operatorNameLabel != null) operatorNameLabel.setText(nvl(getUserName()));
	}

	/** Customer id becomes the customer of the current account. */
	public void selectClient(String id) {
		clientId = nvl(id);
		loadClientBalance(clientId);
		if (toInt(currentTicket) <= 0) return;
		try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p1011997 SET CODCLIENTE = ? WHERE N_PARTE = ?")) {
			st.setString(1, clientId);
			st.setInt(2, toInt(currentTicket));
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "selectClient", e);
		}
	}

	public void loadClient(int id) {
		selectClient(String.valueOf(id));
	}

	/** The proximity card of the operator was taken away. */
	public void onCardRemoved(String cardId) {
		if (resetOnCardRemoval) resetOperator();
	}

	public androidx.fragment.app.FragmentManager fragmentManager() {
		return getSupportFragmentManager();
	}

	/** Opens the keypad dialog for category (e.g. "2" discount, "8" guests) on the selected line; text asks for a text. */
	public void openKeypad(boolean text, int category) {
		if (text) {
			requestTextInput(category);
			return;
		}
		OrderLine line = selectedLine >= 0 && selectedLine < orderLines.size() ? orderLines.get(selectedLine) : null;
		numpadOpen = true;
		inputValue = 0d;
		new CalcDialog(this, String.valueOf(category), 0, line, new PendientesInputHandler(this)).show();
	}

	/** Marks option index of the options panel; selectedOptions counts them. */
	void selectOption(int index) {
		selectedOptions++;
		selectedItemId = String.valueOf(index);
		addCombinado(index);
	}

	public void showText(String text) {
		if (headerLabel != null) headerLabel.setText(text);
	}

	/** The state of the sync with the server, shown in the state light. */
	public void onSyncState(SyncState state) {
		if (state == SyncState.CONNECTED) setStatusColor(Color.GREEN);
		else if (state == SyncState.SYNCING_AFTER_CONNECT || state == SyncState.LOGGING_IN) setStatusColor(0xFFFFAA00);
		else setStatusColor(Color.RED);
	}


	// ---------------------------------------------------------------------------------------
	// Small helpers

	static String nvl(String s) {
		return s == null ? "" : s;
	}

	static double nvl(Double d) {
		return d == null ? 0 : d;
	}

	static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(nvl(s).trim());
		} catch (NumberFormatException e) {
			return (int) toDouble(s);
		}
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(nvl(s).trim().replace(",", "."));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void close(AutoCloseable c) {
		try {
			if (c != null) c.close();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Builds, once, the terminal's shared state (its own connection from the settings, tax rates,
	 * company, card terminals of this machine in table datafonos, keyed by its clave_paso, the desks
	 * it closes, cashier and stock) that the cash closing, invoices, tax records (Weltetor's checks)
	 * and the card-terminal screens read. Null while the database cannot be reached.
	 */
	static TerminalSession openTerminalSession() {
		if (terminalSession != null) return terminalSession;
		app.pos.ConnectionSettings settings = new app.pos.ConnectionSettings();
		settings.host = app.model.TpvConfig.dbHost;
		settings.port = app.model.TpvConfig.dbPort;
		settings.database = app.model.TpvConfig.dbName;
		settings.user = app.model.TpvConfig.getDbUser();
		settings.password = app.model.TpvConfig.getDbPassword();
		settings.pointOfSale = getPuntoVenta();
		settings.deskId = getWorkstationId();
		settings.closingKey = Tpvand2Application.getMachineId();
		TerminalSession session = new TerminalSession(settings, stationName);
		try {
			session.init();
		} catch (SQLException e) {
			Log.e(TAG, "openTerminalSession", e);
			return null;
		}
		terminalSession = session;
		aeat.submission.Weltetor.setContext(session);
		return terminalSession;
	}

	// ---------------------------------------------------------------------------------------
	// Combinations, fractions, grouped lines and discounts (p4)

	/**
	 * The panels and buttons of this part: the fraction tiles and the combination choices under
	 * the article grid (hidden until an article has them), and the buttons of the whole-account
	 * discount, of a second account at the table and of the cash drawer.
	 */
	void buildCombinados(LinearLayout account, LinearLayout grid) {
		fractionGrid = new GridView(this);
		fractionGrid.setNumColumns(landscape ? 6 : 4);
		fractionGrid.setVisibility(View.GONE);
		grid.addView(fractionGrid, 2, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		combinadosPanel = new LinearLayout(this);
		combinadosPanel.setOrientation(LinearLayout.VERTICAL);
		combinadosPanel.setVisibility(View.GONE);
		grid.addView(combinadosPanel, 3, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 2));
		LinearLayout buttons = new LinearLayout(this);
		buttons.addView(withId(action("DCTO TOTAL", new DiscountButtonListener(this)), R.id.BT_DCTO_TOTAL));
		buttons.addView(withId(action("NUEVA EN MESA", new NuevaEnMesaClickListener(this)), R.id.BT_NUEVA_EN_MESA));
		buttons.addView(withId(action("ABRIR CAJÓN", new PendientesOpenDrawerClickListener(this)), R.id.BT_ABRIR_CAJON));
		account.addView(buttons);
		// The discount button reads the keypad's number as totalField: without one it offers the discounts.
		totalField = keypadDisplay;
		// "VARIOS DESCUENTOS / TIPOS VENTA": the discounts of table descuentos are offered.
		discountsEnabled = AppParamDefinitions.discountsSalesTypes.isEnabled();
	}

	static View withId(View view, int id) {
		view.setId(id);
		return view;
	}

	/**
	 * An article of the grid: one with fractions shows them first (the chosen tile sells it), the
	 * others are added and then offer the choices of their combination groups.
	 */
	void sellArticle(String articleId, double quantity) {
		if (showFracciones(articleId)) return;
		showCombinados(addArticleLine(articleId, quantity));
		resetInput();
	}

	/**
	 * The fractions of article articleId (fracciones, named in ct011997) in the columns that
	 * FractionTileAdapter reads: 0 id, 1 name, 4 image, 5 text colour, 8 colour, 11-15 prices of
	 * tariffs 1 to 5, 17 shape. Shows them and returns true when the article has any.
	 */
	boolean showFracciones(String articleId) {
		List<String[]> rows = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT ct.ID, ct.DESCRIPCIO, ct.IMAGEN, ct.POT_FRIO, ct.POT_CALOR, fr.PRECIO, fr.PRECIO2, fr.PRECIO3, fr.PRECIO4, fr.PRECIO5 "
				+ "FROM fracciones fr JOIN ct011997 ct ON ct.ID = fr.ID_FRACC WHERE fr.ID_ART = ? ORDER BY fr.ID")) {
			st.setInt(1, toInt(articleId));
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String[] row = new String[18];
				java.util.Arrays.fill(row, "");
				row[0] = nvl(rs.getString(1));
				row[1] = nvl(rs.getString(2));
				row[4] = nvl(rs.getString(3));
				row[5] = nvl(rs.getString(4));
				row[8] = nvl(rs.getString(5));
				for (int i = 0; i < 5; i++) row[11 + i] = nvl(rs.getString(6 + i));
				row[17] = "0";
				rows.add(row);
			}
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "showFracciones " + articleId, e);
		}
		matrizFracciones = rows.toArray(new String[0][]);
		fractionArticleId = articleId;
		if (fractionGrid == null) return false;
		fractionGrid.setAdapter(new FractionTileAdapter(this, this));
		fractionGrid.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
		return !rows.isEmpty();
	}

	/** A fraction tile: sells the article as that fraction (its name after the article's, its price at currentTarifa). */
	void selectPosition(int position) {
		fractionGrid.setVisibility(View.GONE);
		if (position < 0 || position >= matrizFracciones.length) return;
		String[] fraction = matrizFracciones[position];
		double quantity = keypadValue();
		OrderLine line = addArticleLine(fractionArticleId, quantity > 0 ? quantity : 1);
		resetInput();
		if (line == null) return;
		int tariff = Math.max(1, Math.min(5, toInt(currentTarifa)));
		String price = fraction[10 + tariff];
		line.fractionId = toInt(fraction[0]);
		line.description = line.description + " " + fraction[1];
		line.unitSalePrice = toDouble(isEmpty(price) ? fraction[11] : price);
		saveLine(orderLines.indexOf(line));
		try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p2011997 SET DESCRIP = ?, ID_FRACC = ? WHERE NUM = ?")) {
			st.setString(1, line.description);
			st.setInt(2, line.fractionId);
			st.setInt(3, line.lineId);
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "selectPosition", e);
		}
		refreshLines();
		showCombinados(line);
	}

	/**
	 * The choices of the combination groups (art_combinados) whose main article is main's article
	 * or whose main family is its family, in the columns PendientesButtonAdapter reads: 0 article,
	 * 1 name, 3 combined price (PRE_COMB of currentTarifa), 4 image, 5 colour, 8 text colour,
	 * 18 shape, 19 group. One grid a group; a choice is asked in each (maxOptions), and with the
	 * article's "combinados un click" the panel closes by itself after them.
	 */
	void showCombinados(OrderLine main) {
		if (main == null || combinadosPanel == null) return;
		int tariff = Math.max(1, Math.min(5, toInt(currentTarifa)));
		List<String[]> rows = new ArrayList<>();
		List<String> groups = new ArrayList<>();
		List<String> names = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement(
				"SELECT ac.ID_GRUPO_COMBINACION, a.ID, a.DESCRIPCIO, a.PRE_COMB" + (tariff == 1 ? "" : String.valueOf(tariff)) + ", a.IMAGEN, a.COLORFPDA, a.COLORLPDA, g.nombre, "
				+ "(SELECT combinadosunclick FROM at011997 WHERE ID = ?) FROM art_combinados ac "
				+ "JOIN at011997 a ON ((ac.ID_ARTICULO_SECUNDARIO <> 0 AND a.ID = ac.ID_ARTICULO_SECUNDARIO) OR (ac.ID_FAMILIA <> 0 AND a.FAMILIA = ac.ID_FAMILIA)) "
				+ "LEFT JOIN art_grupos_combinacion g ON g.ID = ac.ID_GRUPO_COMBINACION "
				+ "WHERE ac.ID_GRUPO_COMBINACION IN (SELECT ID_GRUPO_COMBINACION FROM art_combinados WHERE ID_ARTICULO_PRINCIPAL = ? OR (ID_FAMILIA_PRINCIPAL <> 0 AND ID_FAMILIA_PRINCIPAL = ?)) "
				+ "AND (a.BORRADO = 0 OR a.BORRADO IS NULL) ORDER BY ac.ID_GRUPO_COMBINACION, ac.CLASIFICACION, a.DESCRIPCIO")) {
			st.setInt(1, main.articleId);
			st.setInt(2, main.articleId);
			st.setInt(3, main.familyId);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				String[] row = new String[20];
				java.util.Arrays.fill(row, "");
				row[19] = nvl(rs.getString(1));
				row[0] = nvl(rs.getString(2));
				row[1] = nvl(rs.getString(3));
				row[3] = nvl(rs.getString(4));
				row[4] = nvl(rs.getString(5));
				row[5] = nvl(rs.getString(6));
				row[8] = nvl(rs.getString(7));
				row[18] = "0";
				if (!groups.contains(row[19])) {
					groups.add(row[19]);
					names.add(nvl(rs.getString(8)));
				}
				autoCloseOptions = rs.getInt(9) != 0;
				rows.add(row);
			}
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "showCombinados", e);
		}
		combinadoRows = rows.toArray(new String[0][]);
		combinadosPanel.removeAllViews();
		combinadosPanel.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
		if (rows.isEmpty()) return;
		// The main line heads its combination: ID_COMB is its own NUM, the choices' ID_COMB points at it.
		combinationMainLine = main;
		main.mainCombinationLineId = main.lineId;
		try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p2011997 SET ID_COMB = NUM WHERE NUM = ?")) {
			st.setInt(1, main.lineId);
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "showCombinados", e);
		}
		selectedOptions = 0;
		maxOptions = groups.size();
		for (int i = 0; i < groups.size(); i++) {
			combinadosPanel.addView(label(names.get(i), 1.0f));
			GridView choices = new GridView(this);
			choices.setNumColumns(landscape ? 6 : 4);
			choices.setAdapter(new PendientesButtonAdapter(this, this, toInt(groups.get(i))));
			combinadosPanel.addView(choices, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		}
		combinadosPanel.addView(action("FIN COMBINADO", v -> closeOptions()));
	}

	/** A combination choice (row index of combinadoRows): added as a secondary line (S2) of the main line, at its combined price. */
	void addCombinado(int index) {
		OrderLine main = combinationMainLine;
		if (main == null || index < 0 || index >= combinadoRows.length) return;
		OrderLine line = addArticleLine(combinadoRows[index][0], main.quantity);
		if (line == null) return;
		line.unitSalePrice = toDouble(combinadoRows[index][3]);
		line.combinableType = "S2";
		line.mainCombinationLineId = main.lineId;
		saveLine(orderLines.indexOf(line));
		try (PreparedStatement st = Database.getConnection().prepareStatement("UPDATE p2011997 SET TIPOCOMBINABLE = 'S2', ID_COMB = ? WHERE NUM = ?")) {
			st.setInt(1, main.lineId);
			st.setInt(2, line.lineId);
			st.executeUpdate();
		} catch (SQLException e) {
			Log.e(TAG, "addCombinado", e);
		}
		refreshLines();
	}

	/** The discount chosen in dialog_descuentos (request 400): its percent (descuentos.DESCUENTO) on the whole account. */
	void applyDescuentoElegido(int requestCode, int resultCode, Intent data) {
		if (requestCode != 400 || resultCode != RESULT_OK || data == null) return;
		discountCode = nvl(data.getStringExtra("discountCode"));
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT DESCUENTO FROM descuentos WHERE ID = ?")) {
			st.setInt(1, toInt(discountCode));
			ResultSet rs = st.executeQuery();
			if (rs.next()) applyDiscount(rs.getDouble(1), true);
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "applyDescuentoElegido " + discountCode, e);
		}
	}

	// ---------------------------------------------------------------------------------------
	// Marching kitchen groups (left2)

	/** MARCHAR: the dialog of the first six kitchen groups; the chosen one comes back to setMode. */
	void openMarchar() {
		if (toInt(currentTicket) <= 0) return;
		new MarcharDialog(this, 0, new PendientesOptionListener(this)).show();
	}

	/**
	 * Marches a kitchen group of the current account: a logos row MARCHAR with the group's name
	 * (which the dialog marks as marched) and "1" + the group code in observaci3 (which the table
	 * map reads). Codes 1, 2 and 0 are the groups 0, 1 and 2; the others are their own index.
	 */
	void marchGroup(String code) {
		int group = "1".equals(code) ? 0 : "2".equals(code) ? 1 : "0".equals(code) ? 2 : toInt(code);
		if (toInt(currentTicket) <= 0 || group < 0 || group >= courseNames.length) return;
		AppUtils.logEvent("MARCHAR", "MARCHAR " + courseNames[group], "", "1" + code, toInt(currentTicket), 0,
				toInt(terminalNumber), true, "");
	}

	/** A number as the line detail shows it: 2 for 2.0, 1.25 for 1.25. */
	static String plain(double value) {
		return java.math.BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
	}

	/** The sales screen while it is open, else the application: what dialogs read resources from. */
	public static Context getContext() {
		return instance != null ? instance : Tpvand2Application.getAppContext();
	}

	/**
	 * With VERI*FACTU on, closed sale id gets its tax record (alta), chained to the last record of
	 * its sales point; the send task uploads it.
	 */
	static void recordSale(Connection con, int id) throws SQLException {
		if (terminalSession == null || !terminalSession.store.weltetorEnabled.isEnabled()) return;
		// The sale is issued by the station's company: its tax id and billing name go on the sale.
		app.model.Company company = terminalSession.company;
		if (company != null) {
			try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET empresa_nif = ?, empresa_nombre_fact = ?, empresa_nombre_sin_apellidos_fact = ?, empresa_apellido1_fact = ?, empresa_apellido2_fact = ? WHERE N_PARTE = ?")) {
				st.setString(1, company.taxId);
				st.setString(2, company.invoiceName);
				st.setString(3, company.invoiceNameNoSurnames);
				st.setString(4, company.invoiceSurname1);
				st.setString(5, company.invoiceSurname2);
				st.setInt(6, id);
				st.executeUpdate();
			}
		}
		try {
			terminalSession.deviceInfo.createRecord(con, "p1", id, false);
		} catch (RuntimeException e) {
			// The sale stays closed; the incidents screen lists it without its record.
			Log.e(TAG, "recordSale " + id, e);
			showMessage("AVISO", "No se pudo crear el registro VERI*FACTU de la cuenta " + id + ": " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------------------------------
	// Customer display

	/** Sends the display messages in order, off the UI thread. */
	static final java.util.concurrent.ExecutorService displaySender = java.util.concurrent.Executors.newSingleThreadExecutor();

	/**
	 * The customer display the station's settings name (HAYDISPLAY): 110 and 111 are a second
	 * screen of this machine, 100 and 101 an Android display at the IP in PUERTODISPLAY (this
	 * machine also shows it when "arrancar visor cliente" is on). Returns the address its display
	 * server listens on, or null without one.
	 */
	static String customerDisplayHost() {
		String type = nvl(AppParamDefinitions.customerDisplayPresent.getValue()).trim();
		if (type.equals("110") || type.equals("111")) return "127.0.0.1";
		if (type.equals("100") || type.equals("101")) return nvl(AppParamDefinitions.customerDisplayPort.getValue()).trim();
		return null;
	}

	/** Opens the customer display on the second screen when this machine shows it. */
	static void startCustomerDisplay(Activity activity) {
		String type = nvl(AppParamDefinitions.customerDisplayPresent.getValue()).trim();
		if (type.equals("110") || type.equals("111") || ((type.equals("100") || type.equals("101")) && AppParamDefinitions.customerViewerActive.isEnabled()))
			app.secondscreen.SecondScreenDialog.start(activity);
	}

	/**
	 * Sends the current account to the customer display's server (port 53000), one line of
	 * fields split by "#;": account, its lines ("#{" id "#_" description "#_" quantity "#_#_#_"
	 * unit price each), total and the order (LINEAS, or LIMPIAR_CUENTA without lines).
	 */
	static void sendToCustomerDisplay() {
		final String host = customerDisplayHost();
		if (host == null || host.isEmpty()) return;
		StringBuilder lines = new StringBuilder();
		for (OrderLine line : orderLines) {
			if (line.deleted) continue;
			lines.append("#{").append(line.articleId).append("#_").append(line.description.replace("#", " ")).append("#_")
					.append(line.quantity).append("#_#_#_").append(line.unitSalePrice);
		}
		final String message = currentTicket + "#;" + lines + "#;" + currentTotal + "#;" + (lines.length() == 0 ? "LIMPIAR_CUENTA" : "LINEAS") + "\n";
		displaySender.execute(() -> {
			// The display's server may still be starting: a few tries.
			for (int i = 0; i < 20; i++) {
				try (java.net.Socket socket = new java.net.Socket()) {
					socket.connect(new java.net.InetSocketAddress(host, 53000), 2000);
					socket.getOutputStream().write(message.getBytes("UTF-8"));
					socket.shutdownOutput();
					// The server passes on each connection's lines from a thread of its own: reading its
					// replies to the end waits until this message is passed on, so the next one follows it.
					socket.setSoTimeout(2000);
					while (socket.getInputStream().read() != -1) { }
					return;
				} catch (java.net.ConnectException e) {
					try { Thread.sleep(100); } catch (InterruptedException ie) { return; }
				} catch (java.io.IOException e) {
					Log.e(TAG, "sendToCustomerDisplay", e);
					return;
				}
			}
			Log.e(TAG, "sendToCustomerDisplay: no hay visor en " + host);
		});
	}

	// ---------------------------------------------------------------------------------------
	// Weighing scale

	/** The last weight (kg) that ScaleReaderTask read from a serial scale. */
	static volatile double scaleWeight;
	/** The scale over an ESC/POS backend (PROTOCOLOBALANZA names it, e.g. TCP), or null. */
	static app.scale.ContinuousScaleReader scaleReader;
	static Thread scaleThread;

	/**
	 * Starts reading the scale the station's settings name (HAYBALANZA): PROTOCOLOBALANZA is an
	 * ESC/POS backend (TCP: PUERTOBALANZA is host:port) read in continuous kg mode, or else the
	 * scale model that ScaleReaderTask reads on serial port PUERTOBALANZA.
	 */
	static void startScale(Context context) {
		stopScale();
		if (!AppParamDefinitions.scalePresent.isEnabled()) return;
		String protocol = nvl(AppParamDefinitions.scaleProtocol.getValue()).trim();
		String port = nvl(AppParamDefinitions.scalePort.getValue()).trim();
		com.bratatix.sofyprinting.backends.escpos.EscPosBackendType type = com.bratatix.sofyprinting.backends.escpos.EscPosBackendType.parseOrNull(protocol);
		if (type == com.bratatix.sofyprinting.backends.escpos.EscPosBackendType.TCP) {
			scaleReader = new app.scale.ContinuousScaleReader(context, app.scale.ScaleMode.SIMPLE_KG_CONTINUO, type, new tcp.TcpCodePageConfig().setAddress(port), 200, null);
			scaleReader.start();
		} else {
			scaleThread = new Thread(new ScaleReaderTask(protocol, port));
			scaleThread.start();
		}
	}

	static void stopScale() {
		if (scaleReader != null) scaleReader.stop();
		if (scaleThread != null) scaleThread.interrupt();
		scaleReader = null;
		scaleThread = null;
		scaleWeight = 0;
	}

	/** The weight (kg) on the scale now; 0, with a warning, when it gives none. */
	static double readScaleWeight() {
		if (scaleReader == null) return scaleWeight;
		try {
			return scaleReader.waitForWeight() / 1000;
		} catch (RuntimeException e) {
			showMessage("AVISO", e.getMessage());
			return 0;
		}
	}

	// ---------------------------------------------------------------------------------------
	// Screens of the options menu and of the kiosk

	/** The text that the open-accounts search (BuscarAbiertasDialog) last looked for; empty: every open account. */
	static String searchText = "";

	/** "Buscar" of the options (code 12): asks for the text to look for among the open accounts. */
	void showSearchDialog() {
		new BuscarAbiertasDialog(this, searchText, mirar, new PedidoStateListener(this)).show();
	}

	/**
	 * The customer of a kiosk order (CLIENTE outside button edit mode: tipo 1): name, phone, notes
	 * and pickup time, which PendingOrderSaveListener writes on the current account in the kiosk
	 * zone (YOPIDO_KIOSK_ZONA) before it gives the order its locator.
	 */
	void showConceptoDialog(int tipo) {
		new ConceptoDialog(this, clientId, clientName, "", clientAddress, tipo, cashier, currentTotal, new PendingOrderSaveListener(this)).show();
	}

	/** The customer that the kiosk order's dialog looked for (its CLIENTE, request 1144): its id, name and phone fill the dialog. */
	void applyClienteDelPedido(int requestCode, Intent data) {
		if (requestCode != 1144 || data == null) return;
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT ID, NOMBRE, TELEFONO FROM cl011997 WHERE ID = ?")) {
			st.setString(1, nvl(data.getStringExtra("result")));
			ResultSet rs = st.executeQuery();
			if (rs.next()) {
				ConceptoDialog.idClienteText.setText(rs.getString(1));
				ConceptoDialog.nombreClienteEdit.setText(nvl(rs.getString(2)));
				ConceptoDialog.telefonoEdit.setText(nvl(rs.getString(3)));
			}
			rs.close();
		} catch (SQLException e) {
			Log.e(TAG, "applyClienteDelPedido", e);
		}
	}

	/** Whether an open account (refreshPending's row) holds searchText in its number, its table's name or its name. */
	static boolean isSearched(String[] row) {
		String text = searchText.trim().toUpperCase(Locale.ROOT);
		return text.isEmpty() || row[0].contains(text) || row[2].toUpperCase(Locale.ROOT).contains(text) || row[5].toUpperCase(Locale.ROOT).contains(text);
	}
}
