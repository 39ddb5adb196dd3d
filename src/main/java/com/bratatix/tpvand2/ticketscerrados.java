/*
 * Shows the closed accounts (sales) of a point-of-sale closing as a list with their detail lines,
 * and runs follow-up actions on the selected account: reprinting, e-mailing, changing the payment
 * method or customer, creating a full invoice and cancelling. onCreate builds one header label per
 * active payment method and wires the listeners, then reloadAccounts queries p1011997 with its
 * charges pivoted per method and fills the static ticketRows table that the row adapter reads;
 * loadLines fills lineRows for the detail list. The selection fields are shared by the menu
 * handlers, and reloadAccounts resets them, so a caller that needs the index afterwards saves it
 * first. Customer pickers and the closing chooser report back through onActivityResult by request
 * code.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratatix.tpvand2.selriren.api.Folio;
import com.bratatix.winex_pda3.R;

import app.bd.SqlUtil;
import app.dialogs2.MenuEntry;
import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionListener;
import app.dialogs2.OptionsMenuDialog;
import app.drawable.ButtonDrawables;
import app.errors.FolioNotFoundException;
import app.invoices.InvoiceFilter;
import app.ui2.Logger2;
import app.migration.CashDrawer;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.model.PaymentMethod;
import app.pago.PaymentType;
import util.IntParser;
import selriren.SelrirenClient;
import app.nornerex.NorneRexUtils;
import app.ui2.Dialogs;
import app.ui2.DisplayUtils;
import app.ui2.SqlUtils;
import app.ui2.ViewUtils;
import aeat.submission.Weltetor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class ticketscerrados extends Activity {
    LinearLayout invoicePanel;
    Button invoiceDateButton;
    private TextView numberView;
    private TextView totalInvoiceView;
    private TextView totalLabelView;
    private TextView customerIdView;
    private TextView customerNameView;
    private TextView addressView;
    private TextView cityView;
    private TextView provinceView;
    private TextView postalCodeView;
    private EditText invoiceDateField;
    private TextView customerDetailsView;
    private TextView taxIdView;
    private TextView posView;
    private TextView timeView;
    private TextView conceptView;
    private TextView operatorView;
    private TextView tableView;
    private TextView roomView;
    private TextView amountView;
    private TextView paymentView;
    private TextView customerView;
    private Button closeInvoiceButton;
    private CheckBox printCheckBox;
    private CheckBox sendEmailCheckBox;
    private EditText emailField;
    private ListView linesList;
    ListView accountsList;
    private String clientId;
    Button invoiceButton;
    private Button printButton;
    /**
     * Holds the text of the last loadLines failure, which is also logged.
     */
    private String loadError = "";
    private CalcDialog loadingDialog;
    /**
     * An empty value selects accounts whose ID_CIERRE is 0 or null, and any other value selects
     * that closing. The ID_CIERRE condition is left out when a customer id is set or any
     * invoiceFilter field is filled.
     */
    private String closingId = "";
    /**
     * Static, so the value survives a new instance of the screen until reloadAccounts replaces it;
     * the column layout is set where the array is sized in reloadAccounts.
     */
    static String[][] ticketRows;
    static Database BD;
    /**
     * Replaced on each loadLines call with a 12-column array; lineCount says how many of its rows
     * are filled.
     */
    String[][] lineRows = new String[0][10];
    int lineCount = 0;
    int ticketCount = 0;
    /**
     * Always two decimals, so 3 becomes 3.00 and 12.5 becomes 12.50, with the decimal separator of
     * the default locale.
     */
    private DecimalFormat amountFormatter = new DecimalFormat("0.00");
    /**
     * onCreate lowers the minimum fraction digits to zero, so quantities show between zero and
     * three decimals.
     */
    private DecimalFormat qtyFormatter = new DecimalFormat("0.000");
    /**
     * "0" in selectedAccountId means no account is selected; most actions check this and show DEBE
     * SELECCIONAR UNA CUENTA.
     */
    String selectedAccountId, selectedTime;
    int selectedIndex;
    String selectedSaleNumber;
    /**
     * sortClause is appended unchanged after ORDER BY in reloadAccounts; sortColumn and
     * sortDirection are kept next to it.
     */
    String sortClause, sortColumn, sortDirection;
    /**
     * Every non-empty field of the filter adds one AND condition to the account query.
     */
    InvoiceFilter invoiceFilter;
    Button searchCustomerButton;
    /**
     * When set, menu entry 11 is refused and menu entry 12 is offered instead.
     */
    boolean alreadyInvoiced;

    /**
     * Starts with no account selected, the newest closing time first and an empty filter.
     */
    public ticketscerrados() {
        selectedAccountId="0";
        selectedTime="";
        selectedIndex=0;
        selectedSaleNumber="";
        sortClause="fecha_fin DESC";
        sortColumn="fecha_fin";
        sortDirection="DESC";
        invoiceFilter = new InvoiceFilter();
    }

    /**
     * Rebuilds ticketRows from the database and refreshes the account list. It first clears the
     * selection, then builds extra conditions from invoiceFilter, chooses between customer mode,
     * the current closing or a search over all closings, runs one joined query and copies each row
     * into strings. The detail list is filled with the lines of the first account returned.
     */
    final void reloadAccounts() {
        selectedAccountId="0";
        selectedSaleNumber="0";
        selectedIndex=0;
        ticketCount=0;
        Double totalSum=0.0;
        // FECHA_FAC and FECHA_FIN are read back as text in this pattern; kk takes hours from 1 to
        // 24.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");

        Date parsedDate;
        String wherePart="";
        boolean hasFilter=false;

        // Each filled filter field appends its condition and sets hasFilter, which later drops the
        // closing restriction, so a filtered search covers every closing.
        if ((!(invoiceFilter.serie==null)) && (!invoiceFilter.serie.equals("")))
		{
			wherePart += (" AND p1.serie="+SqlUtil.quoteString(invoiceFilter.serie)+" ");
            hasFilter = true;
        }
        if ((!(invoiceFilter.numero==null)) && (!invoiceFilter.numero.trim().equals("")))
		{
			// numero may hold a comma-separated list, which quoteList turns into quoted items for
			// the IN clause.
			wherePart += (" AND p1.numero IN ("+quoteList(invoiceFilter.numero)+") ");
            hasFilter = true;
        }
        if ((!(invoiceFilter.numerosMin==null)) && (!(invoiceFilter.numerosMin.equals(""))))
		{
			wherePart += (" AND p1.numero>="+SqlUtil.quoteString(invoiceFilter.numerosMin)+" ");
            hasFilter = true;
        }
        if ((!(invoiceFilter.numerosMax==null)) && (!(invoiceFilter.numerosMax.equals(""))))
		{
			wherePart += (" AND p1.numero<="+SqlUtil.quoteString(invoiceFilter.numerosMax)+" ");
            hasFilter = true;
        }
        if ((!(invoiceFilter.importeExacto==null)) && (!(invoiceFilter.importeExacto.equals(""))))
		{
			// Matches totals within one cent of the given amount: with 12.34 in the filter, a
			// total of 12.345 matches and 12.36 does not.
			wherePart += (" AND ABS( p1.total - "+SqlUtil.quoteString(invoiceFilter.importeExacto)+") < 0.01 ");
            hasFilter = true;
        }
        if ((!(invoiceFilter.importesMin==null)) && (!(invoiceFilter.importesMin.equals(""))))
		{
			wherePart += (" AND p1.total >= "+SqlUtil.quoteString(invoiceFilter.importesMin)+" ");
            hasFilter = true;
        }
        if ((!(invoiceFilter.importesMax==null)) && (!(invoiceFilter.importesMax.equals(""))))
		{
			wherePart += (" AND p1.total <= "+SqlUtil.quoteString(invoiceFilter.importesMax)+" ");
            hasFilter = true;
        }
        if ((!(invoiceFilter.nombreCuenta==null)) && (!(invoiceFilter.nombreCuenta.equals(""))))
		{
			// Substring match on OBSERVACI2; single quotes are doubled so a text such as d'Or
			// stays inside the SQL literal.
			wherePart += (" AND p1.observaci2 LIKE '%"+invoiceFilter.nombreCuenta.replace("'", "''")+"%' ");
            hasFilter = true;
        }
        if (invoiceFilter.fechaDesde!=null)
		{
            // The date bounds cover whole days, from 00:00:00 of fechaDesde to 23:59:59 of
            // fechaHasta.
            wherePart += (" AND p1.fecha_fin >= "+SqlUtils.toDateTimeLiteral(invoiceFilter.fechaDesde, "00:00:00")+" ");
            hasFilter=true;
        }
        if (invoiceFilter.fechaHasta!=null)
		{
            wherePart += (" AND p1.fecha_fin <= "+SqlUtils.toDateTimeLiteral(invoiceFilter.fechaHasta, "23:59:59")+" ");
            hasFilter=true;
        }

        ResultSet cuentas;
        String where="";
        String whereAfac="";
        String whereTicketCliente="";
        // Customer mode: a clientId other than "0" limits the list to that customer's accounts
        // from any closing, and no ID_CIERRE condition is added.
        if (!AppUtils.nullToEmpty(clientId).equals("0"))
		{
			BD.executeUpdate("DROP TEMPORARY TABLE IF EXISTS tmp_cuentas_cliente");
			// Collects the account numbers whose own CODCLIENTE is the customer, plus those whose
			// linked v1011997 invoice names the customer while the account names another one; the
			// NOT condition keeps an account that matches both ways from being listed twice.
			BD.executeUpdate("CREATE TEMPORARY TABLE tmp_cuentas_cliente " +
					"AS " +
					"SELECT p1.n_parte FROM p1011997 p1 LEFT JOIN " +
					"v1011997 v1 ON (v1.id = p1.id_factura) " +
					"WHERE p1.ENLAZADO='S' AND p1.CODCLIENTE=" + SqlUtil.quoteString(clientId) + "\n" +
					"UNION ALL \n" +
					"SELECT p1.n_parte FROM p1011997 p1 LEFT JOIN " +
					"v1011997 v1 ON (v1.id = p1.id_factura) " +
					"WHERE p1.ENLAZADO='S' AND v1.CODCLIENTE=" + SqlUtil.quoteString(clientId) + " AND (NOT (p1.CODCLIENTE = " + SqlUtil.quoteString(clientId) + "))\n");
			BD.executeUpdate("DROP TEMPORARY TABLE IF EXISTS tmp_cuentas_cliente2");
			// In MySQL a temporary table cannot be referred to twice in one query, and the main
			// query refers to this set both inside the charges subquery and in its own WHERE, so
			// the copy serves the second reference.
			BD.executeUpdate("CREATE TEMPORARY TABLE tmp_cuentas_cliente2 " +
					"AS " +
					"SELECT * FROM tmp_cuentas_cliente");
			where = "";
			whereAfac = " AND p1.n_parte IN (SELECT n_parte from tmp_cuentas_cliente2)";
			whereTicketCliente = " AND n_parte IN (SELECT n_parte from tmp_cuentas_cliente)";
		}
		else if (!hasFilter)
		{
			where = (closingId.equals("")) ? "AND (ID_CIERRE=0 OR ID_CIERRE IS NULL)" : "AND (ID_CIERRE=" + SqlUtil.quoteString(closingId) + ")";
		}

        // pendientes.closingPuestoIds is inserted as given, so it has to be a ready
        // comma-separated list of ids.
        String ptovWhere = !AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals("") ? " AND ID_PUESTO IN (" + pendientes.closingPuestoIds + ")" : "";

        // La restriccion por puesto solo se aplica con el cierre "0"
        String ptovFilter = " ";
		if (closingId.equals("0"))
		{
			ptovFilter = " " + ptovWhere + " ";
		}

        try
		{
			// whereCuentas limits the charges subquery without the invoiceFilter conditions; those
			// apply only to the main query, and the LEFT JOIN simply drops pivot rows of accounts
			// that the main query does not return.
			String whereCuentas = "((ENLAZADO='S') "+where+ptovFilter+whereTicketCliente+")";
			whereAfac = "((p1.ENLAZADO='S') "+where+ptovFilter+whereAfac+")";
			// Pivots cobros_p1 into one row per account, with six columns per payment method named
			// fc_<code>_num, _importe, _entrega, _cambio, _boteDorrevex and _numBoteDorrevex. For
			// a method with code 05, its charges are summed into fc_05_importe. Columns are built
			// for every method, active or not; the row loop reads them back by these exact names.
			String sqlCobros= "SELECT n_parte AS n_parte_cp1";
			for (PaymentMethod method : pendientes.paymentMethods) {
				String numBote = "0";
				String boteDorrevex = "0";
				// Only DORREVEX methods fill the two bote columns: numBote counts charges with
				// nonzero CAMBIO and boteDorrevex sums CAMBIO, so a DORREVEX charge with CAMBIO
				// 1.50 adds 1 and 1.50. For every other method both expressions are the constant
				// 0.
				if (method.getType() == PaymentType.DORREVEX) {
					numBote = "IF(CAMBIO <> 0, 1, 0)";
					boteDorrevex = "CAMBIO";
				}
				sqlCobros += ", COUNT(IF(IDCOBRO = '" + method.getCode() + "', 1, null)) AS fc_" + method.getCode() + "_num\n";
				sqlCobros += ", SUM(IF(IDCOBRO = '" + method.getCode() + "', IMPORTE, 0)) AS fc_" + method.getCode() + "_importe\n";
				sqlCobros += ", SUM(IF(IDCOBRO = '" + method.getCode() + "', ENTREGA, 0)) AS fc_" + method.getCode() + "_entrega\n";
				sqlCobros += ", SUM(IF(IDCOBRO = '" + method.getCode() + "', CAMBIO, 0)) AS fc_" + method.getCode() + "_cambio\n";
				sqlCobros += ", SUM(IF(IDCOBRO = '" + method.getCode() + "', " + boteDorrevex + ", 0)) AS fc_" + method.getCode() + "_boteDorrevex\n";
				sqlCobros += ", SUM(IF(IDCOBRO = '" + method.getCode() + "', " + numBote + ", 0)) AS fc_" + method.getCode() + "_numBoteDorrevex\n";
			}

			// An account with no charges has no pivot row; its fc_ columns then come back NULL,
			// which getDouble reads as 0.
			sqlCobros += " FROM cobros_p1 WHERE n_parte IN (SELECT n_parte FROM p1011997 WHERE (" + whereCuentas + ")) GROUP BY n_parte_cp1 ORDER BY n_parte_cp1 ";

            // The select names every column the row loop reads, including the fc_ columns through
            // cp1.*, and the sort order is whatever sortClause holds.
            cuentas = BD.query("SELECT op.nombre nombre_operario, "
                    + "ms.nombre nombre_mesa, "
                    + "ms.numero numero_mesa, "
                    + "p1.SERIE, "
                    + "p1.NUMERO, "
                    + "p1.N_PARTE, "
                    + "p1.FECHA_FAC, "
                    + "p1.FECHA_FIN, "
                    + "p1.PROVEEDOR, "
                    + "p1.ID_SECCION, "
                    + "p1.ID_SINTOMA, "
                    + "p1.ID_DEFECTO, "
                    + "p1.OBSERVACI2, "
                    + "p1.KILOMETROS, "
                    + "p1.TOTAL, "
                    + " p1.IMPORTE, "
                    + "p1.IDCOBRO, "
                    + "concat(v1.SERIE,'/',v1.N_FACTURA) Numero_Factura_completa, "
                    + "v1.proveedor Nombre_Factura_completa, "
                    + "p1.ID_PUESTO, "
                    + "p1.PUNTOVENTA, "
                    + "p1.IDCOBRO, "
                    + "p1.OBSERVACI3, "
                    + "p1.PDACONFLICTO, "
                    + "p1.TIPO, "
                    + "p1.CODCLIENTE, "
                    + "p1.archivado, "
                    + "p1.ID_FACTURA, "
                    + "cp1.* "
                    + "from p1011997 p1 "
                    + "left join (" + sqlCobros + ") cp1 ON (cp1.n_parte_cp1 = p1.n_parte) "
                    + "left join mesas ms on ms.id=p1.id_sintoma "
                    + "left join cl011997 op on op.id=p1.id_defecto "
                    + "left join v1011997 v1 on v1.id = p1.id_factura "
                    + "where (" + whereAfac + wherePart + ") order by " + sortClause);

			// The temporary tables are dropped as soon as the query has returned, since only that
			// query uses them.
			if (!AppUtils.nullToEmpty(clientId).equals("0"))
			{
				BD.executeUpdate("DROP TEMPORARY TABLE IF EXISTS tmp_cuentas_cliente");
				BD.executeUpdate("DROP TEMPORARY TABLE IF EXISTS tmp_cuentas_cliente2");
			}

			if (cuentas!=null)
			{
				// Counts the rows first, then rewinds with beforeFirst to copy them; this needs a
				// scrollable result set.
				int i=0;
				while (cuentas.next())
                    i++;
                // Columns set below: 1 N_PARTE, 2 ID_SECCION, 3 ID_SINTOMA, 4 OBSERVACI2, 5 and 6
                // zone TARIFA and name, 7 table name, 8 the fixed text q1, 9 TOTAL, 10 and 11 the
                // two dates, 12 serie/number, 13 to 24 ID_DEFECTO, operator name, PROVEEDOR,
                // ID_PUESTO, PUNTOVENTA, IDCOBRO, OBSERVACI3, KILOMETROS, PDACONFLICTO, TIPO,
                // CODCLIENTE and ID_FACTURA, 25 per-method amounts, 26 to 28 delivered and change
                // totals, 29 and 30 linked invoice name and number, 31 archivado.
                ticketRows = new String[i][34];
                cuentas.beforeFirst();
                ResultSet zona;

                i=0;
				while (cuentas.next())
				{
                    // One zone lookup per account, by ID_SECCION; a null section is looked up as
                    // an empty id.
                    zona = BD.query("SELECT nombre, TARIFA from zonas where ID='" + (cuentas.getString("ID_SECCION") != null ? cuentas.getString("ID_SECCION") : "") + "'");
                    boolean hasZona = zona.next();
                    ticketCount++;
                    ticketRows[i][1] = cuentas.getString("N_PARTE");
                    ticketRows[i][2] = cuentas.getString("ID_SECCION");
					ticketRows[i][3] = cuentas.getString("ID_SINTOMA");
					ticketRows[i][4] = cuentas.getString("OBSERVACI2");
					if (ticketRows[i][4]==null)
						ticketRows[i][4]="";
					// Without a matching zone the tariff stays "0" and the zone name empty.
					ticketRows[i][5] = "0";
                    ticketRows[i][6] = "";
                    if (hasZona)
                    {
                        ticketRows[i][5] = zona.getString("TARIFA");
                        ticketRows[i][6] = zona.getString("NOMBRE");
                    }
                    if (cuentas.getString("nombre_mesa")!=null)
					{
                        ticketRows[i][7] = cuentas.getString("nombre_mesa");
					}
					else
						ticketRows[i][7]="";

                    ticketRows[i][8] = "q1";
                    ticketRows[i][9] = amountFormatter.format(cuentas.getDouble("TOTAL"));

                    // Dates are parsed from the database text and reformatted with
                    // pendientes.displayDateFormat. A null or unparseable value throws to the
                    // catch below, which ends the loop and leaves that row and every later row
                    // incomplete or null.
                    parsedDate = formatter.parse(cuentas.getString("FECHA_FAC"));
                    ticketRows[i][10] = pendientes.displayDateFormat.format(parsedDate);
                    parsedDate = formatter.parse(cuentas.getString("FECHA_FIN"));
                    ticketRows[i][11] = pendientes.displayDateFormat.format(parsedDate);
                    // Serie and number joined by a slash, for example A/125.
                    ticketRows[i][12] = cuentas.getString("SERIE") + "/" + cuentas.getString("NUMERO");
                    totalSum += cuentas.getDouble("TOTAL");
                    ticketRows[i][13] = AppUtils.nullToEmpty(cuentas.getString("ID_DEFECTO"));
                    ticketRows[i][14] = cuentas.getString("nombre_operario");
                    ticketRows[i][15] = cuentas.getString("PROVEEDOR");
                    ticketRows[i][16] = cuentas.getString("ID_PUESTO");
                    ticketRows[i][17] = cuentas.getString("PUNTOVENTA");
                    ticketRows[i][18] = cuentas.getString("IDCOBRO");
                    ticketRows[i][19] = AppUtils.nullToEmpty(cuentas.getString("OBSERVACI3"));
                    ticketRows[i][20] = AppUtils.zeroIfEmpty(cuentas.getString("KILOMETROS"));
                    ticketRows[i][21] = AppUtils.zeroIfEmpty(cuentas.getString("PDACONFLICTO"));
                    ticketRows[i][22] = AppUtils.zeroIfEmpty(cuentas.getString("TIPO"));
                    ticketRows[i][23] = AppUtils.zeroIfEmpty(cuentas.getString("CODCLIENTE"));
                    ticketRows[i][24] = AppUtils.zeroIfEmpty(cuentas.getString("ID_FACTURA"));


                    // Column 25 joins the amounts of the active methods with a vertical bar, in
                    // pendientes.paymentMethods order, the same order onCreate uses for the header
                    // labels: two active methods charged 10 and 2.5 give 10.00|2.50.
                    ticketRows[i][25] = "";
                    Iterator<PaymentMethod> it = pendientes.paymentMethods.iterator();
                    double entregaTotal = 0, cambioTotal = 0, cambioTotalDorrevex = 0;
                    while (it.hasNext()) {
                        PaymentMethod method = it.next();

                        if (method.isActive()) {
                            Double rsCuentas = cuentas.getDouble("fc_" + method.getCode() + "_importe");

                            if (ticketRows[i][25].length() > 0)
                                ticketRows[i][25] += "|";
                            ticketRows[i][25] += amountFormatter.format(rsCuentas);

                            // Delivered amounts are totalled over the active methods, while change
                            // is split: DORREVEX change goes to column 28 and all other change to
                            // column 27.
                            entregaTotal += cuentas.getDouble("fc_" + method.getCode() + "_entrega");

                            if (method.getType() == PaymentType.DORREVEX)
                                cambioTotalDorrevex += cuentas.getDouble("fc_" + method.getCode() + "_cambio");
                            else
                                cambioTotal += cuentas.getDouble("fc_" + method.getCode() + "_cambio");
                        }
                    }

                    ticketRows[i][26] = "" + amountFormatter.format(entregaTotal);
                    ticketRows[i][27] = "" + amountFormatter.format(cambioTotal);
                    ticketRows[i][28] = "" + amountFormatter.format(cambioTotalDorrevex);
                    ticketRows[i][29] = AppUtils.nullToEmpty(cuentas.getString("Nombre_Factura_completa"));
                    ticketRows[i][30] = AppUtils.nullToEmpty(cuentas.getString("Numero_Factura_completa"));
                    ticketRows[i][31] = "" + cuentas.getInt("archivado");
					// i is incremented before the test, so i == 1 marks the first account, whose
					// lines are then loaded into the detail list.
					i++;
					if (i == 1) {
                        loadLines(cuentas.getString("N_PARTE"));
                    }

                    zona.close();
                }
				cuentas.close();
			}
		} catch(Exception e){
            // Any SQL or parse failure is logged here, and the list is still refreshed with the
            // rows filled so far.
            Logger2.log("q1XSW22_my "+e.toString());
        }

        ((BaseAdapter)accountsList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Splits on commas, trims each item, quotes it with SqlUtil.quoteString and joins the results
     * with commas: "12, 15" gives the quoted 12 followed by the quoted 15.
     */
    private static String quoteList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            if (sb.length() > 0)
                sb.append(",");
            sb.append(SqlUtil.quoteString(value.trim()));
        }
        return sb.toString();
    }

    /**
     * Posts a cancelling ticket to SELRIREN for every folio charge recorded in selriren_p1 for the
     * account, each with all of its lines. A folio that fails is logged and shown to the user, and
     * the loop goes on with the next one. Nothing is rethrown, so the caller cannot tell whether
     * every folio was cancelled.
     */
    final void cancelSelrirenCharges(Connection con, int accountId, int posId, String posCode, int sellerId) throws SQLException {
        // A missing account throws IllegalArgumentException to the caller before anything is sent.
        Statement statement = con.createStatement();
        ResultSet cuentasCobroCursor = statement.executeQuery("select * from p1011997 where N_PARTE=" + accountId);
        if (!cuentasCobroCursor.first()) {
            throw new IllegalArgumentException("No existe la venta: " + accountId);
        }

        // Does nothing beyond the account check unless the SELRIREN parameter is enabled.
        if (AppParamDefinitions.selrirenActive.isEditable()) {
            SelrirenClient selrirenClient = new SelrirenClient();
            Statement statement4 = con.createStatement();
            String sql7 = "SELECT * FROM selriren_p1 WHERE n_parte = " + accountId;
            ResultSet selrirenCobroCursor = statement4.executeQuery(sql7);
            Statement statement5 = con.createStatement();
            // The account's lines are read once, and the same list goes with every folio's
            // cancelling ticket.
            String sql8 = "SELECT * FROM p2011997 WHERE n_parte = " + accountId;
            ResultSet cursor = statement5.executeQuery(sql8);
            List<OrderLine> lines = new ArrayList<>();
            while (cursor.next()) {
                lines.add(OrderLine.fromResultSet(cursor));
            }

            while (selrirenCobroCursor.next()) {
                String folioId = selrirenCobroCursor.getString("folio_id");
                String folioCode = selrirenCobroCursor.getString("folio_code");
                String folioName = selrirenCobroCursor.getString("folio_name");
                double amount = selrirenCobroCursor.getDouble("importe");

                try {
                    // Each folio is fetched again by its id; postTicket then gets cancel set to
                    // true, that folio's charged amount and the account's kilometros value.
                    Folio folio = selrirenClient.getFolio(folioId);
                    boolean cancel = true;
                    selrirenClient.postTicket(con, posId, posCode, sellerId, cancel, amount, cuentasCobroCursor.getInt("kilometros"), lines, folio);
                } catch (FolioNotFoundException e) {
                    boolean warning = true;
                    AppUtils.logEvent(con, "E_SELRIREN", "NO SE PUDO ANULAR CUENTA, EL FOLIO NO EXISTE (PROBABLEMENTE EL CLIENTE YA HA HECHO CHECKOUT)", "CODIGO FOLIO: " + folioCode + ", NOMBRE FOLIO: " + folioName, "ID FOLIO: " + folioId, accountId, amount, 0, warning, Log.getStackTraceString(e));
                    Dialogs.showError("No se ha podido anular en SELRIREN la cuenta indicada, dado que el folio ya no es accesible en el sistema. "
                            + "Posiblemente se deba a que el cliente ya ha salido del hotel. "
                            + "Deberá anular el importe del folio manualmente en SELRIREN.");
                } catch (Exception e) {
                    boolean warning = true;
                    AppUtils.logEvent(con, "E_SELRIREN", "NO SE PUDO ANULAR CUENTA", "CODIGO FOLIO: " + folioCode + ", NOMBRE FOLIO: " + folioName, "ID FOLIO: " + folioId, accountId, amount, 0, warning, Log.getStackTraceString(e));
                    Dialogs.showError("No se ha podido anular en SELRIREN la cuenta indicada. Deberá anular el importe del folio manualmente en SELRIREN.");
                }
            }
        }
    }

    /**
     * Request code 3: onActivityResult writes the picked customer onto the selected account and
     * then runs the print button's handler.
     */
    private void openClientSearchForUpdate(String operationId) {
        Intent intent = new Intent(this, clientes.class);
        intent.putExtra("buscando", "S");
        startActivityForResult(intent, 3);
    }

    /**
     * Request code 33: onActivityResult only fills the invoice panel with the picked customer and
     * leaves the account unchanged.
     */
    final void openClientSearchForInvoice(String operationId) {
        Intent intent = new Intent(this, clientes.class);
        intent.putExtra("buscando", "S");
        startActivityForResult(intent, 33);
    }

    /**
     * Returns true, after showing its own alert, on the first charge whose method must not be
     * changed afterwards: SELRIREN, a card terminal driven by the pinpad, or an automatic cash
     * drawer with a peripheral. A negative id or a SQL error returns false and allows the change.
     */
    private boolean isPaymentChangeForbidden(int accountId) {
        if (accountId < 0) {
            return false;
        }

        ResultSet rs = null;
        try {
            // DISTINCT leaves one row per combination of type and peripheral flag, so each kind of
            // method used is checked once rather than once per charge.
            rs = Database.newStatement().executeQuery(
                    "SELECT DISTINCT "
                            + "fc.tipo AS tipo, "
                            + "fc.usa_periferico AS usa_periferico "
                            + "FROM cobros_p1 AS cp1 "
                            + "JOIN fcobros AS fc ON (fc.codigo = cp1.idcobro) "
                            + "WHERE cp1.n_parte = " + accountId);

            // Rows are checked in turn, and the first forbidden kind shows its notice and ends the
            // check.
            while (rs.next()) {
                int tipo = rs.getInt("tipo");
                boolean usaPeriferico = rs.getInt("usa_periferico") != 0;

                // La forma de cobro de tipo selriren no se puede cambiar
                if (tipo == PaymentType.SELRIREN.code) {
                    AppUtils.showMessage("AVISO", "No se puede cambiar la forma de cobro de una cuenta cobrada por SELRIREN.\n\nDebera anularla y crearla de nuevo.");
                    return true;
                }

                if (tipo == PaymentType.DORREVEX.code && usaPeriferico && AppParamDefinitions.cardReaderPinpad.isEditable()) {
                    AppUtils.showMessage("AVISO", "No se puede cambiar la forma de cobro de una cuenta cobrada por DATÁFONO.\n\nDebera anularla y crearla de nuevo.");
                    return true;
                }

                if (tipo == PaymentType.CAJON_AUTOMATICO.code && usaPeriferico && AppParamDefinitions.autoDrawerType.getIntParsed() != 0) {
                    AppUtils.showMessage("AVISO", "No se puede cambiar la forma de cobro de una cuenta cobrada por CAJÓN AUTOMÁTICO.\n\nDebera anularla y crearla de nuevo.");
                    return true;
                }
            }
        } catch (SQLException e) {
            // A SQL error is logged and the method falls through to false.
            Logger2.error("Error comprobando si hay forma cobro prohibida para correccion forma cobro", e);
        } finally {
            DbUtils.closeQuietly(rs);
        }

        return false;
    }

    /**
     * Loads one account's detail lines, ordered by NUM, into lineRows and refreshes the detail
     * list; lineCount tells the adapter how many rows to show.
     */
    final void loadLines(String accountId) {
        Integer i = 0;
        try {
            // The account number is placed between single quotes as given.
            String sql = "SELECT p2.NUM, p2.DESCRIP, p2.CANTIDAD, p2.PRE_VENT, p2.IMPORTE, p2.NOMBRE, p2.REPAR, p2.PUESTO, p2.VALORINVITADO, cl.NOMBRE OPERARIO, p2.TIVA, p2.IVA from p2011997 p2 left join cl011997 cl on (cl.ID=p2.OPERARIO) WHERE N_PARTE='"+accountId+"' ORDER BY NUM";
            ResultSet lineas = BD.query(sql);
            int lineasCount = 0;
            // A null result returns early, leaving lineRows and lineCount from the previous
            // account.
            if (lineas != null) {
                while (lineas.next())
                    lineasCount++;
            } else
				return;
            // Columns: 0 NUM, 1 DESCRIP, 2 CANTIDAD with up to three decimals, 3 PRE_VENT, 4
            // IMPORTE and 6 VALORINVITADO with two, 5 REPAR, 7 operator name, 8 PUESTO, 9 NOMBRE,
            // 10 TIVA, 11 IVA.
            lineRows = new String[lineasCount][12];
            i = 0;
            lineas.beforeFirst();
			while (lineas.next()) {
				lineRows[i][0] = lineas.getString("NUM");
				lineRows[i][1] = lineas.getString("DESCRIP");
                lineRows[i][2] = qtyFormatter.format(lineas.getDouble("CANTIDAD"));
                lineRows[i][3] = amountFormatter.format(lineas.getDouble("PRE_VENT"));
                lineRows[i][4] = amountFormatter.format(lineas.getDouble("IMPORTE"));
                lineRows[i][5] = lineas.getString("REPAR");
                lineRows[i][6] = amountFormatter.format(lineas.getDouble("VALORINVITADO"));
                lineRows[i][7] = lineas.getString("OPERARIO");
                lineRows[i][8] = lineas.getString("PUESTO");
                lineRows[i][9] = lineas.getString("NOMBRE");
                lineRows[i][10] = lineas.getString("TIVA");
                lineRows[i][11] = lineas.getString("IVA");
				i++;
			}
			lineCount = i;
        	((BaseAdapter)linesList.getAdapter()).notifyDataSetChanged();
            lineas.close();
        } catch (Exception e) {
			// The error is kept in loadError and logged, and the detail list is not refreshed.
			loadError = "Cargarmesas "+e.toString();
            Logger2.log(loadError);
        }
    }

    /**
     * Requires the CAMBFCCTA permission. Sets the new code on the account and on every one of its
     * charges, so an account paid with several methods ends up with a single one; reloading
     * afterwards clears the selection.
     */
    private void changePaymentMethod(String paymentCode) {
		if (!Database.checkAccess(ticketscerrados.this, "CAMBFCCTA")) {
            return;
        }

		// Any error ends the method without a reload or a message.
		try {
			BD.executeUpdate("UPDATE p1011997 set IDCOBRO=" + SqlUtils.quoteString(paymentCode) + " WHERE N_PARTE="+selectedSaleNumber);
			BD.executeUpdate("UPDATE cobros_p1 set IDCOBRO=" + SqlUtils.quoteString(paymentCode) + " WHERE N_PARTE="+selectedSaleNumber);
			reloadAccounts();
			((BaseAdapter)accountsList.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
		}

    }

    /**
     * Opens CalcDialog with the code "3" and a starting value of 0.0, passing its result to
     * KilometersUpdateListener; menu entry 3 leads here.
     */
    private void showLoadingDialog() {
        // FEATURE_NO_TITLE has to be requested before show().
        loadingDialog = new CalcDialog(this,"3",0.0, null, new KilometersUpdateListener(this));
        loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadingDialog.show();
    }

    /**
     * The dialog starts with the account's OBSERVACI3 text from column 19 of ticketRows, and its
     * result goes to TicketObservationListener.
     */
    private void changeAccountText() {
        if (selectedAccountId.equals("0")) {
            AppUtils.showMessage("AVISO","DEBE SELECCIONAR UNA CUENTA");
            return;
        }

        NameInputDialog dialog = new NameInputDialog(this, ticketRows[selectedIndex][19], 2, new TicketObservationListener(this));
        dialog.show();
    }

    /**
     * Checks the panel date, the customer and the account's age, then assigns the customer to the
     * account, optionally prints and e-mails, reloads the list and clicks closeInvoiceButton.
     */
    final void createFullInvoice() {
        try {
            // Guardar la cuenta seleccionada
			int accountIndex = selectedIndex;

            Date fecha;
      	   	try {
                // The panel date is only checked to be parseable with AppUtils.dateFormat; a
                // failure warns and stops.
                fecha = AppUtils.dateFormat.parse(invoiceDateField.getText().toString());
            } catch (Exception x) {
           	  Dialogs.showWarning("La fecha especificada no es valida.");
                return;
            }

		    // A customer id of 1 counts as no customer chosen.
		    if (IntParser.toInteger(customerIdView.getText().toString()).intValue() == 1) {
                Dialogs.showWarning("Debe seleccionar un cliente");
               	return;
            }

            // Comprobar que la cuenta no tenga mas de 4 anos para facturar
            try {
                // selectedTime is read as dd/MM/yy HH:mm; a parse failure becomes a
                // RuntimeException that the outer catch reports as an error creating the invoice.
                Date fecha_cuenta = new SimpleDateFormat("dd/MM/yy HH:mm").parse(selectedTime);

                Calendar today = Calendar.getInstance();
                int dia = today.get(Calendar.DATE);
                int mes = today.get(Calendar.MONTH) + 1;
                int ano = today.get(Calendar.YEAR);

                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Calendar fecha_limite = Calendar.getInstance();
                // The limit is built from today's day and month with the year less four, then
                // moved on one day: if today is day D of month M in year Y, accounts timed before
                // 00:00 of the day after D/M/(Y-4) are refused.
                fecha_limite.setTime(formatter.parse(String.format("%d/%d/%d", dia, mes, ano - 4)));
                fecha_limite.add(Calendar.DATE, 1);

                if (fecha_cuenta.before(fecha_limite.getTime())) {
                    Dialogs.showWarning("No puede seleccionar para facturar una factura simplificada de más de 4 años.");
                    return;
                }

            } catch (ParseException e) {
                throw new RuntimeException(e);
            }


            FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(fecha);
            // The customer is assigned to this one account id before any printing or e-mail.
            AppUtils.assignClient(Arrays.asList(IntParser.toInteger(selectedAccountId)), IntParser.toInteger(customerIdView.getText().toString()), null, false);
            if (printCheckBox.isChecked()) {
                // radioButton prints with false and radioButton2 with true; each checked button
                // prints once.
                if (((RadioButton)findViewById(R.id.radioButton)).isChecked()) {
                    AppUtils.printInvoice(selectedAccountId, false);
                }
                if (((RadioButton)findViewById(R.id.radioButton2)).isChecked()) {
                    AppUtils.printInvoice(selectedAccountId, true);
                }
            }
            if (sendEmailCheckBox.isChecked()) {
                // A missing address or a failed send only warns, and the flow still goes on to the
                // reload.
                if (AppUtils.nullToEmpty(emailField.getText().toString()).equals("")) {
                    Dialogs.showWarning("No se ha indicado una dirección de correo electrónico");
                } else if (!AppUtils.sendEmail(IntParser.toInteger(selectedAccountId), emailField.getText().toString())) {
                    Dialogs.showWarning("Error enviando email");
                }
            }
            reloadAccounts();
            ((BaseAdapter)accountsList.getAdapter()).notifyDataSetChanged();

            // reloadAccounts reset selectedIndex to 0, so the saved index is put back before
            // closeInvoiceButton's click handler runs.
            selectedIndex = accountIndex;
            closeInvoiceButton.performClick();
        } catch (Exception x) {
            // Any exception ends here, including the account-age parse failure, with a log entry
            // and a message naming the error.
            Logger2.error("Error creando factura completa (2)", x);
            AppUtils.showMessage("Aviso", "Error creando factura completa automatica (2): "+x.toString());
        }
    }

    /**
     * Builds a header label 100 dp wide (200 px at density 2.0) and full height, with a 7 dp right
     * margin, bold sans-serif text aligned right and cut to one line with an ellipsis; onCreate
     * adds one per active payment method.
     */
    final TextView createLabel(String text, int size) {
		TextView view = new TextView(this);
	   	LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams((int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics())), LinearLayout.LayoutParams.FILL_PARENT);
		viewParams.rightMargin = DisplayUtils.dpToPx(7.0);
		view.setLayoutParams(viewParams);
		view.setGravity(Gravity.RIGHT | Gravity.CENTER);
		view.setTextSize(size);
		view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		view.setMaxLines(1);
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setTextColor(ViewStyler.listTextColor());
		view.setText(text);
		return view;
    }

    /**
     * Opens dialog_confirm in a new task with the full invoice as the OK button and the simplified
     * invoice as the cancel button.
     */
    final void askInvoiceType() {
		final String title = getString(R.string.DIALOG_ELEGIR_FACTURA_TITLE);
		final String message = getString(R.string.DIALOG_ELEGIR_FACTURA_MSG);
		final Intent confirmIntent = new Intent(this, dialog_confirm.class);
		confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		confirmIntent.putExtra("titulo", AppUtils.nullToEmpty(title));
		confirmIntent.putExtra("mensaje", AppUtils.nullToEmpty(message));
		confirmIntent.putExtra("ok_btn", getString(R.string.DIALOG_ELEGIR_FACTURA_BTN_COMPLETA));
		confirmIntent.putExtra("cancel_btn", getString(R.string.DIALOG_ELEGIR_FACTURA_BTN_SIMP));
		confirmIntent.putExtra("colores_app",true);
		// The listener is set as a static of dialog_confirm and is in place before startActivity
		// is called.
		dialog_confirm.setListener(new TicketsCallbackHandler(this));
		startActivity(confirmIntent);
	}

    /**
     * Adds up the charges whose code maps, through pendientes.paymentMethods, to a
     * CAJON_AUTOMATICO method: 20.00 through the drawer plus 5.00 by card gives 20.00. Codes not
     * in the list are skipped; a negative id or a SQL error gives 0.
     */
    private double getCashDrawerAmount(int accountId) {
    	if (accountId < 0) {
            return 0;
        }

		double amount = 0.0d;
        ResultSet rs = null;
        try {
            rs = Database.newStatement().executeQuery("SELECT idcobro, importe FROM cobros_p1 WHERE n_parte = " + accountId);
            while (rs.next()) {
                String paymentCode = rs.getString("idcobro");
                PaymentMethod method = PaymentMethod.findByCode(pendientes.paymentMethods, paymentCode);
                if (method == null) {
                    continue;
                }

                if (method.getType() == PaymentType.CAJON_AUTOMATICO) {
                    amount += rs.getDouble("importe");
                }
            }
        } catch (SQLException e) {
            AppUtils.logError("TC-VSNPDDCA-1", e);
            return 0.0d;
        } finally {
            DbUtils.closeQuietly(rs);
        }
        return amount;
    }

    /**
     * Comprueba si la cuenta tiene forma de cobro de deuda
     */
    private boolean hasDebtPayments(int accountId) {
        if (accountId < 0) {
            return false;
        }

        ResultSet rs = null;
        try {
        	// Any cu011997 row with this Id_cabecera makes the result true; a negative id or a SQL
        	// error gives false, which lets a payment change go on.
        	rs = Database.newStatement().executeQuery("SELECT * from cu011997 WHERE Id_cabecera = " + accountId);
        	int count = 0;
        	while (rs.next()) {
        		count++;
        	}

            return count > 0;
        } catch (SQLException e) {
            AppUtils.logError("TC-VSNPDFFF-1", e);
            return false;
        } finally {
            DbUtils.closeQuietly(rs);
        }
    }

    /**
     * Envia el informe de devolucion del cajon automatico.
     * @param invoiceNumber Numero de factura
     * @param moneyToDispense Dinero a devolver
     * @param moneyDispensed Dinero devuelto
     * @param error Texto del error
     */
	public static void sendDispenseReturnReport(String invoiceNumber, double moneyToDispense, double moneyDispensed, String error) {
		// The values reach the template cajonautomatico_devolucion_solotexto under these keys,
		// with the current time under fecha.
		Map<String, Object> mapArgs = new HashMap<String, Object>();
		mapArgs.put("fecha", new Date());
		mapArgs.put("numeroFactura", invoiceNumber);
		mapArgs.put("error", error);
		mapArgs.put("moneyToDispense", moneyToDispense);
		mapArgs.put("moneyDispensed", moneyDispensed);

		AppUtils.printTemplate(-1, "cajonautomatico_devolucion_solotexto", mapArgs, true, false, false);
	}

    /**
     * Reads CODCLIENTE from column 23, defaulting to 1, and archivado from column 31. allowedTypes
     * is true only for a customer above 1 on an account whose archivado is not 1: customer 7 with
     * archivado 0 gives true, customer 1 gives false.
     */
    final void showCancelDialog() {
    	int clienteIndex = IntParser.parseIntOrDefault(ticketRows[selectedIndex][23], 1);
    	boolean wasInvoiced = IntParser.parseIntOrDefault(ticketRows[selectedIndex][31], 0) == 1;
    	boolean allowedTypes = clienteIndex > 1 && !wasInvoiced;

    	// Checks run in this order and the first that fails stops the flow without opening the
    	// dialog.
    	if (!NorneRexUtils.validateCompanyData()) {
    		return;
    	}

    	if (!Weltetor.checkCompanyData()) {
            return;
        }

    	if (!NorneRexUtils.isClientValid(clienteIndex)) {
            return;
        }

        if (!Weltetor.checkClient(clienteIndex)) {
            return;
        }

    	if (!NorneRexUtils.isCertificateValid()) {
    		return;
    	}

        if (!Weltetor.checkLicense()) {
            return;
        }

        if (!Weltetor.checkWeltetor()) {
            return;
        }

        if (!Weltetor.checkModuleLicense()) {
            return;
        }
        // The dialog also needs beta2025Cancel to be editable and, last, the ANULARTICK
        // permission.
        if (!AppParamDefinitions.beta2025Cancel.isEditable()) {
    		return;
    	}

    	if (!Database.checkAccess(ticketscerrados.this, "ANULARTICK")) {
    		return;
    	}

    	AnularTicketDialog dialog = new AnularTicketDialog(this, allowedTypes, new TicketCancelHandler(ticketscerrados.this));
    	dialog.show();
    }

    private void showPaymentMethodDialog() {

		if (!Database.checkAccess(ticketscerrados.this, "CAMBFCCTA"))
			return;

        // selectedAccountId falls back to -1 when it is not a number, and both checks then return
        // false, letting the dialog open.
        int accountId = IntParser.parseIntOrDefault(selectedAccountId, -1);
		if (hasDebtPayments(accountId)) {
			AppUtils.showMessage("AVISO", "A una cuenta que ya tenga una forma de cobro que genera deuda no se le puede cambiar la forma de cobro\nDebe anular y volver a crear la cuenta");
			return;
		}

        // Comprobar si la forma de cobro esta prohibida para correcion formas cobro
        if (isPaymentChangeForbidden(accountId)) {
            return;
        }

        // Each option carries its PaymentMethod as data, which onPaymentSelected reads back as the
        // entry's tag.
        OptionsMenuDialog dialog = new OptionsMenuDialog(ticketscerrados.this, (OptionListener) option -> onPaymentSelected(option));

        // Options are numbered from 1 in list order. Methods that are inactive, pending, SELRIREN
        // or peripheral-driven are left out, the same kinds isPaymentChangeForbidden refuses to
        // change.
        int i=1;
        Iterator<PaymentMethod> it = pendientes.paymentMethods.iterator();
        PaymentMethod method;
        while (it.hasNext()) {
            method = it.next();
            // No permito asignar ni la forma de cobro Pendiente ni la de Selriren
            if (!method.isActive()
                    || (method.getType() == PaymentType.PENDIENTE_COBRO)
                    || (method.getType() == PaymentType.SELRIREN)
                    || (method.getType() == PaymentType.DORREVEX && method.isUsesPeripheral() && AppParamDefinitions.cardReaderPinpad.isEditable())
					|| (method.getType() == PaymentType.CAJON_AUTOMATICO && method.isUsesPeripheral() && AppParamDefinitions.autoDrawerType.getIntParsed() > 0)) {
            	continue;
            }
            dialog.addOptionWithData(i++, method.getName(), 0, method);
        }
        dialog.show();
    }

    /**
     * Styles the panel with the configured colours first, so the styling is applied even when the
     * selection checks below stop the panel from opening.
     */
    private void showInvoicePanel() {
		final String color;
        AppUtils.colorView((TextView)findViewById(R.id.TV_I8), "" + AppParamDefinitions.secondaryColor.getInt());
        color = "" + AppParamDefinitions.secondaryColor.getInt();
		AppUtils.setBackgroundColor(invoicePanel, AppParamDefinitions.mainColor.getInt());
		AppUtils.setBorder(invoicePanel, true, AppParamDefinitions.secondaryColor.getInt());
        invoicePanel.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
	AppUtils.colorView((LinearLayout)findViewById(R.id.LY_BOTPANELFACTURAR), color);
    ((LinearLayout)findViewById(R.id.LY_BOTPANELFACTURAR)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        invoiceDateButton.setLayoutParams(layoutParams);
	searchCustomerButton.setLayoutParams(layoutParams);

	((android.widget.RadioButton)findViewById(R.id.radioButton)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
  	((android.widget.RadioButton)findViewById(R.id.radioButton2)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
  	((android.widget.RadioButton)findViewById(R.id.radioButton)).setTextColor(AppParamDefinitions.mainTextColor.getInt());
  	((android.widget.RadioButton)findViewById(R.id.radioButton2)).setTextColor(AppParamDefinitions.mainTextColor.getInt());

        ViewUtils.styleRadioButton((android.widget.RadioButton)findViewById(R.id.radioButton));
        ViewUtils.styleRadioButton((android.widget.RadioButton)findViewById(R.id.radioButton2));

       	invoiceButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), AppParamDefinitions.mainTextColor.getInt(), null, null));
       	closeInvoiceButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getInt(), AppParamDefinitions.mainTextColor.getInt(), null, null));
       	invoiceButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());
        closeInvoiceButton.setTextColor(AppParamDefinitions.mainTextColor.getInt());

		customerIdView.setTextColor(Color.BLACK);
		customerNameView.setTextColor(Color.BLACK);
		addressView.setTextColor(Color.BLACK);
		cityView.setTextColor(Color.BLACK);
		postalCodeView.setTextColor(Color.BLACK);
		provinceView.setTextColor(Color.BLACK);
		taxIdView.setTextColor(Color.BLACK);
		customerDetailsView.setTextColor(Color.BLACK);

		// With a white main colour the customer fields get a light grey background.
		if (AppParamDefinitions.mainColor.getInt() == Color.WHITE) {
			customerIdView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
			customerNameView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
			addressView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
			cityView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
			postalCodeView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
			provinceView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
			taxIdView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
			customerDetailsView.setBackgroundColor(IntParser.parseColor("#E8E2E2", 0));
		}

		int accountIndex = selectedIndex;
		if (selectedAccountId.equals("0")) {
		    AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
	        return;
    	}
        // Column 24 holds ID_FACTURA: "0" lets the panel open and any other number means a full
        // invoice already exists. A non-numeric value throws to the catch in onMenuAction.
        if (Integer.parseInt(AppUtils.zeroIfEmpty(ticketRows[accountIndex][24])) != 0) {
	        AppUtils.showMessage("AVISO", "ESTA CUENTA YA TIENE UNA FACTURA COMPLETA EMITIDA");
	        return;
    	}

        ((LinearLayout)findViewById(R.id.LinearLayout224)).setVisibility(View.GONE);
        // findViewById returns null when the current layout has no LinearLayout225, so it is
        // checked before hiding.
        if (((LinearLayout)findViewById(R.id.LinearLayout225)) != null) {
            ((LinearLayout)findViewById(R.id.LinearLayout225)).setVisibility(View.GONE);
        }
		invoicePanel.setVisibility(View.VISIBLE);
        // The customer comes from column 23 and the form from columns 1, 9, 10 and 11.
        loadCustomerDetails(ticketRows[accountIndex][23]);
        fillInvoiceForm(ticketRows[accountIndex][1], ticketRows[accountIndex][9], ticketRows[accountIndex][10], ticketRows[accountIndex][11]);
    }

    /**
     * Looks up the customer by ID in cl011997 and copies the billing fields, CIF, EMAIL and OBSER
     * into the panel. With no matching row the fields keep their old values, and errors are
     * ignored.
     */
    private void loadCustomerDetails(String customerId) {
        try {
            ResultSet rs = BD.query("SELECT * from cl011997 where ID="+SqlUtil.quoteString(customerId));
            if (rs.next()) {
                customerIdView.setText(rs.getString("ID"));
                customerNameView.setText(rs.getString("NOM_FAC"));
                addressView.setText(rs.getString("DOM_FAC"));
                cityView.setText(rs.getString("LOC_FAC"));
                provinceView.setText(rs.getString("PROV_FAC"));
                postalCodeView.setText(rs.getString("CP_FAC"));
                taxIdView.setText(rs.getString("CIF"));
                emailField.setText(rs.getString("EMAIL"));
                customerDetailsView.setText(rs.getString("OBSER"));
            }
            rs.close();
        } catch (Exception x) {
        }
    }

    /**
     * The invoice date is the account's closing date, turned from pendientes.displayDateFormat
     * into AppUtils.dateFormat. If it cannot be parsed, the whole screen is finished.
     */
    private void fillInvoiceForm(String accountNumber, String totalstr, String saleDate, String closeDate) {
    	Date parsedDate;

        try {
        	parsedDate = pendientes.displayDateFormat.parse(closeDate);
        } catch (Exception e) {
        	Dialogs.showError("No se puede rellenar la fecha de operacion", e);
        	finish();
        	return;
        }

        // The total shown is the formatted text from column 9 of ticketRows, not a recomputed
        // amount.
        invoiceDateField.setText(AppUtils.dateFormat.format(parsedDate));
    	totalInvoiceView.setText(totalstr);
    }


    /**
     * Menu entry 1. pendientes.reprinting is set before either print path: a nonzero printMode
     * prints through pendientes with its printer name and port, otherwise AppUtils.printTicket
     * uses ticketPrinterNumber.
     */
    private void onAccountSelectedAction() {
		// refreshPending runs before the selection check, so it runs even when no account is
		// chosen.
		pendientes.refreshPending();
        if (selectedAccountId.equals("0")) {
            AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
            return;
        }
        pendientes.reprinting = true;
        if (AppParamDefinitions.printMode.getIntParsed() != 0) {
            pendientes.printTicket(selectedSaleNumber, pendientes.printerName, pendientes.printerPort, "", false, true);
        } else {
            AppUtils.printTicket(this, selectedSaleNumber, false, AppParamDefinitions.ticketPrinterNumber.getIntParsed());
        }
    }

    // Indica si la cuenta tiene importes cobrados por el cajon automatico
    final boolean hasCashDrawerPayment(int accountId) {
        // All three must hold: the drawer enabled in pendientes, the drawer available, and a
        // drawer amount above zero for the account.
        boolean cashDrawer = pendientes.cashDrawerEnabled;
        if (!cashDrawer) {
            return false;
        }
        if (!CashDrawer.isCashDrawerAvailable()) {
            return false;
        }
        return getCashDrawerAmount(accountId) > 0.0;
    }

    private void showHistory(String accountId) {
        new HistorialCuentaDialog(this, accountId).show();
    }


    /**
     * Dispatches the ids added in showActionsMenu; an id with no case does nothing, and the method
     * returns true in every case.
     */
    public boolean onMenuAction(MenuItem menuItem)
    {
        switch (menuItem.getItemId()) {
            case 1: {
                onAccountSelectedAction();
                break;
            }
            case 2: {
            	openClientSearchForUpdate("");
                break;
            }
            case 3: {
            	showLoadingDialog();
                break;
            }
            case 4: {
            	showPaymentMethodDialog();
                break;
            }
            case 6: {
            	changeAccountText();
                break;
            }
            case 7: {
		    	// Menu entry 7 calls AppUtils.printTicket with true as the third argument, where
		    	// menu entry 1 passes false.
		    	if (!selectedAccountId.equals("0")) {
		        	AppUtils.printTicket(this, selectedSaleNumber, true, AppParamDefinitions.ticketPrinterNumber.getIntParsed());
		        } else {
		    		AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
		        }
                break;
            }
            case 8: {
            	if (!selectedAccountId.equals("0")) {
            		showHistory(selectedSaleNumber);
                } else {
            		AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
                }
                break;
            }
            case 9: {
                try {
        			if (!selectedAccountId.equals("0")) {
        				// selectedSaleNumber must be numeric; a parse failure or send error is
        				// caught and logged.
        				if (AppUtils.sendTicketEmail(Integer.parseInt(selectedSaleNumber), null, this)) {
        					AppUtils.showMessage("AVISO", "Correo electrónico enviado correctamente.");
        				}
        			} else {
        				AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
        			}
        		} catch (Exception e) {
                    Logger2.log("Error enviando mail "+e.toString());
                    Logger2.error("Error enviando mail", e);
        		}
                break;
            }
            case 10: {
                try {
            		if (!selectedAccountId.equals("0")) {
                    	AppUtils.generateLocator(IntParser.parseIntOrDefault(selectedSaleNumber, -1));
                    } else {
            			AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
                    }
                } catch (Exception e) {
                	Logger2.log("Error generando Localizador "+e.toString());
                }
                break;
            }
            case 11: {
		        // alreadyInvoiced blocks the full-invoice panel here, and showActionsMenu offers
		        // entry 12 only in that case.
		        if (this.alreadyInvoiced) {
					Dialogs.showError("No se puede continuar. Esta cuenta ya estaba facturada.");
					break;
		        }

            	try {
                    showInvoicePanel();
                } catch (Exception e) {
                	Logger2.log("Error generando Localizador "+e.toString());
                }

                break;
            }
            case 12: {
                try {
            		if (!selectedAccountId.equals("0")) {
                        // Entry 12 passes null as the address, where createFullInvoice passes the
                        // address typed in the panel.
                        if (AppUtils.sendEmail(Integer.parseInt(selectedSaleNumber), null)) {
            				AppUtils.showMessage("AVISO", "Correo electrónico enviado correctamente.");
            			}
                    } else {
            			AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA CUENTA");
                    }
                } catch (Exception e) {
                	Logger2.log("Error generando Localizador "+e.toString());
                }
                break;
            }
            case 20: {
            	new TransactionListDialog(this).show();
                break;
            }
        }

    	return true;
    }


    /**
     * Option 4 is always offered; every other option only outside Database.restrictedMode, with 11
     * also needing the simplified invoice not to be blocked and 12 needing alreadyInvoiced. The
     * ids match the cases of onMenuAction.
     */
    public void showActionsMenu()
    {
		OptionsMenuDialog dialog = new OptionsMenuDialog(this, (MenuItemListener) this::onMenuAction);

		dialog.addOption(0, 4, 0, "ASIGNAR FORMA COBRO").setIconRes(R.drawable.est_boton_circulo_azul);

		NorneRexUtils.refreshStatus();

        if (!Database.restrictedMode) {
            if (!AppUtils.isSimplifiedBlocked()) {
				dialog.addOption(1, 11, 1, "CREAR FACTURA COMPLETA Y ASIGNAR CLIENTE");
			}
			dialog.addOption(1, 1, 1, "TICKET REGALO").setIconRes(R.drawable.moneda_50);

			dialog.addOption(0, 3, 0, "CORREGIR COMENSALES").setIconRes(R.drawable.est_boton_circulo_amarillo);

			dialog.addOption(0, 6, 0, "CAMBIAR TEXTO CUENTA").setIconRes(R.drawable.est_boton_circulo_gris);

			dialog.addOption(0, 7, 0, "PDF FACTURA SIMPLIF.").setIconRes(R.drawable.est_boton_circulo_rojo);

			dialog.addOption(1, 8, 1, "HISTORIAL CUENTA").setIconRes(R.drawable.est_boton_triangulo_azul);

			dialog.addOption(1, 9, 1, "FACT. SIMPL. POR MAIL").setIconRes(R.drawable.mail);

			dialog.addOption(1, 10, 1, "GENERAR LOCALIZADOR");
			if (this.alreadyInvoiced) {
				dialog.addOption(1, 12, 1, "ENVIAR FACTURA COMPLETA A4 POR MAIL");
			}

			dialog.addOption(1, 20, 1, "VER COBROS");
		}

  		dialog.show();
    }


   /**
    * Request code 10 sets the closing to show, 3 rewrites the selected account's customer, and 33
    * and 1001 fill the invoice panel.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode == 10)
   		{
   		    super.onActivityResult(requestCode, resultCode, data);

   		    if (resultCode == RESULT_OK)
   		    {
				Bundle conData = data.getExtras();
				if(conData!=null)
				{
					// A missing id_cierre extra turns into the four letters null after the
					// concatenation, and reloadAccounts then uses that text as the closing id.
					closingId = conData.getString("id_cierre");
					closingId = "" + closingId;

			        reloadAccounts();
				}

			    ((BaseAdapter)accountsList.getAdapter()).notifyDataSetChanged();
          		// A refresh runs 100 ms later on the main thread, after the list has been
          		// notified.
          		new Handler(Looper.getMainLooper()).postDelayed(new TicketsRefreshRunnable(this), 100);
			}
   		}

		if(requestCode == 3 && data!=null)
   		{
			String result=data.getStringExtra("result");
			try
			{
				ResultSet rs = BD.query("SELECT * from cl011997 where ID="+SqlUtil.quoteString(result));
				if (rs.next())
				{
					// Both the account row and the account's cu011997 rows get the picked
					// customer; the customer's NOMBRE goes into PROVEEDOR with single quotes
					// doubled.
					BD.executeUpdate("UPDATE p1011997 set CODCLIENTE='"+rs.getString("ID")+"',PROVEEDOR='"+String.valueOf(rs.getString("NOMBRE")).replace("'", "''")+"' WHERE N_PARTE="+selectedSaleNumber);
					BD.executeUpdate("UPDATE cu011997 set cliente='"+rs.getString("ID")+"' where id_cabecera="+selectedSaleNumber);
					// Column 15 is updated in memory so the list shows the new name without a
					// reload.
					ticketRows[selectedIndex][15] = rs.getString("NOMBRE");
					((BaseAdapter)accountsList.getAdapter()).notifyDataSetChanged();
				}
				rs.close();
				// The print button's handler runs after the update, and also when no customer row
				// matched; a SQL error skips it.
				printButton.performClick();
			}catch(Exception e){}
   		}

		if(requestCode == 33 && data!=null)
   		{
			String result=data.getStringExtra("result");
			try
			{
				// The picked customer only fills the invoice panel.
				loadCustomerDetails(result);
			}catch(Exception e){}
   		}

		if(requestCode == 1001 && data != null) {
			String result=data.getStringExtra("result");
			try {
				loadCustomerDetails(result);
			} catch(Exception e){}
		}
   }


    /** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState)
	{
  	  // The layout and the static BD are set before any view lookup or query, and reloadAccounts
  	  // runs only after every view, adapter and formatter it touches is ready.
  	  super.onCreate(savedInstanceState);
  	  requestWindowFeature(Window.FEATURE_NO_TITLE);

	  // Full screen with no title bar; requestWindowFeature has to come before setContentView.
	  this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	  AppUtils.initActivity(this);
      setContentView(R.layout.fticketscerrados);
      BD = new Database(this);

      clientId="0";

      // getExtras() must not be null, so this screen has to be started with extras. A missing
      // id_cliente leaves clientId null, which AppUtils.nullToDefault is relied on to handle.
      clientId = this.getIntent().getExtras().getString("id_cliente");

      // Creo dinamicamente el layout de la ventana en base a los cobros parametrizados
		ViewGroup RGWhole=(ViewGroup)findViewById(R.id.formaCobroHeaderGroup);
		// One label per active method, in pendientes.paymentMethods order, the same order
		// reloadAccounts uses for column 25.
		RGWhole.removeAllViews();
		Iterator<PaymentMethod> it = pendientes.paymentMethods.iterator();
		while (it.hasNext()) {
			PaymentMethod method = it.next();
			if (method.isActive()) {
				RGWhole.addView(createLabel(method.getName(), 14));
			}
		}

        invoicePanel = (LinearLayout)findViewById(R.id.LY_FACTURAR);
        // The invoice panel starts hidden, and showInvoicePanel makes it visible.
        invoicePanel.setVisibility(View.GONE);

        accountsList = (ListView)findViewById(R.id.list_cuentas);
        accountsList.setAdapter(new TicketsCerradosRowAdapter(this, this));
        accountsList.setOnItemLongClickListener(new TicketLongClickListener(this));
        accountsList.setOnItemClickListener(new TicketSelectListener(this));

        // Buttons are buttonWidth plus 60 wide; without fullHeight their height loses a seventh,
        // so a buttonHeight of 70 gives 70 minus 10, that is 60.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth)+60, (int)Math.round(ScreenMetrics.buttonHeight));
        if(pendientes.fullHeight)
            params = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth)+60, (int)Math.round(ScreenMetrics.buttonHeight));
        else
            params =  new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth)+60, (((int)Math.round(ScreenMetrics.buttonHeight))-((int)Math.round(ScreenMetrics.buttonHeight)/7)));

        int cellMargin = pendientes.buttonMargin;
        // Half the margin on each side puts two neighbouring buttons a full buttonMargin apart: a
        // margin of 10 gives 5 per side.
        params.setMargins(cellMargin/2, cellMargin/2, cellMargin/2, cellMargin/2);

        timeView = (TextView)findViewById(R.id.HORA);
        numberView = (TextView)findViewById(R.id.NUMERO);
        roomView = (TextView)findViewById(R.id.SALA);
        tableView = (TextView)findViewById(R.id.MESA);
        amountView = (TextView)findViewById(R.id.IMPORTE);
        paymentView = (TextView)findViewById(R.id.COBRO);
        customerView = (TextView)findViewById(R.id.NOMCLIENTE);
        posView = (TextView)findViewById(R.id.PUESTO);
        operatorView = (TextView)findViewById(R.id.OPERARIO);
        conceptView = (TextView)findViewById(R.id.CONCEPTO);

        customerIdView = (TextView)findViewById(R.id.lb_id_cliente_facturar);
        customerNameView = (TextView)findViewById(R.id.TV_NOMBRE_CLIENTE);
        addressView = (TextView)findViewById(R.id.TV_DOMICILIO);
        cityView = (TextView)findViewById(R.id.TV_LOCALIDAD);
        provinceView = (TextView)findViewById(R.id.TV_PROVINCIA);
        postalCodeView = (TextView)findViewById(R.id.TV_CP);
        taxIdView = (TextView)findViewById(R.id.TV_NIF);
        totalInvoiceView = (TextView)findViewById(R.id.TV_TOTAL_FACTURAR);
        totalLabelView = (TextView)findViewById(R.id.TV_LB_TOTAL_FACTURAR);
        printCheckBox = (CheckBox)findViewById(R.id.CHK_IMPRIMIR_AL_FACTURAR);
        sendEmailCheckBox = (CheckBox)findViewById(R.id.CHK_ENVIAR_AMAIL);

        // Each column header gets its own sort listener.
        timeView.setOnClickListener(new SortToggleListener4(this));
        numberView.setOnClickListener(new TicketsSortToggleListener(this));
        roomView.setOnClickListener(new TicketsCerradosSortClickListener(this));
        tableView.setOnClickListener(new SortToggleClickListener(this));
        amountView.setOnClickListener(new TicketsSortListener(this));
        paymentView.setOnClickListener(new TicketsCobroSortClickListener(this));
        customerView.setOnClickListener(new TicketsSortClickListener(this));
        posView.setOnClickListener(new TicketsSortClickListener2(this));
        operatorView.setOnClickListener(new TicketsSortListener2(this));
        conceptView.setOnClickListener(new SortToggleListener3(this));

        emailField = (EditText)findViewById(R.id.ET_MAIL);
        customerDetailsView = (TextView)findViewById(R.id.TV_DETALLES_CLIENTE);
        invoiceDateField = (EditText)findViewById(R.id.ET_FECHA_FRA_COMPLETA);
        invoiceDateButton = (Button)findViewById(R.id.BT_FECHA_FACTURA);
        invoiceDateButton.setLayoutParams(params);
        // The date field is read-only and its button hidden, so the invoice date comes only from
        // fillInvoiceForm.
        invoiceDateField.setEnabled(false);
        invoiceDateButton.setVisibility(View.GONE);


        // Boton Cierres Anteriores
        Button botonCierresAnteriores = (Button)findViewById(R.id.Button_Cierres_anteriores);
        botonCierresAnteriores.setLayoutParams(params);
       	botonCierresAnteriores.setOnClickListener(new ClosedTicketsClickListener(this));

        // Boton Buscar Cuentas Especiales
        Button botonBuscarCuentasEspeciales = (Button)findViewById(R.id.Button_buscar_cuentas);
        botonBuscarCuentasEspeciales.setLayoutParams(params);
       	botonBuscarCuentasEspeciales.setOnClickListener(new SearchAccountsClickListener(this));

   	    	((Button)findViewById(R.id.Button02)).setLayoutParams(params);
   	   	((Button)findViewById(R.id.Button02)).setOnClickListener(new TicketsCerradosClickListener(this));

                final Button botonMas = (Button)findViewById(R.id.BT_MAS);
                botonMas.setLayoutParams(params);
                botonMas.setOnClickListener(new TicketsCerradosClickListener2(this));
                // In restricted mode the more button is hidden.
                if (Database.restrictedMode) {
                    botonMas.setVisibility(View.GONE);
                }

       	closeInvoiceButton = (Button)findViewById(R.id.BT_CERRAR_FACTURAR);
       	closeInvoiceButton.setLayoutParams(params);
       	closeInvoiceButton.setOnClickListener(new TicketsCerradosListener(this));
       	 	    invoiceButton = (Button)findViewById(R.id.BT_FACTURAR);
       	invoiceButton.setLayoutParams(params);
       	invoiceButton.setOnClickListener(new RefreshOnClickListener(this));
       	 	    searchCustomerButton = (Button)findViewById(R.id.BT_BUSCAR_CLIENTE);
       	 	    searchCustomerButton.setLayoutParams(params);
       	 	    searchCustomerButton.setOnClickListener(new ResetTicketsClickListener(this));
       	 	    printButton = (Button)findViewById(R.id.button_Imprimir);
        printButton.setLayoutParams(params);
        printButton.setOnClickListener(new DuplicateTicketClickListener(this));



	   	    	final Button anularButton = (Button)findViewById(R.id.Button_anular);
        anularButton.setLayoutParams(params);
   	    	anularButton.setOnClickListener(new TicketsAnularListener(this));



   	    	// LINEAS DE CUENTA (LINEAS DETALLE)
   	    linesList = (ListView)findViewById(R.id.list_lineas);
   	    linesList.setAdapter(new TicketLineasAdapter(this, this));

		// Only on that model with a screen taller than 700 is the root layout sized to the full
		// screen.
		if (pendientes.deviceModel.contains("3nod-AJS") && pendientes.screenHeight>700)
		{
			FrameLayout.LayoutParams lay1 = new FrameLayout.LayoutParams(pendientes.screenWidth, pendientes.screenHeight);
			((LinearLayout)findViewById(R.id.LinearLayout01)).setLayoutParams(lay1);
		}



   	// In customer mode the previous-closings button is hidden; in that mode reloadAccounts does
   	// not restrict by closing.
   	if(!AppUtils.nullToEmpty(clientId).equals("0"))
		{
			botonCierresAnteriores.setVisibility(View.GONE);
        	}


		// styleTree runs over the whole view tree first, and the colours set after it are applied
		// last.
		AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), true);


      if(DisplayUtils.isWideScreen())
		{
			 ((LinearLayout)this.findViewById(R.id.LinearLayout102b)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		}

		((LinearLayout)this.findViewById(R.id.LinearLayout02)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		((LinearLayout)this.findViewById(R.id.LY_ENCABEZADO)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		((LinearLayout)this.findViewById(R.id.LY_ENCABEZADO2)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

		((LinearLayout)this.findViewById(R.id.LinearLay_lineas)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		((TextView)this.findViewById(R.id.TextView012)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		accountsList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		linesList.setBackgroundColor(AppParamDefinitions.listColor.getInt());

        // Quantities show zero to three decimals, so 2.0 shows as 2 and 1.25 as 1.25; this is set
        // before reloadAccounts so the first account's lines already use it.
        qtyFormatter.setMaximumFractionDigits(3);
		qtyFormatter.setMinimumFractionDigits(0);

        reloadAccounts();

		if(AppUtils.nullToEmpty("winex_pda3").contains("clientes"))
		{
			((Button)findViewById(R.id.Button_anular)).setVisibility(View.INVISIBLE);
		}

			// A refresh is posted 100 ms after creation on the main thread.
			new Handler(Looper.getMainLooper()).postDelayed(new TicketsRefreshRunnable(this), 100);
    }


   private void onPaymentSelected(MenuEntry entry) {

		// The tag is the PaymentMethod stored by addOptionWithData in showPaymentMethodDialog.
		final PaymentMethod method = (PaymentMethod) entry.getTag();

		changePaymentMethod(method.getCode());
	}

	final boolean onAccountLongClick(View view, int position, long edited_id)
    {
	   	 // Returns true without acting on the press.
	   	 return true;
    }

  	// La tecla atras no cierra la pantalla
  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
     	// Back is consumed and the screen stays open; other keys get the default handling.
     	if (keyCode==KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
     	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle state)
    {
        // Nothing beyond the default state is saved or restored.
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }
}
