/*
 * Shows a report filter dialog whose date and time pickers, checkbox and six spinners are
 * prefilled from strings the caller passes in, and hands the user's choices back through a
 * FilterListener. The constructor only stores those strings, swapping blanks for the first-row
 * labels. onCreate binds the views, parses the saved dates and times, and hides sections named in
 * the restricted string. It then runs the load methods, each of which fills a String[][] of id and
 * name rows and a preselected index from the database. The names methods turn those arrays into
 * spinner items, and applyFilters maps spinner positions back to array rows, formats everything,
 * calls the listener and dismisses.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Dialog for picking a report's date range, time range and list filters. It is prefilled from
 * earlier choices and returns the result through FilterListener.onFilterSelected.
 */
class FilterDialog extends Dialog {
   /**
    * Passed back unchanged as the first argument of onFilterSelected.
    */
   private String reportName;
   /**
    * Receives the single onFilterSelected call made from applyFilters.
    */
   private FilterListener listener;

   /**
    * Expects dates as dd/MM/yyyy, times as HH:mm and closingDate as S or N, the same shapes
    * applyFilters emits. The prev values are display names, not ids, because the loaders in
    * onCreate match them against each row's name text. Nothing is parsed or queried here; all of
    * that waits for onCreate.
    */
   public FilterDialog(final Context context, String reportName, String startDate, String endDate, String startTime, String endTime, String closingDate, String prevPos, String prevFam, String prevCli, String prevZone, String prevOp, String prevSale, String restricted, final FilterListener listener) {
      super(context);
      this.context = context;
      this.reportName = reportName;
      this.listener = listener;
      this.startDate = startDate;
      this.endDate = endDate;
      this.startTime = startTime;
      this.endTime = endTime;
      this.checkedValue = closingDate;
      this.zonaFilter = prevZone;
      this.hiddenFields = restricted;
      this.puestoFilter = prevPos;
      this.familiaFilter = prevFam;
      this.clienteFilter = prevCli;
      this.operarioFilter = prevOp;
      this.saleTypeFilter = prevSale;
      if(AppUtils.nullToEmpty(this.zonaFilter).equals("")) {
         this.zonaFilter = "--TODOS--";
      }

      if(AppUtils.nullToEmpty(this.puestoFilter).equals("")) {
         this.puestoFilter = "--TODOS--";
      }

      if(AppUtils.nullToEmpty(this.familiaFilter).equals("")) {
         this.familiaFilter = "--TODAS--";
      }

      if(AppUtils.nullToEmpty(this.clienteFilter).equals("")) {
         this.clienteFilter = "--TODOS--";
      }

      if(AppUtils.nullToEmpty(this.operarioFilter).equals("")) {
         this.operarioFilter = "--TODOS--";
      }

      if(AppUtils.nullToEmpty(this.saleTypeFilter).equals("")) {
         this.saleTypeFilter = "--TODAS--";
      }

   }

   /**
    * Fills clientes with the all-clients entry at row 0 and one row per fetched client after it,
    * with ID in column 0 and NOMBRE in column 1. It sets clienteIndex to the last row whose name
    * equals clienteFilter. Any exception jumps to the catch and leaves the rows written so far.
    */
   private void loadClientes() {
      try {
         // When operatorsAreCustomers is on, employees are listed among the clients too; rows are
         // sorted by NOMBRE either way.
         String query = "SELECT * from cl011997 WHERE TIPO=\'CLIENTE\' " + (AppParamDefinitions.operatorsAreCustomers.getBool()?" or TIPO=\'EMPLEADO\' ":"") + " ORDER BY NOMBRE";
         ResultSet result = Database.query(query);
         Integer clientCount = 0;

         // The first pass only counts rows so the array can be sized; the query is then run a
         // second time for the filling pass.
         while(result.next()) {
            // Each row adds 2, so the array gets twice the rows plus one. For example, 5 clients
            // give 11 rows: rows 0 to 5 are filled and rows 6 to 10 stay null, which clienteNames
            // skips.
            clientCount = Integer.valueOf(clientCount.intValue() + 2);
         }

         // With no rows, the one-row default from the field initializer is kept, so only row 0 is
         // written and the loop below does not run.
         if(clientCount.intValue() > 0) {
            this.clientes = (String[][])Array.newInstance(String.class, new int[]{clientCount.intValue() + 1, 4});
         }

         result.close();
         result = Database.query(query);
         this.clientes[0][0] = "0";
         this.clientes[0][1] = "--TODOS--";
         if(AppUtils.nullToEmpty(this.clientes[0][1]).equals(this.clienteFilter)) {
            this.clienteIndex = 0;
         }

         // Rows fill from 1 upward without gaps, so a row's index matches its spinner position,
         // which applyFilters relies on.
         for(Integer i = Integer.valueOf(1); result.next(); i = Integer.valueOf(i.intValue() + 1)) {
            this.clientes[i.intValue()][0] = result.getString("ID");
            // Names are made non-null here, so every fetched client appears in clienteNames even
            // when its NOMBRE is null.
            this.clientes[i.intValue()][1] = AppUtils.nullToEmpty(result.getString("NOMBRE"));
            if(AppUtils.nullToEmpty(this.clientes[i.intValue()][1]).equals(this.clienteFilter)) {
               this.clienteIndex = i.intValue();
            }
         }

         result.close();
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Uses the same two-pass count and fill as loadClientes over the family table, sorted by
    * NOMBRE. Row 0 is --TODAS--, and familiaIndex is set to the last name equal to familiaFilter.
    */
   private void loadFamilias() {
      try {
         ResultSet result = Database.query("SELECT * from fa011997 ORDER BY NOMBRE");
         Integer familiaCount = 0;

         while(result.next()) {
            familiaCount = Integer.valueOf(familiaCount.intValue() + 2);
         }

         if(familiaCount.intValue() > 0) {
            this.familias = (String[][])Array.newInstance(String.class, new int[]{familiaCount.intValue() + 1, 4});
         }

         result.close();
         result = Database.query("SELECT * from fa011997 ORDER BY NOMBRE");
         this.familias[0][0] = "0";
         this.familias[0][1] = "--TODAS--";
         if(AppUtils.nullToEmpty(this.familias[0][1]).equals(this.familiaFilter)) {
            this.familiaIndex = 0;
         }

         for(Integer i = Integer.valueOf(1); result.next(); i = Integer.valueOf(i.intValue() + 1)) {
            this.familias[i.intValue()][0] = result.getString("ID");
            this.familias[i.intValue()][1] = result.getString("NOMBRE");
            if(AppUtils.nullToEmpty(this.familias[i.intValue()][1]).equals(this.familiaFilter)) {
               this.familiaIndex = i.intValue();
            }
         }

         result.close();
      } catch (Exception ignored) {
         ;
      }

   }

   private void loadOperarios() {
      try {
         ResultSet result = Database.query("SELECT * from cl011997 WHERE TIPO=\'EMPLEADO\' ORDER BY NOMBRE");
         Integer operarioCount = 0;

         while(result.next()) {
            operarioCount = Integer.valueOf(operarioCount.intValue() + 2);
         }

         if(operarioCount.intValue() > 0) {
            this.operarios = (String[][])Array.newInstance(String.class, new int[]{operarioCount.intValue() + 1, 4});
         }

         result.close();
         result = Database.query("SELECT * from cl011997 WHERE TIPO=\'EMPLEADO\' ORDER BY NOMBRE");
         this.operarios[0][0] = "0";
         this.operarios[0][1] = "--TODOS--";
         if(AppUtils.nullToEmpty(this.operarios[0][1]).equals(this.operarioFilter)) {
            this.operarioIndex = 0;
         }

         for(Integer i = Integer.valueOf(1); result.next(); i = Integer.valueOf(i.intValue() + 1)) {
            this.operarios[i.intValue()][0] = result.getString("ID");
            this.operarios[i.intValue()][1] = result.getString("NOMBRE");
            if(AppUtils.nullToEmpty(this.operarios[i.intValue()][1]).equals(this.operarioFilter)) {
               this.operarioIndex = i.intValue();
            }
         }

         result.close();
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Builds puestos with two fixed rows ahead of the database rows, which are sorted by ID rather
    * than by name, so database rows start at index 2.
    */
   private void loadPuestos() {
      try {
         ResultSet result = Database.query("SELECT * from puestos ORDER BY ID");
         Integer puestoCount = 0;

         while(result.next()) {
            puestoCount = Integer.valueOf(puestoCount.intValue() + 2);
         }

         // Doubling the count leaves room for the two fixed rows. For example, 3 posts give 7
         // rows, with rows 0 to 4 filled.
         if(puestoCount.intValue() > 0) {
            this.puestos = (String[][])Array.newInstance(String.class, new int[]{puestoCount.intValue() + 1, 4});
         }

         result.close();
         result = Database.query("SELECT * from puestos ORDER BY ID");
         this.puestos[0][0] = "0";
         this.puestos[0][1] = "--TODOS--";
         if(AppUtils.nullToEmpty(this.puestos[0][1]).equals(this.puestoFilter)) {
            this.puestoIndex = 0;
         }

         // Both fixed rows carry id 0, so only the name passed to the listener tells the all-posts
         // choice apart from the at-closing choice.
         this.puestos[1][0] = "0";
         this.puestos[1][1] = "--EN CIERRE--";
         if(AppUtils.nullToEmpty(this.puestos[1][1]).equals(this.puestoFilter)) {
            this.puestoIndex = 1;
         }

         for(Integer i = Integer.valueOf(2); result.next(); i = Integer.valueOf(i.intValue() + 1)) {
            this.puestos[i.intValue()][0] = result.getString("ID");
            this.puestos[i.intValue()][1] = result.getString("NOMBRE");
            if(AppUtils.nullToEmpty(this.puestos[i.intValue()][1]).equals(this.puestoFilter)) {
               this.puestoIndex = i.intValue();
            }
         }

         result.close();
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Builds tiposVenta with three fixed rows, ids -1, 0 and 1, followed by each discount row whose
    * TIPO is not 0, sorted by NOMBRE. The array is two columns wide and is allocated fresh even
    * when the query returns no rows.
    */
   private void loadTiposVenta() {
      try {
         ResultSet result = Database.query("SELECT * from descuentos WHERE TIPO<>0 ORDER BY NOMBRE");
         int saleTypeCount = 0;
         // A null result skips the counting pass and leaves the count at 0; the second query is
         // still run and read below.
         if(result != null) {
            while(result.next()) {
               ++saleTypeCount;
               ++saleTypeCount;
            }

            result.close();
         }

         result = Database.query("SELECT * from descuentos WHERE TIPO<>0 ORDER BY NOMBRE");
         // Size is twice the row count plus three. For example, 2 discount types give 7 rows, with
         // rows 0 to 4 filled.
         this.tiposVenta = (String[][])Array.newInstance(String.class, new int[]{saleTypeCount + 3, 2});
         this.tiposVenta[0][0] = "-1";
         this.tiposVenta[0][1] = "--TODAS--";
         // The fixed-row checks compare the literal labels against the filter, so a null
         // saleTypeFilter matches none of them.
         if(this.tiposVenta[0][1].equals(this.saleTypeFilter)) {
            this.saleTypeIndex = 0;
         }

         this.tiposVenta[1][0] = "0";
         this.tiposVenta[1][1] = "VENTA NORMAL";
         if(this.tiposVenta[1][1].equals(this.saleTypeFilter)) {
            this.saleTypeIndex = 1;
         }

         this.tiposVenta[2][0] = "1";
         this.tiposVenta[2][1] = "EMISION VALE DEVOLUCION";
         if(this.tiposVenta[2][1].equals(this.saleTypeFilter)) {
            this.saleTypeIndex = 2;
         }

         for(Integer i = Integer.valueOf(3); result.next(); i = Integer.valueOf(i.intValue() + 1)) {
            this.tiposVenta[i.intValue()][0] = result.getString("ID");
            this.tiposVenta[i.intValue()][1] = result.getString("NOMBRE");
            if(AppUtils.nullToEmpty(this.tiposVenta[i.intValue()][1]).equals(this.saleTypeFilter)) {
               this.saleTypeIndex = i.intValue();
            }
         }

         result.close();
      } catch (Exception ignored) {
         ;
      }

   }

   private void loadZonas() {
      try {
         ResultSet result = Database.query("SELECT * from zonas ORDER BY NOMBRE");
         Integer zonaCount = 0;

         while(result.next()) {
            zonaCount = Integer.valueOf(zonaCount.intValue() + 1);
         }

         if(zonaCount.intValue() > 0) {
            this.zonas = (String[][])Array.newInstance(String.class, new int[]{zonaCount.intValue() + 1, 4});
         }

         result.close();
         result = Database.query("SELECT * from zonas ORDER BY NOMBRE");
         this.zonas[0][0] = "0";
         this.zonas[0][1] = "--TODOS--";
         if(AppUtils.nullToEmpty(this.zonas[0][1]).equals(this.zonaFilter)) {
            this.zonaIndex = 0;
         }

         for(Integer i = Integer.valueOf(1); result.next(); i = Integer.valueOf(i.intValue() + 1)) {
            this.zonas[i.intValue()][0] = result.getString("id");
            this.zonas[i.intValue()][1] = result.getString("nombre");
            if(AppUtils.nullToEmpty(this.zonas[i.intValue()][1]).equals(this.zonaFilter)) {
               this.zonaIndex = i.intValue();
            }
         }

         result.close();
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Collects column 1 of the clientes rows in array order, skipping null names, so the null tail
    * left by the doubled allocation never reaches the spinner. Returns an empty list when the
    * array is null.
    */
   private ArrayList<String> clienteNames() {
      ArrayList list = new ArrayList();

      try {
         if(this.clientes != null) {
            for(int i = 0; i < this.clientes.length; ++i) {
               if(this.clientes[i][1] != null) {
                  list.add(this.clientes[i][1]);
               }
            }
         }
      } catch (Exception ignored) {
         ;
      }

      return list;
   }

   /**
    * Same as clienteNames, over familias.
    */
   private ArrayList<String> familiaNames() {
      ArrayList list = new ArrayList();

      try {
         if(this.familias != null) {
            for(int i = 0; i < this.familias.length; ++i) {
               if(this.familias[i][1] != null) {
                  list.add(this.familias[i][1]);
               }
            }
         }
      } catch (Exception ignored) {
         ;
      }

      return list;
   }

   /**
    * Same as clienteNames, over operarios.
    */
   private ArrayList<String> operarioNames() {
      ArrayList list = new ArrayList();

      try {
         if(this.operarios != null) {
            for(int i = 0; i < this.operarios.length; ++i) {
               if(this.operarios[i][1] != null) {
                  list.add(this.operarios[i][1]);
               }
            }
         }
      } catch (Exception ignored) {
         ;
      }

      return list;
   }

   /**
    * Same as clienteNames, over puestos; both fixed rows come first.
    */
   private ArrayList<String> puestoNames() {
      ArrayList list = new ArrayList();

      try {
         if(this.puestos != null) {
            for(int i = 0; i < this.puestos.length; ++i) {
               if(this.puestos[i][1] != null) {
                  list.add(this.puestos[i][1]);
               }
            }
         }
      } catch (Exception ignored) {
         ;
      }

      return list;
   }

   /**
    * Same as clienteNames, over tiposVenta; the three fixed rows come first.
    */
   private ArrayList<String> tipoVentaNames() {
      ArrayList tipoVentaNames = new ArrayList();

      try {
         if(this.tiposVenta != null) {
            for(int i = 0; i < this.tiposVenta.length; ++i) {
               if(this.tiposVenta[i][1] != null) {
                  tipoVentaNames.add(this.tiposVenta[i][1]);
               }
            }
         }
      } catch (Exception ignored) {
         ;
      }

      return tipoVentaNames;
   }

   /**
    * Same as clienteNames, over zonas, which has no null tail to skip.
    */
   private ArrayList<String> zonaNames() {
      ArrayList list = new ArrayList();

      try {
         if(this.zonas != null) {
            for(int i = 0; i < this.zonas.length; ++i) {
               if(this.zonas[i][1] != null) {
                  list.add(this.zonas[i][1]);
               }
            }
         }
      } catch (Exception ignored) {
         ;
      }

      return list;
   }

   /**
    * Reads the pickers, checkbox and spinners that onCreate binds, so it can only work after
    * onCreate has run. It formats the values, looks up each spinner's row in the matching array,
    * passes twenty values to the listener and then dismisses the dialog.
    */
   final void applyFilters() {
      String startDayString, startMonthString, startYearString, endDayString, endMonthString, endYearString, startDateString, endDateString, closingDateFlag, startTimeString, startMinuteString, endHourString, endMinuteString;
      Integer startDay = Integer.valueOf(this.startDatePicker.getDayOfMonth());
      // DatePicker months run from 0 to 11, hence the + 1 before formatting.
      Integer startMonth = Integer.valueOf(this.startDatePicker.getMonth() + 1);
      int startYear = this.startDatePicker.getYear();
      startDay.toString();
      startMonth.toString();
      startYearString = "" + startYear;
      // %02d pads to two digits, so day 7 becomes 07 and month 3 becomes 03.
      startDayString = String.format("%02d", new Object[]{startDay});
      startMonthString = String.format("%02d", new Object[]{startMonth});

      Integer endDay = Integer.valueOf(this.endDatePicker.getDayOfMonth());
      Integer endMonth = Integer.valueOf(this.endDatePicker.getMonth() + 1);
      int endYear = this.endDatePicker.getYear();
      endDay.toString();
      endMonth.toString();
      endYearString = "" + endYear;
      endDayString = String.format("%02d", new Object[]{endDay});
      endMonthString = String.format("%02d", new Object[]{endMonth});

      // Dates are passed on both as dd/MM/yyyy and as yyyy-MM-dd
      startDateString = startDayString + "/" + startMonthString + "/" + startYearString;
      endDateString = endDayString + "/" + endMonthString + "/" + endYearString;

      // S when the closing-date box is ticked and N otherwise; onCreate reads the same letters
      // back.
      if(this.closingDateCheck.isChecked()) {
         closingDateFlag = "S";
      } else {
         closingDateFlag = "N";
      }

      // Hour and minute are padded the same way: hour 9 and minute 5 give 09 and 05, which are
      // joined below as 09:05.
      startTimeString = String.format("%02d", new Object[]{Integer.valueOf(this.startTimePicker.getCurrentHour())});
      startMinuteString = String.format("%02d", new Object[]{Integer.valueOf(this.startTimePicker.getCurrentMinute())});
      endHourString = String.format("%02d", new Object[]{Integer.valueOf(this.endTimePicker.getCurrentHour())});
      endMinuteString = String.format("%02d", new Object[]{Integer.valueOf(this.endTimePicker.getCurrentMinute())});
      // ArrayAdapter ids equal positions, so the selected id is used as the row index in puestos.
      // This lines up only while every filled row has a non-null name, because the names list
      // drops null names.
      int selectedPos = (int)this.puestoSpinner.getSelectedItemId();
      String selectedPuesto = this.puestos[selectedPos][0];
      String selectedPuestoName = this.puestos[selectedPos][1];
      int selectedZona = (int)this.zonaSpinner.getSelectedItemId();
      String selectedZonaId = this.zonas[selectedZona][0];
      String selectedZonaName = this.zonas[selectedZona][1];
      int selectedFamilia = (int)this.familiaSpinner.getSelectedItemId();
      String selectedFamiliaId = this.familias[selectedFamilia][0];
      String selectedFamiliaName = this.familias[selectedFamilia][1];
      // If CLTE hid the client section, this spinner has no adapter and returns
      // AdapterView.INVALID_ROW_ID, which casts to int 0. Row 0 of the never-loaded default array
      // is then read, and the same holds for hidden operators and sale types.
      int selectedCliente = (int)this.clienteSpinner.getSelectedItemId();
      String selectedClienteId = this.clientes[selectedCliente][0];
      String selectedClienteName = this.clientes[selectedCliente][1];
      int selectedOperario = (int)this.operarioSpinner.getSelectedItemId();
      String selectedOperarioId = this.operarios[selectedOperario][0];
      String selectedOperarioName = this.operarios[selectedOperario][1];
      int selectedSaleType = (int)this.saleTypeSpinner.getSelectedItemId();
      String selectedSaleTypeId = this.tiposVenta[selectedSaleType][0];
      String selectedSaleTypeName = this.tiposVenta[selectedSaleType][1];
      // Argument order is: report name; start date as dd/MM/yyyy, then as yyyy-MM-dd; the same two
      // for the end date; start and end times as HH:mm; the S or N flag; then id and name pairs
      // for post, family, zone, client, operator and sale type.
      this.listener.onFilterSelected(this.reportName, startDateString, startYearString + "-" + startMonthString + "-" + startDayString, endDateString, endYearString + "-" + endMonthString + "-" + endDayString, startTimeString + ":" + startMinuteString, endHourString + ":" + endMinuteString, closingDateFlag, selectedPuesto, selectedPuestoName, selectedFamiliaId, selectedFamiliaName, selectedZonaId, selectedZonaName, selectedClienteId, selectedClienteName, selectedOperarioId, selectedOperarioName, selectedSaleTypeId, selectedSaleTypeName);
      this.dismiss();
   }

   /**
    * Inflates the dialog layout and binds the views that applyFilters later reads; the lookup
    * lists are loaded from the database each time this runs.
    */
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.dialog_filtros);
      this.startDatePicker = (DatePicker)this.findViewById(R.id.datePicker1);
      this.endDatePicker = (DatePicker)this.findViewById(R.id.datePicker2);
      this.startTimePicker = (TimePicker)this.findViewById(R.id.timePicker1);
      this.endTimePicker = (TimePicker)this.findViewById(R.id.timePicker2);
      this.familyLayout = (LinearLayout)this.findViewById(R.id.LY_FAMILIA);
      this.clientLayout = (LinearLayout)this.findViewById(R.id.LY_CLIENTE);
      this.operatorLayout = (LinearLayout)this.findViewById(R.id.LY_OPERARIO);
      this.saleTypeLayout = (LinearLayout)this.findViewById(R.id.LY_TIPOVENTA);
      this.startTimePicker.setIs24HourView(Boolean.valueOf(true));
      this.endTimePicker.setIs24HourView(Boolean.valueOf(true));
      this.puestoSpinner = (Spinner)this.findViewById(R.id.SP_PUESTO);
      this.familiaSpinner = (Spinner)this.findViewById(R.id.SP_FAMILIA);
      this.clienteSpinner = (Spinner)this.findViewById(R.id.SP_CLIENTE);
      this.operarioSpinner = (Spinner)this.findViewById(R.id.SP_OPERARIO);
      this.zonaSpinner = (Spinner)this.findViewById(R.id.SP_ZONA);
      this.saleTypeSpinner = (Spinner)this.findViewById(R.id.SP_TIPOVENTA);
      this.okButton = (Button)this.findViewById(R.id.ButtonOK);
      this.cancelButton = (Button)this.findViewById(R.id.ButtonSALIR);
      this.closingDateCheck = (CheckBox)this.findViewById(R.id.CHK_FECHACIERRE);
      // The saved start date is split as dd/MM/yyyy: part 2 is the year, part 1 the month counted
      // from 1, and part 0 the day.
      String[] startDateString = this.startDate.split("/");
      Calendar c = Calendar.getInstance();
      // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, so both pickers start on
      // today before the saved values are applied.
      int year = c.get(1);
      int month = c.get(2);
      int day = c.get(5);
      this.endDatePicker.updateDate(year, month, day);
      this.startDatePicker.init(c.get(1), c.get(2), c.get(5), new DateRangeSyncListener(this));
      this.endDatePicker.init(c.get(1), c.get(2), c.get(5), new DatePickerListener(this));

      try {
         // The month is shifted down by one for DatePicker; missing parts or non-numeric text drop
         // to the catch.
         this.startDatePicker.updateDate(Integer.parseInt(startDateString[2]), Integer.parseInt(startDateString[1]) - 1, Integer.parseInt(startDateString[0]));
      } catch (Exception e) {
         // The fallback start is 30 days before today. Since a bad end date falls back to today,
         // two blank dates give a 30-day window ending today.
         c = Calendar.getInstance();
         c.add(5, -30);
         year = c.get(1);
         month = c.get(2);
         day = c.get(5);
         this.startDatePicker.updateDate(year, month, day);
      }

      String[] endDateString = this.endDate.split("/");

      try {
         this.endDatePicker.updateDate(Integer.parseInt(endDateString[2]), Integer.parseInt(endDateString[1]) - 1, Integer.parseInt(endDateString[0]));
      } catch (Exception e) {
         c = Calendar.getInstance();
         year = c.get(1);
         month = c.get(2);
         day = c.get(5);
         this.endDatePicker.updateDate(year, month, day);
      }

      // Times split on the colon. A missing or non-numeric part resets the start to 00:00 and the
      // end, below, to 23:59, covering the whole day.
      String[] startTimeString = this.startTime.split(":");

      try {
         this.startTimePicker.setCurrentHour(Integer.parseInt(startTimeString[0]));
         this.startTimePicker.setCurrentMinute(Integer.parseInt(startTimeString[1]));
      } catch (Exception e) {
         this.startTimePicker.setCurrentHour(0);
         this.startTimePicker.setCurrentMinute(0);
      }

      String[] endTimeString = this.endTime.split(":");

      try {
         this.endTimePicker.setCurrentHour(Integer.parseInt(endTimeString[0]));
         this.endTimePicker.setCurrentMinute(Integer.parseInt(endTimeString[1]));
      } catch (Exception e) {
         this.endTimePicker.setCurrentHour(23);
         this.endTimePicker.setCurrentMinute(59);
      }

      // Only an exact S ticks the box; null or any other value leaves it clear.
      if(AppUtils.nullToEmpty(this.checkedValue).equals("S")) {
         this.closingDateCheck.setChecked(true);
      } else {
         this.closingDateCheck.setChecked(false);
      }

      this.okButton.setOnClickListener(new RefreshClickListener2(this));
      this.cancelButton.setOnClickListener(new DismissClickListener5(this));
      // Tokens are matched as substrings of the restricted string.
      if(this.hiddenFields.contains("TIPOVENTA")) {
         this.saleTypeLayout.setVisibility(View.GONE);
      } else {
         this.saleTypeLayout.setVisibility(View.VISIBLE);
      }

      if(this.hiddenFields.contains("OPER")) {
         this.operatorLayout.setVisibility(View.GONE);
      } else {
         this.operatorLayout.setVisibility(View.VISIBLE);
      }

      if(this.hiddenFields.contains("CLTE")) {
         this.clientLayout.setVisibility(View.GONE);
      } else {
         this.clientLayout.setVisibility(View.VISIBLE);
      }

      // FN and ZN have no else branch, so they can only hide their views. The other four sections
      // are explicitly shown when their token is absent.
      if(this.hiddenFields.contains("FN")) {
         this.closingDateCheck.setVisibility(View.GONE);
      }

      if(this.hiddenFields.contains("ZN")) {
         ((LinearLayout)this.zonaSpinner.getParent()).setVisibility(View.GONE);
      }

      if(AppUtils.nullToEmpty(this.hiddenFields).contains("FAM")) {
         this.familyLayout.setVisibility(View.GONE);
      } else {
         this.familyLayout.setVisibility(View.VISIBLE);
      }

      // Each loader must run before its names method and setSelection, because it fills both the
      // array and the index they use.
      this.loadPuestos();
      ArrayList puestoList = new ArrayList();
      ArrayAdapter puestoAdapter = new StyledArrayAdapter(this, this.context, R.layout.spinner_row, this.puestoNames());
      puestoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.puestoSpinner.setAdapter(puestoAdapter);
      this.puestoSpinner.setSelection(this.puestoIndex);
      this.loadZonas();
      ArrayAdapter zonaAdapter = new TextSizeArrayAdapter(this, this.context, R.layout.spinner_row, this.zonaNames());
      zonaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.zonaSpinner.setAdapter(zonaAdapter);
      this.zonaSpinner.setSelection(this.zonaIndex);
      this.loadFamilias();
      ArrayAdapter familiaAdapter = new TextSizeArrayAdapter(this, this.context, R.layout.spinner_row, this.familiaNames());
      familiaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
      this.familiaSpinner.setAdapter(familiaAdapter);
      this.familiaSpinner.setSelection(this.familiaIndex);
      // Clients, operators and sale types are queried only when their section is visible, so
      // hidden sections keep the one-row default arrays.
      if(!this.hiddenFields.contains("CLTE")) {
         this.loadClientes();
         ArrayAdapter clienteAdapter = new TextSizeArrayAdapter2(this, this.context, R.layout.spinner_row, this.clienteNames());
         clienteAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.clienteSpinner.setAdapter(clienteAdapter);
         this.clienteSpinner.setSelection(this.clienteIndex);
      }

      if(!this.hiddenFields.contains("OPER")) {
         this.loadOperarios();
         ArrayAdapter operarioAdapter = new TextSizeArrayAdapter3(this, this.context, R.layout.spinner_row, this.operarioNames());
         operarioAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.operarioSpinner.setAdapter(operarioAdapter);
         this.operarioSpinner.setSelection(this.operarioIndex);
      }

      if(!this.hiddenFields.contains("TIPOVENTA")) {
         this.loadTiposVenta();
         ArrayAdapter tipoVentaAdapter = new TextSizeArrayAdapter(this, this.context, R.layout.spinner_row, this.tipoVentaNames());
         tipoVentaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.saleTypeSpinner.setAdapter(tipoVentaAdapter);
         this.saleTypeSpinner.setSelection(this.saleTypeIndex);
      }

      ((LinearLayout)this.startTimePicker.getParent()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      ((LinearLayout)this.endTimePicker.getParent()).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      // The listener is attached after setChecked, so the initial tick does not fire it; the
      // visibility block further down applies the starting state instead.
      this.closingDateCheck.setOnCheckedChangeListener(new VisibilityToggleListener(this));
      ((LinearLayout)this.findViewById(R.id.LY_BASE)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
      AppUtils.styleTree((LinearLayout)this.findViewById(R.id.LY_BASE), true);
      ((TextView)this.findViewById(R.id.textView137)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      ((TextView)this.findViewById(R.id.textView138)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      ((TextView)this.findViewById(R.id.textView137)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      ((LinearLayout)this.findViewById(R.id.LY_PIE)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      // Style 2 gives cancel a different background from OK; styles 3 and 4 use one background for
      // both buttons; styles 1 and 5 share est_boton01. Any other value leaves the layout's own
      // backgrounds.
      if(AppParamDefinitions.buttonType.getIntParsed() == 2) {
         this.okButton.setBackgroundResource(R.drawable.btn_redondo02);
         this.cancelButton.setBackgroundResource(R.drawable.btn_redondo03);
      } else if(AppParamDefinitions.buttonType.getIntParsed() == 3) {
         this.okButton.setBackgroundResource(R.drawable.btn_redondo03);
         this.cancelButton.setBackgroundResource(R.drawable.btn_redondo03);
      } else if(AppParamDefinitions.buttonType.getIntParsed() == 4) {
         this.okButton.setBackgroundResource(R.drawable.btn_redondo04);
         this.cancelButton.setBackgroundResource(R.drawable.btn_redondo04);
      } else if(AppParamDefinitions.buttonType.getIntParsed() == 1 || AppParamDefinitions.buttonType.getIntParsed() == 5) {
         this.okButton.setBackgroundResource(R.drawable.est_boton01);
         this.cancelButton.setBackgroundResource(R.drawable.est_boton01);
      }

      if(this.closingDateCheck.isChecked()) {
         // The time pickers are hidden but still take up their space.
         this.startTimePicker.setVisibility(View.INVISIBLE);
         this.endTimePicker.setVisibility(View.INVISIBLE);
      } else {
         this.startTimePicker.setVisibility(View.VISIBLE);
         this.endTimePicker.setVisibility(View.VISIBLE);
      }

      // One LayoutParams object, sized from ScreenMetrics, is shared by both buttons, with margins
      // on the left, top and bottom but none on the right.
      LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight));
      int margin = pendientes.buttonMargin;
      okParams.setMargins(margin, margin, 0, margin);
      this.okButton.setLayoutParams(okParams);
      this.cancelButton.setLayoutParams(okParams);
   }

   /**
    * Kept for building the spinner adapters in onCreate.
    */
   private Context context;
   DatePicker startDatePicker;
   DatePicker endDatePicker;
   TimePicker startTimePicker;
   TimePicker endTimePicker;
   private LinearLayout familyLayout;
   private LinearLayout clientLayout;
   private LinearLayout operatorLayout;
   private LinearLayout saleTypeLayout;
   private Spinner puestoSpinner;
   private Spinner familiaSpinner;
   private Spinner clienteSpinner;
   private Spinner operarioSpinner;
   private Spinner zonaSpinner;
   private Spinner saleTypeSpinner;
   private Button okButton;
   private Button cancelButton;
   private CheckBox closingDateCheck;
   /**
    * Raw strings from the constructor, parsed only in onCreate.
    */
   private String startDate;
   private String endDate;
   private String startTime;
   private String endTime;
   /**
    * S or N flag that sets the closing-date box.
    */
   private String checkedValue;
   /**
    * Display names to preselect; the loaders compare them with each row's name, never with ids.
    */
   private String puestoFilter;
   private String familiaFilter;
   private String clienteFilter;
   private String zonaFilter;
   private String operarioFilter;
   private String saleTypeFilter;
   /**
    * Restricted-section tokens such as TIPOVENTA, OPER, CLTE, FN, ZN and FAM, checked with
    * contains in onCreate.
    */
   private String hiddenFields;
   /**
    * Each array holds the id in column 0 and the name in column 1. This one-row default stands
    * until a loader replaces it, and hidden sections keep it.
    */
   private String[][] puestos = (String[][])Array.newInstance(String.class, new int[]{1, 2});
   private String[][] familias = (String[][])Array.newInstance(String.class, new int[]{1, 2});
   private String[][] clientes = (String[][])Array.newInstance(String.class, new int[]{1, 2});
   private String[][] operarios = (String[][])Array.newInstance(String.class, new int[]{1, 2});
   private String[][] tiposVenta = (String[][])Array.newInstance(String.class, new int[]{1, 2});
   private String[][] zonas = (String[][])Array.newInstance(String.class, new int[]{1, 2});
   /**
    * Rows to preselect, set by the loaders; 0, the first-row all entry, stays when no name
    * matches.
    */
   private int puestoIndex = 0;
   private int familiaIndex = 0;
   private int clienteIndex = 0;
   private int zonaIndex = 0;
   private int operarioIndex = 0;
   private int saleTypeIndex = 0;
}
