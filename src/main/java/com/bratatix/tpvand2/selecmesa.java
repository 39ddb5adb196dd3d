/*
 * Shows a table picker. It lists the zones and draws the chosen zone's floor plan, with decoration
 * objects and table images placed by their stored coordinates. Each table is marked with its open
 * bills and upcoming reservations. onCreate loads zones, open bills and reservations, then runs
 * loadObjects before loadMesas, because loadObjects empties the floor that loadMesas then fills;
 * the periodic refresh and focus changes repeat that pair through reloadData and applyData. Table
 * and zone state lives in the parallel string arrays mesaData and zonaData, read at
 * selectedTableIndex and selectedZoneIndex. A confirmed table is returned as a result, joined or
 * split, or has its account opened or created.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.Bill;
import app.model.DisplayObject;
import app.model.RestaurantTable;
import app.model.Zone;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import app.drawable.ButtonDrawables;
import app.trazas.Notifier;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;

import com.bratatix.winex_pda3.R;

import util.IntParser;
import util.StringUtils2;
import util.StringUtils3;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.UiThread;

/**
 * Activity for the table map; the static instance reference lets the static dialog helpers reach
 * the live screen.
 */
public class selecmesa extends Activity {
	/**
	 * Set in onCreate and cleared in onDestroy; currentActivity returns it, so static helpers get
	 * null outside that span.
	 */
	private static selecmesa instance;
	static Database database;
	/**
	 * True between onResume and onPause.
	 */
	static boolean isResumed;
	static int openCount;
	private String otherTableId;
	/**
	 * Container for list view mode; it is shown instead of floorLayout when the view-mode checkbox
	 * is checked.
	 */
	LinearLayout mesasContainer;
	/**
	 * Floor plan canvas; loadObjects and loadMesas add one image view per object or table,
	 * positioned by margins.
	 */
	RelativeLayout floorLayout;
	private SimpleAdapter zonaAdapter;
	/**
	 * Scratch slot for the bitmap being applied; each use sets it back to null, so no decoded
	 * bitmap is kept here between calls.
	 */
	private Bitmap backgroundBitmap;
	private ListView zonasList;
	private int screenWidth;
	private ListView mesasList;
	private int screenHeight;
	Button selectButton;
	Button joinButton;
	Button splitButton;
	private CheckBox viewModeCheckBox;
	private Button extraButton;
	TextView tableNameView;
	private String lastError;
	/**
	 * Row of zonaData currently chosen; it defaults to 0 and is set from the "sala" extra in
	 * onCreate and onWindowFocusChanged.
	 */
	int selectedZoneIndex;
	/**
	 * Open bills from Bill.findOpen, filtered per zone by getAccountsForZone; this must be set
	 * before loadMesas runs.
	 */
	private List<Bill> accounts;
	/**
	 * Row of mesaData for the tapped table, read by onSelectionConfirmed, openAccount and
	 * returnZoneSelection.
	 */
	int selectedTableIndex;

	/**
	 * Join state: id of the first tapped table, or "0" while none is chosen.
	 */
	private String firstTableId;

	/**
	 * Join state: the first table's column 6 value (its account id), or "0" when it has none.
	 */
	private String firstImageRef;

	/**
	 * Join state: the second table's column 6 value, or "0" when it has none.
	 */
	private String secondImageRef;

	/**
	 * Set by onPause and cleared by onResume; reloadData and scheduleRefresh do nothing while it
	 * is set.
	 */
	private boolean paused;

	/**
	 * Cursor of upcoming reservations from queryUpcomingReservations, or null when reservations
	 * are off; loadMesas rewinds and rescans it once per table.
	 */
	private ResultSet reservationRows;
	private long lastLoadTime = 0;
	/**
	 * Gates the periodic refresh in onPause and onResume, and the focus refresh in
	 * onWindowFocusChanged.
	 */
	private boolean refreshEnabled = true;

	/**
	 * Number of tables drawn by the last loadMesas.
	 */
	int mesaCount = 0;
	/**
	 * Size of the drawing area, in pixels, used to scale stored coordinates. It is set in onCreate
	 * for the orientation; in portrait the height is later replaced by the floor layout's measured
	 * height once the window has focus.
	 */
	private int layoutWidth = 0;
	private int layoutHeight = 0;

	/**
	 * Guards openAccount against running twice; every early return resets it, but a successful
	 * open leaves it set because the activity finishes.
	 */
	private boolean isProcessing = false;
	/**
	 * Backing rows for the zone list adapter, keyed by "id", "nombre" and "tipo".
	 */
	private final ArrayList<HashMap<String, String>> zonaRows = new ArrayList<HashMap<String, String>>();
	/**
	 * One row per drawn table. Columns: 0 table id, 1 name, 4 and 5 stored left and top, 6 account
	 * id or empty, 7 "1" when a bill is open, 8 bill amount, 10 and 11 the values of
	 * getPositionImage and getOccupiedImage (the split code uses them as table ids), 12 count of
	 * open bills, 13 bill status, 14 client id.
	 */
	String[][] mesaData = new String[0][15];

	/**
	 * Rows for decoration objects: 0 id, 1 name, 3 image, 4 and 5 position.
	 */
	private String[][] objectData = new String[0][10];
	/**
	 * One row per zone: 0 id, 1 name, 2 type code, 3 image, 4 rate; loadZonas resizes it.
	 */
	String[][] zonaData = new String[1][6];
	/**
	 * Value of the "accion" extra; "reserva" and "seleccionar" make a confirmed selection return a
	 * result instead of joining, splitting or opening an account.
	 */
	String action = "";
	/**
	 * View slots share their index with mesaData rows. The fixed size of 200 caps the tables one
	 * zone can draw; a larger zone throws inside loadMesas, whose catch logs it.
	 */
	private final LinearLayout[] mesaLayouts = new LinearLayout[200];
	private final ImageView[] mesaImages = new ImageView[200];
	private final ImageView[] objectImages = new ImageView[200];
	private final TextView[] mesaNameViews = new TextView[200];
	private final TextView[] mesaTimeViews = new TextView[200];
	private final TextView[] mesaReservaViews = new TextView[200];

	/**
	 * While set, the next confirmed table is unlinked from its partner and the flag is cleared.
	 */
	boolean splitMode = false;
	/**
	 * Set once a result is set or an account is opened; onWindowFocusChanged then skips its layout
	 * and zone preselection work.
	 */
	boolean resultSent = false;

	/**
	 * Used both to format the lower bound of the reservation query and to parse each row's
	 * FECHA_FAC text.
	 */
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private final SimpleDateFormat reservaTimeFormat = new SimpleDateFormat("HH:mm");
	private final DecimalFormat moneyFormat = new DecimalFormat("0.00");
	/**
	 * Whole-number format for the KILOMETROS value shown in the reservation label, so 4.0 prints
	 * as 4.
	 */
	private final DecimalFormat kmFormat = new DecimalFormat("0");

	private double screenRatio = 1;

	/**
	 * Makes the zone preselection in onWindowFocusChanged run only on the first focus gain.
	 */
	private boolean initialSelectionDone = false;

	/**
	 * Milliseconds between periodic refreshes.
	 */
	private long refreshDelay = 5000;
	private Handler refreshHandler = new Handler();
	/**
	 * Posted on refreshHandler; each run reloads, and after the data is applied it posts itself
	 * again through scheduleRefresh.
	 */
	private Runnable refreshTask = () -> refreshAndReschedule();

	/**
	 * Decoded bitmaps keyed by resolved file path, shared by tables and objects across reloads so
	 * each file is decoded once. A file that exists but fails to decode is cached as null and
	 * drawn with the fallback resource. The map is cleared in onDestroy.
	 */
	Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	/**
	 * Last window focus state; reloadData skips its work while the window lacks focus, for example
	 * while a dialog covers it.
	 */
	private boolean windowFocused = true;

	/**
	 * Returns reservations from now until tomorrow at closingHour:00:00, or null when the
	 * reservations parameter is not editable. With closingHour "5" the upper bound is tomorrow's
	 * date followed by 05:00:00. Rows with LINEAS equal to 1 are left out, and when
	 * Database.pendingReset is set only the first five rows come back. closingHour must parse as
	 * an integer or Integer.parseInt throws.
	 */
	private ResultSet queryUpcomingReservations() {
		if (!AppParamDefinitions.reservationsActive.isEditable()) {
			return null;
		}
		String limitClause = "";
		if (Database.pendingReset) {
			limitClause = " LIMIT 0,5";
		}
		java.util.Date now = new java.util.Date();
		// The lower bound is the current moment, so reservations earlier today are not returned.
		String todayStart = dateTimeFormat.format(now);
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		cal.add(Calendar.DATE, 1);
		java.util.Date tomorrow = cal.getTime();
		String tomorrowEnd = dateFormat.format(tomorrow) + " " + String.format("%02d", Integer.parseInt(pendientes.closingHour)) + ":00:00";
		String sql = "select KILOMETROS, FECHA_FAC, id_sintoma from reservas where LINEAS<>1 AND FECHA_FAC>='"
				+ todayStart
				+ "' AND FECHA_FAC<='"
				+ tomorrowEnd
				+ "' ORDER BY FECHA_FAC" + limitClause;
		return Database.query(sql);
	}

	/**
	 * Draws every table of the zone on floorLayout and fills mesaData, using the already loaded
	 * accounts and reservationRows. It only adds views, so loadObjects must have emptied the floor
	 * first. Each table gets an image view placed by its stored coordinates, plus a label column
	 * with time and total, reservation and name lines. Tables with bills get colored labels. An
	 * exception is logged into lastError and stops drawing the remaining tables.
	 */
	final void loadMesas(String zoneId) {

		System.currentTimeMillis();

		try {
			lastLoadTime = System.currentTimeMillis();

			// Only a found zone changes the floor background; a non-numeric zoneId is looked up as
			// -1.
			Zone zona = Zone.findById(IntParser.parseIntOr(zoneId, -1));
			if (zona != null) {
				String zoneImage = AppUtils.nullToEmpty(zona.getImage());
				floorLayout.setVisibility(View.VISIBLE);
				backgroundBitmap = null;

				String imagePath = AppUtils.resolvePath(zoneImage);
				// The zone image is decoded only when the resolved path is non-empty and the file
				// exists; unlike table images, this bitmap is not cached.
				if (!imagePath.equals("")) {
					if (new File(imagePath).exists()) {
						backgroundBitmap = BitmapFactory.decodeFile(imagePath);
					}
					if (backgroundBitmap != null) {
						floorLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
					}
				}
				floorLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
				backgroundBitmap = null;
			}
		} catch (Exception e) {
			this.lastError = "Cargarmesas_my " + e.toString();
			Logger2.log(this.lastError);
		}

		System.currentTimeMillis();
		System.currentTimeMillis();

		try {
			boolean demoLimited = Database.pendingReset;

			int reservationCount = 0;
			// Counts rows only while the cursor is still before its first row, and the count
			// leaves it past the end; the per-table scan below rewinds only when this count is
			// above zero.
			ResultSet rows = this.reservationRows;
			if (rows != null) {
				if (rows.isBeforeFirst()) {
					while (this.reservationRows.next()) {
						++reservationCount;
					}
				}
			}

			if (Database.pendingReset) {
				Logger2.log("LIMITE DEMO, SOLO SE MOSTRARÁN CINCO MESAS OCUPADAS");
			}

			// Only bills with a non-zero table id in this zone take part in the per-table matching
			// below.
			List<Bill> pedidos_mesas = getAccountsForZone(IntParser.parseIntOr(zoneId, -1));
			pedidos_mesas.size();

			List<RestaurantTable> mesas = RestaurantTable.findByRoom(IntParser.parseIntOr(zoneId, -1));

			int tableCount = mesas.size();

			// Clearing the view arrays leaves every slot empty below, so each load builds fresh
			// views instead of reusing the previous draw's.
			java.util.Arrays.fill(mesaData, null);
			java.util.Arrays.fill(mesaImages, null);
			java.util.Arrays.fill(mesaTimeViews, null);
			java.util.Arrays.fill(mesaReservaViews, null);
			java.util.Arrays.fill(mesaNameViews, null);
			java.util.Arrays.fill(mesaLayouts, null);
			// Resized to exactly one row per table; columns that are not written stay null.
			mesaData = new String[tableCount][15];
			// Carries the latest date seen across tables. A bill without an open date, or a
			// reservation without FECHA_FAC, shows this carried value, which starts as the current
			// time.
			java.util.Date lastDate = new java.util.Date();
			System.currentTimeMillis();

			int index = 0;
			for (RestaurantTable mesa : mesas) {

				System.currentTimeMillis();
				System.currentTimeMillis();

				if (mesaImages[index] == null) {
					mesaImages[index] = new ImageView(this);
				}

				if (mesaNameViews[index] == null) {
					mesaNameViews[index] = new TextView(this);
					mesaNameViews[index].setPadding(0, 0, 0, 0);

					// Text sizes are raw pixels from ScreenMetrics.fontSizeD, rounded; the time
					// and reservation lines are 2 px smaller.
					mesaNameViews[index].setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							(int) Math.round(ScreenMetrics.fontSizeD));

				}
				if (mesaTimeViews[index] == null) {
					mesaTimeViews[index] = new TextView(this);
					mesaTimeViews[index].setPadding(2, 2, 2, 2);

					mesaTimeViews[index].setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							(int) Math.round(ScreenMetrics.fontSizeD) - 2);

				}
				if (mesaReservaViews[index] == null) {
					mesaReservaViews[index] = new TextView(this);
					mesaReservaViews[index].setPadding(2, 2, 2, 2);

					mesaReservaViews[index].setTextSize(
							TypedValue.COMPLEX_UNIT_PX,
							(int) Math.round(ScreenMetrics.fontSizeD) - 2);

				}
				if (mesaLayouts[index] == null) {
					mesaLayouts[index] = new LinearLayout(this);
					mesaLayouts[index].setOrientation(LinearLayout.VERTICAL);
				}

				System.currentTimeMillis();
				System.currentTimeMillis();
				System.currentTimeMillis();

				String imageName = "";
				try {
					imageName = AppUtils.nullToEmpty(mesa.getImage());
				} catch (Exception e) {
				}

				String tableName = mesa.getName();
				mesaNameViews[index].setText(tableName.intern());
				mesaNameViews[index].setTextColor(Color.WHITE);
				try {
					// A non-zero ticket color replaces the default white name color; if reading it
					// fails, the name stays white.
					int ticketColor = mesa.getTicketColorInt();
					if (ticketColor != 0) {
						mesaNameViews[index].setTextColor(ticketColor);
					} else {
						mesaNameViews[index].setTextColor(Color.WHITE);
					}
				} catch (Exception e) {
				}

				int transparent = android.graphics.Color.parseColor("#00ffffff");
				mesaLayouts[index].setBackgroundColor(transparent);
				// A missing width or height becomes 0; the table's size is used unscaled, while
				// its position is scaled below.
				int width = StringUtils2.valueOr(mesa.getWidth(), Integer.valueOf(0));
				int height = StringUtils2.valueOr(mesa.getHeight(), Integer.valueOf(0));
				RelativeLayout.LayoutParams tableParams = new RelativeLayout.LayoutParams(width, height);
				// Table coordinates are stored for an 889x785 floor plan
				if (pendientes.landscape) {
					// Multiplying before dividing keeps precision: a stored left of 444 with
					// layoutWidth 1000 gives 444000 / 889 = 499 px. Landscape scales the top by
					// screenHeight; portrait scales the left by screenWidth and the top by
					// layoutHeight.
					tableParams.leftMargin = StringUtils2.valueOr(mesa.getLeft(), 0).intValue() * this.layoutWidth / 889;
					tableParams.topMargin = StringUtils2.valueOr(mesa.getTop(), 0).intValue() * this.screenHeight / 785;
				} else {
					tableParams.leftMargin = StringUtils2.valueOr(mesa.getLeft(), 0).intValue() * screenWidth / 889;
					tableParams.topMargin = StringUtils2.valueOr(mesa.getTop(), 0).intValue() * layoutHeight / 785;
				}
				System.currentTimeMillis();
				// The label column is 26 px wider than the table and shifted 13 px left, so it
				// stays centered over it, and starts at half the table height: with topMargin 100
				// and height 60 it starts at 130.
				RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(width + 26, RelativeLayout.LayoutParams.WRAP_CONTENT);
				labelParams.leftMargin = tableParams.leftMargin - 13;
				labelParams.topMargin = tableParams.topMargin + height / 2;

				mesaImages[index].setScaleType(ImageView.ScaleType.FIT_CENTER);
				mesaImages[index].setVisibility(View.VISIBLE);
				mesaNameViews[index].setTypeface(null, Typeface.BOLD);
				mesaTimeViews[index].setTypeface(null, Typeface.BOLD);
				mesaNameViews[index].setGravity(Gravity.CENTER);
				mesaTimeViews[index].setVisibility(View.GONE);
				mesaReservaViews[index].setVisibility(View.GONE);
				mesaImages[index].setLayoutParams(tableParams);
				mesaLayouts[index].setGravity(Gravity.CENTER);
				mesaLayouts[index].setLayoutParams(labelParams);
				// The time and reservation lines are added before the name, so the name ends up as
				// the bottom line.
				mesaLayouts[index].addView(mesaTimeViews[index]);
				mesaLayouts[index].addView(mesaReservaViews[index]);
				// The listener receives the table's index into mesaData and the view arrays.
				mesaImages[index].setOnClickListener(new MesaSelectClickListener(this, index));

				System.currentTimeMillis();
				// The image is added before its label layout, so the label is drawn on top of it.
				floorLayout.addView(mesaImages[index]);
				floorLayout.addView(mesaLayouts[index]);
				mesaLayouts[index].addView(mesaNameViews[index]);

				// Stored coordinates are kept raw here, not scaled. Column 6 starts empty and
				// column 7 at "0"; both change only if a bill matches below.
				mesaData[index][0] = "" + mesa.getTableId();
				mesaData[index][1] = tableName.intern();
				mesaData[index][14] = "" + mesa.getClientId();
				this.mesaData[index][4] = ""
						+ String.valueOf(StringUtils2.valueOr(Integer.valueOf(mesa.getLeft()), Integer.valueOf(0)));
				this.mesaData[index][5] = ""
						+ String.valueOf(StringUtils2.valueOr(Integer.valueOf(mesa.getTop()), Integer.valueOf(0)));
				this.mesaData[index][6] = "";
				this.mesaData[index][7] = "0";
				this.mesaData[index][10] = mesa.getPositionImage();
				this.mesaData[index][11] = mesa.getOccupiedImage();
				System.currentTimeMillis();
				System.currentTimeMillis();

				// Each bill on this table fills the time label with its open time and total, such
				// as "13:05 42.50". Several matching bills overwrite the text, so columns 6, 8 and
				// 13 keep the last bill while column 12 counts them all.
				for (Bill pedidos : pedidos_mesas) {

					if (this.mesaData[index][0].equals("" + pedidos.getTableId())) {
						java.util.Date billDate = pedidos.getOpenDate();
						if (billDate != null) {
							lastDate = billDate;
						}

						this.mesaTimeViews[index].setText(
								this.timeFormat.format(lastDate) + " " + this.moneyFormat.format(StringUtils2.valueOr(pedidos.getTotal(), Double.valueOf(0)))
						);

						this.mesaTimeViews[index].setTypeface(null, Typeface.BOLD);

						// With table notes enabled, the first 25 characters of the bill's notes
						// are appended on a second line, at 4 px below the base size.
						if (AppParamDefinitions.tableShowNotes.isEditable()) {
							this.mesaTimeViews[index].setText(
									this.mesaTimeViews[index].getText() + "\n" + AppUtils.nullToEmpty(pedidos.getNotes()).substring(0,
											Math.min(25, AppUtils.nullToEmpty(pedidos.getNotes()).length()))
							);
							this.mesaTimeViews[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeD) - 4);
						}

						this.mesaNameViews[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeD));
						this.mesaTimeViews[index].setGravity(Gravity.CENTER);
						this.mesaTimeViews[index].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						this.mesaTimeViews[index].setVisibility(View.VISIBLE);
						this.mesaData[index][13] = "" + String.valueOf(StringUtils2.valueOr(pedidos.getStatus(), Integer.valueOf(0)));
						// Status 1 gives a blue label, and any other value, including a missing
						// one, gives red; a second bill on the same table turns it magenta below.
						if (StringUtils2.valueOr(pedidos
								.getStatus(), Integer.valueOf(0))
								.intValue() == 1) {
							this.mesaTimeViews[index].setTextColor(Color.WHITE);
							this.mesaTimeViews[index].setBackgroundColor(Color.BLUE);
						} else {
							this.mesaTimeViews[index].setTextColor(Color.WHITE);
							this.mesaTimeViews[index].setBackgroundColor(Color.RED);
						}

						// An occupied table raises its labels to a third of its height: with
						// topMargin 100 and height 60 the label starts at 120 instead of 130.
						// labelParams is the object the layout already holds, so the change
						// applies at the next layout pass.
						labelParams.topMargin = tableParams.topMargin + height / 3;

						this.mesaData[index][7] = "1";
						this.mesaData[index][6] = "" + pedidos.getId();

						// Stored as the text of a Double, such as "42.5".
						this.mesaData[index][8] = "" + StringUtils2.valueOr(Double
								.valueOf(pedidos.getAmount()), Double.valueOf(0));

						// Count the open accounts of this table; more than one is shown in magenta
						try {
							this.mesaData[index][12] = ""
									+ (Integer.parseInt(AppUtils.zeroIfEmpty(this.mesaData[index][12])) + 1);
							if (Integer.parseInt(AppUtils.zeroIfEmpty(this.mesaData[index][12])) > 1) {
								this.mesaTimeViews[index].setTextColor(Color.WHITE);
								this.mesaTimeViews[index].setBackgroundColor(Color.MAGENTA);
							}
						} catch (Exception e) {
							this.lastError = "xxxx " + e.toString();
						}
					}
				}
				System.currentTimeMillis();
				System.currentTimeMillis();
				// Rewinds the shared cursor for each table, so every table scans all reservation
				// rows.
				if (this.reservationRows != null) {
					if (reservationCount > 0) {
						this.reservationRows.beforeFirst();
					}
				}

				if (this.reservationRows != null)

					while (this.reservationRows.next()) {
						// Reservations are matched to the table by ID_SINTOMA. Each match moves
						// the labels up another quarter of the table height: with height 60, one
						// match on a free table moves the label from 130 to 115.
						if (this.mesaData[index][0].equals(this.reservationRows.getString("ID_SINTOMA"))) {
							if (this.reservationRows.getString("FECHA_FAC") != null) {

								lastDate = this.dateTimeFormat.parse(this.reservationRows.getString("FECHA_FAC"));
							}

							labelParams.topMargin = labelParams.topMargin - height / 4;
							// The label reads RES, the reservation time and the KILOMETROS value
							// without decimals, for example "RES 21:30 4C".
							this.mesaReservaViews[index].setText("RES " + this.reservaTimeFormat.format(lastDate) + " "
									+ this.kmFormat.format(this.reservationRows.getDouble("KILOMETROS")) + "C");
							this.mesaReservaViews[index].setTypeface(null, Typeface.BOLD);
							this.mesaNameViews[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeD));
							this.mesaReservaViews[index].setGravity(Gravity.CENTER);
							this.mesaReservaViews[index].setVisibility(View.VISIBLE);
							this.mesaReservaViews[index].setBackgroundColor(android.graphics.Color.GREEN);
							this.mesaReservaViews[index].setTextColor(android.graphics.Color.BLACK);
						}
					}

				System.currentTimeMillis();
				System.currentTimeMillis();
				// Each table image is decoded at most once per path through bitmapCache; an empty
				// path, a missing file or a failed decode falls back to the cuadrada1 resource.
				imageName = AppUtils.resolvePath(imageName);
				if (!imageName.equals("")) {

					System.currentTimeMillis();

					if (!this.bitmapCache.containsKey(imageName)) {
						if (new File(imageName).exists()) {
							this.backgroundBitmap = BitmapFactory.decodeFile(imageName);
							this.bitmapCache.put(imageName, this.backgroundBitmap);
						}
					}
					else {
						this.backgroundBitmap = bitmapCache.get(imageName);
					}
					System.currentTimeMillis();


					if (this.backgroundBitmap != null) {
						BitmapDrawable tableDrawable = new BitmapDrawable(backgroundBitmap);
						mesaImages[index].setBackgroundDrawable(tableDrawable);
					} else {
						mesaImages[index].setBackgroundResource(R.drawable.cuadrada1);
					}
					backgroundBitmap = null;
				} else {
					mesaImages[index].setBackgroundResource(R.drawable.cuadrada1);
				}

				System.currentTimeMillis();
				System.currentTimeMillis();
				index++;

			}

			System.currentTimeMillis();
			System.currentTimeMillis();

			// A zone without tables hides the floor, including any objects loadObjects drew.
			if (tableCount == 0) {
				floorLayout.setVisibility(View.INVISIBLE);
			}

			// mesaCount records how many rows were filled, and the table list adapter is then told
			// its data changed, so list view mode matches the floor.
			mesaCount = index;
			((BaseAdapter) this.mesasList.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			Database.logMessage(this.lastError = "Cargarmesas " + e.toString());
			Logger2.log(this.lastError);
		}
	}

	/**
	 * Clears the floor and draws the zone's decoration objects as background images, scaling both
	 * size and position from the 889 by 785 plan to layoutWidth and layoutHeight. It must run
	 * before loadMesas because it removes every floor view, table images included. Images go
	 * through bitmapCache like table images, with the planta resource as fallback. Errors are
	 * logged and leave the objects drawn so far in place.
	 */
	final void loadObjects(String zoneId) {
		try {
			clearViews();
			System.currentTimeMillis();
			floorLayout.removeAllViews();
			floorLayout.setVisibility(View.VISIBLE);
			Arrays.fill(objectData, null);
			Arrays.fill(objectImages, null);
			Arrays.fill(mesaImages, null);
			List<DisplayObject> objetos = DisplayObject.findByRoom(IntParser.parseIntOr(zoneId, -1));

			int objectCount = objetos.size();

			objectData = new String[objectCount][10];

			for (DisplayObject objeto : objetos) {
				objectImages[0] = new ImageView(this);
				String imageName = "";
				try {
					imageName = AppUtils.nullToEmpty(objeto.getImage());
				} catch (Exception e) {
				}
				String imagePath = AppUtils.resolvePath(imageName);

				if (!imagePath.equals("")) {

					if (!this.bitmapCache.containsKey(imagePath)) {
						if (new File(imagePath).exists()) {
							this.backgroundBitmap = BitmapFactory.decodeFile(imagePath);
							this.bitmapCache.put(imagePath, this.backgroundBitmap);
						}
					} else {
						this.backgroundBitmap = bitmapCache.get(imagePath);
					}
					if (this.backgroundBitmap != null) {
						objectImages[0].setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
					} else {
						objectImages[0].setBackgroundResource(R.drawable.planta);
					}
					backgroundBitmap = null;
				} else {
					objectImages[0].setBackgroundResource(R.drawable.planta);
				}
				RelativeLayout.LayoutParams tableLayoutParams;

				if (pendientes.landscape) {
					// Size scales like position: an object 100 wide with layoutWidth 1000 is drawn
					// 100000 / 889 = 112 px wide.
					tableLayoutParams = new RelativeLayout.LayoutParams(objeto.getWidth().intValue() * this.layoutWidth / 889, objeto.getHeight().intValue() * this.layoutHeight / 785);
					tableLayoutParams.leftMargin = objeto.getLeft() * this.layoutWidth / 889;
					tableLayoutParams.topMargin = objeto.getTop() * this.layoutHeight / 785;
				} else {
					tableLayoutParams = new RelativeLayout.LayoutParams(objeto.getWidth().intValue() * this.layoutWidth / 889, objeto.getHeight().intValue() * this.layoutHeight / 785);
					tableLayoutParams.leftMargin = objeto.getLeft() * this.layoutWidth / 889;
					tableLayoutParams.topMargin = objeto.getTop() * this.layoutHeight / 785;
				}

				objectImages[0].setScaleType(ImageView.ScaleType.FIT_CENTER);
				objectImages[0].setAdjustViewBounds(false);
				objectImages[0].setVisibility(View.VISIBLE);
				objectImages[0].setLayoutParams(tableLayoutParams);
				floorLayout.addView(objectImages[0]);
				objectData[0][0] = "" + objeto.getId();
				objectData[0][1] = "" + objeto.getName();
				objectData[0][3] = "" + objeto.getImage();
				objectData[0][4] = "" + objeto.getLeft();
				objectData[0][5] = "" + objeto.getTop();
				objectData[0][6] = "";
				objectData[0][7] = "0";
			}
			System.currentTimeMillis();
		} catch (Exception e) {
			AppUtils.logError("cargarobjetos", e);
			this.lastError = "Cargarobjetos " + e.toString();
			Logger2.log(this.lastError);

		}
	}

	/**
	 * Rebuilds zonaData and the zone list rows, then sets the adapter again so the list shows
	 * them. Without showNewRow the zones come from Zone.findExcluding with pendientes.zonaIds
	 * split on commas; with it, all zones come sorted and a final row with id "0" and name
	 * "!!NUEVA!!" is appended. The step variable records how far it got and goes into lastError on
	 * failure.
	 */
	private void loadZonas() {
		String step = "";

		try {
			step = "1";
			List<Zone> zonas = !pendientes.showNewRow ? Zone.findExcluding(StringUtils3.toList(pendientes.zonaIds.split(","))) : Zone.findAllSorted();

			int zoneCount = zonas.size();
			step = "3";
			if (pendientes.showNewRow) {
				// One spare row for the appended entry.
				this.zonaData = new String[zoneCount + 1][6];
			} else {
				this.zonaData = new String[zoneCount][6];
			}

			step = "5";
			this.zonaRows.clear();

			int i = 0;
			for (Zone zona : zonas) {
				this.zonaData[i][0] = "" + zona.getId();
				this.zonaData[i][1] = "" + zona.getName();
				this.zonaData[i][2] = "" + zona.getTypeCode();
				this.zonaData[i][3] = "" + zona.getImage();
				this.zonaData[i][4] = "" + zona.getRate();

				HashMap<String, String> row = new HashMap<String, String>();
				row.put("id", this.zonaData[i][0]);
				row.put("nombre", this.zonaData[i][1]);
				row.put("tipo", this.zonaData[i][2]);
				i++;

				this.zonaRows.add(row);
			}

			// i equals the number of zones here, so the appended row lands in the spare last slot.
			if (pendientes.showNewRow) {
				this.zonaData[i][0] = "0";
				this.zonaData[i][1] = "!!NUEVA!!";
				this.zonaData[i][2] = "";
				this.zonaData[i][3] = "";
				this.zonaData[i][4] = "";

				HashMap<String, String> newRow = new HashMap<String, String>();
				newRow.put("id", this.zonaData[i][0]);
				newRow.put("nombre", this.zonaData[i][1]);
				newRow.put("tipo", this.zonaData[i][2]);
				this.zonaRows.add(newRow);
			}

			step = "6";
			// Setting the adapter again makes the list reload the rebuilt rows.
			this.zonasList.setAdapter(this.zonaAdapter);

		} catch (Exception e) {
			AppUtils.logError("SME-CSALASMY-1", e);
			this.lastError = "yqqqqq " + step + " " + e.toString();
			Logger2.log(this.lastError);
		}
	}

	/**
	 * Opens a CalculatorDialog on the current instance with the given value; it relies on instance
	 * being set, which holds between onCreate and onDestroy.
	 */
	static void showDialog(String value) {
		new CalculatorDialog(currentActivity(), new SelecMesaSelectionListener(), value).show();
	}

	/**
	 * Acts on the confirmed table according to the mode. Action "reserva" or "seleccionar" comes
	 * before join and split, join (pendientes.keepOpen) comes before split, and the table's
	 * account is opened only when none of these applies.
	 */
	final void onSelectionConfirmed() {
		if (this.action.equals("reserva")) {
			// Zone types "0" and "3" return table "0" with no zone; type "2" returns table "0"
			// with the zone id; any other type returns the chosen table and zone.
			if (this.zonaData[this.selectedZoneIndex][2].equals("0")
					|| this.zonaData[this.selectedZoneIndex][2].equals("3")) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("id_mesa", "0");
				setResult(RESULT_OK, returnIntent);
				resultSent = true;
				finish();
			} else {
				Intent returnIntent = new Intent();

				if (!zonaData[selectedZoneIndex][2].equals("2")) {
					returnIntent.putExtra("id_mesa", mesaData[selectedTableIndex][0]);
					returnIntent.putExtra("id_sala", zonaData[selectedZoneIndex][0]);
				} else {
					returnIntent.putExtra("id_mesa", "0");
					returnIntent.putExtra("id_sala", zonaData[selectedZoneIndex][0]);
				}
				setResult(RESULT_OK, returnIntent);
				resultSent = true;
				finish();
			}
		} else if (this.action.equals("seleccionar")) {
			returnZoneSelection();
		} else if (pendientes.keepOpen || splitMode) {
			if (pendientes.keepOpen) {
				// The first tap picks the source table, the second one the target
				if (firstTableId.equals("0")) {
					firstTableId = mesaData[selectedTableIndex][0];
					firstImageRef = AppUtils.zeroIfEmpty(mesaData[selectedTableIndex][6]);
				} else if (!mesaData[selectedTableIndex][0].equals(firstTableId)) {
					otherTableId = mesaData[selectedTableIndex][0];
					secondImageRef = AppUtils.zeroIfEmpty(mesaData[selectedTableIndex][6]);
				}
				// With both tables chosen, four cases follow from which of them has an account in
				// column 6. The table whose account survives gets imagen_pos set to the other's
				// id, and the other gets imagen_ocu pointing back. With no accounts the first
				// table takes imagen_pos; when both have accounts, the first account's lines move
				// to the second account and the first account row is deleted.
				if (!firstTableId.equals("0") && !otherTableId.equals("0")) {
					if (firstImageRef.equals("0") && secondImageRef.equals("0")) {
						Database.executeUpdate("update mesas set imagen_pos='" + otherTableId + "' where ID=" + firstTableId);
						Database.executeUpdate("update mesas set imagen_ocu='" + firstTableId + "' where ID=" + otherTableId);
					} else if (!firstImageRef.equals("0") && secondImageRef.equals("0")) {
						Database.executeUpdate("update p2011997 set N_PARTE=" + firstImageRef + " where N_PARTE='" + secondImageRef + "'");
						pendientes.saveAccountTotal(firstImageRef);
						Database.executeUpdate("update mesas set imagen_pos='" + otherTableId + "' where ID=" + firstTableId);
						Database.executeUpdate("update mesas set imagen_ocu='" + firstTableId + "' where ID=" + otherTableId);
					} else if (firstImageRef.equals("0") && !secondImageRef.equals("0")) {
						Database.executeUpdate("update p2011997 set N_PARTE=" + secondImageRef + " where N_PARTE='" + firstImageRef + "'");
						pendientes.saveAccountTotal(secondImageRef);
						Database.executeUpdate("update mesas set imagen_pos='" + firstTableId + "' where ID=" + otherTableId);
						Database.executeUpdate("update mesas set imagen_ocu='" + otherTableId + "' where ID=" + firstTableId);
					} else if (!firstImageRef.equals("0") && !secondImageRef.equals("0")) {
						Database.executeUpdate("update p2011997 set N_PARTE=" + secondImageRef + " where N_PARTE='" + firstImageRef + "'");
						pendientes.saveAccountTotal(secondImageRef);
						Database.executeDelete("DELETE from p1011997 WHERE N_PARTE='" + firstImageRef + "'");
						Database.executeUpdate("update mesas set imagen_pos='" + firstTableId + "' where ID=" + otherTableId);
						Database.executeUpdate("update mesas set imagen_ocu='" + otherTableId + "' where ID=" + firstTableId);
					}
					// Join state and the button's look are reset, then the floor is redrawn,
					// objects first and tables second.
					pendientes.keepOpen = false;
					joinButton.setBackgroundResource(R.drawable.est_boton01);
					firstTableId = "0";
					otherTableId = "0";
					firstImageRef = "0";
					secondImageRef = "0";
					loadObjects(zonaData[selectedZoneIndex][0]);
					loadMesas(zonaData[selectedZoneIndex][0]);
				}
			} else if (splitMode) {
				// A non-empty column 10 or 11 is used as a table id: that table and the selected
				// table both get imagen_ocu and imagen_pos cleared.
				if (this.mesaData[this.selectedTableIndex][10] != null && !this.mesaData[this.selectedTableIndex][10].equals("")) {
					Database.executeUpdate("update mesas set imagen_ocu='',imagen_pos='' where ID=" + this.mesaData[this.selectedTableIndex][10]);
					Database.executeUpdate("update mesas set imagen_ocu='',imagen_pos='' where ID=" + this.mesaData[this.selectedTableIndex][0]);
				}
				if (this.mesaData[this.selectedTableIndex][11] != null && !this.mesaData[this.selectedTableIndex][11].equals("")) {
					Database.executeUpdate("update mesas set imagen_pos='',imagen_ocu='' where ID=" + this.mesaData[this.selectedTableIndex][11]);
					Database.executeUpdate("update mesas set imagen_pos='',imagen_ocu='' where ID=" + this.mesaData[this.selectedTableIndex][0]);
				}
				splitMode = false;
				splitButton.setBackgroundResource(R.drawable.est_boton01);
				loadObjects(zonaData[selectedZoneIndex][0]);
				loadMesas(zonaData[selectedZoneIndex][0]);
			}
		} else {
			// No special mode applies, so the chosen table's account is opened or created.
			openMesaAsync();
		}
	}

	/**
	 * Keeps the loaded open bills that sit on a real table (non-null, non-zero table id) in the
	 * given room; an unmatched zone yields an empty list, not null.
	 */
	private List<Bill> getAccountsForZone(int zoneId) {
		List<Bill> result = new ArrayList<Bill>();

		for (Bill account : this.accounts) {
			if (account.getTableId() != null
					&& account.getTableId().intValue() != 0
					&& account.getRoomId() != null
					&& account.getRoomId().intValue() == zoneId) {
				result.add(account);
			}
		}

		return result;
	}

	/**
	 * Opens the selected table's account or creates one, then finishes with its id in
	 * pendientes.lastAccountId. For table zones it first reads the table's account again from
	 * p1011997 and, if the table has more than one open account, returns the count instead. It
	 * refuses accounts owned by another operator and accounts whose ticket status says open
	 * elsewhere, paid or deleted. isProcessing blocks a second run while one is in progress.
	 */
	private void openAccount() {
		try {
			if (!this.isProcessing) {
				String tableId = "";
				String tableName = "";
				String accountId = "";
				String status = "";
				this.isProcessing = true;

				if (this.mesaData.length > 0) {
					tableId = this.mesaData[this.selectedTableIndex][0];
					tableName = this.mesaData[this.selectedTableIndex][1];

					// Zone types "0", "3" and "2" skip the table lookup and use table id "0" with
					// no existing account.
					if (!AppUtils.zeroIfEmpty(this.zonaData[this.selectedZoneIndex][2]).equals("0")
							&& !AppUtils.zeroIfEmpty(this.zonaData[this.selectedZoneIndex][2]).equals("3")
							&& !AppUtils.zeroIfEmpty(this.zonaData[this.selectedZoneIndex][2]).equals("2")) {
						// Reads the table's account again instead of trusting the drawn column 6;
						// the first row with enlazado 'n' or null replaces that column.
						ResultSet direc = Database.query("SELECT n_parte from p1011997 where id_sintoma = " + tableId + " and(enlazado = 'n' or enlazado is null)");
						if (direc != null) {
							try {
								if (direc.next()) {
									this.mesaData[this.selectedTableIndex][6] = direc.getString("n_parte");
								}
							} catch (Exception e) {
								AppUtils.logError("COAC-1", e);
								direc = null;
							}
						}

						// A null result or a failing read is reported as no connection and
						// releases the guard.
						if (direc == null) {
							AppUtils.showMessage("Aviso", "NO PUEDE ABRIR ESTA CUENTA, NO HAY CONEXION");
							this.isProcessing = false;
							return;
						}

						if (!AppUtils.zeroIfEmpty(this.mesaData[this.selectedTableIndex][6]).equals("0")) {
							// With more than one open bill, the caller gets "varias" with the
							// count and "mesanum" with the table id instead of an opened account.
							if (Integer.parseInt(AppUtils.zeroIfEmpty(this.mesaData[this.selectedTableIndex][12])) > 1) {
								Intent multipleIntent = new Intent();
								multipleIntent.putExtra("varias", this.mesaData[this.selectedTableIndex][12]);
								multipleIntent.putExtra("mesanum", this.mesaData[this.selectedTableIndex][0]);
								this.setResult(RESULT_OK, multipleIntent);
								this.finish();
								return;
							}

							accountId = this.mesaData[this.selectedTableIndex][6];
						}
					} else {
						tableId = "0";
					}
				}

				// Ownership is checked even for an empty accountId, before any account is created.
				boolean isOwner = pendientes.isAccountOwner(accountId);

				if (!isOwner) {
					AppUtils.showMessage("Aviso", "NO PUEDE ABRIR ESTA CUENTA, PERTENECE A OTRO OPERARIO");
					this.isProcessing = false;
					return;
				}

				status = pendientes.getTicketStatus(accountId);

				if (status.contains("ABIERTA")) {
					AppUtils.showMessage("Aviso", "La cuenta está abierta en otro puesto");
					this.isProcessing = false;
					return;
				}

				if (status.contains("COBRADA")) {
					AppUtils.showMessage("Aviso", "Esta cuenta ha sido finalizada desde otro Puesto");
					this.isProcessing = false;
					this.loadMesas(this.zonaData[this.selectedZoneIndex][0]);
					return;
				}

				if (status.contains("BORRADA")) {
					AppUtils.showMessage("Aviso", "Esta cuenta ha sido eliminada desde otro Puesto");
					this.isProcessing = false;
					this.loadMesas(this.zonaData[this.selectedZoneIndex][0]);
					return;
				}

				// No open account on this table: create a new one
				if (accountId.equals("")) {
					pendientes.supplierCode = pendientes.defaultSupplier;
					pendientes.clientId = "1";


					// A table whose client id is not "0" makes that id the employee for the new
					// account.
					if (!this.mesaData[this.selectedTableIndex][14].equals("0")) {
						pendientes.setEmployee(this.mesaData[this.selectedTableIndex][14]);
					}

					int numeracTake = pendientes.nextMatricula(this.zonaData[this.selectedZoneIndex][0]);
					// The new row stores waiterId in ID_DEFECTO, the table in ID_SINTOMA, the zone
					// id in ID_SECCION, the zone type in CODIGOREP, nextMatricula's value in
					// NUMERAC_TAKE, and currentNumerac parsed as an int in PUNTOVENTA.
					String insertSql = "INSERT INTO p1011997 (PROVEEDOR, CODCLIENTE, FECHA_FAC, FECHA_FIN, FECHA_ENT, ID_DEFECTO, ID_SINTOMA, ID_SECCION, ID_PUESTO, CODIGOREP, MARCADO, MATRICULA, NUMERAC_TAKE, PUNTOVENTA, ENLAZADO) VALUES ('" + pendientes.supplierCode + "','" + pendientes.clientId + "',CURRENT_TIMESTAMP,CURRENT_TIMESTAMP,CURRENT_TIMESTAMP,'" + pendientes.waiterId + "','" + tableId + "','" + this.zonaData[this.selectedZoneIndex][0] + "','" + pendientes.terminalNumber + "','" + this.zonaData[this.selectedZoneIndex][2] + "',1,'" + pendientes.deviceId() + "','" + numeracTake + "','" + Integer.parseInt(pendientes.currentNumerac) + "','N')";
					pendientes.currentTarifa = this.zonaData[this.selectedZoneIndex][4];
					// insertRecord's return is taken as the new id; "", "Error" and "0" count as
					// failure below.
					accountId = Database.insertRecord(insertSql);

					if (!accountId.equals("") & !accountId.equals("Error") & !accountId.equals("0")) {
						AppUtils.logEvent("CREARCUENTA", "NUEVA CUENTA (1)", "", this.zonaData[this.selectedZoneIndex][1] + " " + tableName, IntParser.parseInt(accountId), IntParser.parseDouble("0"), 0, false, "");
					}
				}

				// The same test also covers an existing account id taken from column 6.
				boolean created = !accountId.equals("") & !accountId.equals("Error") & !accountId.equals("0");

				if (!created) {
					Logger2.log("ERROR AL CREAR, VUELVA A INTENTARLO");
					Database.logMessage("ERROR AL CREAR, VUELVA A INTENTARLO r=" + accountId);
					this.isProcessing = false;
					return;
				}

				// Success finishes without clearing isProcessing, so further confirmations before
				// the activity closes are ignored.
				this.resultSent = true;
				this.finish();
				pendientes.lastAccountId = accountId;
			}

		} catch (Exception e) {
			AppUtils.logError("Error en el proceso", e);
			this.isProcessing = false;
		}

	}

	/**
	 * Stores freshly loaded bills and reservations and redraws objects then tables for the
	 * selected zone, unless the activity is finishing. nextStage runs in every case, which keeps
	 * the periodic refresh chain going.
	 */
	private void applyData(List pedidos_mesas, ResultSet reservations, Runnable nextStage) {
		if (!isFinishing()) {
			this.accounts = pedidos_mesas;
			this.reservationRows = reservations;
			loadObjects(zonaData[selectedZoneIndex][0]);
			loadMesas(zonaData[selectedZoneIndex][0]);
		}
		if (nextStage != null) {
			nextStage.run();
		}
	}

	/**
	 * Loads open bills and upcoming reservations and hands them to applyData on the UI thread.
	 * When the activity is finishing, paused, disconnected or unfocused, it returns without
	 * running nextStage, which ends the periodic chain until onResume posts refreshTask again. On
	 * an SQL error nothing is redrawn, but nextStage still runs on the UI thread.
	 */
	private void reloadData(final Runnable nextStage, final ProgressDialog dialog) {
		if (isFinishing() || paused) {
			return;
		}
		if (!Database.connected) {
			return;
		}
		if (!windowFocused) {
			return;
		}
		final List pedidos_mesas;
		final ResultSet reservations;
		try {
			pedidos_mesas = Bill.findOpen();
			reservations = queryUpcomingReservations();
		} catch (SQLException e) {
			AppUtils.logError("RCYMA-1", e);
			Logger2.log("Error recargando mesa: " + e.toString());
			UiThread.runOnUiThread(() -> runIfNotNull(nextStage));
			return;
		}
		UiThread.runOnUiThread(() -> applyData(pedidos_mesas, reservations, nextStage));
	}

	/**
	 * Posts the next refresh after refreshDelay; removing any pending copy first keeps a single
	 * refresh queued. It is skipped while finishing, paused or disconnected, which stops the
	 * cycle.
	 */
	private void scheduleRefresh() {
		if (isFinishing() || paused) {
			return;
		}
		if (!Database.connected) {
			return;
		}
		refreshHandler.removeCallbacks(refreshTask);
		refreshHandler.postDelayed(refreshTask, refreshDelay);
	}

	/**
	 * Removes every floor view, detaches the background drawables from table and object image
	 * views, then empties both arrays; the bitmaps themselves stay in bitmapCache for reuse.
	 */
	private void clearViews() {
		System.currentTimeMillis();
		if (this.floorLayout != null) {
			this.floorLayout.removeAllViews();
		}
		int i = 0;
		while (i < this.mesaImages.length) {
			if (this.mesaImages[i] != null) {
				if (this.mesaImages[i].getBackground() instanceof BitmapDrawable) {
					((BitmapDrawable) this.mesaImages[i].getBackground()).getBitmap();
				}

				this.mesaImages[i].setBackgroundDrawable(null);
			}
			i++;
		}
		i = 0;
		while (i < this.mesaImages.length) {
			if (this.objectImages[i] != null) {
				if (this.objectImages[i].getBackground() instanceof BitmapDrawable) {
					((BitmapDrawable) this.objectImages[i].getBackground()).getBitmap();
				}
				this.objectImages[i].setBackgroundDrawable(null);
			}
			i++;
		}
		java.util.Arrays.fill(this.mesaImages, null);
		java.util.Arrays.fill(this.objectImages, null);

		System.currentTimeMillis();
	}

	/**
	 * Finishes with the selected zone and, for any zone type other than "0", the selected table id
	 * and name. The extras always carry id_zona, tipo_zona, nombre_zona and tarifa_zona (the rate
	 * parsed as an int, with 0 as fallback). Type "0" adds id_zona_tipo_barra=1 instead of the
	 * table extras, and a null type runs the table branch.
	 */
	final void returnZoneSelection() {
		Intent returnIntent = new Intent();

		if (!AppUtils.nullToEmpty(this.zonaData[this.selectedZoneIndex][2]).equals("0")) {
			returnIntent.putExtra("id_mesa", this.mesaData[this.selectedTableIndex][0]);
			returnIntent.putExtra("nombre_mesa", this.mesaData[this.selectedTableIndex][1]);
		} else {
			returnIntent.putExtra("id_zona_tipo_barra", 1);
		}

		returnIntent.putExtra("id_zona", this.zonaData[this.selectedZoneIndex][0]);
		returnIntent.putExtra("tipo_zona", this.zonaData[this.selectedZoneIndex][2]);
		returnIntent.putExtra("nombre_zona", this.zonaData[this.selectedZoneIndex][1]);
		returnIntent.putExtra("tarifa_zona", IntParser.parseIntOr(this.zonaData[this.selectedZoneIndex][4], 0));
		setResult(RESULT_OK, returnIntent);
		finish();

	}

	/**
	 * Shows the operator selection dialog at most once while pendientes.setupShown stays set;
	 * callers reset that flag to show it again, as onCreate does. Any earlier setup dialog is
	 * dismissed first. In screen mode 2 the dialog can't be cancelled and its window moves to x =
	 * ScreenMetrics.sideHeight rounded, y = 0.
	 */
	static void showSetupDialog() {
		Log.e("proba", "------------- 1");
		if (currentActivity() == null) {
			Log.e("proba", "------------- 2");
			return;
		}

		if (!pendientes.setupShown) {
			pendientes.setupShown = true;
			Dialog dialog = pendientes.setupDialog;
			if (dialog != null) {
				dialog.dismiss();
			}

			pendientes.setupDialog = new OperatorSelectionDialog(currentActivity(), new PendientesRowListener());

			if (pendientes.screenMode == 2) {
				pendientes.setupDialog.setCancelable(false);
				Window window = pendientes.setupDialog.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				attributes.x = (int) Math.round(ScreenMetrics.sideHeight);
				attributes.y = Math.round(0.0F);
				window.setAttributes(attributes);
			}

			pendientes.setupDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_CANCELED) {
			this.setResult(RESULT_OK, null);
			resultSent = true;
			this.finish();
		}

		if (requestCode == 4) {
			this.loadZonas();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		UiThread.ensureInit();
		System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		Notifier.showMessage("Cargando Mesas\nPor favor espere...");
		instance = this;

		// The literal contains "pda", so portrait orientation (value 1) is requested on every
		// start.
		if (AppUtils.nullToEmpty("winex_pda3").contains("pda")) {
			this.setRequestedOrientation(1);
		}

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		this.setContentView(R.layout.fselecmesa);

		// Raw display size in pixels; the floor drawing area is derived from it below.
		this.screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		this.screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// Join state starts with no tables chosen, "0" marking an empty slot.
		this.firstTableId = "0";
		this.otherTableId = "0";
		this.firstImageRef = "0";
		this.secondImageRef = "0";

		LinearLayout sidePanel = null;
		try {
			try {
				this.action = this.getIntent().getExtras().getString("accion");
				this.floorLayout = (RelativeLayout) this.findViewById(R.id.RelativeLayout01);
				this.mesasContainer = (LinearLayout) this.findViewById(R.id.LinearLay_mesas);
				sidePanel = (LinearLayout) this.findViewById(R.id.LinearLayout04);
				LinearLayout zonesContainer = (LinearLayout) this.findViewById(R.id.LinearLayout44);
				LinearLayout bottomBar = (LinearLayout) this.findViewById(R.id.Linearfamartbot);
				LinearLayout mainPanel = (LinearLayout) this.findViewById(R.id.LinearLayout02);
				LinearLayout zonesPanel = (LinearLayout) this.findViewById(R.id.View01);

				// This device model gets a fixed-size main panel from pendientes.fixedWidth and
				// fixedHeight.
				if (pendientes.deviceModel.contains("3nod-AJS")) {
					ViewGroup.LayoutParams fixedParams = new FrameLayout.LayoutParams(
							pendientes.fixedWidth, pendientes.fixedHeight
					);
					mainPanel.setLayoutParams(fixedParams);
				}

				this.viewModeCheckBox = (CheckBox) this.findViewById(R.id.CheckBox01);
				this.viewModeCheckBox.setOnCheckedChangeListener(new ViewModeListener(this));
				this.mesasList = (ListView) this.findViewById(R.id.list_mesas);
				this.mesasList.setAdapter(new MesasAdapter(this, this));
				this.mesasList.setOnItemClickListener(new SelecmesaItemClickListener(this));
				try {
					this.selectButton = (Button) this.findViewById(R.id.Button_seleccionar);
					this.selectButton.setOnClickListener(new SelecmesaClickListener(this));
				} catch (Exception e) {
					this.lastError = "bb " + e.toString();
					Logger2.log(this.lastError);
				}
				// Runs even when the binding above failed, so a missing button ends up in the
				// outer catch, which finishes the activity.
				this.selectButton.setEnabled(true);
				this.splitButton = (Button) this.findViewById(R.id.BT_SEPARARMESA);
				this.splitButton.setOnClickListener(new SplitClickListener(this));
				this.joinButton = (Button) this.findViewById(R.id.BT_UNIRMESA);
				this.joinButton.setOnClickListener(new JoinClickListener(this));
				this.zonasList = (ListView) this.findViewById(R.id.list_zonas);
				this.zonasList.setOnItemClickListener(new ZonaItemClickListener(this));
				String[] columnKeys = new String[]{"id", "nombre", "tipo"};
				int[] columnViews = new int[]{R.id.id, R.id.nombre, R.id.tipo};
				// The zone adapter maps the three keys of zonaRows onto the matching views of each
				// filas_salas row.
				this.zonaAdapter = new ZonaRowAdapter(this, this, this.zonaRows, R.layout.filas_salas, columnKeys, columnViews);
				database = new Database(this);
				this.extraButton = (Button) this.findViewById(R.id.Button02);
				this.extraButton.setOnClickListener(new SelecMesaConfirmListener(this));
				tableNameView = (TextView) this.findViewById(R.id.Mesaselec);
				TextView titleView = (TextView) this.findViewById(R.id.TextView03);

				// Unchecked shows the floor plan, checked shows the table list.
				if (!this.viewModeCheckBox.isChecked()) {
					this.floorLayout.setVisibility(View.VISIBLE);
					this.mesasContainer.setVisibility(View.GONE);
				} else {
					this.floorLayout.setVisibility(View.GONE);
					this.mesasContainer.setVisibility(View.VISIBLE);
				}

				loadZonas();
				String sala = this.getIntent().getExtras().getString("sala");
				// Reads the landscape flag as it stood before this method; it is refreshed from
				// the current configuration only further down.
				if (pendientes.landscape) {
					LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
					screenRatio = Double.valueOf(screenWidth) / screenHeight;
					// The zone list moves next to the floor plan in landscape
					try {
						zonesPanel.removeView(this.zonasList);
						zonesContainer.addView(this.zonasList);
						LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) this.zonasList.getLayoutParams();
						listParams.weight = 0;

						// Wider screens get a taller zone list: 300 px above 800 px of width, 200
						// px otherwise.
						if (screenWidth > 800) {
							listParams.height = 300;
						} else {
							listParams.height = 200;
						}
						this.zonasList.setLayoutParams(listParams);
					} catch (Exception e) {
					}
					zonesPanel.setVisibility(View.GONE);
					barParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
					barParams.weight = 1;

					// The landscape drawing area is the screen width minus two button widths, at
					// full screen height: 1280 px wide with 140 px buttons gives 1000.
					layoutWidth = this.screenWidth - (int) Math.round(ScreenMetrics.buttonWidth) * 2;
					layoutHeight = this.screenHeight;
					this.joinButton.
							setLayoutParams(new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) * 3 / 2,
									(int) Math.round(ScreenMetrics.headerHeight) * 5 / 4)
							);
					this.joinButton.setPadding(0, 4, 0, 4);
					this.splitButton.setLayoutParams(new LinearLayout.LayoutParams(
							(int) Math.round(ScreenMetrics.buttonWidth) * 3 / 2,
							(int) Math.round(ScreenMetrics.headerHeight) * 5 / 4)
					);
					this.splitButton.setPadding(0, 4, 0, 4);

					this.extraButton.setLayoutParams(new LinearLayout.LayoutParams(
							(int) Math
									.round(ScreenMetrics.buttonWidth) * 3 / 2,
							(int) Math
									.round(ScreenMetrics.headerHeight) * 5 / 4)
					);

					this.viewModeCheckBox.
							setLayoutParams(new LinearLayout.LayoutParams
									((int) Math
											.round(ScreenMetrics.buttonWidth) * 3 / 2,
											(int) Math
													.round(ScreenMetrics.headerHeight) * 5 / 6));

					this.joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * (6.0 / 7.0)));
					this.splitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 4.0F);
					this.extraButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 6.0F);
					this.viewModeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0F);

					// The side panel is two button widths plus 4 px wide and takes no extra
					// weight.
					LinearLayout.LayoutParams sideParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) * 2 + 4, LinearLayout.LayoutParams.MATCH_PARENT, 0.0F);
					sideParams.setMargins(2, 0, 2, 0);
					sidePanel.setLayoutParams(sideParams);
					sidePanel.setPadding(2, 1, 2, 1);
				} else {
					// Portrait sets the checkbox from pendientes.viewModeOff, leaving it unchecked
					// when that flag is set.
					if (pendientes.viewModeOff) {
						this.viewModeCheckBox.setChecked(false);
					} else {
						this.viewModeCheckBox.setChecked(true);
					}
					LinearLayout.LayoutParams barParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
					barParams.weight = 1;
					barParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
					layoutWidth = this.screenWidth;
					// The portrait drawing height starts at two thirds of the width, dividing
					// first: 1080 gives 360 * 2 = 720. onWindowFocusChanged later replaces it with
					// the floor layout's real height.
					layoutHeight = this.layoutWidth / 3 * 2;
					this.extraButton.setLayoutParams(new LinearLayout.LayoutParams(
							(int) Math
									.round(ScreenMetrics.buttonWidth),
							(int) Math
									.round(ScreenMetrics.headerHeight))
					);
					this.extraButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 6.0F);
					this.viewModeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0F);

					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 14.0F);
					this.tableNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 14.0F);
					titleView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
					this.tableNameView.setTextColor(AppParamDefinitions.mainTextColor.getInt());
				}

				// Bills and reservations must be loaded before loadMesas, which reads both fields.
				this.accounts = Bill.findOpen();

				this.reservationRows = this.queryUpcomingReservations();

				// Selects the zone row whose id equals the "sala" extra; with no match
				// selectedZoneIndex keeps its value, which is 0 on a new activity.
				int zoneIndex = 0;
				try {
					while (zoneIndex < this.zonaData.length) {
						if (this.zonaData[zoneIndex][0].equals(sala)) {
							selectedZoneIndex = zoneIndex;
							break;
						}
						zoneIndex++;
					}
				} catch (Exception e) {
				}

				// Objects first, because loadObjects empties floorLayout; then tables.
				this.loadObjects(sala);
				this.loadMesas(sala);
			} catch (Exception e) {
				Database.logMessage(this.lastError = "Ini selecmesa: " + e.toString());
				Logger2.log("Se ha producido un error cargando las mesas, vuelva a intentarlo");
				// The notifier is hidden through the UI thread before finishing, so the loading
				// message doesn't stay after the screen closes.
				UiThread.runOnUiThread(selecmesa::dismissProgress);
				this.finish();
			}

			// Shop mode removes the join and split buttons from the layout; the hasFeature case
			// below only hides them and keeps their space.
			if (AppParamDefinitions.shopModeActive.isEditable()) {
				this.joinButton.setVisibility(View.GONE);
				this.splitButton.setVisibility(View.GONE);
			}

			// Auto setup with a screen mode and default section "-1" forces the operator dialog;
			// resetting setupShown lets showSetupDialog show it again.
			if (pendientes.autoSetup && pendientes.screenMode > 0 && pendientes.defaultSection.equals("-1")) {
				if (pendientes.setupDialog != null) {
					pendientes.setupDialog.dismiss();
				}

				pendientes.setupShown = false;
				pendientes.autoStart = false;
				showSetupDialog();
			}

			sidePanel.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
			((LinearLayout) this.findViewById(R.id.LinearLayout05)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
			((LinearLayout) this.findViewById(R.id.LinearLayout44)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

			ViewGroup contentRoot = (ViewGroup) this.findViewById(android.R.id.content);
			contentRoot = (ViewGroup) contentRoot.getChildAt(0);

			zonasList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
			zonasList.setCacheColorHint(AppParamDefinitions.listColor.getInt());
			this.joinButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
			this.splitButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
			this.extraButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
			this.viewModeCheckBox.setTextColor(AppParamDefinitions.mainTextColor.getInt());
			// Configuration orientation 1 is portrait; this updates the shared flag used by later
			// draws.
			if (getResources().getConfiguration().orientation == 1) {
				pendientes.landscape = false;
			} else {
				pendientes.landscape = true;
			}
			if (!pendientes.landscape) {
				this.extraButton.
						setTextSize(TypedValue.COMPLEX_UNIT_PX,
								(int) Math.round(ScreenMetrics.baseFontSize)
						);
				LinearLayout bottomButtons = (LinearLayout) this.findViewById(R.id.LinearLayout05a);
				AppUtils.styleTree(bottomButtons, true);
			}

			if (Database.hasFeature) {
				this.joinButton.setVisibility(View.INVISIBLE);
				this.splitButton.setVisibility(View.INVISIBLE);
			}

			if (AppFlags.touchScreen && !AppFlags.kioskMode) {
				AppUtils.styleTree(contentRoot, true);
			}

			// For the listed button type values the extra button gets a generated background
			// drawable.
			if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
				this.extraButton.setBackgroundDrawable(
						ButtonDrawables.createFitDrawable(
								pendientes.buttonColor,
								AppParamDefinitions.mainTextColor.getInt(),
								null,
								null)
				);
			}
			// Layout changes of the floor are passed to FloorLayoutChangeListener along with this
			// activity.
			floorLayout.addOnLayoutChangeListener(new FloorLayoutChangeListener(this));
			System.currentTimeMillis();
		} finally {
			Notifier.hide();
		}


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UiThread.runOnUiThread(selecmesa::dismissProgressOnDestroy);
		clearViews();
		// Release static references and cached bitmaps
		instance = null;
		database = null;
		backgroundBitmap = null;
		bitmapCache.clear();
	}

	@Override
	public void onPause() {
		super.onPause();
		isResumed = false;
		paused = true;
		if (refreshEnabled) {
			refreshHandler.removeCallbacks(refreshTask);
		} else {
			refreshEnabled = false;
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		paused = false;
		if (refreshEnabled) {
			refreshHandler.removeCallbacks(refreshTask);
			refreshHandler.postDelayed(refreshTask, refreshDelay);
		} else {
			refreshEnabled = false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		windowFocused = hasFocus;
		if (!hasFocus) return;
		try {

			if (!resultSent) {
				if (!pendientes.landscape) {
					layoutHeight = floorLayout.getHeight();
				}
				if (!initialSelectionDone) {
					initialSelectionDone = true;
					String sala = getIntent().getExtras().getString("sala");
					if (sala != null && !sala.equals("")) {

						// Looks up the "sala" zone; with no match the first zone is used.
						int zoneIndex = 0;
						while (true) {
							if (zoneIndex >= zonaData.length) {
								zoneIndex = 0;
								break;
							}
							if (zonaData[zoneIndex][0].equals(sala)) {
								break;
							}
							zoneIndex++;
						}
						tableNameView.setText(zonaData[zoneIndex][1]);
						selectedZoneIndex = zoneIndex;
						selectedTableIndex = 0;
						if (zonaData[zoneIndex][2] != null) {

							// Zone type "1" disables the select button; any other non-null type
							// enables it.
							if (zonaData[zoneIndex][2].equals("1")) {
								selectButton.setEnabled(false);
							} else {
								selectButton.setEnabled(true);
							}
						}
					}
				}

			}
			// Passing null adds no follow-up step, so focus changes don't start extra refresh
			// cycles.
			if (refreshEnabled) {
				refreshMesas(null);
			}

		} catch (Exception e) {
			Logger2.log("selecmesa_cdfg " + e.toString());
		}

	}

	/*********************************************
	 * Open new account, reuse existing one or show alert if table is busy
	 *********************************************/

	final void openMesaAsync() {
		// openAccount's isProcessing guard still applies if this runs again while an earlier open
		// is in progress.
		selecmesa self = this;
		ProgressDialogs.runWithProgressFlag(this, "Abriendo la Mesa\nPor favor espere...", () -> self.openAccount());
	}

	/**
	 * Null before the first onCreate and after onDestroy.
	 */
	private static Context currentActivity() {
		return instance;
	}

	private static void dismissProgress() {
		Notifier.hide();
	}

	private static void dismissProgressOnDestroy() {
		Notifier.hide();
	}

	private static void runIfNotNull(Runnable action) {
		if (action != null) {
			action.run();
		}
	}

	/**
	 * One step of the periodic cycle: refresh, then schedule the next run once the data has been
	 * applied.
	 */
	private void refreshAndReschedule() {
		selecmesa self = this;
		refreshMesas(() -> self.scheduleRefresh());
	}

	final void onRefreshHook() {
	}

	/**
	 * Reloads bills and reservations under a progress dialog and redraws. nextStage runs after the
	 * redraw or after a query error, but not when reloadData returns early.
	 */
	public void refreshMesas(final Runnable nextStage) {
		selecmesa self = this;
		ProgressDialogs.runWithProgress(this, "Cargando Mapa de Mesas...", dialog -> self.reloadData(nextStage, dialog));
	}


}
