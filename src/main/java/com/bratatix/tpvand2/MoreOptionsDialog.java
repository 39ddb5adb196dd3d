/*
 * Builds a secondary options grid for the main sales screen: payment and charge notes, cash
 * closing, reports, reservations, cash drawer, product and family management and similar actions.
 * onCreate looks up each button, attaches a listener built with this dialog instance, and then
 * sizes, labels, colours, hides and disables the buttons. Those choices come from shared static
 * state in AppFlags, AppParamDefinitions, Database and the pendientes screen, so the same layout
 * renders differently depending on device mode, button type, licence flags and the current user.
 * Later blocks in onCreate override earlier ones, so the order of steps decides the final look.
 * startCharge and startPayment check an access code, open the free-entry dialog on
 * pendientes.instance, and then close this dialog.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.ui2.DisplayUtils;

import com.bratatix.tpvand2.activities.traspasos_almacenes.TraspasosAlmacenesActivity;
import com.bratatix.winex_pda3.R;

import app.dialogs2.ConfirmDialog;

import app.drawable.ButtonDrawables;

import app.backup.PaymentHelper;

import payment.PaymentMode;

/**
 * The layout is inflated in onCreate, so every button field stays null until the dialog has been
 * shown once.
 */
public class MoreOptionsDialog extends Dialog {
	/**
	 * Kept separately from getContext() and used for access checks, settings lookups and starting
	 * the warehouse transfer screen.
	 */
	Context appContext;
	Button hideButton;
	private Button managementButton;
	Button soldOutButton;
	private Button reportsButton;
	private LinearLayout mainLayout;
	private LinearLayout buttonRow1;
	private LinearLayout buttonRow2;
	private LinearLayout buttonRow3;
	private LinearLayout buttonRow4;
	private LinearLayout buttonRow5;
	Button productsButton;
	Button familiesButton;
	private Button syncWildcardButton;
	/**
	 * Static, so each onCreate overwrites it and it always points at the button of the most
	 * recently created dialog, even after that dialog is dismissed.
	 */
	public static Button cashDrawerButton;
	/**
	 * Static like cashDrawerButton, and replaced on every onCreate in the same way.
	 */
	static Button closeCashButton;
	private Button clockInButton;
	/**
	 * Static and public, so code outside this class can reach the button of the latest dialog;
	 * onCreate reassigns it every time.
	 */
	public static Button paymentNoteButton;
	public static Button chargeNoteButton;
	Button moreButton;
	private Button purchaseNoteButton;
	private Button clearPrintButton;
	private Button closedTicketsButton;
	private Button changeDeclaredButton;
	private Button extraButton11;
	private Button searchButton;
	private Button reservationsButton;
	private Button reloadDbButton;
	private Button changePostButton;
	private Button extraButton14;
	private Button moreButton2;
	/**
	 * Written only by startCharge and startPayment, and only when Database.cashDrawerMode equals
	 * "100". It is null until one of them runs in that mode, and each such call replaces the
	 * previous array.
	 */
	String[] cachedValues;
	static Button editButtonsButton;
	/**
	 * Stored from the constructor; onCreate never calls it.
	 */
	MoreOptionsCallback callback;

	/**
	 * Stores only the context and callback. Views can't be touched here because they exist only
	 * once onCreate has called setContentView.
	 */
	public MoreOptionsDialog(Context appContext, Integer integer, MoreOptionsCallback callback) {
		super(appContext);
		this.appContext = appContext;
		this.callback = callback;
	}

	/**
	 * If Database.checkAccess refuses "ANOTARCOBR", nothing happens and this dialog stays open.
	 * Otherwise the value array is captured first, the free-entry dialog is opened in MODO_COBRO
	 * on pendientes.instance rather than on this dialog, and this dialog is dismissed last.
	 */
	final void startCharge() {
		if (Database.checkAccess(appContext, "ANOTARCOBR")) {
			if (Database.cashDrawerMode.equals("100"))
				cachedValues = AppUtils.getValueArray();
			PaymentHelper.showFreeEntryDialog(pendientes.instance, PaymentMode.MODO_COBRO, true, null);
			dismiss();
		}
	}

	/**
	 * Mirrors startCharge, using access code "ANOTARPAGO" and MODO_PAGO. The two methods must stay
	 * in step if the caching or access rule changes.
	 */
	final void startPayment() {
		if (Database.checkAccess(appContext, "ANOTARPAGO")) {
			if (Database.cashDrawerMode.equals("100"))
				cachedValues = AppUtils.getValueArray();
			PaymentHelper.showFreeEntryDialog(pendientes.instance, PaymentMode.MODO_PAGO, true, null);
			dismiss();
		}
	}

	final void clearState() {
	}

	/**
	 * Unlike the other actions here, this one leaves the current dialog open. The ConfirmDialog's
	 * dismiss listener is built with this instance.
	 */
	final void showExtraDialog() {
			new ConfirmDialog(appContext, new DialogDismissListener3(this)).show();
	}
	/**
	 * The activity is started from the stored context before dismiss runs, so the transfer screen
	 * opens even though this dialog closes straight away.
	 */
	final void openWarehouseTransfers() {
		TraspasosAlmacenesActivity.start(appContext);
		dismiss();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this call
		// must stay above setContentView or it throws. It removes the dialog's title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_mas);
		// mainLayout only gets a background colour later. The five containers below get shared
		// sizing, and their Button children are resized one by one.
		mainLayout = (LinearLayout) this
				.findViewById(R.id.LY_1);
		buttonRow1 = (LinearLayout) this
				.findViewById(R.id.LinearLayout44);
		buttonRow2 = (LinearLayout) this
				.findViewById(R.id.LinearLayout45);
		buttonRow3 = (LinearLayout) this
				.findViewById(R.id.LinearLayout46);
		buttonRow4 = (LinearLayout) this
				.findViewById(R.id.LinearLayout47);
		// The fifth container has a differently styled id but is treated exactly like the other
		// four in the sizing code.
		buttonRow5 = (LinearLayout) this
				.findViewById(R.id.ly_col5);

		hideButton = (Button) findViewById(R.id.Button_ocultar);
		// Like every listener below, this one is constructed with this dialog instance; what the
		// click does is defined in the listener class.
		hideButton.setOnClickListener(new ZeroConfirmListener(this));

		syncWildcardButton = (Button) findViewById(R.id.BT_SINCRONIZA_COMODIN);
		syncWildcardButton.setOnClickListener(new SyncWildcardClickListener(this));

		productsButton = (Button) findViewById(R.id.Button_articulos);
		productsButton.setOnClickListener(new ArticulosClickListener5(this));

		Button cashButton = (Button) findViewById(R.id.BT_EFECTIVO);
		cashButton.setOnClickListener(new ShowClickListener(this));

		clockInButton = (Button) findViewById(R.id.BT_FICHAR);
		clockInButton.setOnClickListener(new ClickDelegateListener(this));

		purchaseNoteButton = (Button) findViewById(R.id.BT_ALBCPRA);
		purchaseNoteButton.setOnClickListener(new PurchaseNoteClickListener(this));

		reservationsButton = (Button) findViewById(R.id.BT_RESERVAS);
		reservationsButton.setOnClickListener(new NewReservaClickListener(this));

		cashDrawerButton = (Button) findViewById(R.id.BT_CAJONAUT);
		cashDrawerButton.setOnClickListener(new CashDrawerClickListener(this));

		soldOutButton = (Button) findViewById(R.id.BT_AGOTADO);
		soldOutButton.setOnClickListener(new TicketButtonListener(this));
		
		reportsButton = (Button) findViewById(R.id.BT_INFORMES);
		reportsButton.setOnClickListener(new InformesClickListener2(this));

		managementButton = (Button) findViewById(R.id.BT_GESTION);
		managementButton.setOnClickListener(new SendCode53ClickListener(this));
		
		changePostButton = (Button) findViewById(R.id.bt_cambio_puesto);
		changePostButton.setOnClickListener(new DismissClickListener(this));
		// INVISIBLE rather than GONE, so the button keeps its slot and the grid does not shift
		// outside compact mode.
		if (AppFlags.compactMode) {
			changePostButton.setVisibility(View.VISIBLE);
		} else {
			changePostButton.setVisibility(View.INVISIBLE);
		}
		familiesButton = (Button) findViewById(R.id.Button_familias);
		familiesButton.setOnClickListener(new FamiliasButtonListener(this));

		closeCashButton = (Button) findViewById(R.id.BT_CERRAR_CAJA);
		closeCashButton.setOnClickListener(new CloseCashClickListener(this));
		editButtonsButton = (Button) findViewById(R.id.BT_EDICION_BOTONES_FUNCION);
		editButtonsButton.setOnClickListener(new AdminClickListener(this));
		
		reloadDbButton = (Button) findViewById(R.id.BT_RELOAD_DB);
		reloadDbButton.setOnClickListener(new ReloadDbClickListener(this));
		
		clearPrintButton = (Button) findViewById(R.id.BT_LIMPIARIMP);
		clearPrintButton.setOnClickListener(new ServerCommandClick(this));

		searchButton = (Button) findViewById(R.id.BT_BUSCAR);
		searchButton.setOnClickListener(new CodeSendClickListener(this));
		
		changeDeclaredButton = (Button) findViewById(R.id.BT_CAMBIAR_DECLARADO);
		// The listener is still attached below, but an invisible view gets no touch events, so the
		// button is inert in compact mode.
		if (AppFlags.compactMode) {
			changeDeclaredButton.setVisibility(View.INVISIBLE);
		}
		changeDeclaredButton.setOnClickListener(new ChangeDeclaredClickListener(this));

		closedTicketsButton = (Button) findViewById(R.id.BT_TICKETSCERRADOS);
		closedTicketsButton.setOnClickListener(new CuentasCobradasClickListener(this));
		
		moreButton = (Button) findViewById(R.id.BT_VARIOSMAS);
		moreButton2 = (Button) findViewById(R.id.BT_VARIOSMAS2);
		// moreButton gets a listener even though it is made invisible further down, so only
		// moreButton2 can be tapped when the dialog opens.
		moreButton.setOnClickListener(new NoPendingChangesClickListener(this));
		moreButton2.setOnClickListener(new MoreButton2ClickListener(this));

		paymentNoteButton = (Button) findViewById(R.id.BT_ANOTPAGO);
		paymentNoteButton.setOnClickListener(new ActionClickListener5(this));
		chargeNoteButton = (Button) findViewById(R.id.BT_ANOTCOBRO);
		chargeNoteButton.setOnClickListener(new MenuActionListener(this));

		extraButton11 = (Button) findViewById(R.id.button11);
		extraButton11.setOnClickListener(new ProcessClickListener(this));
		extraButton14 = (Button) findViewById(R.id.button14);
		extraButton14.setOnClickListener(new HandlerClickListener(this));
		// Saving the account (option 4), and closing the grid once entries may open.
		Button saveAccountButton = (Button) findViewById(R.id.button80);
		saveAccountButton.setOnClickListener(new Option4ClickListener(this));
		// The same styleButton helper is used for most buttons below, each time with a short code,
		// a label and a number. Here the label is fixed text rather than a string resource.
		pendientes.styleButton(saveAccountButton, "GC", "GUARDAR CUENTA", 2, false);
		Button closeButton = (Button) findViewById(R.id.button17);
		closeButton.setOnClickListener(new DismissClickListener10(this));
		pendientes.styleButton(closeButton, "SL", "SALIR", 2, false);
		
		
		// managementButton is forced visible here, but the pda check and the compact access levels
		// further down can hide it again.
		moreButton.setVisibility(View.INVISIBLE);
		moreButton2.setVisibility(View.VISIBLE);
		managementButton.setVisibility(View.VISIBLE);
		
		// The margins and padding set here happen before buttonParams is replaced with the grid
		// size computed next.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(((int) Math.round(ScreenMetrics.buttonWidth) - pendientes.buttonMargin) * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.setMargins(2, 2, 2, 2);
		searchButton.setPadding(10, 10, 10, 10);
		
		// Width is the smaller of (button width minus margin) and a fifth of the screen after 5 dp
		// padding twice on each side and ten margins. Example with buttonWidth 150.4, margin 4,
		// screenWidth 800, dpToPx(5.0)=10: min(146, (800-20-20-40)/5=144) = 144. Height with
		// headerHeight 60 is 60 + 6 - 4 = 62.
		buttonParams = new LinearLayout.LayoutParams(Math.min((int) Math.round(ScreenMetrics.buttonWidth) - pendientes.buttonMargin, (pendientes.screenWidth - DisplayUtils.dpToPx(5.0) * 2 - DisplayUtils.dpToPx(5.0) * 2 - pendientes.buttonMargin * 5 * 2) / 5), (int) Math.round(ScreenMetrics.headerHeight) + (int) Math.round(ScreenMetrics.headerHeight) / 10 - pendientes.buttonMargin);
		// Integer division means an odd margin loses a pixel on the left side, for example 5/2 =
		// 2.
		buttonParams.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin, 0, 0);
		int i;
		// Only direct children that are Buttons are resized; any other view in a row keeps its own
		// params. The one buttonParams object is shared by all these buttons, so mutating it later
		// would change every one of them.
		for (i = 0; i < buttonRow1.getChildCount(); i++) {
			if (buttonRow1.getChildAt(i) instanceof Button) {
				((Button) buttonRow1.getChildAt(i))
						.setLayoutParams(buttonParams);
				((Button) buttonRow1.getChildAt(i))
						.setCompoundDrawablePadding(10);
				((Button) buttonRow1.getChildAt(i)).setPadding(10, 10, 10, 10);
			}
		}
		for (i = 0; i < buttonRow2.getChildCount(); i++) {
			if (buttonRow2.getChildAt(i) instanceof Button) {
				((Button) buttonRow2.getChildAt(i))
						.setLayoutParams(buttonParams);
				((Button) buttonRow2.getChildAt(i))
						.setCompoundDrawablePadding(10);
				((Button) buttonRow2.getChildAt(i)).setPadding(10, 10, 10, 10);
			}
		}
		for (i = 0; i < buttonRow3.getChildCount(); i++) {
			if (buttonRow3.getChildAt(i) instanceof Button) {
				((Button) buttonRow3.getChildAt(i))
						.setLayoutParams(buttonParams);
				((Button) buttonRow3.getChildAt(i))
						.setCompoundDrawablePadding(10);
				((Button) buttonRow3.getChildAt(i)).setPadding(10, 10, 10, 10);
			}
		}
		for (i = 0; i < buttonRow4.getChildCount(); i++) {
			if (buttonRow4.getChildAt(i) instanceof Button) {
				((Button) buttonRow4.getChildAt(i))
						.setLayoutParams(buttonParams);
				((Button) buttonRow4.getChildAt(i))
						.setCompoundDrawablePadding(10);
				((Button) buttonRow4.getChildAt(i)).setPadding(10, 10, 10, 10);
			}
		}
		for (i = 0; i < buttonRow5.getChildCount(); i++) {
			if (buttonRow5.getChildAt(i) instanceof Button) {
				((Button) buttonRow5.getChildAt(i))
						.setLayoutParams(buttonParams);
				((Button) buttonRow5.getChildAt(i))
						.setCompoundDrawablePadding(10);
				((Button) buttonRow5.getChildAt(i)).setPadding(10, 10, 10, 10);
			}
		}
		// These two also get the shared params, so they are sized even if the layout does not
		// place them inside one of the five containers.
		searchButton.setLayoutParams(buttonParams);
		hideButton.setLayoutParams(buttonParams);

		// Each container is as wide as one button plus half a margin, capped at the same one-fifth
		// share. With the numbers above: min(150 + 2 = 152, 144) = 144, so five containers fit
		// across the screen.
		LinearLayout.LayoutParams buttonRowParams = new LinearLayout.LayoutParams(
				Math.min(
						(int) Math.round(ScreenMetrics.buttonWidth)
								+ pendientes.buttonMargin / 2,
						(pendientes.screenWidth - DisplayUtils.dpToPx(5.0) * 2 - DisplayUtils.dpToPx(5.0)
								* 2 - pendientes.buttonMargin * 5 * 2) / 5),
				LinearLayout.LayoutParams.WRAP_CONTENT);

		buttonRow1.setLayoutParams(buttonRowParams);
		buttonRow2.setLayoutParams(buttonRowParams);
		buttonRow3.setLayoutParams(buttonRowParams);
		buttonRow4.setLayoutParams(buttonRowParams);
		buttonRow5.setLayoutParams(buttonRowParams);
		// Rounded once and applied in raw pixels, so the user's font scale setting does not
		// enlarge these labels.
		int textSize = (int) Math.round(ScreenMetrics.fontSizeG);
		searchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		hideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		reportsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		chargeNoteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		paymentNoteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		editButtonsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		changeDeclaredButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		purchaseNoteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		moreButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		moreButton2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		clearPrintButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		closedTicketsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		clockInButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		familiesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		managementButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		productsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		closeCashButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		soldOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		cashDrawerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		cashButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		reloadDbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		changePostButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// The size is set again after styleButton so it ends up as textSize whatever the styling
		// left behind. On a small screen in compact mode it is then replaced with 7 sp, which does
		// follow font scaling.
		pendientes.styleButton(productsButton, "ART", pendientes.instance.getResources().getString(R.string.GESTION_DE_ARTICULOS), 3, false);
		productsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		if (AppFlags.compactMode && DisplayUtils.isSmallScreen())
			productsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
		
		pendientes.styleButton(familiesButton, "FAM", pendientes.instance.getResources().getString(R.string.GESTION_DE_FAMILIAS), 3, false);
		familiesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		if (AppFlags.compactMode && DisplayUtils.isSmallScreen())
			familiesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
		
		// closedTicketsButton is not restyled here; only its size shrinks on small compact
		// screens.
		if (AppFlags.compactMode && DisplayUtils.isSmallScreen())
			closedTicketsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
			
		pendientes.styleButton(managementButton, "GES", "GESTION", 3, false);
		managementButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		// Passes the button's current text as the label, so the text from the layout is kept.
		pendientes.styleButton(reportsButton, "INF", reportsButton.getText().toString(), 3, false);
		reportsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		pendientes.styleButton(clockInButton, "FCH", "FICHAR", 3, false);
		clockInButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// Hidden in compact mode after styling; the read-only block below still disables it, with
		// no visible effect.
		if (AppFlags.compactMode) {
			clockInButton.setVisibility(View.INVISIBLE);
		}
		pendientes.styleButton(cashButton, "CB", pendientes.instance.getResources().getString(R.string.CAMBIO), 2, false);
		cashButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		
		// configureButton runs while the size is textSize-4. The size is then reset to textSize, and a
		// compact-mode reconfigure relabels the button after that.
		editButtonsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 4);
		pendientes.styleButton(editButtonsButton, "AP", "Aspecto pantalla", 2, false);
		editButtonsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// In compact mode a second styleButton call replaces the code and label after the size was
		// reset, so that label does not get the reduced size.
		if (AppFlags.compactMode)
			pendientes.styleButton(editButtonsButton, "EB", "Editar Botones", 2, false);
		// Same pattern as editButtonsButton: styled at textSize-4, reset to textSize, and then 7
		// sp on small compact screens.
		reloadDbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize - 4);
		pendientes.styleButton(reloadDbButton, "RD", "RECARGAR DATOS", 2, false);
		reloadDbButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		if (AppFlags.compactMode && DisplayUtils.isSmallScreen())
			reloadDbButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7f);
		pendientes.styleButton(closeCashButton, "CR", pendientes.instance.getResources().getString(R.string.CIERRE_DE_CAJA), 2, false);
		closeCashButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		// The back key and taps outside will not close the dialog; it closes through dismiss
		// calls, such as the one at the end of startCharge.
		setCancelable(false);
		// The reservations button is labelled either RESERVAS (code RSV) or CITAS (code CIT),
		// depending on shopModeActive; both get the same size.
		if (!AppParamDefinitions.shopModeActive.getBoolean()) {
			pendientes.styleButton(reservationsButton, "RSV", "RESERVAS", 3, false);
			reservationsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		} else {
			pendientes.styleButton(reservationsButton, "CIT", "CITAS", 3, false);
			reservationsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		// This only ever makes the button visible. When the drawer is disabled, the visibility
		// from the layout is kept unless later blocks change it.
		if (pendientes.cashDrawerEnabled) {
			cashDrawerButton.setVisibility(View.VISIBLE);
		}
		// Relabelled only in this mode, the same "100" value that makes startCharge and
		// startPayment fill cachedValues.
		if (Database.cashDrawerMode.equals("100")) {
			pendientes.styleButton(cashDrawerButton, "CJA", "CAJON AUT.", 3, false);
			cashDrawerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}

		// The same list literal is tested again further down, in the ticket-state else-branches
		// and in the negated check. Adding a button type means editing each copy.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
			if (AppFlags.compactMode) {
				// The target is the first child of android.R.id.content, which is the root of the
				// inflated layout. The base colour is the grey resource in compact mode and
				// mainColor otherwise, passed through adjustColor with 0.95.
				AppUtils.colorGroup((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), false, AppUtils.adjustColor(getContext().getResources().getColor(R.color.gris_btn_loomis), 0.95f));
			} else {
				AppUtils.colorGroup((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), false, AppUtils.adjustColor(
						AppParamDefinitions.mainColor.getInt(), 0.95f));
			}
			// Per-button background colours are applied only outside simplified mode. They come
			// after colorGroup, so they replace whatever it gave these buttons.
			if (!AppFlags.simplifiedMode) {
				productsButton
						.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(
								pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
								AppParamDefinitions.mainTextColor.getInt(), null, null, false));
				familiesButton
						.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(
								Color.parseColor("#ff0000ff"), AppParamDefinitions.mainTextColor.getInt(), null, null, false));
				closeCashButton
						.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(
								Color.parseColor("#ffff9900"), AppParamDefinitions.mainTextColor.getInt(), null, null, false));
				closedTicketsButton
						.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(
								Color.parseColor("#ffff0000"), AppParamDefinitions.mainTextColor.getInt(), null, null, false));
				clockInButton.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(Color.parseColor("#ff996633"),
						-1, null, null, false));
				searchButton.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(Color.parseColor("#ff004d00"),
						-1, null, null, false));
				cashDrawerButton.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(Color.parseColor("#FF660066"),
						AppParamDefinitions.mainTextColor.getInt(), null, null, false));
				closeCashButton.setTextColor(Color.WHITE);
			}
		}

		// These main colours are set after the group colouring, so for these views they are
		// applied last at this point. Later blocks still change some of them, such as
		// closedTicketsButton turning white.
		mainLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		hideButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		closedTicketsButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		reportsButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		moreButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		moreButton2.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		clearPrintButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		paymentNoteButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		editButtonsButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		chargeNoteButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
		changeDeclaredButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());

		// This is the exact opposite of the earlier list check, so exactly one of the two
		// colorGroup calls runs. This one passes true and a 0.97 factor on mainColor.
		if (!AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
			AppUtils.colorGroup((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true, AppUtils.adjustColor(
					AppParamDefinitions.mainColor.getInt(), 0.97f));
		}

		// An active products ticket gets the default-state drawable, with grey or white text.
		// Otherwise, for the listed button types, it gets the ticket colour with the flag
		// drawable.
		if (pendientes.productsTicketActive) {
			productsButton.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
					pendientes.instance.getResources().getColor(R.color.colorBotonTicket), -1, null,
					null, null, false));
			if (pendientes.grayTextEnabled && !AppFlags.compactMode)
				productsButton.setTextColor(Database.colorTextGray);
			else
				productsButton.setTextColor(Color.WHITE);
		} else if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
			productsButton.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(
					pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
					-1, null, null, false));
		}
		// The sold-out button changes only when its ticket is active; otherwise it keeps the
		// styling from earlier blocks.
		if (pendientes.soldOutTicketActive) {
			soldOutButton.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
					pendientes.instance.getResources().getColor(R.color.colorBotonTicket), -1, null,
					null, null, false));
			if (pendientes.grayTextEnabled && !AppFlags.compactMode)
				soldOutButton.setTextColor(Database.colorTextGray);
			else
				soldOutButton.setTextColor(Color.WHITE);
		}
		if (pendientes.familiesTicketActive) {
			familiesButton.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
					pendientes.instance.getResources().getColor(R.color.colorBotonTicket), -1, null,
					null, null, false));
			if (pendientes.grayTextEnabled && !AppFlags.compactMode)
				familiesButton.setTextColor(Database.colorTextGray);
			else
				familiesButton.setTextColor(Color.WHITE);
		} else if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getString())) {
			familiesButton.setBackgroundDrawable(ButtonDrawables.createDrawableWithFlag(
					pendientes.instance.getResources().getColor(R.color.colorPreticketTicketEmitido),
					-1, null, null, false));
		}

		// This runs after the three ticket-state blocks and decides the final text colour of
		// products and families whatever their state. The four other buttons turn white only
		// outside simplified mode.
		if (pendientes.grayTextEnabled && !AppFlags.compactMode) {
			familiesButton.setTextColor(Database.colorTextGray);
			productsButton.setTextColor(Database.colorTextGray);
		} else {
			productsButton.setTextColor(Color.WHITE);
			familiesButton.setTextColor(Color.WHITE);
			if (!AppFlags.simplifiedMode) {
				cashDrawerButton.setTextColor(Color.WHITE);
				clockInButton.setTextColor(Color.WHITE);
				closedTicketsButton.setTextColor(Color.WHITE);
				searchButton.setTextColor(Color.WHITE);
			}
		}
		// Mixes INVISIBLE and GONE: changeDeclaredButton keeps its slot, while the other buttons
		// give up their space in their container.
		if (Database.hasFeature) {
			changeDeclaredButton.setVisibility(View.INVISIBLE);
			purchaseNoteButton.setVisibility(View.GONE);
			soldOutButton.setVisibility(View.GONE);
			reservationsButton.setVisibility(View.GONE);
			clockInButton.setVisibility(View.GONE);
			clearPrintButton.setVisibility(View.GONE);
		}
		// nullToEmpty makes a null and an empty API setting behave the same: both hide the sync
		// button.
		if (AppUtils.nullToEmpty(AppParamDefinitions.yopidoyaApi.getString())
				.equals("")) {
			syncWildcardButton.setVisibility(View.INVISIBLE);
		} else {
			syncWildcardButton.setVisibility(View.VISIBLE);
		}
		// Runs after the API check, so when this branch is taken, syncWildcardButton ends up
		// invisible whatever that check decided.
		if (AppUtils.nullToEmpty("winex_pda3")
				.contains("pda")) {
			reportsButton.setVisibility(View.GONE);
			productsButton.setVisibility(View.GONE);
			purchaseNoteButton.setVisibility(View.GONE);
			clearPrintButton.setVisibility(View.GONE);
			changeDeclaredButton.setVisibility(View.INVISIBLE);
			syncWildcardButton.setVisibility(View.INVISIBLE);
			managementButton.setVisibility(View.INVISIBLE);
		}
		// This only ever shows the two extra buttons; otherwise they keep the visibility from the
		// layout.
		if (Menu.tertiaryFlag) {
			extraButton14.setVisibility(View.VISIBLE);
			extraButton11.setVisibility(View.VISIBLE);
		}
		boolean hiddenFlag = pendientes.hiddenFlag;
		// Disabled buttons stay visible but ignore clicks. Buttons left out of this list, such as
		// products and families, stay usable in read-only mode.
		if (pendientes.readOnly) {
			closeCashButton.setEnabled(false);
			closedTicketsButton.setEnabled(false);
			reportsButton.setEnabled(false);
			clockInButton.setEnabled(false);
			searchButton.setEnabled(false);
			clearPrintButton.setEnabled(false);
			paymentNoteButton.setEnabled(false);
			chargeNoteButton.setEnabled(false);
			purchaseNoteButton.setEnabled(false);
			reservationsButton.setEnabled(false);
			cashDrawerButton.setEnabled(false);
			extraButton11.setEnabled(false);
		}

		// A plain substring test on the restriction string: any text containing NOARTICULOS hides
		// the button, and a null string hides nothing.
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOARTICULOS"))
			productsButton.setVisibility(View.INVISIBLE);
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOFAMILIAS"))
			familiesButton.setVisibility(View.INVISIBLE);
		// Applied after the earlier reservations styling, so turning reservations off always hides
		// the button, whatever label it was given.
		if (!AppParamDefinitions.reservationsActive.getBoolean()) {
			reservationsButton.setVisibility(View.INVISIBLE);
		}
		// NOCREARARTICULOS and NOCREARFAMILIAS hide the same buttons as NOARTICULOS and
		// NOFAMILIAS, so any one of these tokens is enough.
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARARTICULOS"))
			productsButton.setVisibility(View.INVISIBLE);
		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARFAMILIAS"))
			familiesButton.setVisibility(View.INVISIBLE);
		// Runs over the whole inflated tree after the per-button styling. The compact-mode
		// backgrounds below come after it, so they are the last backgrounds set in this method.
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
		// In compact mode most buttons get the grey image-at-top background, replacing the colours
		// chosen earlier.
		if (AppFlags.compactMode) {
			clearPrintButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			moreButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			moreButton2.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			searchButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			hideButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			reportsButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			editButtonsButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			purchaseNoteButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			closedTicketsButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			clockInButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			managementButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			closeCashButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			soldOutButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			cashDrawerButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			reloadDbButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			// Active families or products tickets get the blue resource instead of grey, so their
			// state is still visible in compact mode.
			if (pendientes.familiesTicketActive)
				familiesButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.azul_loomis), -1, null, null));
			else
				familiesButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
			if (pendientes.productsTicketActive)
				productsButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.azul_loomis), -1, null, null));
			else
				productsButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(getContext().getResources().getColor(R.color.gris_btn_loomis), -1, null, null));
		}
		// Hidden in compact mode unless the advanced stock activation key is on. The access-level
		// block below may hide it anyway.
		if (AppFlags.compactMode && !AppParamDefinitions.activationKeyAdvancedStock.getBoolean())
			purchaseNoteButton.setVisibility(View.INVISIBLE);
		
		// Hide options the current user may not use; administrators see everything
		if (AppFlags.compactMode && pendientes.accessControlEnabled) {
			// Both flags start false, and at most one ends true, so only one of the two hiding
			// branches can run.
			boolean bLevel50 = false;
			boolean bLevel100 = false;

			// Example: ANULARTICK 0 and ADMINISTRA 0 give level 100; ANULARTICK 1 and ADMINISTRA 0
			// give level 50; ADMINISTRA nonzero clears both, whatever ANULARTICK is.
			if (Database.getIntSetting(appContext, "ANULARTICK", false)!=0)
				bLevel50 = true;
			else
				bLevel100 = true;
			
			if (Database.getIntSetting(appContext, "ADMINISTRA", false)!=0) {
				bLevel50 = false;
				bLevel100 = false;
			}
			
			// Looks views up by id instead of using the fields, which also reaches button80x, an
			// id with no field. The close and save-account buttons are hidden too.
			if (bLevel100) {
				findViewById(R.id.button17).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_LIMPIARIMP).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_SINCRONIZA_COMODIN).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_VARIOSMAS).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_VARIOSMAS2).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_AGOTADO).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_ALBCPRA).setVisibility(View.INVISIBLE);
				findViewById(R.id.button14).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_GESTION).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_EDICION_BOTONES_FUNCION).setVisibility(View.INVISIBLE);
				// Closed tickets is the only button hidden at level 100 but left visible at level
				// 50; the rest of the two lists is identical.
				findViewById(R.id.BT_TICKETSCERRADOS).setVisibility(View.INVISIBLE);
				findViewById(R.id.button11).setVisibility(View.INVISIBLE);
				findViewById(R.id.Button_familias).setVisibility(View.INVISIBLE);
				findViewById(R.id.Button_articulos).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_RELOAD_DB).setVisibility(View.INVISIBLE);
				
				findViewById(R.id.BT_FICHAR).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_RESERVAS).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_CAJONAUT).setVisibility(View.INVISIBLE);
				findViewById(R.id.button80x).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_EFECTIVO).setVisibility(View.INVISIBLE);
				findViewById(R.id.button80).setVisibility(View.INVISIBLE);
				
				findViewById(R.id.BT_ANOTPAGO).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_ANOTCOBRO).setVisibility(View.INVISIBLE);
				
				findViewById(R.id.bt_cambio_puesto).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_CAMBIAR_DECLARADO).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_INFORMES).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_BUSCAR).setVisibility(View.INVISIBLE);
				
			} else if (bLevel50) {
				findViewById(R.id.button17).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_LIMPIARIMP).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_SINCRONIZA_COMODIN).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_VARIOSMAS).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_VARIOSMAS2).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_AGOTADO).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_ALBCPRA).setVisibility(View.INVISIBLE);
				findViewById(R.id.button14).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_GESTION).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_EDICION_BOTONES_FUNCION).setVisibility(View.INVISIBLE);
				findViewById(R.id.button11).setVisibility(View.INVISIBLE);
				findViewById(R.id.Button_familias).setVisibility(View.INVISIBLE);
				findViewById(R.id.Button_articulos).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_RELOAD_DB).setVisibility(View.INVISIBLE);
				
				findViewById(R.id.BT_FICHAR).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_RESERVAS).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_CAJONAUT).setVisibility(View.INVISIBLE);
				findViewById(R.id.button80x).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_EFECTIVO).setVisibility(View.INVISIBLE);
				findViewById(R.id.button80).setVisibility(View.INVISIBLE);
				
				findViewById(R.id.BT_ANOTPAGO).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_ANOTCOBRO).setVisibility(View.INVISIBLE);
				
				findViewById(R.id.bt_cambio_puesto).setVisibility(View.INVISIBLE);				
				findViewById(R.id.BT_CAMBIAR_DECLARADO).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_INFORMES).setVisibility(View.INVISIBLE);
				findViewById(R.id.BT_BUSCAR).setVisibility(View.INVISIBLE);
			}
		}

	}
}
