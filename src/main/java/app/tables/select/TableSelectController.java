/*
 * Drives a zone-and-table picker over the restaurant database. The constructor starts a background
 * HandlerThread for periodic refresh and loads the zone list. bindViews, or inflateInto which
 * calls it, must run before show or any click, because every view field is null until then. show
 * picks a table zone. selectZone and reloadTables query its tables, pending display objects, open
 * bills and reservations, then hand the results through UiThread.post to applyZone or applyTables.
 * Those methods replace the shared lists that back the list adapter and rebuild the map through
 * updateSummary. Clicks go to onTableClicked, which either joins or splits tables by writing
 * mesas.imagen_pos, or reports the chosen table to the listener and hides the picker.
 */
package app.tables.select;

import app.model.AppParamDefinitions;
import app.model.Bill;
import app.model.Client;
import app.model.DisplayObject;
import app.model.Reservation;
import app.model.RestaurantTable;
import app.model.Zone;

import android.app.Activity;
import android.graphics.Color;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.DisplayUtils;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;
import app.ui2.SqlUtils;

import com.bumptech.glide.Glide;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.views.MesasMapView;
import com.bratatix.tpvand2.views.TableItem;
import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.migration.ViewStyler;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import app.trazas.ObjectUtil;

import ui.UiThread;

import app.drawable.ButtonDrawables;

import adapters.ListRowAdapter;

import app.imaging.ImageTarget;

import util.StringUtils3;

public class TableSelectController {
    final Activity activity;
    public View rootView;
    public ListView zonesList;
    ListView tablesList;
    public MesasMapView tablesMap;
    LinearLayout zonesLayout;
    CheckBox showListCheck;
    Button closeButton;
    Button joinButton;
    Button splitButton;
    TextView selectedZoneLabel;
    TextView tablesTitleLabel;
    TextView comensalesLabel;
    TextView accountsLabel;
    ItemSelectListener listener;
    /**
     * Index of the highlighted zone row; this controller is handed to the zone list adapter, and
     * notifyDataSetChanged is called whenever the index moves.
     */
    int selectedZoneIndex;
    boolean visible;
    boolean autoRefresh;
    boolean joinMode;
    boolean splitMode;
    /**
     * Table id of the anchor table in join mode; 0 means no anchor has been picked yet, so the
     * next join click sets it.
     */
    int imagePosition;
    /**
     * Owner name treated as the default; bills and reservations owned by this name get no name
     * label on the map.
     */
    String defaultUser;
    /**
     * The zone and table lists are the live backing lists of the two ListRowAdapters, so they are
     * cleared and refilled in place rather than replaced, and each change is followed by
     * notifyDataSetChanged.
     */
    final List<Zone> zones = new ArrayList<>();
    final List<DisplayObject> pendingItems = new ArrayList<>();
    final List<RestaurantTable> tables = new ArrayList<>();
    final List<Bill> openBills = new ArrayList<>();
    final List<Reservation> reservations = new ArrayList<>();
    /**
     * Zone whose data is on screen; it is set only in applyZone and cleared in clearSelection, and
     * applyTables compares against it to drop stale results.
     */
    Zone selectedZone = null;
    ImageTarget zoneImageTarget = null;
    Handler refreshHandler;
    HandlerThread refreshThread;
    /**
     * Bill and reservation times show "HH:mm" when they fall on the current day and "dd/MM HH:mm"
     * otherwise.
     */
    static final FastDateFormat dateTimeFormat = FastDateFormat.getInstance("dd/MM HH:mm");
    static final FastDateFormat timeFormat = FastDateFormat.getInstance("HH:mm");
    static final DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Status codes rotated by mapStatusCode when the marched groups of a bill are decoded.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_PRINTED = 1;
    private static final int STATUS_PAID = 2;
    private static final String comensalesPrefix = AppFlags.newLayout ? "Comensales: " : "Com.: ";

    public TableSelectController(Activity activity) {
        this.activity = activity;
        (this.refreshThread = new HandlerThread("SeleccionarMesaController refreshHandler")).start();
        this.refreshHandler = new Handler(refreshThread.getLooper());
        // Only the destroy callback has a body: when the owning activity is destroyed it
        // unregisters itself and stops the refresh thread, so neither outlives the activity.
        this.activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == TableSelectController.this.activity) {
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                    TableSelectController.this.refreshThread.quit();
                }
            }
        });
        // The name of client id 1 becomes the default owner, with pendientes.defaultUserName as
        // the fallback when that client does not exist.
        try {
            final Client defaultClient = Client.findById(1);
            if (defaultClient != null) {
                this.defaultUser = defaultClient.getName();
            } else {
                this.defaultUser = pendientes.defaultUserName;
            }
            // loadZones runs before any view is bound, which is why it checks zonesList for null
            // before notifying.
            this.loadZones();
        } catch (SQLException ex) {
            AppUtils.showError("No se pueden cargar los datos: ", ex.toString());
            AppUtils.logError("SMC-1", ex);
        }
    }

    /**
     * Returns the first open bill whose table id equals the table's id, or null when there is
     * none; a bill with a null table id never matches.
     */
    final Bill findBillForTable(final RestaurantTable table) {
        for (final Bill bill : this.openBills) {
            if (bill.getTableId() != null && bill.getTableId() == table.getTableId()) {
                return bill;
            }
        }
        return null;
    }

    private List<Bill> loadOpenBills(final Zone zone) throws SQLException {
        // Selects the zone's non-deleted bills that have a non-zero id_sintoma and are not linked
        // (enlazado not 'S'). It adds two flags: aunSinImprimir is set when a line has estadoimp
        // 6, and pesoSinCantidad when a line has quantity 0 and a P in posicionpieza. It also
        // joins the observaci3 values of the bill's MARCHAR log rows, and COALESCE turns "no rows"
        // into an empty string.
        final ResultSet result = Database.query("SELECT p1.*, EXISTS(SELECT p2.num FROM p2011997 p2 WHERE p2.n_parte = p1.n_parte AND p2.estadoimp = 6) aunSinImprimir, EXISTS(SELECT p2.num FROM p2011997 p2 WHERE p2.n_parte = p1.n_parte AND p2.cantidad= 0 and p2.posicionpieza like '%P%') pesoSinCantidad, COALESCE(GROUP_CONCAT(l.observaci3), '') gruposConvertidosMarchadosConUnosDelante FROM p1011997 p1 LEFT JOIN logos l ON (l.tipo = 'MARCHAR' AND l.id_doc = p1.n_parte) WHERE 1=1 AND p1.id_seccion = " + zone.getId() + " AND p1.id_sintoma IS NOT NULL AND p1.id_sintoma <> 0 AND (p1.enlazado IS NULL OR p1.enlazado <> 'S') AND (p1.borrado = 0 OR p1.borrado IS NULL) GROUP BY p1.n_parte");
        final List<Bill> bills = new ArrayList<>();
        // A null result means the query failed; the user is told to check the server connection
        // and an empty list is returned.
        if (result != null) {
            while (result.next()) {
                final Bill bill = Bill.fromResultSet(result);
                bill.setUnprintedItems(result.getBoolean("aunSinImprimir"));
                bill.setMissingQuantity(result.getBoolean("pesoSinCantidad"));
                final String grupos = result.getString("gruposConvertidosMarchadosConUnosDelante");
                // Only entries longer than one character that start with "1" count; the rest is
                // parsed, remapped and joined with commas. For example "12,10,5,1" gives 2→1 and
                // 0→2, skips "5" and "1", and yields "1,2". An empty input splits to one empty
                // entry and yields "".
                final String[] groupArray = grupos.split(",");
                String resultGrupos = "";
                for (final String g : groupArray) {
                    if (g.length() <= 1 || !g.startsWith("1")) {
                        continue;
                    }
                    final Integer group = IntParser.parseInteger(g.substring(1));
                    // Entries whose remainder does not parse to an integer are skipped.
                    if (group == null) {
                        continue;
                    }
                    final int status = this.mapStatusCode(group);
                    if (resultGrupos.length() > 0) {
                        resultGrupos += ",";
                    }
                    resultGrupos += status;
                }
                bill.setConvertedGroups(resultGrupos);
                bills.add(bill);
            }
        } else {
            Logger2.show("Error consultando datos de mesas, compruebe la conexión al servidor.");
        }
        return bills;
    }

    /**
     * Rotates the three named statuses: STATUS_PRINTED becomes STATUS_PENDING, STATUS_PAID becomes
     * STATUS_PRINTED, and STATUS_PENDING becomes STATUS_PAID. Any other code passes through
     * unchanged, so 7 stays 7.
     */
    private int mapStatusCode(final int status) {
        if (status == STATUS_PRINTED) {
            return STATUS_PENDING;
        }
        if (status == STATUS_PAID) {
            return STATUS_PRINTED;
        }
        if (status == STATUS_PENDING) {
            return STATUS_PAID;
        }
        return status;
    }

    /**
     * True when two or more open bills point at the table; updateSummary paints such tables
     * magenta.
     */
    final boolean hasMultipleBills(final RestaurantTable table) {
        int count = 0;
        for (final Bill bill : this.openBills) {
            if (bill.getTableId() != null && bill.getTableId() == table.getTableId()) {
                ++count;
            }
        }
        return count > 1;
    }

    /**
     * Returns the first reservation that has a symptom id and either targets the table's id
     * directly or lists the table's secondary id in its intervention data. A null symptom id rules
     * a reservation out even when the list would match.
     */
    final Reservation findReservation(final RestaurantTable table) {
        for (final Reservation reservation : this.reservations) {
            // The intervention data is turned into a string and treated as empty when it is null.
            final String data = (reservation.getInterventionData() != null) ? new String(reservation.getInterventionData()) : "";
            if (reservation.getSymptomId() != null && (reservation.getSymptomId() == table.getTableId() || AppUtils.inList(data, table.getSecondaryId()))) {
                return reservation;
            }
        }
        return null;
    }

    /**
     * Binds both adapters to the shared lists and wires the click listeners, then sizes and styles
     * the buttons and labels from ScreenMetrics and the app parameters. It sets list-or-map
     * visibility and fills the summary; the new-layout styling runs last so its layout params
     * replace the ones set here.
     */
    private void setupViews() {
        ViewStyler.styleView(this.rootView);
        this.zonesList.setAdapter(new ListRowAdapter(this.activity, R.layout.layout_seleccionar_zona_list_item, this.zones, new SelectableViewHolder(this), this));
        this.tablesList.setAdapter(new ListRowAdapter(this.activity, R.layout.layout_seleccionar_mesa_list_item, this.tables, new TableViewHolder(this), this));
        this.tablesList.setOnItemClickListener((parent, view, position, id) -> this.onTableItemClick(parent, view, position, id));
        this.tablesMap.setOnTableClickListener(clickedTable -> this.onTableMapClicked(clickedTable));
        if (pendientes.compactMode) {
            // In compact mode the zone column is two and a half button widths wide: a rounded
            // width of 100 gives 200 + 50 = 250 px, and 101 gives 202 + 50 = 252 because the half
            // is taken by integer division.
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) Math.round(ScreenMetrics.buttonWidth) * 2 + (int) Math.round(ScreenMetrics.buttonWidth) / 2, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
            layoutParams.setMargins(2, 0, 2, 0);
            this.zonesLayout.setLayoutParams(layoutParams);
            this.zonesLayout.setPadding(2, 1, 2, 1);
        }
        this.joinButton.setVisibility(View.VISIBLE);
        this.splitButton.setVisibility(View.VISIBLE);
        this.selectedZoneLabel.setVisibility(View.GONE);
        this.tablesTitleLabel.setVisibility(View.GONE);
        this.tablesTitleLabel.setTextSize(3f);
        final LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight));
        layoutParams2.setMargins(1, 5, 1, 5);
        this.closeButton.setLayoutParams(layoutParams2);
        this.splitButton.setLayoutParams(layoutParams2);
        this.joinButton.setLayoutParams(layoutParams2);
        // From API level 29 the root view takes the layout params of the decor view's first child.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final ViewGroup group = (ViewGroup) this.activity.getWindow().getDecorView();
            this.rootView.setLayoutParams(group.getChildAt(0).getLayoutParams());
        }
        this.showListCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 4);
        this.comensalesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        this.accountsLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        this.comensalesLabel.setTextColor(ViewStyler.primaryTextColor());
        this.accountsLabel.setTextColor(ViewStyler.primaryTextColor());
        final String lsAp = AppParamDefinitions.buttonType.getValue();
        // Only button types 1, 2, 3, 4, 6, 10 and 11 get the fit drawables in the configured
        // button and text colours.
        if (AppUtils.inList("1,2,3,4,6,11,10", lsAp)) {
            this.closeButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
                    pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null, null));
            this.splitButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
                    pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null, null));
            this.joinButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
                    pendientes.buttonColor, AppParamDefinitions.mainTextColor.getInt(), null, null));
        }
        // A checked box shows the list and hides the map (see updateListVisibility), so when
        // defaultShowList is false the picker starts in list mode.
        if (!pendientes.defaultShowList) {
            this.showListCheck.setChecked(true);
        }
        AppUtils.styleTree(this.zonesLayout, true);
        this.updateListVisibility();
        this.updateSummary();
        final int padding = AppUtils.defaultPadding();
        AppUtils.setPadding(this.rootView, padding, padding, padding, padding);
        AppUtils.setMargins(this.rootView, 0, 0, 0, 0);
        AppUtils.resetLayoutParams((View) this.tablesMap.getParent());
        AppUtils.setPadding((View) this.tablesMap.getParent(), 1, 1, 1, 1);
        AppUtils.setMargins(this.comensalesLabel, 0, DisplayUtils.dp(2d), 0, 0);
        AppUtils.setMargins(this.accountsLabel, 0, DisplayUtils.dp(2d), 0, 0);
        this.showListCheck.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
        // The picker stays hidden until show makes it visible.
        if (!this.visible) {
            this.rootView.setVisibility(View.GONE);
        }
        if (AppFlags.newLayout) {
            styleLayout();
        }
    }

    /**
     * Runs inside ProgressDialogs.runWithProgressFlag; load errors are shown and logged instead of
     * propagating.
     */
    private void loadZoneAsync(final Zone zone) {
        try {
            this.selectZone(zone);
        } catch (SQLException ex) {
            AppUtils.showError("No se pueden cargar los datos: ", ex.toString());
            AppUtils.logError("SMC-3", ex);
        }
    }

    /**
     * Applies a refresh result. If the selected zone changed or was cleared while the queries ran,
     * the result is dropped so it cannot overwrite newer data; the check compares object identity.
     */
    private void applyTables(
            final Zone zone, final List tables, final List pending, final List bills, final List reservations) {
        if (this.selectedZone != zone) {
            return;
        }
        this.tables.clear();
        this.pendingItems.clear();
        this.tables.addAll(tables);
        this.pendingItems.addAll(pending);
        this.openBills.clear();
        this.openBills.addAll(bills);
        this.reservations.clear();
        this.reservations.addAll(reservations);
        ((BaseAdapter) this.tablesList.getAdapter()).notifyDataSetChanged();
        this.updateSummary();
    }

    /**
     * Applies a new zone. Any pending Glide load for the previous zone image is cancelled, and the
     * map background is cleared. The zone image is loaded as a bitmap into the map only when its
     * resolved file exists. This is the only place selectedZone is set, so later refresh results
     * are accepted only for this zone.
     */
    private void applyZone(
            final Zone zone, final List tables, final List pending, final List bills, final List reservations) {
        if (this.zoneImageTarget != null) {
            Glide.with(this.activity).clear(this.zoneImageTarget);
        }
        this.zoneImageTarget = null;
        this.tablesMap.setBackgroundDrawable(null);
        final File imageFile = new File(AppUtils.resolvePath(zone.getImage()));
        if (imageFile.exists()) {
            this.zoneImageTarget = new ImageTarget(this.tablesMap);
            Glide.with(this.activity).asBitmap().load(imageFile).into(this.zoneImageTarget);
        }
        this.tables.clear();
        this.pendingItems.clear();
        this.reservations.clear();
        this.openBills.clear();
        this.tables.addAll(tables);
        this.pendingItems.addAll(pending);
        this.openBills.addAll(bills);
        this.reservations.addAll(reservations);
        this.selectedZone = zone;
        this.selectedZoneLabel.setText(zone.getName());
        ((BaseAdapter) this.tablesList.getAdapter()).notifyDataSetChanged();
        this.updateSummary();
    }

    /**
     * Loads every zone except the ids in pendientes.hiddenZoneIds. If that setting holds a
     * non-numeric entry, the NumberFormatException falls back to all zones and a notice is shown.
     */
    private void loadZones() throws SQLException {
        this.zones.clear();
        try {
            this.zones.addAll(Zone.findExcluding(StringUtils3.toIntList(pendientes.hiddenZoneIds.split(","))));
        } catch (NumberFormatException ex) {
            this.zones.addAll(Zone.getAll());
            Logger2.show("Configuracion de NO VER ZONAS invalida, mostrando todas las zonas...");
        }
        if (this.zonesList != null && this.zonesList.getAdapter() != null) {
            ((BaseAdapter) this.zonesList.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Runs on the refresh thread and reschedules itself even after a failed reload, so one
     * database error does not stop the periodic refresh.
     */
    private void refreshTick() {
        try {
            this.reloadTables();
        } catch (SQLException ex) {
            Logger2.show("No se han podido cargar los datos: " + ex.toString());
            AppUtils.logError("SMC-3", ex);
        }
        this.scheduleRefresh();
    }

    private void reloadTables() throws SQLException {
        // The zone is read once, so the posted applyTables compares against the zone these queries
        // were made for, even if the selection changes in the meantime.
        final Zone zone = this.selectedZone;
        if (zone == null) {
            return;
        }
        // The four queries run on the calling thread; only the list replacement is posted.
        final List tables = RestaurantTable.findByRoom(zone.getId());
        final List pending = DisplayObject.findByRoom(zone.getId());
        final List bills = this.loadOpenBills(zone);
        final List reservations = Reservation.findActiveBySection(zone.getId());
        UiThread.post(() -> this.applyTables(zone, tables, pending, bills, reservations));
    }

    private void updateListVisibility() {
        this.tablesList.setVisibility(this.showListCheck.isChecked() ? View.VISIBLE : View.GONE);
        this.tablesMap.setVisibility(this.showListCheck.isChecked() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds one map item for each table, followed by one item for each pending display object,
     * and hands the list to the map. The zone total adds the amount of the first bill found for
     * each table. The account count is the number of tables with at least one bill, so a table
     * with two bills counts once.
     */
    private void updateSummary() {
        final List<TableItem> tableItems = new ArrayList<>();
        double ventasTotales = 0.0;
        int mesasOcupadas = 0;
        // nAbonadores stays 0 and acts as the fallback value: a null pre-ticket state counts as
        // "not pre-ticket" and a null total prints as 0.00.
        Integer nAbonadores = 0;
        for (final RestaurantTable table : this.tables) {
            final TableItem item = new TableItem();
            item.setTable(table);
            final Bill openBill = this.findBillForTable(table);
            final Reservation reservation = this.findReservation(table);
            if (openBill != null) {
                ++mesasOcupadas;
                ventasTotales += openBill.getAmount();
                if (AppParamDefinitions.tableShowCustomerName.isEditable() && openBill.getOwner() != null && !openBill.getOwner().equals(this.defaultUser)) {
                    item.setOwnerName(openBill.getOwner());
                }
                // A non-zero bill amount is appended as " (amount C)" using
                // pendientes.amountFormat; a zero amount adds nothing.
                final String displayAmount = (openBill.getAmount() != 0.0)
                        ? (" (" + pendientes.amountFormat.format(openBill.getAmount()) + "C)") : "";
                final boolean isPreTicket = ObjectUtil.firstNonNull(openBill.getPreticketState(), nAbonadores) == 1;
                FastDateFormat dateFormat = dateTimeFormat;
                if (AppParamDefinitions.tableTimeAmount.isEditable()) {
                    if (isPreTicket) {
                        item.setPreTicket(true);
                    }
                    // A missing open date is replaced by the current time, so such a bill always
                    // counts as opened today and shows only the time.
                    if (DateUtils.isSameDay(ObjectUtil.firstNonNull(openBill.getOpenDate(), new Date()), new Date())) {
                        dateFormat = timeFormat;
                    }
                    item.setTitleText(dateFormat.format(ObjectUtil.firstNonNull(openBill.getOpenDate(), new Date())) + " "
                            + amountFormat.format(ObjectUtil.firstNonNull(openBill.getTotal(), nAbonadores)) + displayAmount);
                } else if (isPreTicket) {
                    item.setPreTicket(true);
                    item.setTitleText("PRE-TICKET" + displayAmount);
                } else {
                    item.setTitleText("OCUPADA" + displayAmount);
                }
                if (AppParamDefinitions.tableShowNotes.isEditable() && openBill.getNotes() != null && openBill.getNotes().length() > 0) {
                    item.setTitleText(item.getTitleText() + "\n" + openBill.getNotes());
                }
                // Colour precedence is magenta for several bills, then the pre-ticket colour, then
                // red for any other occupied table.
                item.setBackgroundColor(Color.RED);
                if (this.hasMultipleBills(table)) {
                    item.setBackgroundColor(Color.MAGENTA);
                } else if (isPreTicket) {
                    item.setBackgroundColor(this.activity.getResources().getColor(R.color.colorPreticketTicketEmitido));
                }
                item.setLineOne(openBill.getLineOne());
                item.setLineTwo(openBill.getLineTwo());
                item.setLineThree(openBill.getLineThree());
            }
            if (reservation != null) {
                FastDateFormat dateFormat2 = dateTimeFormat;
                // Reservation labels follow the same rules: "RES", then the time, or date and time
                // when not today, then the non-zero getKilometers value in the same bracketed
                // amount format.
                if (DateUtils.isSameDay(ObjectUtil.firstNonNull(reservation.getInvoiceDate(), new Date()), new Date())) {
                    dateFormat2 = timeFormat;
                }
                final String displayAmount2 = (reservation.getKilometers() != 0.0)
                        ? (" (" + pendientes.amountFormat.format(reservation.getKilometers()) + "C)") : "";
                String reservationText = "RES " + dateFormat2.format(ObjectUtil.firstNonNull(reservation.getInvoiceDate(), new Date())) + displayAmount2;
                if (AppParamDefinitions.tableShowCustomerName.isEditable() && reservation.getSupplier() != null && !reservation.getSupplier().equals(this.defaultUser)) {
                    item.setSupplierName(reservation.getSupplier());
                }
                item.setReservationLabel(reservationText);
            }
            item.setJoinedTableName("");
            // A non-empty position image holds the id of the table this one is joined to; that
            // table's name is shown, and the id is compared after Integer.parseInt.
            if (!AppUtils.nullToEmpty(table.getPositionImage()).equals("")) {
                for (final RestaurantTable t : this.tables) {
                    if (t.getTableId() == Integer.parseInt(table.getPositionImage())) {
                        item.setJoinedTableName(t.getName());
                    }
                }
            }
            tableItems.add(item);
        }
        for (final DisplayObject obj : this.pendingItems) {
            final TableItem item2 = new TableItem();
            item2.setDisplayObject(obj);
            tableItems.add(item2);
        }
        this.comensalesLabel.setText(comensalesPrefix + pendientes.amountFormat.format(ventasTotales));
        this.accountsLabel.setText("Cuentas: " + mesasOcupadas);
        this.tablesMap.setItems(tableItems);
        this.tablesMap.invalidate();
    }

    /**
     * Any queued refresh is removed first, so at most one is pending. A new one is queued 2500 ms
     * later only while the picker is visible and auto refresh is on, so hiding the picker and
     * calling this stops the cycle.
     */
    private void scheduleRefresh() {
        this.refreshHandler.removeCallbacks(this.refreshTask);
        if (this.visible && this.autoRefresh) {
            this.refreshHandler.postDelayed(this.refreshTask, 2500L);
        }
    }

    /**
     * Hands the zone and table (either may be null) to the listener, then hides the picker and
     * clears its data. Because visible is already false, scheduleRefresh only removes the queued
     * refresh. Glide's memory cache is cleared, and after 500 ms UiThread.cancelPending is called.
     */
    private void selectTable(final Zone zone, final RestaurantTable table) {
        if (this.listener != null) {
            this.listener.onItemSelected(zone, table);
        }
        this.rootView.setVisibility(View.GONE);
        this.visible = false;
        this.clearSelection();
        this.scheduleRefresh();
        Glide.get(this.activity).clearMemory();
        UiThread.postDelayed(500L, () -> cancelRefresh());
    }

    private void selectZone(final Zone zone) throws SQLException {
        // A zone whose type code is not 1 has no tables: it is reported to the listener with a
        // null table through a posted call, which also closes the picker.
        if (zone.getTypeCode() != 1) {
            UiThread.post(() -> this.selectZoneAfterDelay(zone));
            return;
        }
        // Re-selecting the zone already shown does nothing; the periodic refresh keeps its data
        // current. After selectTable or clearSelection the zone is null, so reopening the same
        // zone reloads it.
        if (this.selectedZone == zone) {
            return;
        }
        // The highlight index is found by zone name, not by identity; if no name matches, the old
        // index is kept.
        int index = 0;
        for (final Zone currentZone : this.zones) {
            if (currentZone.getName().equals(zone.getName())) {
                this.selectedZoneIndex = index;
                break;
            }
            ++index;
        }
        ((BaseAdapter) this.zonesList.getAdapter()).notifyDataSetChanged();
        final List tables = RestaurantTable.findByRoom(zone.getId());
        final List pending = DisplayObject.findByRoom(zone.getId());
        final List bills = this.loadOpenBills(zone);
        final List reservations = Reservation.findActiveBySection(zone.getId());
        UiThread.post(() -> this.applyZone(zone, tables, pending, bills, reservations));
    }

    private static void cancelRefresh() {
        UiThread.cancelPending();
    }

    /**
     * Reports the non-table zone with no table.
     */
    private void selectZoneAfterDelay(final Zone zone) {
        this.selectTable(zone, null);
    }

    public boolean isVisible() {
        return this.visible;
    }

    /**
     * New-layout restyle: grey side panels and white list and map, with a top margin on the zone
     * list and a start-aligned summary and "show list" row. On large screens the close button gets
     * a fixed 120×35 dp size. Otherwise the join and split buttons are moved into a shared row
     * just above the close button.
     */
    private void styleLayout() {
        final LinearLayout lyBotones = (LinearLayout) this.rootView.findViewById(R.id.ly_botones);
        final LinearLayout lyBotonesSecundarios = (LinearLayout) this.rootView.findViewById(R.id.LY_BOTONES_SECUNDARIOS);
        final LinearLayout lyTextViews = (LinearLayout) this.rootView.findViewById(R.id.ly_textviews);
        final LinearLayout lyMesas = (LinearLayout) this.rootView.findViewById(R.id.ly_mesas);
        final LinearLayout lyShowList = (LinearLayout) this.rootView.findViewById(R.id.lyShowList);
        final TextView tvTituloZona = (TextView) this.rootView.findViewById(R.id.tv_titulo_zona);
        final TextView tvShowList = (TextView) this.rootView.findViewById(R.id.tvShowList);
        this.tablesList.setBackgroundColor(Color.WHITE);
        this.tablesMap.setBackgroundColor(Color.WHITE);
        lyMesas.setBackgroundColor(Color.WHITE);
        if (DisplayUtils.isLargeScreen()) {
            this.tablesList.setPadding(DisplayUtils.dp(10d), DisplayUtils.dp(10d), DisplayUtils.dp(10d),
                    DisplayUtils.dp(10d));
        }
        LinearLayout.LayoutParams lyZonesLPrms = (LinearLayout.LayoutParams) this.zonesList.getLayoutParams();
        lyZonesLPrms.setMargins(lyZonesLPrms.leftMargin, // left
                DisplayUtils.dp(10d), // top
                lyZonesLPrms.rightMargin, // right
                lyZonesLPrms.bottomMargin); // bottom
        this.zonesLayout.setBackgroundColor(Color.parseColor("#605c5c"));
        lyBotonesSecundarios.setBackgroundColor(Color.parseColor("#605c5c"));
        this.zonesList.setBackgroundColor(Color.WHITE);
        lyBotones.setOrientation(LinearLayout.VERTICAL);
        tvTituloZona.setVisibility(View.GONE);
        LinearLayout.LayoutParams lyJoinPrms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dp(36d), // height
                0);
        lyJoinPrms.setMargins(lyZonesLPrms.leftMargin, // left
                0, // top
                lyZonesLPrms.rightMargin, // right
                DisplayUtils.dp(5d)); // bottom
        this.joinButton.setLayoutParams(lyJoinPrms);
        this.splitButton.setLayoutParams(lyJoinPrms);
        LinearLayout.LayoutParams tvComensalesPrms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvComensalesPrms.gravity = 8388611;
        if (DisplayUtils.isLargeScreen()) {
            tvComensalesPrms.setMargins(lyZonesLPrms.leftMargin, DisplayUtils.dp(3d), 0, DisplayUtils.dp(7d));
        } else {
            tvComensalesPrms.setMargins(lyZonesLPrms.leftMargin, DisplayUtils.dp(3d), DisplayUtils.dp(8d), DisplayUtils.dp(7d)); // space between views
        }
        this.comensalesLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.comensalesLabel.setLayoutParams(tvComensalesPrms);
        LinearLayout.LayoutParams tvCuentasPrms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvCuentasPrms.gravity = 8388611;
        tvCuentasPrms.setMargins(lyZonesLPrms.leftMargin, 0, 0, DisplayUtils.dp(3d)); // space between views
        this.accountsLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.accountsLabel.setLayoutParams(tvCuentasPrms);
        LinearLayout.LayoutParams llShowList = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        llShowList.gravity = 8388611;
        llShowList.setMargins(lyZonesLPrms.leftMargin, 0, 0, DisplayUtils.dp(4d)); // space between views
        lyShowList.setLayoutParams(llShowList);
        tvShowList.setVisibility(View.VISIBLE);
        tvShowList.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        this.showListCheck.setText("");
        LinearLayout.LayoutParams btCerrarPrms = new LinearLayout.LayoutParams(
                DisplayUtils.dp(120d), // width
                DisplayUtils.dp(35d), // height
                0);
        if (DisplayUtils.isLargeScreen()) {
            this.closeButton.setLayoutParams(btCerrarPrms);
            this.closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
            btCerrarPrms.setMargins(btCerrarPrms.leftMargin, // left
                    DisplayUtils.dp(20d), // top
                    btCerrarPrms.rightMargin, // right
                    btCerrarPrms.bottomMargin); // bottom
        } else {
            this.tablesTitleLabel.setText("");
            this.tablesTitleLabel.setVisibility(View.VISIBLE);
            this.tablesTitleLabel.setBackgroundColor(Color.parseColor("#605c5c"));
            this.rootView.setBackgroundColor(Color.parseColor("#605c5c"));
            lyTextViews.setBackgroundColor(Color.parseColor("#605c5c"));
            this.closeButton.setLayoutParams(lyJoinPrms);
            LinearLayout.LayoutParams lyTextViewsLParams = (LinearLayout.LayoutParams) lyTextViews.getLayoutParams();
            lyTextViewsLParams.setMargins(lyTextViewsLParams.leftMargin, lyTextViewsLParams.topMargin,
                    lyTextViewsLParams.rightMargin, 0);
            AppUtils.setMargins(this.comensalesLabel, DisplayUtils.dp(5d), DisplayUtils.dp(2d), 0, 0);
            // join and split buttons share one horizontal row above the close button
            final LinearLayout ln = new LinearLayout(this.activity);
            ln.setOrientation(LinearLayout.HORIZONTAL);
            ln.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp(36d)));
            ln.setGravity(Gravity.CENTER_HORIZONTAL);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            this.joinButton.setLayoutParams(params);
            this.splitButton.setLayoutParams(params);
            // A view can have only one parent, so both buttons are detached before being added to
            // the new row; addView would throw otherwise.
            final ViewGroup parent1 = (ViewGroup) this.joinButton.getParent();
            final ViewGroup parent2 = (ViewGroup) this.splitButton.getParent();
            if (parent1 != null) {
                parent1.removeView(this.joinButton);
            }
            if (parent2 != null) {
                parent2.removeView(this.splitButton);
            }
            ln.addView(this.joinButton);
            ln.addView(this.splitButton);
            final ViewGroup lyBotonesLocal = (ViewGroup) this.rootView.findViewById(R.id.ly_botones);
            // Inserting at the close button's index puts the new row directly before it.
            lyBotonesLocal.addView(ln, lyBotonesLocal.indexOfChild(this.closeButton));
        }
    }

    /**
     * Looks up every view in the given tree and wires the click and check listeners to the private
     * handlers below. It ends with setupViews, so it must be called once the layout exists and
     * before show.
     */
    public void bindViews(final View root) {
        this.rootView = root.findViewById(R.id.root);
        this.zonesList = root.findViewById(R.id.zonasList);
        this.tablesList = root.findViewById(R.id.mesasList);
        this.tablesMap = root.findViewById(R.id.mesasMapView);
        this.zonesLayout = root.findViewById(R.id.selectorZonasLayout);
        this.showListCheck = root.findViewById(R.id.showListCheck);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.joinButton = root.findViewById(R.id.bt_unirmesa);
        this.splitButton = root.findViewById(R.id.bt_separarmesa);
        this.selectedZoneLabel = root.findViewById(R.id.zonaSeleccionadaLabel);
        this.tablesTitleLabel = root.findViewById(R.id.tv_titulo_mesas);
        this.comensalesLabel = root.findViewById(R.id.comensalesEnZona);
        this.accountsLabel = root.findViewById(R.id.cuentasAbiertasEnZona);
        this.zonesList.setOnItemClickListener((parent, view, position, id) -> this.onZoneItemClick(parent, view, position, id));
        this.showListCheck.setOnCheckedChangeListener((buttonView, isChecked) -> this.onShowListChanged(buttonView, isChecked));
        this.closeButton.setOnClickListener(v -> this.onCloseClicked(v));
        this.joinButton.setOnClickListener(v -> this.onJoinClicked(v));
        this.splitButton.setOnClickListener(v -> this.onSplitClicked(v));
        this.setupViews();
    }

    /**
     * Setting selectedZone to null also makes applyTables discard any refresh still in flight.
     */
    public void clearSelection() {
        this.selectedZone = null;
        if (this.zoneImageTarget != null) {
            Glide.with(this.activity).clear(this.zoneImageTarget);
        }
        this.zoneImageTarget = null;
        this.tablesMap.setBackgroundDrawable(null);
        this.selectedZoneLabel.setText("");
        this.tables.clear();
        this.pendingItems.clear();
        this.openBills.clear();
        this.reservations.clear();
        ((BaseAdapter) this.tablesList.getAdapter()).notifyDataSetChanged();
        this.updateSummary();
    }

    /**
     * When an operator is required and none is logged in (current user "-1"), an operator prompt
     * runs first and the close is retried through onCloseAfterPermission.
     */
    public void onNoTableSelected() {
        if (pendientes.operatorRequired && pendientes.currentUser.equals("-1")) {
            pendientes.requireOperator(this.activity, () -> this.onCloseAfterPermission());
            return;
        }
        this.selectTable(null, null);
    }

    /**
     * Same operator gate as closing; after the prompt the click is replayed with the same table.
     */
    void onTableClicked(final RestaurantTable table) {
        if (pendientes.operatorRequired && pendientes.currentUser.equals("-1")) {
            pendientes.requireOperator(this.activity, () -> this.onTableAfterPermission(table));
            return;
        }
        RestaurantTable real = table;
        // For a joined table, the table whose id string equals its position image is what gets
        // selected; if several match, the last one in the list wins.
        if (!AppUtils.nullToEmpty(table.getPositionImage()).equals("")) {
            for (final RestaurantTable x : this.tables) {
                if (("" + x.getTableId()).equals(table.getPositionImage())) {
                    real = x;
                }
            }
        }
        // Join mode: the first click stores the anchor id. Each later click writes the anchor id
        // into imagen_pos for both the clicked table and the anchor, so further clicks keep adding
        // tables to the same group. Join mode stays on and the tables are reloaded.
        if (this.joinMode) {
            if (this.imagePosition == 0) {
                this.imagePosition = table.getTableId();
            } else {
                table.setPositionImage("" + table.getTableId());
                Database.executeUpdate("update mesas set imagen_pos = '" + this.imagePosition + "' where id = " + table.getTableId());
                Database.executeUpdate("update mesas set imagen_pos = '" + this.imagePosition + "' where id = " + this.imagePosition);
            }
            try {
                this.reloadTables();
            } catch (SQLException ex) {
                AppUtils.showError("No se pueden cargar los datos:", ex.toString());
                AppUtils.logError("SMC-12", ex);
            }
            return;
        }
        // Split mode: imagen_pos is cleared for every table that points at the clicked table or
        // shares its position image, both in memory and in the database. Split mode then turns off
        // and the split button is hidden.
        if (this.splitMode) {
            final String imagePosition = table.getPositionImage();
            for (final RestaurantTable t : this.tables) {
                if (Objects.equals(t.getPositionImage(), "" + table.getTableId())
                        || Objects.equals(t.getPositionImage(), imagePosition)) {
                    t.setPositionImage("");
                }
            }
            Database.executeUpdate("update mesas set imagen_pos = '' where imagen_pos = " + table.getTableId());
            Database.executeUpdate("update mesas set imagen_pos = '' where imagen_pos = " + SqlUtils.quoteString(imagePosition));
            this.splitMode = false;
            AppUtils.hide(this.splitButton);
            try {
                this.reloadTables();
            } catch (SQLException ex) {
                AppUtils.showError("No se pueden cargar los datos:", ex.toString());
                AppUtils.logError("SMC-11", ex);
            }
            return;
        }
        this.selectTableWithBill(real);
    }

    /**
     * Table zones (type 1) load behind a progress dialog without an operator check; other zones
     * need an operator first because selecting them closes the picker.
     */
    void onZoneSelected(final int index) {
        this.selectedZoneIndex = index;
        ((BaseAdapter) this.zonesList.getAdapter()).notifyDataSetChanged();
        final Zone zone = this.zones.get(index);
        if (zone.getTypeCode() == 1) {
            ProgressDialogs.runWithProgressFlag(this.activity, "Cargando mesas...", () -> this.loadZoneAsync(zone));
        } else {
            if (pendientes.operatorRequired && pendientes.currentUser.equals("-1")) {
                pendientes.requireOperator(this.activity, () -> this.onZoneAfterPermission(index));
                return;
            }
            try {
                this.selectZone(zone);
            } catch (SQLException ex) {
                AppUtils.showError("Aviso!!", ex.toString());
                AppUtils.logError("SMC-33", ex);
            }
        }
    }

    /**
     * Join and split are exclusive: turning one on hides the other button and clears its flag.
     * Turning one off shows the other button again.
     */
    public void toggleSplitMode() {
        // The assignment flips the flag and the branch tests the new value.
        if (this.splitMode = !this.splitMode) {
            AppUtils.show(this.splitButton);
            AppUtils.hide(this.joinButton);
            this.joinMode = false;
        } else {
            AppUtils.show(this.joinButton);
        }
    }

    public void toggleJoinMode() {
        if (this.joinMode = !this.joinMode) {
            AppUtils.show(this.joinButton);
            AppUtils.hide(this.splitButton);
            this.splitMode = false;
        } else {
            AppUtils.show(this.splitButton);
        }
        // Each toggle forgets the join anchor, so the next join click starts a new group.
        this.imagePosition = 0;
    }

    /**
     * Backup for stopping the refresh thread when the activity-destroy callback has not already
     * done so.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (this.refreshThread != null) {
            this.refreshThread.quit();
        }
    }

    /**
     * Opens the picker for a listener. Join mode and its anchor are reset. The requested zone is
     * used only if it is a table zone (type 1); otherwise the first table zone in the list is
     * used, or the selection is cleared when there is none. A refresh is then scheduled.
     */
    public void show(final Zone selectedZone, final ItemSelectListener listener) {
        this.rootView.setVisibility(View.VISIBLE);
        this.visible = true;
        this.listener = listener;
        this.joinMode = false;
        this.imagePosition = 0;
        Zone finalZone = selectedZone;
        if (finalZone != null && finalZone.getTypeCode() != 1) {
            finalZone = null;
        }
        if (finalZone == null) {
            for (final Zone z : this.zones) {
                if (z.getTypeCode() == 1) {
                    finalZone = z;
                    break;
                }
            }
        }
        if (finalZone != null && finalZone.getTypeCode() != 1) {
            this.selectTable(finalZone, null);
            if (pendientes.operatorRequired) {
                pendientes.refreshOperator();
            }
        }
        try {
            if (finalZone != null) {
                this.selectZone(finalZone);
            } else {
                this.clearSelection();
            }
            this.scheduleRefresh();
        } catch (SQLException ex) {
            AppUtils.showError("No se pueden cargar los datos:", ex.toString());
            AppUtils.logError("SMC-2", ex);
        }
    }

    /**
     * Turning auto refresh off removes any queued refresh at once; turning it on starts the cycle
     * if the picker is visible.
     */
    public void setAutoRefresh(final boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
        this.scheduleRefresh();
    }

    void onCheckChanged() {
        this.updateListVisibility();
    }

    /**
     * inflate with attachToRoot true returns the decor view itself, so bindViews searches the
     * whole window tree for the picker's views.
     */
    public void inflateInto() {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        View childView = LayoutInflater.from(activity).inflate(R.layout.layout_seleccionar_mesa, rootView, true);
        bindViews(childView);
    }

    /**
     * Only restyles the views; no data is reloaded.
     */
    public void reloadTablesView() {
        setupViews();
    }

    /**
     * Reports the table together with the zone currently shown.
     */
    void selectTableWithBill(final RestaurantTable table) {
        selectTable(selectedZone, table);
    }

    private void onZoneItemClick(final AdapterView adapterView, final View view, final int index, final long id) {
        this.onZoneSelected(index);
    }

    private void onShowListChanged(final CompoundButton compoundButton, final boolean isChecked) {
        this.onCheckChanged();
    }

    private void onCloseClicked(final View view) {
        this.onNoTableSelected();
    }

    private void onJoinClicked(final View view) {
        this.toggleJoinMode();
    }

    private void onSplitClicked(final View view) {
        this.toggleSplitMode();
    }

    /**
     * The row index maps straight into the tables list because that list backs the list adapter.
     */
    private void onTableItemClick(final AdapterView adapterView, final View view, final int index, final long id) {
        this.onTableClicked(this.tables.get(index));
    }

    private void onTableMapClicked(final RestaurantTable table) {
        this.onTableClicked(table);
    }

    /**
     * The callbacks after the operator prompt re-enter the original handlers, which check for an
     * operator again.
     */
    private void onCloseAfterPermission() {
        this.onNoTableSelected();
    }

    private void onTableAfterPermission(final RestaurantTable table) {
        this.onTableClicked(table);
    }

    private void onZoneAfterPermission(final int index) {
        this.onZoneSelected(index);
    }

    /**
     * Held as one Runnable instance so that removeCallbacks in scheduleRefresh finds and removes
     * the queued copy.
     */
    Runnable refreshTask = () -> this.refreshTick();
}
