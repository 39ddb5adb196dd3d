/*
 * Shows a paged list of payment rows merged from two queries: cobros_p1 payments joined to their
 * res_dataf results, and res_dataf results that no cobros_p1 row points to. loadRows builds both
 * queries from the shared InvoiceFilter and the current page's date keys. It merges the two
 * newest-first results into rows and notifies the ListView adapter bound to that list. Paging
 * depends on cobrosPageKeys and datafPageKeys, which changePage reads and loadRows fills when a
 * source returns exactly 100 rows. The verify button rechecks selected rows whose result is
 * unknown or manually resolved, shows counts, then reloads the page.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;

import app.pago.PaymentType;
import app.pos.TerminalSession;
import app.migration.ViewStyler;
import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.dialogs.FilterDialog;
import app.ui2.ConnectionCloser;
import app.ui2.Dialogs;
import app.ui2.DisplayUtils;
import app.ui2.Logger2;
import app.ui2.ProgressDialogs;
import app.ui2.ViewUtils;

import com.bratatix.sofydataf.domain.Transaction;
import com.bratatix.winex_pda3.R;

import app.invoices.InvoiceFilter;

import util.StringUtils3;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ui.UiThread;

import adapters.ListRowAdapter;

import fenmerex.android.views.CustomCheckBox;

public class TransactionListDialog extends Dialog {
  /**
   * Backing list of the adapter created in setupViews. loadRows clears and refills it in place, so
   * the adapter must be notified after each change.
   */
  private final List<ProductRecord> rows = new ArrayList<ProductRecord>();
  /**
   * Read on every loadRows; the same instance is handed to FilterDialog, whose callback reloads
   * from page 1.
   */
  private final InvoiceFilter filter = new InvoiceFilter();
  
  private ViewGroup headerLayout;
  private ListView listView;
  private CustomCheckBox selectAllBox;
  
  private TerminalSession dbSource;
  /**
   * Index page-1 holds the oldest row of a full 100-row cobros page. Its date is the lower bound
   * of that page and the upper bound of the next; slots may be null padding.
   */
  private List<ProductRecord> cobrosPageKeys = new ArrayList<ProductRecord>();
  /**
   * Same scheme as cobrosPageKeys, for the query over res_dataf rows without a cobros_p1 row.
   */
  private List<ProductRecord> datafPageKeys = new ArrayList<ProductRecord>();
  /**
   * Current page, 1-based; changePage never lets it go below 1.
   */
  private int page = 1;
  
  public TransactionListDialog(Context context) {
    super(context);
  }
  
  /**
   * True when the row's rd_result text equals the name of RESOLUTION_UNKNOWN,
   * RESOLVED_MANUALLY_SUCCESS or RESOLVED_MANUALLY_FAILED; a null note gives false. verifyRows
   * uses it to pick rows to recheck.
   */
  private boolean isResolved(ProductRecord row) {
    if (Objects.equals(row.note, Transaction.Result.RESOLUTION_UNKNOWN.name())) {
      return true;
    }
    if (Objects.equals(row.note, Transaction.Result.RESOLVED_MANUALLY_SUCCESS.name())) {
      return true;
    }
    if (Objects.equals(row.note, Transaction.Result.RESOLVED_MANUALLY_FAILED.name())) {
      return true;
    }
    return false;
  }
  
  /**
   * Has DorrevexTransactions resolve the transaction again. It stores and records each
   * sub-transaction whose result is not unknown or manually resolved, and returns the full list,
   * skipped entries included, for verifyRows to count.
   */
  private List<Transaction> recheckTransaction(Connection con, Transaction transaction)
      throws SQLException {
    List<Transaction> subTransactions = DorrevexTransactions.resolveTransaction(getContext(), transaction);
    for (int i = 0; i < subTransactions.size(); i++) {
      Transaction subTx = subTransactions.get(i);
      if (
          subTx.result == Transaction.Result.RESOLUTION_UNKNOWN
              || subTx.result == Transaction.Result.RESOLVED_MANUALLY_FAILED
              || subTx.result == Transaction.Result.RESOLVED_MANUALLY_SUCCESS
      ) {
        continue;
      }
      
      // A nonzero id updates the res_dataf row of the transaction passed in (transaction.id). A
      // zero id inserts a new row and copies its generated key into subTx before recordResolution
      // runs.
      if (subTx.id != 0) {
        con.createStatement().execute("UPDATE res_dataf SET " + subTx.toUpdateSql() + " WHERE id = " + transaction.id);
      } else {
        Logger2.error("Error ER99876 al comprobar transaccion de dorrevex");
        Statement stmt = con.createStatement();
        stmt.executeUpdate("INSERT INTO res_dataf SET " + subTx.toUpdateSql(), Statement.RETURN_GENERATED_KEYS);
        subTx.id = SqlUtil.getGeneratedKey(stmt);

      }
      
      DorrevexTransactions.recordResolution(con, subTx, subTx.result);
    }
    return subTransactions;
  }
  
  /**
   * Runs inside ProgressDialogs.runWithProgress. It gathers flagged rows that isResolved accepts,
   * rechecks each against its res_dataf row, tallies the outcomes and shows a summary.
   */
  private void verifyRows(ProgressDialog progressDialog) {
    try {
      Connection con = dbSource.getConnection();
      List<ProductRecord> pendingVerification = new ArrayList<ProductRecord>();
      boolean anyChecked = false;
      boolean anyPending = false;
      int idx = 0;
      for (ProductRecord row : rows) {
        if (row.flag) {
          // Flagged rows that fail isResolved only set anyChecked: they count as selected but are
          // not rechecked.
          if (isResolved(row)) {
            pendingVerification.add(row);
            anyChecked = true;
            anyPending = true;
          } else {
            anyChecked = true;
          }
        }
      }
      // checkedOk counts rows that got a definite new result, and wrongResults those whose new
      // result contradicts the manual one. The other two counters are added together as rows that
      // could not be verified.
      int wrongResults = 0;
      int checkedOk = 0;
      int unknownsWhenKnown = 0;
      int knownWhenUnknown = 0;
      for (ProductRecord row : pendingVerification) {
        // idx grows at the end of each pass, so the message shows rows already done, e.g. 0/3
        // before the first one.
        ProgressDialogs.updateMessage(progressDialog, "Verificando... (" + idx + "/" + pendingVerification.size() + ")");
        
        // row.quantity holds rd_id from readRows, so a row without a res_dataf link looks up id 0.
        ResultSet rs = con.createStatement().executeQuery("SELECT * FROM res_dataf WHERE id = " + row.quantity);
        if (rs.first()) {
          Transaction tx = Transaction.fromSqlDict(ResultSetUtils.rowToDict(rs));
          Transaction.Result initialResult = tx.result;
          // No matching row, or a transaction that isTransactionCharged rejects, counts as
          // knownWhenUnknown.
          if (DorrevexTransactions.isTransactionCharged(getContext(), tx)) {
            List<Transaction> subResults = recheckTransaction(con, tx);
            // Only the first transaction with a definite result is counted
            for (Transaction otherTransaction : subResults) {
              // A sub-result equal to the stored result before the recheck means nothing changed
              // and counts as unverifiable. RESOLUTION_UNKNOWN entries are passed over so the next
              // one is examined.
              if (otherTransaction.result == initialResult) {
                ++unknownsWhenKnown;
                break;
              }
              if (otherTransaction.result == Transaction.Result.RESOLUTION_UNKNOWN) {
                continue;
              }
              ++checkedOk;
              // Example: manual FAILED but recheck SUCCESS, or manual SUCCESS but recheck anything
              // else, counts as wrong.
              if (
                  otherTransaction.result == Transaction.Result.SUCCESS
                      && otherTransaction.manualResolutionBeforeRecheck == Transaction.Result.RESOLVED_MANUALLY_FAILED
              ) {
                ++wrongResults;
              }
              if (
                  otherTransaction.result != Transaction.Result.SUCCESS
                      && otherTransaction.manualResolutionBeforeRecheck == Transaction.Result.RESOLVED_MANUALLY_SUCCESS
              ) {
                ++wrongResults;
              }
              break;
            }
          } else {
            knownWhenUnknown++;
          }
        } else {
          knownWhenUnknown++;
        }
        ++idx;
      }
      
      // These checks run after the loop. With no pending rows the loop did nothing, so returning
      // here only skips the summary and reload.
      if (!anyChecked) {
        Logger2.info("No ha seleccionado ningún cobro.");
        return;
      }
      if (!anyPending) {
        Logger2.info("Ninguno de los cobros seleccionados necesitan verificación.");
        return;
      }
      Dialogs.showInfo("Habia pendientes de verificar: " + pendingVerification.size()
          + "\nVerificados: " + checkedOk
          + "\nDe estos eran incorrectos: " + wrongResults
          + "\nNo se pudo verificar: " + (unknownsWhenKnown + knownWhenUnknown)
          + "\n");
      // Reloads the same page, keys kept, so rechecked results appear; the call is handed to
      // UiThread.post.
      UiThread.post(() -> reloadRows());

    } catch (SQLException e) {
      Dialogs.showError("Error cargando datos", e);
      ConnectionCloser.close(this);
    }
  }
  
  /**
   * Must run before loadRows, because it creates the adapter over rows that loadRows later
   * notifies.
   */
  private void setupViews() {
    // Crear el diálogo
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The no-title feature above must be requested before setContentView, because Android rejects
    // it afterwards.
    setContentView(R.layout.cobros_lista_dialog);
    // Not cancelable, so the back key does not close it; only the close button dismisses it.
    setCancelable(false);
    
    headerLayout = (ViewGroup) findViewById(R.id.headerLayout);
    selectAllBox = (CustomCheckBox) headerLayout.findViewById(R.id.selected);
    selectAllBox.setOnCheckedChangeListener((buttonView, isChecked) ->
      onSelectAllChanged(buttonView, isChecked)
    );
    
    ViewUtils.styleHeader(headerLayout);
    ViewStyler.styleDialog(this);
    ViewUtils.sizeDialog(this, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(),
      0.9);
    
    listView = (ListView) findViewById(R.id.list);
    ListRowAdapter<ProductRecord> adapter = new ListRowAdapter<ProductRecord>(getContext(),
      R.layout.cobros_lista_line, rows, new TransactionViewHolder(this), this);
    listView.setAdapter(adapter);
    
    View upButton = findViewById(R.id.upButton);
    upButton.setOnClickListener(view -> onPreviousClicked(view));
    View downButton = findViewById(R.id.downButton);
    downButton.setOnClickListener(view -> onNextClicked(view));
    View verFacturaButton = findViewById(R.id.verFacturaButton);
    // The invoice button is hidden here; only paging, verify, filter and close are wired.
    verFacturaButton.setVisibility(View.GONE);
    
    View verificarButton = findViewById(R.id.verificarButton);
    verificarButton.setOnClickListener(view -> onVerifyClicked(view));
    
    View filtrosButton = findViewById(R.id.filtrosButton);
    filtrosButton.setOnClickListener(view -> onFilterClicked(view));
    
    View closeButton = findViewById(R.id.closeButton);
    closeButton.setOnClickListener(view -> onCloseClicked(view));
  }
  
  /**
   * Reads the 1-based slot. It returns null when the list is shorter than page, and also when the
   * slot holds null padding.
   */
  private ProductRecord getPageKey(List<ProductRecord> list, int page) {
    if (page <= list.size()) {
      return list.get(page - 1);
    }
    
    return null;
  }
  
  /**
   * Pads with null until index page-1 exists, then stores the key. Example: an empty list and page
   * 3 give [null, null, key].
   */
  private void putPageKey(List<ProductRecord> list, int page, ProductRecord key) {
    while (page > list.size()) {
      list.add(null);
    }
    
    if (page <= list.size()) {
      list.set(page - 1, key);
    }
  }
  
  private void openFilterDialog() {
    // The callback restarts at page 1, since page keys built under the old filter would bound the
    // wrong rows.
    new FilterDialog(getContext(), filter, "LISTA_COBROS", () -> resetAndLoad()).show();
  }
  
  /**
   * Clears every selection so the repeated changePage call passes its selection check.
   */
  private void deselectAndChangePage(ProductRecord row, int direction) {
    for (ProductRecord row2 : rows) {
      row2.flag = false;
    }
    
    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
    changePage(direction);
  }
  
  //
  // Loading
  //
  
  private boolean hasPreviousPage() {
    // True when either source stored a key for the current page, which loadRows does only after a
    // full 100-row result; changePage needs it to move forward.
    if (getPageKey(cobrosPageKeys, page) != null) {
      return true;
    }
    ProductRecord res = getPageKey(datafPageKeys, page);
    if (res != null) {
      return true;
    }
    
    return false;
  }
  
  /**
   * Moves by n pages. Any selected row stops the move with a confirmation, whose accept path
   * deselects all rows and calls back here.
   */
  private void changePage(int n) {
    try {
      for (ProductRecord row : rows) {
        if (row.flag) {
          Dialogs.confirm("Se perdera la selección actual. ¿Continuar?", () -> deselectAndChangePage(row, n));
          return;
        }
      }
      // Going back from page 1 stays there. If any keys exist they are dropped and page 1 reloads
      // with LIMIT 100, picking up newer rows.
      if (page <= 1 && n < 0) {
        page = 1;
        if (datafPageKeys.size() > 0 || cobrosPageKeys.size() > 0) {
          datafPageKeys.clear();
          cobrosPageKeys.clear();
          loadRows();
        }
        return;
      }
      
      // Going forward with no key for this page means neither source filled 100 rows, so the
      // current page is only reloaded.
      if (n > 0 && !hasPreviousPage()) {
        loadRows();
        return;
      }
      
      page += n;
      
      loadRows();
      
      boolean tried = false;
      // An empty new page steps back one page at a time until rows appear or page 1 is reached,
      // then reports there is no more data.
      while (page > 1 && rows.isEmpty()) {
        page -= 1;
        loadRows();
        tried = true;
      }
      
      if (tried) {
        Logger2.info("No hay mas datos.");
      }
    } catch (SQLException e) {
      Dialogs.showError("Error cargando datos", e);
      dismiss();
    }
  }
  
  /**
   * Filter callback: drops all keys and loads page 1 with LIMIT 100.
   */
  private void resetAndLoad() {
    page = 1;
    cobrosPageKeys.clear();
    datafPageKeys.clear();
    try {
      loadRows();
    } catch (SQLException e) {
      Dialogs.showError("Error cargando datos", e);
      dismiss();
    }
  }
  /**
   * Reloads the current page with its existing keys.
   */
  private void reloadRows() {
    try {
      loadRows();
    } catch (SQLException e) {
      Dialogs.showError("Error cargando datos", e);
      ConnectionCloser.close(this);
    }
  }
  
  private void setAllSelected(boolean val) {
    for (ProductRecord row : rows) {
      row.flag = val;
    }
    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
  }
  
  /**
   * Turns a comma list into placeholders and appends each trimmed part to params in order.
   * Example: '12, 15' gives '?, ?' and adds '12' and '15'.
   */
  private static String addListParams(String csv, List<String> params) {
    StringBuilder sb = new StringBuilder();
    for (String part : csv.split(",")) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append("?");
      params.add(part.trim());
    }
    return sb.toString();
  }
  
  /**
   * Binds params as strings to positions 1..n, so params must follow the order of the ? marks in
   * sql.
   */
  private static PreparedStatement prepareQuery(Connection con, String sql, List<String> params)
      throws SQLException {
    PreparedStatement stmt = con.prepareStatement(sql);
    for (int i = 0; i < params.size(); i++) {
      stmt.setString(i + 1, params.get(i));
    }
    return stmt;
  }
  
  /**
   * Reads the column aliases both queries share. getInt returns 0 for SQL NULL, so the NULL
   * columns of the res_dataf-only query read as 0.
   */
  private List<ProductRecord> readRows(ResultSet rs) throws SQLException {
    List<ProductRecord> items = new ArrayList<ProductRecord>();
    while (rs.next()) {
      ProductRecord row = new ProductRecord();
      items.add(row);
      row.typeCode = rs.getInt("cp1_id"); // null in dataf
      row.quantity = rs.getInt("rd_id");
      row.count = rs.getInt("p1_n_parte");
      row.description = rs.getString("p1_serie");
      row.code = ResultSetUtils.getNullableInt(rs, "p1_numero");
      row.label = rs.getString("fc_nombre");
      Integer typeCode = ResultSetUtils.getNullableInt(rs, "fc_tipo");
      row.tax = typeCode != null ? PaymentType.fromValue(typeCode) : null;
      row.rank = rs.getInt("cp1_id_orig"); // null in dataf
      row.price = rs.getDouble("importe");
      row.weight = rs.getDouble("propina");
      row.date = ResultSetUtils.getNullableDate(rs, "fecha");
      row.reference = rs.getString("rd_card_pan_masked");
      row.note = rs.getString("rd_result");
      row.position = rs.getInt("rd_refunded");
      row.category = rs.getString("rd_transaction_type");
      row.alias = rs.getString("rd_manual_resolution_before_recheck");
      row.level = rs.getInt("df_id");
      row.text = rs.getString("df_nombre");
    }
    return items;
  }
  
  /**
   * Builds two queries with identical aliases so readRows can read either, runs both, merges by
   * date and stores keys for full pages.
   */
  private void loadRows() throws SQLException {
    Connection con = dbSource.getConnection();
    boolean firstPageKey;
    
    String cobrosSql = "";
    List<String> cobrosParams = new ArrayList<String>();
    cobrosSql += "SELECT \n";
    cobrosSql += "cp1.id AS cp1_id,\n";
    cobrosSql += "rd.id AS rd_id,\n";
    cobrosSql += "p1.n_parte AS p1_n_parte,\n";
    cobrosSql += "p1.serie AS p1_serie,\n";
    cobrosSql += "p1.numero AS p1_numero,\n";
    cobrosSql += "fc.nombre AS fc_nombre,\n";
    cobrosSql += "fc.tipo AS fc_tipo,\n";
    cobrosSql += "cp1.id_orig AS cp1_id_orig,\n";
    cobrosSql += "cp1.importe,\n";
    // The tip comes from cp1.cambio only when fc.tipo is 4; other payment types report 0.
    cobrosSql += "IF (fc.tipo = 4, cp1.cambio, 0) AS propina,\n";
    cobrosSql += "cp1.fecha,\n";
    cobrosSql += "rd.card_pan_masked AS rd_card_pan_masked,\n";
    cobrosSql += "rd.result AS rd_result,\n";
    cobrosSql += "rd.refunded AS rd_refunded,\n";
    cobrosSql += "rd.transaction_type AS rd_transaction_type,\n";
    cobrosSql += "rd.manual_resolution_before_recheck AS rd_manual_resolution_before_recheck,\n";
    cobrosSql += "rd.dorrevex_id AS df_id,\n";
    cobrosSql += "df.nombre AS df_nombre\n";
    cobrosSql += "FROM cobros_p1 cp1\n";
    
    cobrosSql += "LEFT JOIN fcobros fc ON (fc.CODIGO = cp1.IDCOBRO)\n";
    cobrosSql += "LEFT JOIN p1011997 p1 ON (p1.n_parte = cp1.n_parte)\n";
    cobrosSql += "LEFT JOIN res_dataf rd ON (rd.id = cp1.id_dataf)\n";
    cobrosSql += "LEFT JOIN datafonos df ON (rd.dorrevex_id = df.id)\n";
    
    // WHERE 1 lets every later condition start with AND.
    cobrosSql += "WHERE 1\n";
    // firstPageKey marks an unknown lower date bound, in which case the query is capped with LIMIT
    // 100 instead of a range.
    firstPageKey = false;
    // Page 1 with a key is bounded below by that key's date. Later pages lie below the previous
    // key's date and at or above their own key's date; e.g. page 2 with keys k1 and k2 gives fecha
    // < k1.date AND fecha >= k2.date.
    if (page == 1) {
      ProductRecord key1 = getPageKey(cobrosPageKeys, page);
      if (key1 == null) {
        firstPageKey = true;
      } else {
        cobrosSql += "AND cp1.fecha >= " + SqlUtil.toDateTimeLiteral(key1.date) + "\n";
      }
    } else {
      ProductRecord key1 = getPageKey(cobrosPageKeys, page - 1);
      if (key1 == null) {
        firstPageKey = true;
      } else {
        cobrosSql += "AND cp1.fecha < " + SqlUtil.toDateTimeLiteral(key1.date) + "\n";
        ProductRecord key2 = getPageKey(cobrosPageKeys, page);
        if (key2 == null) {
          firstPageKey = true;
        } else {
          cobrosSql += "AND cp1.fecha >= " + SqlUtil.toDateTimeLiteral(key2.date) + "\n";
        }
      }
    }
    // Both queries get the same filter conditions. Each ? condition adds its value to the params
    // list at the moment its text is appended, keeping the order aligned.
    if (!StringUtils3.isBlank(filter.serie)) {
      cobrosSql += "AND p1.serie = " + SqlUtil.quoteString(filter.serie) + "\n";
    }
    if (!StringUtils3.isBlank(filter.numero)) {
      cobrosSql += "AND p1.numero IN (" + addListParams(filter.numero, cobrosParams) + ")\n";
    }
    if (!StringUtils3.isBlank(filter.numerosMin)) {
      cobrosSql += "AND p1.numero >= (?)\n";
      cobrosParams.add(filter.numerosMin.trim());
    }
    if (!StringUtils3.isBlank(filter.numerosMax)) {
      cobrosSql += "AND p1.numero <= (?)\n";
      cobrosParams.add(filter.numerosMax.trim());
    }
    if (!StringUtils3.isBlank(filter.nombreCuenta)) {
      cobrosSql += " AND p1.observaci2 LIKE " + SqlUtil.quoteString("%" + filter.nombreCuenta + "%") + " ";
    }
    
    if (!StringUtils3.isBlank(filter.importeExacto)) {
      // An exact amount matches within 0.01 to absorb rounding.
      cobrosSql += "AND ABS(cp1.importe - ?) < 0.01\n";
      cobrosParams.add(filter.importeExacto.trim());
    }
    if (!StringUtils3.isBlank(filter.importesMin)) {
      cobrosSql += "AND cp1.importe >= ?\n";
      cobrosParams.add(filter.importesMin.trim());
    }
    if (!StringUtils3.isBlank(filter.importesMax)) {
      cobrosSql += "AND cp1.importe <= ?\n";
      cobrosParams.add(filter.importesMax.trim());
    }
    // Date filters cover whole days, from 00:00:00 of fechaDesde to 23:59:59 of fechaHasta.
    if (filter.fechaDesde != null) {
      cobrosSql += "AND cp1.fecha >= " + SqlUtil.toDateAndTextLiteral(filter.fechaDesde, "00:00:00") + "\n";
    }
    if (filter.fechaHasta != null) {
      cobrosSql += "AND cp1.fecha <= " + SqlUtil.toDateAndTextLiteral(filter.fechaHasta, "23:59:59") + "\n";
    }
    cobrosSql += "ORDER BY cp1.fecha DESC\n";
    if (firstPageKey) {
      cobrosSql += "LIMIT 100\n";
    }
    
    String datafSql = "";
    List<String> datafParams = new ArrayList<String>();
    datafSql += "SELECT \n";
    datafSql += "NULL AS cp1_id,\n";
    datafSql += "rd.id AS rd_id,\n";
    datafSql += "p1.n_parte AS p1_n_parte,\n";
    datafSql += "p1.serie AS p1_serie,\n";
    datafSql += "p1.numero AS p1_numero,\n";
    datafSql += "fc.nombre AS fc_nombre,\n";
    datafSql += "fc.tipo AS fc_tipo,\n";
    datafSql += "NULL AS cp1_id_orig,\n";
    // Amounts in res_dataf are divided by 100 and rounded to 2 places, so the same filter values
    // apply as for cp1.importe. Example: 1250 becomes 12.50.
    datafSql += "ROUND(rd.amount / 100.0, 2) AS importe,\n";
    datafSql += "ROUND(rd.amount_gratuity / 100.0, 2) AS propina,\n";
    datafSql += "rd.date AS fecha,\n";
    datafSql += "rd.card_pan_masked AS rd_card_pan_masked,\n";
    datafSql += "rd.result AS rd_result,\n";
    datafSql += "rd.refunded AS rd_refunded,\n";
    datafSql += "rd.transaction_type AS rd_transaction_type,\n";
    datafSql += "rd.manual_resolution_before_recheck AS rd_manual_resolution_before_recheck,\n";
    datafSql += "rd.dorrevex_id AS df_id,\n";
    datafSql += "df.nombre AS df_nombre\n";
    datafSql += "FROM res_dataf rd\n";
    
    datafSql += "LEFT JOIN datafonos df ON (rd.dorrevex_id = df.id)\n";
    datafSql += "LEFT JOIN fcobros fc ON (fc.codigo = rd.codigo_forma_cobro)\n";
    datafSql += "LEFT JOIN p1011997 p1 ON (p1.n_parte = rd.n_parte)\n";
    // Together with cp1.id IS NULL below, this join keeps only res_dataf rows that no cobros_p1
    // row of the same n_parte points to, so none appear twice.
    datafSql += "LEFT JOIN cobros_p1 cp1 ON (cp1.n_parte = p1.n_parte AND cp1.id_dataf = rd.id)\n";
    
    datafSql += "WHERE cp1.id IS NULL\n";
    // This part only clears firstPageKey when it finds a key and never sets it, so its LIMIT 100
    // also depends on the cobros outcome.
    if (page == 1) {
      ProductRecord key1 = getPageKey(datafPageKeys, page);
      if (key1 != null) {
        datafSql += "AND rd.date >= " + SqlUtil.toDateTimeLiteral(key1.date) + "\n";
        firstPageKey = false;
      }
    } else {
      ProductRecord key1 = getPageKey(datafPageKeys, page - 1);
      if (key1 != null) {
        datafSql += "AND rd.date < " + SqlUtil.toDateTimeLiteral(key1.date) + "\n";
        ProductRecord key2 = getPageKey(datafPageKeys, page);
        if (key2 != null) {
          datafSql += "AND rd.date >= " + SqlUtil.toDateTimeLiteral(key2.date) + "\n";
          firstPageKey = false;
        }
      }
    }
    if (!StringUtils3.isBlank(filter.serie)) {
      datafSql += "AND p1.serie = " + SqlUtil.quoteString(filter.serie) + "\n";
    }
    if (!StringUtils3.isBlank(filter.numero)) {
      datafSql += "AND p1.numero IN (" + addListParams(filter.numero, datafParams) + ")\n";
    }
    if (!StringUtils3.isBlank(filter.numerosMin)) {
      datafSql += "AND p1.numero >= (?)\n";
      datafParams.add(filter.numerosMin.trim());
    }
    if (!StringUtils3.isBlank(filter.numerosMax)) {
      datafSql += "AND p1.numero <= (?)\n";
      datafParams.add(filter.numerosMax.trim());
    }
    if (!StringUtils3.isBlank(filter.nombreCuenta)) {
      datafSql += " AND p1.observaci2 LIKE " + SqlUtil.quoteString("%" + filter.nombreCuenta + "%") + " ";
    }
    
    if (!StringUtils3.isBlank(filter.importeExacto)) {
      datafSql += "AND ABS(ROUND(rd.amount / 100.0, 2) - ?) < 0.01\n";
      datafParams.add(filter.importeExacto.trim());
    }
    if (!StringUtils3.isBlank(filter.importesMin)) {
      datafSql += "AND ROUND(rd.amount / 100.0, 2) >= ?\n";
      datafParams.add(filter.importesMin.trim());
    }
    if (!StringUtils3.isBlank(filter.importesMax)) {
      datafSql += "AND ROUND(rd.amount / 100.0, 2) <= ?\n";
      datafParams.add(filter.importesMax.trim());
    }
    if (filter.fechaDesde != null) {
      datafSql += "AND rd.date >= " + SqlUtil.toDateAndTextLiteral(filter.fechaDesde, "00:00:00") + "\n";
    }
    if (filter.fechaHasta != null) {
      datafSql += "AND rd.date <= " + SqlUtil.toDateAndTextLiteral(filter.fechaHasta, "23:59:59") + "\n";
    }
    datafSql += "ORDER BY rd.date DESC\n";
    if (firstPageKey) {
      datafSql += "LIMIT 100";
    }
    
    // Both queries run before rows is cleared, so an SQLException leaves the previous rows
    // showing.
    List<ProductRecord> list1 = readRows(prepareQuery(con, cobrosSql, cobrosParams).executeQuery());
    List<ProductRecord> list2 = readRows(prepareQuery(con, datafSql, datafParams).executeQuery());
    
    rows.clear();
    int cobrosIdx = 0;
    int resIdx = 0;
    ProductRecord s;
    // Two-way merge of two newest-first lists. The later date wins, and ties go to the res_dataf
    // row because after() is false for equal dates. Example: cobros 10:05 and 10:00 with datafs
    // 10:00 gives cobros 10:05, datafs 10:00, cobros 10:00.
    while (cobrosIdx < list1.size() || resIdx < list2.size()) {
      ProductRecord row1 = null;
      ProductRecord row2 = null;
      if (cobrosIdx < list1.size()) {
        row1 = list1.get(cobrosIdx);
      }
      if (resIdx < list2.size()) {
        row2 = list2.get(resIdx);
      }
      if (row1 != null && row2 != null) {
        if (row1.date.after(row2.date)) {
          rows.add(row1);
          ++cobrosIdx;
        } else {
          rows.add(row2);
          ++resIdx;
        }
      } else if (row1 != null) {
        rows.add(row1);
        ++cobrosIdx;
      } else if (row2 != null) {
        rows.add(row2);
        ++resIdx;
      } else {
        // Unreachable while the loop condition holds, since at least one index is still in range.
        throw new IllegalStateException();
      }
    }
    
    // Only a source returning exactly 100 rows stores its oldest row as this page's key;
    // hasPreviousPage reads that as a sign that a further page exists.
    if (list1.size() == 100) {
      s = list1.get(list1.size() - 1);
      putPageKey(cobrosPageKeys, page, s);
    }
    if (list2.size() == 100) {
      s = list2.get(list2.size() - 1);
      putPageKey(datafPageKeys, page, s);
    }

    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
  }
  
  //
  // Listeners
  //
  
  private void startVerify() {
    // verifyRows receives the progress dialog so it can update the count message.
    ProgressDialogs.runWithProgress(getContext(), "Verificando...", dialog -> verifyRows(dialog));
  }
  private void onSelectAllChanged(CompoundButton buttonView, boolean isChecked) {
    setAllSelected(isChecked);
  }
  
  private void onPreviousClicked(View e) {
    changePage(-1);
  }
  
  private void onNextClicked(View e) {
    changePage(1);
  }
  
  private void onVerifyClicked(View e) {
    startVerify();
  }
  
  private void onFilterClicked(View e) {
    openFilterDialog();
  }
  
  private void onCloseClicked(View e) {
    dismiss();
  }
  
  //
  // Overrides
  //
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // dbSource must be set before loadRows opens its connection, and setupViews must create the
    // adapter before loadRows notifies it.
    dbSource = pendientes.terminalSession;
    setupViews();

    try {
      loadRows();
    } catch (SQLException e) {
      Dialogs.showError("Error cargando datos", e);
      // A failed first load shows the error and closes the dialog.
      dismiss();
    }
  }
}
