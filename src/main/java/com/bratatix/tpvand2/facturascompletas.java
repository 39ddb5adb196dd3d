/*
 * Shows the list of completed invoices, the simplified tickets linked to one invoice, and the
 * lines of one ticket, and offers PDF, mail, regrouping and cancellation actions for the selected
 * invoice. loadCuentas fills the static cuentaRows from v1011997, filtered by client or by closing
 * and post. loadLinkedInvoices fills the static linkedRows with the tickets bound to
 * linkedFacturaId and calls loadLines for the first one, which fills lineRows. The menu actions
 * use linkedRows[0][1] (that ticket's N_PARTE) as their key. Returning from request code 10 with a
 * closing id reloads the invoice list.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import app.ui2.Dialogs;
import app.ui2.Logger2;
import app.ui2.SqlUtils;


import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import records.RecordArchive;

import com.bratatix.winex_pda3.R;

import util.MathUtils;
import util.StringUtils2;

import java.io.IOException;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;

import app.nornerex.NorneRexUtils;

public class facturascompletas extends Activity
{ 
	/**
	 * Three lists: invoices (cuentasListView), linked tickets (facturasListView) and ticket lines
	 * (lineasListView); each gets its adapter in onCreate.
	 */
	ListView lineasListView, cuentasListView, facturasListView;
	/**
	 * Client key from the "id_cliente" extra; "0" lists invoices of all clients and keeps the
	 * past-closings button visible.
	 */
	private String clienteId;
	private String errorMessage = "";

	/**
	 * Closing filter for loadCuentas: empty selects invoices with no closing, any other value
	 * selects that closing; it is replaced from the result of request code 10.
	 */
	private String cierreId="";
	/**
	 * Static, so one copy is shared by all instances. Rows use columns from 1 upward and index 0
	 * is never filled; cuentaRows is 20 wide and linkedRows 21 wide.
	 */
	static String[][] cuentaRows, linkedRows;
	/**
	 * Lines of the ticket shown in the lines list; columns 0 to 8 are filled and column 9 stays
	 * null.
	 */
	String[][] lineRows = (String[][])Array.newInstance(String.class, 0, 10);
	/**
	 * Number of rows in lineRows, set by loadLines once every row is filled.
	 */
	int lineCount=0;
	/**
	 * Two fixed decimals for amounts, e.g. 12.5 becomes "12.50".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * selectedFacturaId "0" means no invoice is selected; handleMenuItem refuses PDF and mail in
	 * that state.
	 */
	String defaultId = "0", selectedFacturaId = "0";
	int unusedCount = 0, unusedIndex = 0;
	/**
	 * linkedFacturaId is the invoice id whose linked tickets loadLinkedInvoices loads.
	 */
	String unusedFilter = "", linkedFacturaId = "";


	/**
	 * Set on each onCreate; the queries here go through the static Database.query and
	 * Database.getConnection.
	 */
	static Database  database;

	@Override public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);    

		AppUtils.initActivity(this);
		setContentView(R.layout.ffacturascompletas);
		database = new Database(this);

		clienteId = "0";
		Bundle extras = getIntent().getExtras(); 
		// The "id_cliente" extra overwrites the "0" set just above.
		clienteId = extras.getString("id_cliente");


		cuentasListView = (ListView)findViewById(R.id.list_cuentas);
		FacturaCompletaAdapter ca =  new FacturaCompletaAdapter(this, this);
		cuentasListView.setAdapter(ca);
		cuentasListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		cuentasListView.setOnItemClickListener   (new InvoiceItemClickListener(this));
		// The invoice list gets its adapter before loadCuentas fills cuentaRows.
		loadCuentas();

		// Linked tickets and lines start empty, so the ticket and line lists show nothing until an
		// invoice is chosen.
		linkedRows = (String[][])Array.newInstance(String.class, 0, 20);
		lineRows = (String[][])Array.newInstance(String.class, 0, 10);
		
		facturasListView = (ListView)findViewById(R.id.list_facturas);
		FacturaRowAdapter fra =  new FacturaRowAdapter(this, this);
		facturasListView.setAdapter(fra);
		facturasListView.setOnItemLongClickListener(new ItemLongClickListener(this));
		facturasListView.setOnItemClickListener   (new ItemClickListener(this));
		Button Button_Cierres_anteriores = (Button)findViewById(R.id.Button_Cierres_anteriores);
		Button_Cierres_anteriores.setOnClickListener(new FacturasCierresClickListener(this));
		Button BT_MAS = (Button)findViewById(R.id.BT_MAS);
		BT_MAS.setOnClickListener(new FacturasActionClickListener(this));
		Button Button02 = (Button)findViewById(R.id.Button02);
		Button02.setOnClickListener(new ExitWithResultClickListener(this));
		Button Button03 = (Button)findViewById(R.id.button_Imprimir);
        Button03.setOnClickListener(new InvoiceButtonListener(this));


		lineasListView = (ListView)findViewById(R.id.list_lineas);
		TicketLinesAdapter tpa =  new TicketLinesAdapter(this, this);
		lineasListView.setAdapter(tpa);
		
		((BaseAdapter)facturasListView.getAdapter()).notifyDataSetChanged();


		// Only on that device model with a screen taller than 700 is the root layout forced to the
		// full screen size.
		if ((pendientes.deviceModel.contains("3nod-AJS"))  && (pendientes.screenHeight > 700))
			((LinearLayout)findViewById(R.id.LinearLayout01)).setLayoutParams(new FrameLayout.LayoutParams(pendientes.screenWidth, pendientes.screenHeight ));

		// With a specific client the list is filtered by client, not by closing, so the
		// past-closings button is hidden.
		if (!(AppUtils.nullToEmpty(clienteId).equals("0")))
			Button_Cierres_anteriores.setVisibility(View.GONE);


       AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0),true);
       ((LinearLayout)findViewById(R.id.LinearLayout02)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
       ((LinearLayout)findViewById(R.id.LY_ENCABEZADO)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
       ((LinearLayout)findViewById(R.id.LY_ENCABEZADO2)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
       ((LinearLayout)findViewById(R.id.LY_ENCABEZADO3)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
       ((LinearLayout)findViewById(R.id.LinearLay_lineas)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

       ((TextView)findViewById(R.id.TextView012)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
       facturasListView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
       cuentasListView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
       lineasListView.setBackgroundColor(AppParamDefinitions.listColor.getInt());



       // Button height is the header height less a fifth, e.g. a header of 100 gives 100 - 20 =
       // 80.
       LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth), (int)Math.round(ScreenMetrics.headerHeight) - ((int)Math.round(ScreenMetrics.headerHeight) /5));
       // Half the margin goes on each side, e.g. a buttonMargin of 10 gives 5 on all four sides.
       lp.setMargins(pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
       ((Button)findViewById(R.id.button_Imprimir)).setLayoutParams(lp);
       ((Button)findViewById(R.id.BT_MAS)).setLayoutParams(lp);
       ((Button)findViewById(R.id.Button02)).setLayoutParams(lp);

       ((TextView)findViewById(R.id.textView424)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
       ((TextView)findViewById(R.id.textView424)).setTextColor(AppParamDefinitions.secondaryTextColor.getInt());


	} // onCreate


	private void loadCuentas()
	{
		String sql, qDesact = "";
		int indRow = 0;
		int CuentasPendientes = 0;
		Double cuentaTotal = 0.00;
		ResultSet res;
		SimpleDateFormat sdfmysql = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		Date d;
		String filtroCliente = "";

		// A client filter replaces the closing filter: if clienteId is not "0", qDesact stays
		// empty.
		if (!(AppUtils.nullToEmpty(clienteId).equals("0")))
		{
			filtroCliente=" AND CODCLIENTE=" + SqlUtils.quoteString(String.valueOf(clienteId)) +" ";
			qDesact="";
		}
		else
			if (cierreId.equals(""))
				qDesact = "AND (ID_CIERRE=0 OR ID_CIERRE IS NULL)" ;
			else
				qDesact = "AND (ID_CIERRE=" + SqlUtils.quoteString(String.valueOf(cierreId))  +")" ;

		String qFiltroPuestos = "";
		if (!(AppUtils.nullToEmpty(pendientes.closingPuestoIds).equals("")))
			qFiltroPuestos = " AND ID_PUESTO IN (" + pendientes.closingPuestoIds + ")";

		String qFiltroMostrarMesasAPedido = "";
		// The post filter from pendientes.closingPuestoIds is added only when cierreId is exactly
		// "0"; with the initial empty value it is left out.
		if (cierreId.equals("0"))
			qFiltroMostrarMesasAPedido = " "+ qFiltroPuestos  +" ";
		else
			qFiltroMostrarMesasAPedido = " ";



		try
		{
			sql = "SELECT id, SERIE, N_FACTURA, N_PARTE, FECHA_FAC, FECHA_FIN, PROVEEDOR, OBSERVACI2, " +
					" TOTAL, " +
					" IMPORTE, " +
					"IDCOBRO, " +
					"ID_PUESTO, PUNTOVENTA, IDCOBRO, OBSERVACI3 " +
					"from v1011997 where id>0 " + qDesact  + qFiltroMostrarMesasAPedido +  filtroCliente +
					" ORDER BY FECHA_FIN";
			// The rows are read twice, once to count and once to fill, so the result set must
			// allow beforeFirst to rewind it.
			res = Database.query(sql);

			// On a null result cuentaRows keeps its previous contents.
			if (res != null)
			{
				indRow = 0;
				while (res.next())
					indRow++;
				// Each row is 20 wide; slots 2, 3, 6 and 14 hold fixed empty strings and slot 8
				// the marker "q1".
				cuentaRows = (String[][])Array.newInstance(String.class, indRow, 20);

				indRow = 0;
				res.beforeFirst();
				while (res.next())
				{
					cuentaRows[indRow][1] = res.getString("id");
					cuentaRows[indRow][2] = "";
					cuentaRows[indRow][3] = "";
					cuentaRows[indRow][4] = AppUtils.nullToEmpty(res.getString("OBSERVACI2"));
					cuentaRows[indRow][5] = "0";
					cuentaRows[indRow][6] = "";
					cuentaRows[indRow][7] = res.getString("PROVEEDOR");
					cuentaRows[indRow][8] = "q1";
					cuentaRows[indRow][9] = decimalFormat.format(res.getDouble("TOTAL"));
					// FECHA_FIN is parsed as text in "yyyy-MM-dd kk:mm:ss" form; a value that does
					// not parse ends the loop through the catch, and the rows not yet reached stay
					// null.
					d=sdfmysql.parse(res.getString("FECHA_FIN"));
					cuentaRows[indRow][11] =  pendientes.displayDateFormat.format(d);

					// Invoice label as series/number, e.g. series A and number 15 give "A/15".
					cuentaRows[indRow][12] = res.getString("SERIE")+"/"+res.getString("N_FACTURA");

					// Column 10 is never assigned, so this always stores an empty string.
					if (cuentaRows[indRow][10]==null) cuentaRows[indRow][10]="";

					cuentaTotal = cuentaTotal + res.getDouble("TOTAL");

					cuentaRows[indRow][13] = "0";
					cuentaRows[indRow][14] = "";
					CuentasPendientes++;
					cuentaRows[indRow][15] = res.getString("PROVEEDOR");
					cuentaRows[indRow][16] = res.getString("ID_PUESTO");
					cuentaRows[indRow][17] = res.getString("PUNTOVENTA");
					cuentaRows[indRow][18] = AppUtils.nullToEmpty(res.getString("IDCOBRO"));
					cuentaRows[indRow][19] = AppUtils.nullToEmpty(res.getString("OBSERVACI3"));
					indRow++;
				}
				res.close();
			}
		}
		catch (Exception e)
		{
			// Any SQL or date error is only logged; the list keeps whatever was filled before the
			// error.
			Logger2.log("q1XSW22_my "+e.toString());
		}
	}

	final void loadLinkedInvoices()
	{
		int indRow = 0;
		int CuentasPendientes = 0, FacturasPendientes = 0, FacturasCobradas = 0, FacturasDomiciliadas = 0;
		Double cuentaTotal = 0.00, facturaTotal = 0.00, facturasCobradas = 0.00, facturasDomiciliadas = 0.00;
		ResultSet res;
		SimpleDateFormat sdfmysql = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
		Date d;

		// The id is passed through zeroIfEmpty before it goes into the id_factura filter.
		linkedFacturaId = AppUtils.zeroIfEmpty(linkedFacturaId);
		try
		{
			// Only tickets marked ENLAZADO='S' and bound to this invoice are read, oldest
			// FECHA_FIN first.
			String sql = "SELECT SERIE, NUMERO, N_PARTE, FECHA_FAC, FECHA_FIN, PROVEEDOR, ID_SECCION, " +
					"ID_SINTOMA, ID_DEFECTO, OBSERVACI2, KILOMETROS, " +
					"TOTAL, " +
					" IMPORTE, " +
					"IDCOBRO, " +
					"ID_PUESTO, PUNTOVENTA, IDCOBRO, OBSERVACI3 " +
					"from p1011997 where (ENLAZADO='S') and id_factura="+SqlUtils.quoteString(String.valueOf(linkedFacturaId))+" ORDER BY FECHA_FIN";
			res = Database.query(sql);

			if (res != null)
			{
				indRow = 0;
				while (res.next())
					indRow++;
				// The 21-wide rows add KILOMETROS in column 20.
				linkedRows = (String[][])Array.newInstance(String.class, indRow, 21);

				indRow = 0;
				res.beforeFirst();

				while (res.next())
				{
					// Looks up the zone by ID_SECCION; a null section is queried as an empty
					// string.
					ResultSet res1 = Database.query("SELECT nombre, TARIFA from zonas where ID="+SqlUtils.quoteString(res.getString("ID_SECCION") != null ? res.getString("ID_SECCION"):""));
					boolean existe = res1.next();
					linkedRows[indRow][1] = res.getString("N_PARTE");
					linkedRows[indRow][2] = res.getString("ID_SECCION");
					linkedRows[indRow][3] = res.getString("ID_SINTOMA");
					linkedRows[indRow][4] = res.getString("OBSERVACI2");
					if (linkedRows[indRow][4]==null) linkedRows[indRow][4]="";

					// A missing zone leaves rate "0" and an empty name in columns 5 and 6.
					if (existe)
					{
						linkedRows[indRow][5] = res1.getString("TARIFA");
						linkedRows[indRow][6] = res1.getString("NOMBRE");
					}
					else
					{
						linkedRows[indRow][5] = "0";
						linkedRows[indRow][6] = "";
					}
					// Column 7 gets the table name from mesas by ID_SINTOMA, or an empty string.
					ResultSet res2 = Database.query("SELECT NOMBRE from mesas where ID="+SqlUtils.quoteString(String.valueOf(res.getString("ID_SINTOMA"))));
					if (res2.next())
						linkedRows[indRow][7] = res2.getString("NOMBRE");
					else
						linkedRows[indRow][7] = "";


					linkedRows[indRow][8] = "q1";
					linkedRows[indRow][9] = decimalFormat.format(res.getDouble("TOTAL"));
					d=sdfmysql.parse(res.getString("FECHA_FIN"));
					linkedRows[indRow][11] = pendientes.displayDateFormat.format(d);
					linkedRows[indRow][12] = res.getString("SERIE")+"/"+res.getString("NUMERO");

					if (linkedRows[indRow][10]==null) linkedRows[indRow][10]="";

					cuentaTotal = cuentaTotal + res.getDouble("TOTAL");

					linkedRows[indRow][13] = "0";

					// Column 14 gets the name from cl011997 by ID_DEFECTO; if no row matches,
					// column 14 stays null.
					ResultSet res3 = Database.query("SELECT NOMBRE from cl011997 where ID="+SqlUtils.quoteString(AppUtils.nullToEmpty(res.getString("ID_DEFECTO"))));
					if (res3.first())
					{
						linkedRows[indRow][14] = res3.getString("NOMBRE");
						res3.close();
					}

					// IDCOBRO values "C", "P" and "D" are tallied separately by count and total.
					if(AppUtils.nullToEmpty(res.getString("IDCOBRO")).equals("C"))
					{
						facturaTotal = facturaTotal + res.getDouble("TOTAL");
						FacturasPendientes++;
					}

					if(AppUtils.nullToEmpty(res.getString("IDCOBRO")).equals("P"))
					{
						facturasCobradas = facturasCobradas + res.getDouble("TOTAL");
						FacturasCobradas++;
					}

					if(AppUtils.nullToEmpty(res.getString("IDCOBRO")).equals("D"))
					{
						facturasDomiciliadas = facturasDomiciliadas + res.getDouble("TOTAL");
						FacturasDomiciliadas++;
					}

					CuentasPendientes++;
					linkedRows[indRow][15] = res.getString("PROVEEDOR");
					linkedRows[indRow][16] = res.getString("ID_PUESTO");
					linkedRows[indRow][17] = res.getString("PUNTOVENTA");
					linkedRows[indRow][18] = res.getString("IDCOBRO");
					linkedRows[indRow][19] = AppUtils.nullToEmpty(res.getString("OBSERVACI3"));
					linkedRows[indRow][20] = AppUtils.zeroIfEmpty(res.getString("KILOMETROS"));

					indRow++;

					// Lines are loaded only for the first linked ticket, just after its row is
					// stored.
					if (indRow==1) loadLines(res.getString("N_PARTE"));
					res2.close();
				}
				res.close();
			}
		}
		catch (Exception e)
		{
			// Errors are only logged, so linkedRows can be left partly filled.
			Logger2.log("q1XSW22_my "+e.toString());
		}
	}





	final void loadLines(String nParte)
	{
		Integer indRow;
		try
		{
			// The left join keeps lines that have no operator, whose OPERARIO name is then null.
			ResultSet res = Database.query("SELECT p2.NUM, p2.DESCRIP, p2.CANTIDAD, p2.PRE_VENT, p2.IMPORTE, " +
					"p2.REPAR, p2.PUESTO, p2.VALORINVITADO, cl.NOMBRE OPERARIO from p2011997 p2 left join " +
					"cl011997 cl on (cl.ID=p2.OPERARIO) WHERE N_PARTE="+SqlUtils.quoteString(String.valueOf(nParte))+" "+
					"ORDER BY NUM");

			indRow = 0;
			while (res.next())
				indRow++;
			// Same count-then-fill pattern as loadCuentas; lineRows is replaced by an array of
			// exactly that many rows.
			lineRows = (String[][])Array.newInstance(String.class, indRow, 10);

			indRow = 0;
			res.beforeFirst();

			while (res.next())
			{
				lineRows[indRow][0] = res.getString("NUM");
				lineRows[indRow][1] = res.getString("DESCRIP");
				lineRows[indRow][2] = decimalFormat.format(res.getDouble("CANTIDAD"));
				lineRows[indRow][3] = decimalFormat.format(res.getDouble("PRE_VENT"));
				lineRows[indRow][4] = decimalFormat.format(res.getDouble("IMPORTE"));
				lineRows[indRow][5] = res.getString("REPAR");

				lineRows[indRow][6] = decimalFormat.format(res.getDouble("VALORINVITADO"));
				lineRows[indRow][7] = res.getString("OPERARIO");
				lineRows[indRow][8] = res.getString("PUESTO");

				indRow++;
			}
			// lineCount and lineRows are both set before the lines adapter is notified.
			lineCount=indRow;
			((BaseAdapter)lineasListView.getAdapter()).notifyDataSetChanged();
			res.close();

		}
		catch (Exception e)
		{
			// On failure the message is kept in errorMessage and logged; lineCount keeps its old
			// value.
			errorMessage = "Cargarmesas " + e.toString();
			Logger2.log(errorMessage);
		}
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intend)
	{
		super.onActivityResult(requestCode, resultCode, intend);
		if (requestCode == 10)
		{
			super.onActivityResult(requestCode, resultCode, intend);
			// Only an OK result carrying extras changes the closing; the list adapter is notified
			// in either OK case.
			if (resultCode == Activity.RESULT_OK)
			{
				Bundle extras = intend.getExtras();
				if (extras != null)
				{   
					cierreId = extras.getString("id_cierre");
					// String concatenation turns a missing "id_cierre" into the text "null" rather
					// than a null reference.
					cierreId = ""+cierreId;
					loadCuentas();
				}
				((BaseAdapter)cuentasListView.getAdapter()).notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true consumes the back key, so it does not close this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}


	/**
	 * Menu item ids, matched in handleMenuItem.
	 */
	static final int ALIMPRIMIR_ID=1;
	static final int ENVIAR_FACTURA_ID=2;
	static final int DESGRUPAR_FACTURAS=3;
	static final int ANULAR_FACTURA=4;
	/**
	 * Cancels the invoice bound to the ticket nParte: the invoice must exist and id_factura must
	 * not be 0 (a SQL NULL also reads as 0); otherwise a RuntimeException is thrown before
	 * anything changes.
	 */
	private void cancelInvoice(String nParte) throws SQLException, IOException
	{
		Connection conn = Database.getConnection();
		ResultSet rs = conn.createStatement().executeQuery("SELECT id_factura FROM p1011997 WHERE n_parte = " + SqlUtils.quoteString(nParte));
		if (!rs.first())
			throw new RuntimeException("No se ha encontrado la cuenta con n_parte " + nParte);
		int id = rs.getInt("id_factura");
		if (id == 0)
			throw new RuntimeException("No se ha encontrado la factura");
		// The old amounts are read before any update, so the note below records the values from
		// before cancellation.
		ResultSet invoice = conn.createStatement().executeQuery("SELECT observaci2, total, iva, neto, importe FROM v1011997 WHERE id = " + id);
		if (!invoice.first())
			throw new RuntimeException("No se ha encontrado la factura");
		rs.close();

		// The invoice record is archived before its tickets are unbound and its amounts are
		// zeroed.
		RecordArchive.archive(pendientes.terminalSession, conn, "v1", id);
		// Unbinds every ticket of the invoice, not only nParte, so all of them can be invoiced
		// again.
		conn.createStatement().execute("UPDATE p1011997 SET id_factura = NULL WHERE id_factura = " + id);
		String obs = StringUtils2.ifNull(invoice.getString("observaci2"), "");
		// The new note puts the cancellation time and the old total, VAT, net and amount, each
		// rounded to 2 decimals, in front of the previous observations.
		obs = "ANULADA EN FECHA " + SqlUtils.DATE_TIME_FORMAT.format(new java.util.Date()) + "\nDATOS ANTERIORES:\ntotal: " + MathUtils.round(invoice.getDouble("total"), 2) + "\niva: " + MathUtils.round(invoice.getDouble("iva"), 2) + "\nneto: " + MathUtils.round(invoice.getDouble("neto"), 2) + "\nimporte: " + MathUtils.round(invoice.getDouble("importe"), 2) + "\n\n" + obs;
		conn.createStatement().execute("UPDATE v1011997 SET observaci2 = " + SqlUtils.quoteString(obs) + ", total = 0, iva = 0, neto = 0, importe = 0 WHERE id = " + id);
	}

	public void showMenu()
	{	
		// Menu choices are routed to handleMenuItem.
		MenuItemListener l = item -> { return handleMenuItem(item); };
		OptionsMenuDialog scp =  new OptionsMenuDialog(facturascompletas.this, l);
		scp.addOption(1, ALIMPRIMIR_ID, 1, "PDF FACTURA COMPLETA.").setIcon(R.drawable.est_boton_circulo_rojo);
		scp.addOption(1, ENVIAR_FACTURA_ID, 1, "FACTURA COMPLETA POR MAIL").setIcon(R.drawable.mail);
		// The two corrective options are offered only when NorneRexUtils.isPinValid().
		if (NorneRexUtils.isPinValid()) {
			scp.addOption(1, DESGRUPAR_FACTURAS, 1, "CORREGIR PROBLEMA MAS DE 100 FACTURAS").setIcon(R.drawable.est_boton_circulo_rojo);
			scp.addOption(1, ANULAR_FACTURA, 1, "DAR DE BAJA ESTA FACTURA").setIcon(R.drawable.est_boton_circulo_rojo);
		}
		scp.show();
	}

	public boolean handleMenuItem(MenuItem item)
	{	
		switch (item.getItemId())
		{					
			case ALIMPRIMIR_ID:
				// Settings are reloaded before printing or mailing.
				pendientes.reloadSettings();
				// PDF needs a selected invoice and at least one linked ticket, whose N_PARTE is
				// printed.
				if (selectedFacturaId.equals("0") || linkedRows.length == 0)
					AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA FACTURA");
				else
					AppUtils.printInvoicePdf(linkedRows[0][1], true);
				return true;		
			case ENVIAR_FACTURA_ID:			
				pendientes.reloadSettings();
				// Mail checks only the selection; an empty linkedRows or a non-numeric N_PARTE
				// throws inside the try and is logged, with no message shown.
				if (selectedFacturaId.equals("0"))
					AppUtils.showMessage("AVISO", "DEBE SELECCIONAR UNA FACTURA");
				else
				{
					boolean success;
					try
					{
						success = AppUtils.sendInvoiceMail(Integer.parseInt(linkedRows[0][1]),  null);	
						if (success)
							AppUtils.showMessage("AVISO", "Correo electrónico enviado correctamente.");
					}
					catch(Exception e)
					{
						Logger2.log("Error enviando mail " + e.toString());
						Logger2.error("Error enviando mail", e);
					}
				}
				return true;
			case DESGRUPAR_FACTURAS:	
				
				try {
					// Regrouping and cancellation use linkedRows[0][1] without checking; an empty
					// list throws an index error, which the catch shows as an error dialog.
					NorneRexUtils.regroupInvoiceLines(Database.getConnection(), linkedRows[0][1]);
					Dialogs.showInfo("Realizado con éxito. Suba la factura seleccionada por vía alternativa. Las nuevas facturas completas de las facturas simplificadas sobrantes se subiran por vía normal.");
				} catch(Exception e) {
					Dialogs.showError("Error corrigiendo factura", e);
				}
				return true;
			case ANULAR_FACTURA:
				try {
					cancelInvoice(linkedRows[0][1]);
					Dialogs.showInfo("Realizado con éxito. Las facturas simplificadas vuelven a estar disponibles para ser facturadas.");
				} catch(Exception e) {
					Dialogs.showError("Error dando de baja factura", e);
				}
				return true;
		}
		// Unknown item ids are also reported as handled.
		return true;
	}

	// Long clicks are consumed without further action
	final boolean handleItemLongClick(View view, int position, long id)
	{
		return true;
	}

}
