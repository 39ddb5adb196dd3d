/*
 * Runs the reservations screen: it loads reservations from the database into a list, edits the
 * selected reservation in a form, and turns a reservation into an open account. onCreate loads
 * zones, employees and the first list page, then hands button, touch and spinner events to
 * separate listener classes that call back into the package-private methods here. Those methods
 * share the table `reservationRows`, which backs the list, and the current-selection strings
 * `reservationId`, `clientId`, `zoneId`, `tableId` and `zoneType`. A new reservation is first
 * inserted by createReservation and then written by saveReservation, which updates the row
 * matching `reservationId`. On narrow screens the list and the form take turns in the same space,
 * switched by showCombLayout and showScrollLayout.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.model.RestaurantTable;
import app.model.Zone;
import app.tables.select.TableSelectController;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import util.IntParser;
import util.StringUtils2;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

// Screen: Reservations
public class reservas extends Activity {
  /**
   * Text of the last caught error, used for logging; each failing step overwrites it.
   */
  private String errorMessage;
  /**
   * Position in reservationRows of the reservation shown in the form; clearForm sets it to -1 to
   * mean nothing is selected.
   */
  int selectedIndex = 0;
  private EditText nameField;
  private EditText employeeIdField;
  private EditText notesField;
  EditText dateField;
  EditText timeField;
  private EditText tableField;
  private EditText zoneField;
  private EditText phoneField;
  private EditText phone2Field;
  private EditText guestsField;
  private TextView guestsLabel;
  private Spinner employeeSpinner;
  private Spinner employeeFilterSpinner;
  EditText filterDateField;
  private LinearLayout zoneMesaLayout;
  private LinearLayout filtersLayout;
  CheckBox confirmedCheck;
  CheckBox allDatesCheck;
  CheckBox onlyConfirmedCheck;
  private ArrayAdapter employeeAdapter;
  /**
   * Customer ID chosen for the form, with "0" meaning none; openAccount replaces a zero with "1",
   * and saveReservation does not write it.
   */
  private String clientId = "0";
  /**
   * Zone, table and zone type IDs are kept as strings with "0" meaning unset; selectReservation,
   * setZoneAndTable and clearForm change them.
   */
  String zoneId = "0";
  private String tableId = "0";
  private String zoneType = "0";
  /**
   * Day in yyyy-MM-dd form that queryReservations filters on; an empty string drops the date
   * filter.
   */
  String filterDate = "";
  /**
   * One row per reservation from the last loadReservations, with its column layout described
   * there; selectReservation reads it by list position.
   */
  String[][] reservationRows = new String[1][21];
  private String[][] zoneRows = new String[1][6];
  /**
   * Row 0 is the "-INDIFERENTE-" entry with ID "0"; the other rows are [ID, name, "", ""] sorted
   * by name. The spinners show column 1, so lookups map a selected name back to column 0.
   */
  private String[][] employeeRows = new String[1][4];
  /**
   * Set by loadReservations when any listed reservation has an account; it decides whether the
   * print-accounts button is shown.
   */
  private boolean anyAccountOpen = false;
  private LinearLayout filtersLayout2;
  /**
   * External reference of the selected reservation, "" when it has none; openAccount notifies the
   * sync objects only when this is non-empty.
   */
  String beldaToId = "";
  private String initialValue = "1";
  ListView reservationList;
  /**
   * Floor-map picker, created on first use by ensureTableSelectController.
   */
  private TableSelectController tableSelectController;
  static Database database;

  /**
   * Copies row `index` of reservationRows into the form and the selection fields, then switches to
   * the form and enables it. Any failure, such as an index past the end of the array, is logged
   * and can leave the form partly filled.
   */
  final void selectReservation(final int index) {
    try {
      selectedIndex = index;
      reservationId = reservationRows[index][0];
      clientId = reservationRows[index][1];
      nameField.setText(reservationRows[index][2]);
      dateField.setText(reservationRows[index][4]);
      timeField.setText(reservationRows[index][5]);
      notesField.setText(reservationRows[index][9]);
      tableField.setText(reservationRows[index][12]);
      zoneField.setText(reservationRows[index][13]);
      phoneField.setText(reservationRows[index][7]);
      phone2Field.setText(reservationRows[index][8]);
      guestsField.setText(reservationRows[index][3]);
      zoneId = reservationRows[index][11];
      tableId = reservationRows[index][10];
      employeeIdField.setText(reservationRows[index][17]);
      beldaToId = StringUtils2.orDefault(reservationRows[index][19], "");

      // Linear scan where the last matching ID wins; with no match the spinner falls back to row
      // 0, the "-INDIFERENTE-" entry.
      int employeeIndex = 0;
      if (employeeRows != null) {
        int i = 0;
        while (i < employeeRows.length) {
          if (employeeIdField.getText().toString().equals(employeeRows[i][0])) {
            employeeIndex = i;
          }
          i++;
        }
      }
      employeeSpinner.setSelection(employeeIndex);

      // Only the exact value "S" counts as confirmed; null or any other value leaves the box
      // unchecked.
      if (AppUtils.nullToEmpty(reservationRows[index][6]).equals("S")) {
        confirmedCheck.setChecked(true);
      } else {
        confirmedCheck.setChecked(false);
      }
      zoneType = reservationRows[index][16];
      // Column 18 holds the account ID, with "0" for none. Without an account the button offers to
      // turn the reservation into an account and per-account printing is hidden; with one, the
      // button reopens it and printing is shown.
      if (AppUtils.zeroIfEmpty(reservationRows[index][18]).equals("0")) {
        transferButton.setText("PASAR A CUENTA");
        printAccountButton.setVisibility(View.INVISIBLE);
      } else {
        transferButton.setText("ABRIR CUENTA");
        printAccountButton.setVisibility(View.VISIBLE);
      }
      showScrollLayout();
      setFieldsEnabled(true);
    } catch (Exception exception) {
      errorMessage = exception.toString();
      Logger2.log("3334cdd_my " + errorMessage);
    }
  }

  /**
   * Appends up to three independent filter clauses to the shared base query and always sorts by
   * a.FECHA_FAC; a filter that is off adds an empty string.
   */
  final ResultSet queryReservations() {
    String q;
    String confirmedFilter = "";
    if (onlyConfirmedCheck.isChecked()) {
      confirmedFilter = " AND a.ENLAZADO='S' ";
    }
    String dateFilter = "";
    // For a filterDate such as the one onCreate sets, this gives an inclusive range from the start
    // of that day to 23:59:59 on the same day.
    if (!filterDate.equals("")) {
      dateFilter = " AND a.FECHA_FAC>='" + filterDate + "' AND a.FECHA_FAC<='" + filterDate + " 23:59:59' ";
    }
    String employeeFilter = "";
    // The filter spinner only gets its adapter after the first loadReservations in onCreate, so
    // that first load never filters by employee.
    if (employeeFilterSpinner.getAdapter() != null) {
      int i = 0;
      while (i < employeeRows.length) {
        // Spinner items are names, so the name is matched back to employeeRows to find its ID; if
        // two employees share a name, the later row's ID wins.
        if (employeeFilterSpinner.getSelectedItem().toString().equals(employeeRows[i][1])) {
          employeeFilter = " AND a.ID_DEFECTO=" + employeeRows[i][0];
        }
        i++;
      }
      // The "-INDIFERENTE-" entry means no employee filter
      if (employeeFilterSpinner.getSelectedItem().toString().equals("-INDIFERENTE-")) {
        employeeFilter = "";
      }
    }
    q = AppUtils.baseReservasQuery() + confirmedFilter + dateFilter + employeeFilter + " ORDER BY a.FECHA_FAC";
    return Database.query(q);
  }

  /**
   * Runs the query twice, first to count rows for the array size and then to fill it; the array
   * has n+1 rows because row 0 is kept for the "-INDIFERENTE-" entry. On failure the error is
   * logged and employeeRows is left as it was.
   */
  private void loadEmployees() {
    int n = 0;
    try {
      String q = "SELECT ID, NOMBRE from cl011997 WHERE TIPO='EMPLEADO' ORDER BY NOMBRE";
      ResultSet rs = Database.query(q);
      while (rs.next()) {
        n++;
      }
      employeeRows = new String[n + 1][4];
      rs = Database.query(q);
      employeeRows[0][0] = "0";
      employeeRows[0][1] = "-INDIFERENTE-";
      employeeRows[0][2] = "";
      employeeRows[0][3] = "";
      int i = 1;
      while (rs.next()) {
        employeeRows[i][0] = AppUtils.zeroIfEmpty(rs.getString("ID"));
        employeeRows[i][1] = AppUtils.nullToEmpty(rs.getString("NOMBRE"));
        employeeRows[i][2] = "";
        employeeRows[i][3] = "";
        i++;
      }
      rs.close();
    } catch (Exception exception) {
      Logger2.log("FAM 4511 " + exception.toString());
    }
  }

  /**
   * Counts the rows, rewinds with beforeFirst() and reads them again, so the result set from
   * queryReservations must be scrollable. An empty result leaves isBeforeFirst() false, which
   * gives a zero-length array and skips the fill loop.
   */
  final void loadReservations() {
    int n = 0;
    try {
      ResultSet rs = queryReservations();
      if (rs.isBeforeFirst()) {
        while (rs.next()) {
          n++;
        }
      }
      // Columns: 0 reservation ID, 1 client ID, 2 name, 3 guests, 4 date, 5 time, 6 confirmed
      // flag, 7 and 8 phones, 9 notes, 10 table ID, 11 zone ID, 12 table name, 13 zone name, 14
      // LINEAS, 15 short date, 16 zone type, 17 operator ID, 18 account ID, 19 external reference,
      // 20 ESTADO, 21 locator.
      reservationRows = new String[n][22];
      rs.beforeFirst();
      // Reset before the scan so that a reload with no accounts hides the print buttons again.
      anyAccountOpen = false;
      if (rs.isBeforeFirst()) {
        int i = 0;
        while (rs.next()) {
          reservationRows[i][0] = rs.getString("ID_RESERVA");
          reservationRows[i][1] = rs.getString("ID_CLIENTE");
          reservationRows[i][2] = rs.getString("NOM_CLIENTE");
          reservationRows[i][3] = rs.getString("COMENSALES");

          // The same timestamp is formatted three ways: column 4 as dd/MM/yyyy for the form, which
          // saveReservation splits on "/", column 5 as HH:mm, and column 15 as the shorter
          // dd/MM/yy. A null date gives "SIN FECHA" for both dates and "" for the time.
          SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
          String d = "SIN FECHA";
          if (rs.getDate("FECHA_RESERVA") != null) {
            d = displayFormat.format(rs.getDate("FECHA_RESERVA"));
          }
          reservationRows[i][4] = d;
          SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
          String ts2 = "";
          if (rs.getTime("FECHA_RESERVA") != null) {
            ts2 = timeFormat.format(rs.getTime("FECHA_RESERVA"));
          }
          reservationRows[i][5] = ts2;
          SimpleDateFormat listFormat = new SimpleDateFormat("dd/MM/yy");
          String reservationDate = "SIN FECHA";
          if (rs.getDate("FECHA_RESERVA") != null) {
            reservationDate = listFormat.format(rs.getDate("FECHA_RESERVA"));
          }
          reservationRows[i][15] = reservationDate;
          reservationRows[i][6] = rs.getString("CONFIRMADA");
          reservationRows[i][7] = rs.getString("TELEFONO");
          reservationRows[i][8] = rs.getString("TELEFONO2");
          reservationRows[i][9] = rs.getString("OBSERVACIONES");
          reservationRows[i][10] = rs.getString("ID_MESA");
          reservationRows[i][11] = rs.getString("ID_ZONA");
          reservationRows[i][12] = AppUtils.nullToEmpty(rs.getString("MESA"));
          reservationRows[i][13] = AppUtils.nullToEmpty(rs.getString("ZONA"));
          reservationRows[i][14] = rs.getString("LINEAS");
          reservationRows[i][16] = rs.getString("TIPOZONA");
          reservationRows[i][17] = rs.getString("ID_OPERARIO");
          reservationRows[i][18] = AppUtils.zeroIfEmpty(rs.getString("ID_CUENTA"));
          // A single row with an account ID other than "0" is enough to enable bulk account
          // printing.
          if (!AppUtils.zeroIfEmpty(rs.getString("ID_CUENTA")).equals("0")) {
            anyAccountOpen = true;
          }
          reservationRows[i][19] = StringUtils2.orDefault(rs.getString("beldato_id"), "");
          reservationRows[i][20] = rs.getString("ESTADO");
          reservationRows[i][21] = AppUtils.nullToEmpty(rs.getString("LOCALIZADOR"));
          i++;
        }
      }
      rs.close();
      ((BaseAdapter) reservationList.getAdapter()).notifyDataSetChanged();
      // With no open account both print buttons are hidden, even if a row selected earlier had
      // shown the per-account button.
      if (anyAccountOpen) {
        printAccountsButton.setVisibility(View.VISIBLE);
      } else {
        printAccountsButton.setVisibility(View.INVISIBLE);
        printAccountButton.setVisibility(View.INVISIBLE);
      }
    } catch (Exception exception) {
      Logger2.log("RESV 4511 " + exception.toString());
    }
  }

  /**
   * Loads zones whose ID is not in pendientes.excludedZoneIds, ordered by the numeric value of
   * codigo so "10" comes after "2" rather than after "1". The first try only guards building the
   * statement text; a failure there is logged and returns with zoneRows unchanged. Errors while
   * reading are ignored and can leave the array partly filled.
   */
  private void loadZones() {
    String s;
    try {
      s = "SELECT * from zonas WHERE ID NOT IN (" + pendientes.excludedZoneIds + ") ORDER BY cast(codigo as UNSIGNED)";
    } catch (Exception ex) {
      AppUtils.logError("RES-CSALASMY-1", ex);
      errorMessage = "Yqqqqq en 0 " + ex.toString();
      Logger2.log(errorMessage);
      return;
    }
    try {
      ResultSet rs = Database.query(s);
      int n = 0;
      while (rs.next()) {
        n++;
      }
      // Count-then-requery, the same pattern as loadEmployees, because the array must be sized
      // before it is filled.
      zoneRows = new String[n][6];
      rs.close();
      rs = Database.query(s);
      int i = 0;
      while (rs.next()) {
        zoneRows[i][0] = rs.getString("ID");
        zoneRows[i][1] = rs.getString("NOMBRE");
        zoneRows[i][2] = rs.getString("TIPO");
        zoneRows[i][3] = rs.getString("IMAGEN");
        zoneRows[i][4] = rs.getString("TARIFA");
        i++;
        new StringBuilder().append("5 ").append(i);
      }
      rs.close();
    } catch (Exception ex) {
    }
  }

  /**
   * Switches the form inputs between editable and read-only; employeeIdField and the buttons are
   * not included. onCreate starts the form disabled, and selectReservation and createReservation
   * enable it.
   */
  final void setFieldsEnabled(boolean flag) {
    tableField.setEnabled(flag);
    zoneField.setEnabled(flag);
    nameField.setEnabled(flag);
    dateField.setEnabled(flag);
    timeField.setEnabled(flag);
    notesField.setEnabled(flag);
    phoneField.setEnabled(flag);
    phone2Field.setEnabled(flag);
    guestsField.setEnabled(flag);
    confirmedCheck.setEnabled(flag);
    employeeSpinner.setEnabled(flag);
  }

  /**
   * Opens the date dialog seeded with the date field's current text; BookingFilterListener
   * receives the chosen value.
   */
  final void showDatePicker(String s) {
    DatePickerDialog2 dpd = new DatePickerDialog2(this, s, dateField.getText().toString(), new BookingFilterListener(this));
    dpd.show();
  }

  /**
   * Writes the form back with one UPDATE on the reservation whose N_PARTE equals reservationId.
   * Every text value has its single quotes doubled, which is how a quote is written inside an SQL
   * string literal. Errors are logged and not reported to the caller.
   */
  final void saveReservation(String s) {
    String employeeId = "";
    try {
      // The confirmed checkbox is stored in the ENLAZADO column as 'S' or 'N'.
      String confirmedValue = "ENLAZADO='N' ";
      if (confirmedCheck.isChecked()) {
        confirmedValue = "ENLAZADO='S' ";
      }
      String dateValue = "";
      // Reorders dd/MM/yyyy and HH:mm into "yyyy/MM/dd HH:mm:00": the split parts [day, month,
      // year] are joined in reverse order. If the date text has fewer than two slashes, the
      // indexing throws, dateValue stays empty and FECHA_FAC is left out of the UPDATE, so the
      // stored date is kept.
      try {
        String[] dateParts = dateField.getText().toString().split("/");
        String datePart = dateParts[2] + "/" + dateParts[1] + "/" + dateParts[0];
        String timeValue = timeField.getText().toString() + ":00";
        dateValue = "FECHA_FAC='" + (datePart + " " + timeValue).replace("'", "''") + "',";
      } catch (Exception ex) {
      }
      // Maps the selected employee name back to its ID; "-INDIFERENTE-" gives "0", and a name with
      // no match leaves "" so ID_DEFECTO is written empty.
      int i = 0;
      while (i < employeeRows.length) {
        if (employeeSpinner.getSelectedItem().toString().equals(employeeRows[i][1])) {
          employeeId = employeeRows[i][0];
        }
        i++;
      }
      // Column mapping: PROVEEDOR is the name, OBSERVACI2 the notes, TELEFONO and TELEFONO2 the
      // phones, KILOMETROS the guests, ID_SINTOMA the table, ID_SECCION the zone and ID_DEFECTO
      // the employee. CODCLIENTE is always written as '1'. dateValue ends in its own comma, and
      // confirmedValue is the last assignment before WHERE.
      String updateQuery = "UPDATE reservas set CODCLIENTE='1',PROVEEDOR='" + nameField.getText().toString().replace("'", "''") + "',OBSERVACI2='" + notesField.getText().toString().replace("'", "''") + "',TELEFONO='" + phoneField.getText().toString().replace("'", "''") + "',TELEFONO2='" + phone2Field.getText().toString().replace("'", "''") + "',KILOMETROS='" + guestsField.getText().toString().replace("'", "''") + "'," + dateValue + "ID_SINTOMA='" + String.valueOf(tableId).replace("'", "''") + "',ID_SECCION='" + String.valueOf(zoneId).replace("'", "''") + "',ID_DEFECTO='" + String.valueOf(employeeId).replace("'", "''") + "'," + confirmedValue + " WHERE N_PARTE='" + String.valueOf(reservationId).replace("'", "''") + "'";
      Database.executeUpdate(updateQuery);
    } catch (Exception exception) {
      errorMessage = "Error asas" + exception.toString();
      Logger2.log(errorMessage);
    }
  }

  /**
   * Opens the time dialog seeded with the time field's current text; TimeSelectedListener receives
   * the chosen value.
   */
  final void showTimePicker(String s) {
    TimePickerDialog2 tpd = new TimePickerDialog2(this, s, timeField.getText().toString(), new TimeSelectedListener(this));
    tpd.show();
  }

  /**
   * Creates the floor-map controller and inflates its views once; later calls reuse the same
   * instance.
   */
  private void ensureTableSelectController() {
    if (tableSelectController == null) {
      tableSelectController = new TableSelectController(this);
      tableSelectController.inflateInto();
    }
  }

  /**
   * Zone choice: when the floor map is enabled it opens with no preselected zone and reports back
   * through applyZoneAndTable. Otherwise it starts selecmesa with request code 12 and id_sala "0",
   * and the result arrives in onActivityResult.
   */
  final void openZoneSelector(String s) {
    if (pendientes.usesFloorMap) {
      ensureTableSelectController();
      reservas reservas1 = this;
      tableSelectController.show(null,
          (zone, table) -> reservas1.applyZoneAndTable(zone, table));
    } else {
      Intent selectIntent = new Intent(this, selecmesa.class);
      selectIntent.putExtra("accion", "reserva");
      selectIntent.putExtra("id_sala", "0");
      startActivityForResult(selectIntent, 12);
    }
  }

  /**
   * Table choice limited to the current zoneId, where an unparseable ID becomes 0. A SQLException
   * from the zone lookup is logged and no picker opens. The activity fallback passes the zone as
   * the "sala" extra and also returns through request code 12.
   */
  final void openTableSelector(int requestCode) {
    if (pendientes.usesFloorMap) {
      ensureTableSelectController();
      try {
        reservas reservas1 = this;
        Zone zone = Zone.findById(IntParser.parseIntOr(zoneId, 0));
        tableSelectController.show(zone,
            (z, table) -> reservas1.applyTableSelection(z, table));
      } catch (SQLException e) {
        Logger2.error("Error buscando mesas", e);
      }
    } else {
      Intent selectIntent = new Intent(this, selecmesa.class);
      selectIntent.putExtra("accion", "reserva");
      selectIntent.putExtra("sala", zoneId);
      startActivityForResult(selectIntent, 12);
    }
  }

  /**
   * Turns the picker's objects into ID strings, with null becoming "0"; a "0" table makes
   * setZoneAndTable treat the choice as zone-only.
   */
  private void applyZoneAndTable(Zone zone, RestaurantTable table) {
    String zoneStr = zone != null ? String.valueOf(zone.getId()) : "0";
    String tableStr = table != null ? String.valueOf(table.getTableId()) : "0";
    setZoneAndTable(zoneStr, tableStr);
  }

  private void applyTableSelection(Zone zone, RestaurantTable table) {
    String zoneStr = zone != null ? String.valueOf(zone.getId()) : "0";
    String tableStr = table != null ? String.valueOf(table.getTableId()) : "0";
    setZoneAndTable(zoneStr, tableStr);
  }

  /**
   * Resets the form and selection state to "nothing selected" and moves the employee spinner back
   * to row 0. It does not touch the database or change whether the fields are enabled.
   */
  final void clearForm() {
    selectedIndex = -1;
    reservationId = "0";
    nameField.setText("");
    dateField.setText("");
    timeField.setText("");
    notesField.setText("");
    tableField.setText("");
    zoneField.setText("");
    phoneField.setText("");
    phone2Field.setText("");
    guestsField.setText("");
    clientId = "0";
    zoneId = "0";
    tableId = "0";
    zoneType = "0";
    employeeSpinner.setSelection(0);
  }

  /**
   * Both filter layouts are shown or hidden together, decided by the first one's current
   * visibility.
   */
  final void toggleFilters(String s) {
    if (filtersLayout.getVisibility() == android.view.View.GONE) {
      filtersLayout.setVisibility(android.view.View.VISIBLE);
      filtersLayout2.setVisibility(android.view.View.VISIBLE);
    } else {
      filtersLayout.setVisibility(android.view.View.GONE);
      filtersLayout2.setVisibility(android.view.View.GONE);
    }
  }

  /**
   * Inserts an empty reservation stamped with the database's now() for point of sale
   * pendientes.puntoVenta and LINEAS 0. The returned key becomes reservationId, so the next
   * saveReservation updates this row. If puntoVenta is not an integer, parseInt throws before the
   * insert, the error is logged and nothing is created.
   */
  final void createReservation(String s) {
    try {
      reservationId = Database.insertRecord("insert into reservas (FECHA_FAC, FECHA_ENT, PUNTOVENTA, LINEAS) VALUES (now(), now()," + Integer.parseInt(pendientes.puntoVenta) + ",0)");
      // Fills date and time from the device clock in the same formats loadReservations uses, so
      // saveReservation can parse them back.
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
      String date = dateFormat.format(new java.util.Date(System.currentTimeMillis()));
      dateField.setText(date);
      SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
      String time = timeFormat.format(new java.util.Date(System.currentTimeMillis()));
      timeField.setText(time);
      setFieldsEnabled(true);
    } catch (Exception exception) {
      errorMessage = "Error nuevo" + exception.toString();
      Logger2.log(errorMessage);
    }
  }

  /**
   * Resolves display names for a zone or table choice. A table ID other than "0" wins: its row
   * supplies the zone ID, the zone type, the table name and, through the left join, the zone name,
   * and the `zone` argument is ignored. With table "0" the zone is looked up alone and the table
   * field is cleared. Lookup errors are ignored and leave the previous text.
   */
  private void setZoneAndTable(String zone, String table) {
    // Assigned before the query, so the new table ID is kept even if the lookup fails.
    tableId = table;
    try {
      ResultSet rs;
      if (!AppUtils.nullToEmpty(table).equals("0")) {
        rs = Database.query("SELECT ms.*, zn.NOMBRE ZONA from mesas ms left join zonas zn on zn.ID=ms.sala where ms.id=" + IntParser.parseIntOr(tableId, 0));
        if (rs.next()) {
          zoneId = rs.getString("sala");
          zoneType = rs.getString("tipo");
          tableField.setText(rs.getString("nombre"));
          zoneField.setText(rs.getString("ZONA"));
        }
      } else {
        zoneId = zone;
        rs = Database.query("SELECT zn.nombre, tipo, id from zonas zn where zn.id=" + IntParser.parseIntOr(zoneId, 0));
        if (rs.next()) {
          zoneId = rs.getString("id");
          zoneType = rs.getString("tipo");
          tableField.setText("");
          zoneField.setText(rs.getString("nombre"));
        }
      }
      rs.close();
    } catch (Exception exception) {
    }
  }

  /**
   * Turns the current reservation into an open account. The form is saved first so the stored
   * reservation matches the screen, and the account is then built from the same field values.
   */
  final void openAccount() {
    saveReservation("");
    String s = clientId;
    // A client ID of 0, or one that cannot be parsed, is replaced by "1" before the account is
    // created.
    if (IntParser.parseIntOr(s, 0) == 0) {
      s = "1";
    }
    String accountId;
    try {
      accountId = "" + AppUtils.createAccount(
          Database.getConnection(),
          reservationId, null,
          IntParser.parseIntOr(s, 0),
          nameField.getText().toString(),
          phoneField.getText().toString(),
          IntParser.parseIntOr(zoneId, 0),
          IntParser.parseIntOr(tableId, 0),
          IntParser.parseIntOr(zoneType, 0),
          IntParser.parseIntOr(guestsField.getText().toString(), 0),
          notesField.getText().toString(),
          IntParser.parseIntOr(pendientes.defaultWaiterId, 0));
    } catch (SQLException accountCreationException) {
      // A failed account creation is rethrown unchecked, which skips everything below: no event is
      // logged, no sync runs and the form stays filled.
      throw new RuntimeException(accountCreationException);
    }
    AppUtils.logEvent("CREARCUENTA", "NUEVA CUENTA (5)", "id_mesa=" + tableId, "", IntParser.parseInt(accountId), 0.0, 0, false, "");
    // Each sync object is notified only when it is active and the reservation has an external
    // reference; a failure is shown in a message and does not stop the remaining steps.
    if (pendientes.beldaToSync.isActive() && !beldaToId.isEmpty()) {
      try {
        pendientes.beldaToSync.markSeated(beldaToId);
      } catch (Exception beldaToException) {
        AppUtils.showMessage("ERROR", "Error al marcar reserva como sentada en BeldaTo:\n" + beldaToException.toString());
      }
    }
    if (pendientes.restooSync.isActive() && !beldaToId.isEmpty()) {
      try {
        pendientes.restooSync.markSeated(beldaToId);
      } catch (Exception restooException) {
        AppUtils.showMessage("ERROR", "Error al marcar reserva como sentada en restoo:\n" + restooException.toString());
      }
    }
    // For zone types "2" and "3" the new account ID goes back to the caller as "id_n_parte" and
    // the screen closes. For other types the screen stays open and reloads zones and the list to
    // show the new account. finish() does not return at once, so clearForm and showCombLayout run
    // in both cases.
    if (AppUtils.nullToEmpty(zoneType).equals("2") || AppUtils.nullToEmpty(zoneType).equals("3")) {
      Intent resultIntent = new Intent();
      resultIntent.putExtra("id_n_parte", accountId);
      setResult(RESULT_OK, resultIntent);
      finish();
    } else {
      loadZones();
      loadReservations();
    }
    clearForm();
    showCombLayout();
  }

  /**
   * Yes/No dialog that the back key or an outside tap cannot dismiss; the title is set only when s
   * is non-null, the message is always cs, and YES goes to ReservaCancelListener.
   */
  final void showCancelConfirm(String s, CharSequence cs) {
    AlertDialog.Builder ad = new AlertDialog.Builder(this);
    ad.setCancelable(false);
    if (s != null) {
      ad.setTitle(cs);
    }
    ad.setMessage(cs);
    ad.setPositiveButton("SI", new ReservaCancelListener(this));
    ad.setNegativeButton("NO", new ReservasDialogCancelListener(this));
    ad.setNegativeButton("NO", null);
    ad.show();
  }

  /**
   * Same dialog shape, except the title is set only when s is null; YES goes to
   * ReservasDialogClickListener.
   */
  final void showConfirm(String s, CharSequence cs) {
    AlertDialog.Builder ad = new AlertDialog.Builder(this);
    ad.setCancelable(false);
    if (s == null) {
      ad.setTitle(cs);
    }
    ad.setMessage(cs);
    ad.setPositiveButton("SI", new ReservasDialogClickListener(this));
    ad.setNegativeButton("NO", new ReservasCancelListener(this));
    ad.setNegativeButton("NO", null);
    ad.show();
  }

  private Button deleteButton;
  String reservationId = "0";

  /**
   * On narrow screens, hides the form scroll view and shows the list container; in the wide layout
   * both are always visible, so nothing changes.
   */
  final void showCombLayout() {
    if (!pendientes.wideLayout) {
      ((ScrollView) findViewById(R.id.scrollView1)).setVisibility(android.view.View.GONE);
      ((LinearLayout) findViewById(R.id.LinearLayout_comb)).setVisibility(android.view.View.VISIBLE);
    }
  }

  /**
   * The reverse of showCombLayout: on narrow screens it shows the form and hides the list.
   */
  final void showScrollLayout() {
    if (!pendientes.wideLayout) {
      ((ScrollView) findViewById(R.id.scrollView1)).setVisibility(android.view.View.VISIBLE);
      ((LinearLayout) findViewById(R.id.LinearLayout_comb)).setVisibility(android.view.View.GONE);
    }
  }

  private Button printAccountsButton;
  private Button printAccountButton;
  private Button printButton;
  Button transferButton;
  private Button filtersButton;
  private Button locatorButton;
  private Button newButton;

  /**
   * Handles two picker results: request code 3 carries a client ID in "result", and request code
   * 12 carries "id_sala" and "id_mesa".
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 3) {
      if (data != null) {
        String result = data.getStringExtra("result");
        try {
          // Loads the chosen client's name and phones; clientId changes only when the row is
          // found, and lookup errors are ignored.
          ResultSet rs = Database.query("SELECT * from cl011997 where ID='" + String.valueOf(result).replace("'", "''") + "'");
          if (rs.next()) {
            clientId = result;
            nameField.setText(rs.getString("NOMBRE"));
            phoneField.setText(rs.getString("TELEFONO"));
            phone2Field.setText(rs.getString("TELEFONO2"));
          }
          rs.close();
        } catch (Exception ex) {
        }
      }
    }
    if (requestCode == 12) {
      // If the table picker was cancelled, data can be null; the resulting exception is caught and
      // the current selection stays.
      try {
        String idSala = data.getStringExtra("id_sala");
        String idMesa = data.getStringExtra("id_mesa");
        setZoneAndTable(idSala, idMesa);
      } catch (Exception ex) {
      }
    }
  }

  /**
   * Finds the views and attaches listeners before any load, then applies theme colours. It then
   * runs loadZones and loadEmployees before loadReservations and before the spinner adapter is
   * built, because both read employeeRows.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    AppUtils.initActivity(this);
    setContentView(R.layout.freservas);
    zoneMesaLayout = (LinearLayout) findViewById(R.id.LY_SALONYMESA);
    filtersLayout = (LinearLayout) findViewById(R.id.linearLayout101);
    filtersLayout2 = (LinearLayout) findViewById(R.id.linearLayout102);
    database = new Database(this);
    Bundle extras = getIntent().getExtras();
    // The launching intent must carry extras; "id_reserva" becomes the initial reservationId.
    reservationId = extras.getString("id_reserva");
    nameField = (EditText) findViewById(R.id.ET_NOMBRE);
    employeeIdField = (EditText) findViewById(R.id.ET_IDOPERARIO);
    notesField = (EditText) findViewById(R.id.ET_OBSERVACIONES);
    dateField = (EditText) findViewById(R.id.ET_FECHA_RESERVA);
    filterDateField = (EditText) findViewById(R.id.ET_FECHA_FILTRO);
    timeField = (EditText) findViewById(R.id.ET_HORA_RESERVA);
    tableField = (EditText) findViewById(R.id.ET_MESA);
    zoneField = (EditText) findViewById(R.id.ET_SALA);
    phoneField = (EditText) findViewById(R.id.ET_TELEFONO1);
    phone2Field = (EditText) findViewById(R.id.ET_TELEFONO2);
    guestsField = (EditText) findViewById(R.id.ET_COMENSALES);
    guestsLabel = (TextView) findViewById(R.id.TV_COMENSALES);
    employeeSpinner = (Spinner) findViewById(R.id.SP_OPERARIOS);
    employeeFilterSpinner = (Spinner) findViewById(R.id.SP_OPERARIOS_FILTRO);
    // Each listener is a separate class that calls back into this activity's package-private
    // methods.
    employeeFilterSpinner.setOnItemSelectedListener(new ReservasSelectionListener(this));
    employeeSpinner.setOnItemSelectedListener(new ReservasSpinnerListener(this));
    allDatesCheck = (CheckBox) findViewById(R.id.CHK_FECHAS_TODAS);
    allDatesCheck.setOnCheckedChangeListener(new ReservasCheckChangeListener(this));
    confirmedCheck = (CheckBox) findViewById(R.id.CHK_CONFIRMADA);
    onlyConfirmedCheck = (CheckBox) findViewById(R.id.CHK_VERSOLOCONFIRMADAS);
    onlyConfirmedCheck.setOnCheckedChangeListener(new ReservasCheckedListener(this));
    filterDateField.setOnTouchListener(new ReservasFilterTouchListener(this));
    dateField.setOnTouchListener(new ReservasTouchListener4(this));
    timeField.setOnTouchListener(new ReservasTimeTouchListener(this));
    tableField.setOnTouchListener(new ReservasTouchListener(this));
    zoneField.setOnTouchListener(new ReservasTouchListener2(this));
    deleteButton = (Button) findViewById(R.id.BT_BORRAR);
    deleteButton.setOnClickListener(new ReservaDeleteClickListener(this));
    printAccountsButton = (Button) findViewById(R.id.BT_IMPRIMIR_CUENTAS);
    printAccountsButton.setOnClickListener(new ReservasExportClickListener(this));
    printAccountButton = (Button) findViewById(R.id.BT_IMPRIMIR_CUENTA);
    printAccountButton.setOnClickListener(new BookingClickListener(this));
    printButton = (Button) findViewById(R.id.BT_IMPRIMIR);
    printButton.setOnClickListener(new ReservasPrintClickListener(this));
    filtersButton = (Button) findViewById(R.id.BT_FILTROS);
    filtersButton.setOnClickListener(new ReservasClickListener(this));
    transferButton = (Button) findViewById(R.id.BT_PASARAMESA);
    transferButton.setOnClickListener(new ReservaConvertClickListener(this));
    locatorButton = (Button) findViewById(R.id.BT_LOCALIZADOR);
    locatorButton.setOnClickListener(new ReservasLocatorClickListener(this));
    zoneButton = (Button) findViewById(R.id.BT_SALA);
    zoneButton.setOnClickListener(new ReservationClickListener(this));
    clientsButton = (Button) findViewById(R.id.BT_CLIENTES);
    clientsButton.setOnClickListener(new ReservasClickListener2(this));
    closeButton = (Button) findViewById(R.id.BT_CERRAR);
    closeButton.setOnClickListener(new FinishWithResultListener(this));
    callButton = (Button) findViewById(R.id.BT_LLAMAR);
    callButton.setOnClickListener(new ReservasUnavailableListener(this));
    saveButton = (Button) findViewById(R.id.BT_GUARDAR);
    saveButton.setOnClickListener(new ReservasResetListener(this));
    newButton = (Button) findViewById(R.id.BT_NUEVA);
    newButton.setOnClickListener(new PasarCuentaClickListener(this));
    reservationList = (ListView) findViewById(R.id.list_reservas);
    reservationList.setAdapter(new ReservasAdapter(this, this));
    reservationList.setOnItemClickListener(new ReservasItemClickListener(this));

    ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    AppUtils.colorGroup(root, true, AppParamDefinitions.secondaryColor.getInt());
    // The buttonType values in this list get fixed-colour drawables for these five buttons.
    if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
      saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));
      zoneButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonSala), Color.BLACK, null, null));
      deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonBorrar), Color.WHITE, null, null));
      callButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.violeta), Color.WHITE, null, null));
      locatorButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.colorBotonDesechos), Color.BLACK, null, null));
    }

    nameField.setTextColor(Color.BLACK);
    dateField.setTextColor(Color.BLACK);
    timeField.setTextColor(Color.BLACK);
    notesField.setTextColor(Color.BLACK);
    tableField.setTextColor(Color.BLACK);
    zoneField.setTextColor(Color.BLACK);
    phoneField.setTextColor(Color.BLACK);
    phone2Field.setTextColor(Color.BLACK);
    guestsField.setTextColor(Color.BLACK);
    employeeIdField.setTextColor(Color.BLACK);
    saveButton.setTextColor(Color.WHITE);
    callButton.setTextColor(Color.WHITE);
    deleteButton.setTextColor(Color.WHITE);
    locatorButton.setTextColor(Color.WHITE);

    LinearLayout mainLayout = (LinearLayout) findViewById(R.id.LinearLayout_comb);
    mainLayout.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
    ((LinearLayout) findViewById(R.id.ly55)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
    ((LinearLayout) findViewById(R.id.ly56)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
    ((LinearLayout) findViewById(R.id.LinearLayout01)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
    ((LinearLayout) findViewById(R.id.LinearLayout22)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
    ((TextView) findViewById(R.id.TextView14)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
    ((TextView) findViewById(R.id.textView334)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
    if (AppParamDefinitions.buttonType.getValue().equals("6")) {
      ((LinearLayout) findViewById(R.id.LinearLayout01)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
    }
    loadZones();
    loadEmployees();
    // The filter date is kept as yyyy-MM-dd for the SQL comparison, while the field shows
    // dd-MM-yyyy; so the first load lists only today's reservations.
    SimpleDateFormat filterFormat = new SimpleDateFormat("yyyy-MM-dd");
    filterDate = filterFormat.format(new java.util.Date());
    SimpleDateFormat displayFormat2 = new SimpleDateFormat("dd-MM-yyyy");
    filterDateField.setText(displayFormat2.format(new java.util.Date()));
    filterDateField.setTextColor(AppParamDefinitions.mainTextColor.getInt());
    ((TextView) findViewById(R.id.textView368)).setTextColor(AppParamDefinitions.mainTextColor.getInt());
    allDatesCheck.setTextColor(AppParamDefinitions.mainTextColor.getInt());
    loadReservations();

    // Adapter entries follow employeeRows order, so spinner position i is employeeRows row i,
    // which selectReservation relies on. Both spinners share this adapter. The row whose ID
    // matches employeeIdField's text is preselected, otherwise row 0.
    int spinnerIndex = 0;
    employeeAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
    employeeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    if (employeeRows != null) {
      int i = 0;
      while (i < employeeRows.length) {
        employeeAdapter.add(employeeRows[i][1]);
        if (employeeIdField.getText().toString().equals(employeeRows[i][0])) {
          spinnerIndex = i;
        }
        i++;
      }
    }
    employeeSpinner.setAdapter(employeeAdapter);
    employeeFilterSpinner.setAdapter(employeeAdapter);
    employeeSpinner.setSelection(spinnerIndex);
    employeeFilterSpinner.setSelection(spinnerIndex);

    if (AppFlags.loomis) {
      locatorButton.setVisibility(android.view.View.GONE);
      callButton.setVisibility(android.view.View.GONE);
    }
    // The form starts read-only until a reservation is selected or created.
    setFieldsEnabled(false);

    // Narrow layout: stacks the panes vertically and hides the form until showScrollLayout. It
    // also moves the ly56 panel to the bottom of the main layout and resizes the buttons.
    if (!pendientes.wideLayout) {
      ((LinearLayout) findViewById(R.id.LinearLayout_1)).setOrientation(LinearLayout.VERTICAL);
      ((ScrollView) findViewById(R.id.scrollView1)).setVisibility(android.view.View.GONE);
      ((TextView) findViewById(R.id.TextView01)).setVisibility(android.view.View.GONE);
      ((TextView) findViewById(R.id.textView334)).setVisibility(android.view.View.GONE);

      LinearLayout ly56 = (LinearLayout) findViewById(R.id.ly56);
      LinearLayout lyFiltros = (LinearLayout) findViewById(R.id.LinearLayout09);
      LinearLayout llComb = (LinearLayout) findViewById(R.id.LinearLayout_comb);
      LinearLayout llAll = (LinearLayout) findViewById(R.id.LinearLayout_1);
      // Android refuses to add a view that still has a parent, so ly56 is detached first and then
      // appended as the last child of LinearLayout_1.
      while (((View) ly56).getParent() != null) {
        ((LinearLayout) ((View) ly56).getParent()).removeView(ly56);
      }
      llAll.addView(ly56);

      ViewGroup contentView = (ViewGroup) findViewById(R.id.LinearLayout_1);
      int w = (int) Math.round(ScreenMetrics.buttonWidth);
      int h = (int) Math.round(ScreenMetrics.headerHeight);
      int textPx = (int) Math.round(ScreenMetrics.baseFontSize);
      int sp = pendientes.buttonMargin;
      // The button margin is split in half with integer division for each side; for example, a
      // buttonMargin of 5 gives 2 on every side.
      AppUtils.sizeButtons(contentView, w, h, textPx, true, sp / 2, sp / 2, sp / 2, sp / 2);
      ((TextView) findViewById(R.id.TextView14)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (int) Math.round(ScreenMetrics.baseFontSize));
      onlyConfirmedCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (int) Math.round(ScreenMetrics.baseFontSize));
    }

    // Filters start hidden; toggleFilters shows them.
    filtersLayout.setVisibility(android.view.View.GONE);
    filtersLayout2.setVisibility(android.view.View.GONE);

    // In shop mode the zone and table controls are hidden and the labels are changed to shop
    // wording.
    if (AppParamDefinitions.shopModeActive.isEditable()) {
      zoneMesaLayout.setVisibility(android.view.View.GONE);
      zoneButton.setVisibility(android.view.View.GONE);
      transferButton.setText("PASAR A CUENTA");
      guestsLabel.setText("Nº PERSONAS");
    }

    // When beldaToActive is editable the form becomes read-only. The save, new and client buttons
    // are hidden, TYPE_NULL stops the keyboard opening for the inputs, and touches on the employee
    // spinner go to ReservasTouchListener3.
    if (AppParamDefinitions.beldaToActive.isEditable()) {
      saveButton.setVisibility(android.view.View.GONE);
      newButton.setVisibility(android.view.View.GONE);
      clientsButton.setVisibility(android.view.View.GONE);
      nameField.setInputType(InputType.TYPE_NULL);
      dateField.setInputType(InputType.TYPE_NULL);
      timeField.setInputType(InputType.TYPE_NULL);
      notesField.setInputType(InputType.TYPE_NULL);
      phoneField.setInputType(InputType.TYPE_NULL);
      phone2Field.setInputType(InputType.TYPE_NULL);
      guestsField.setInputType(InputType.TYPE_NULL);
      confirmedCheck.setInputType(InputType.TYPE_NULL);
      employeeSpinner.setOnTouchListener(new ReservasTouchListener3(this));
    }

    reservationList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
    reservationList.setCacheColorHint(AppParamDefinitions.listColor.getInt());
    ((TextView) findViewById(R.id.textView334)).setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    ((TextView) findViewById(R.id.TextView14)).setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    clientsButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    transferButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    closeButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    newButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    filtersButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    printButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    printAccountsButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    filtersButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());

    // buttonType "6" uses secondaryColor for the panels and mainColor drawables with white text
    // for the main buttons.
    if (AppParamDefinitions.buttonType.getValue().equals("6")) {
      reservationList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
      reservationList.setCacheColorHint(AppParamDefinitions.listColor.getInt());
      ((LinearLayout) findViewById(R.id.ly56)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      ((LinearLayout) findViewById(R.id.ly55)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      ((LinearLayout) findViewById(R.id.LinearLayout09)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      callButton.setTextColor(AppParamDefinitions.secondaryColor.getInt());
      ((TextView) findViewById(R.id.textView334)).setTextColor(AppParamDefinitions.mainColor.getInt());
      ((TextView) findViewById(R.id.TextView14)).setTextColor(AppParamDefinitions.mainColor.getInt());
      onlyConfirmedCheck.setTextColor(AppParamDefinitions.mainColor.getInt());
      callButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      clientsButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      transferButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      closeButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      newButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      filtersButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      printButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      printAccountsButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
      filtersButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), Color.WHITE, null, null));
    }

    // The zone button copies the reference button's background; newDrawable().mutate() gives it
    // its own drawable state, so later changes to one button's background do not alter the other.
    Drawable referenceBg = pendientes.referenceButton.getBackground();
    Drawable bgCopy = referenceBg.getConstantState().newDrawable().mutate();
    zoneButton.setBackgroundDrawable(bgCopy);
    zoneButton.setTextColor(pendientes.referenceButton.getCurrentTextColor());
    // With this AppFlags flag set, the save and delete colours are applied last and override the
    // theming above.
    if (AppFlags.loomis) {
      saveButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.verde_loomis), Color.WHITE, null, null));
      deleteButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(getResources().getColor(R.color.rojo_loomis), Color.WHITE, null, null));
    }
  }

  private Button closeButton;
  private Button clientsButton;
  private Button zoneButton;
  private Button callButton;
  Button saveButton;
}
