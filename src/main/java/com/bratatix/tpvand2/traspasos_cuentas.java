/*
 * Runs the screen that moves order lines between two restaurant accounts, an origin and a
 * destination, each shown in its own list with its header data kept in holder fields. Accounts are
 * chosen by table through the selector activity or the table picker, then loaded from the header
 * table p1011997 and the line table p2011997. Lines are moved in memory by moverLinea and
 * moverCantidad, which keep linked combination and discount lines together, and recalcularLineas
 * refreshes taxes and totals after each move. Saving through guardarTraspaso checks locks and
 * payments, writes both accounts with guardarCuenta, deletes emptied accounts, queues print jobs
 * and notifies the sync objects held by pendientes. finalizarConCuenta releases the account that
 * is not being reopened and returns its number to the calling screen.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.model.Product;
import app.model.RestaurantTable;
import model.TableLink;
import app.model.Zone;
import app.migration.LineOffers;
import app.tables.select.TableSelectController;
import app.ui2.Dialogs;
import app.ui2.Logger2;
import app.ui2.SqlUtils;
import app.drawable.ButtonDrawables;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import beldato.BeldaToSync;
import app.booking.RestooSync;

import util.MathUtils;
import util.IntParser;
import util.StringUtils2;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;

public class traspasos_cuentas extends Activity {

 /* 
  * Los datos referentes a la cuenta de origen se identificaran con el prefijo "origen".
  * Igualmente, los datos referentes a la cuenta de destino se identificaran con el prefijo "destino".
  */
	
	static DecimalFormat quantityFormat = new DecimalFormat("0.000");
	
	/**
	 * Formats totals and list amounts with two decimals, so 12.5 is shown as "12.50".
	 */
	private DecimalFormat amountFormat = new DecimalFormat("0.00");
	private String modoFiltro = "N";
	/**
	 * Read from the "autoCobrarDestino" intent extra; when true, onCreate opens the destination at
	 * once and abrirCuentaDestinoValidada always returns tipo 1.
	 */
	private boolean autoCobrarDestino;

	//número de linea seleccionado
	//en lista
    static int origenSelectedRow = 0;
    /**
     * These row indexes are static, so they outlive a single activity instance; cargarLineasCuenta
     * sets the matching one to -1 after every load.
     */
    static int destinoSelectedRow = 0;
    /**
     * Static sets, so any selection made in one instance is still present in the next one.
     */
    static Set<OrderLine> selectedOrigenLines = new HashSet<OrderLine>();
    static Set<OrderLine> selectedDestinoLines = new HashSet<OrderLine>();

    /**
     * Used instead of the selector activity when pendientes.newTableSelector is set; its callbacks
     * end in onMesaSeleccionada.
     */
    TableSelectController mesaPicker;

    ListView listCuentaOrigen;
	ListView listCuentaDestino;
	TextView infoText;
	private TextView textoCuentaOrigen;
	private TextView textoCuentaDestino;
	private TextView totalOrigen;
	private TextView totalDestino;
	/**
	 * Set by every successful moverLinea and cleared only after guardarTraspaso finishes a save
	 * that was not refused.
	 */
	boolean hasChanges;
	/**
	 * Set by ejecutarTraspaso when it refuses to save; guardarTraspaso and the open actions read
	 * it right after the call and stop when it is true.
	 */
	private boolean traspasoBloqueado = false;
	
	Button btnCalc;
			
	Button btnTraspasar;
	Button btnTraspasarYCerrar;
	Button btnCerrar;

	Button btnAddOne;
	Button btnAddAll;
	Button btnRemoveOne;
	Button btnRemoveAll;
	Button btnRemoveCuenta;
	Button btnAddCuenta;
	
	Button btnSelecOrigen;
	Button btnLimpiarOrigen;

	Button btnSelecDestino;
	Button btnLimpiarDestino;

	Button btnAbrirDestino;
	Button btnCobrarDestino;
	
	/**
	 * Keeps the last calculator dialog opened by mostrarCalculadora or mostrarTeclado.
	 */
	private CalcDialog dialog;
	
	/**
	 * Last value reported by the calculator through mostrarCalculo; it is also shown on the CALC
	 * button.
	 */
	Double calcTotal = 0.0;

	/**
	 * True while the intent's automatic move waits for a destination table; the first destination
	 * table chosen clears it and runs aplicarAutoMover.
	 */
	boolean pendingAutoMove = false;
	/**
	 * Parallel lists filled from the intent: the line id at index k is moved with the quantity at
	 * index k.
	 */
	List<Integer> autoMoverIds = new ArrayList<Integer>();
	List<Double> autoMoverCantidades = new ArrayList<Double>();

	
	/**
	 * Origin header state; salaOrigen holds the origin zone id, and every holder is passed by
	 * reference so shared helpers can fill either side.
	 */
	IntHolder origenCuenta = new IntHolder(this);
	IntHolder salaOrigen = new IntHolder(this);
	StringHolder zonaNombreOrigen = new StringHolder(this);
	StringHolder cuentaNombreOrigen = new StringHolder(this);
	StringHolder mesaNombreOrigen = new StringHolder(this);
	IntHolder mesaIdOrigen = new IntHolder(this);
	private IntHolder pendingOrigen = new IntHolder(this);
	IntHolder tipoZonaOrigen = new IntHolder(this);
	IntHolder tarifaOrigen = new IntHolder(this);
	/**
	 * Base, tax and total of the origin account, written by recalcularLineas and read by
	 * guardarCuenta when it updates p1011997.
	 */
	private TraspasoAmountHolder baseOrigen = new TraspasoAmountHolder(this);
	private TraspasoAmountHolder ivaOrigen = new TraspasoAmountHolder(this);
	private TraspasoAmountHolder totalOrigenNum = new TraspasoAmountHolder(this);
	
	
	/**
	 * Destination header state, mirroring the origin holders; zonaIdDestino is the destination
	 * zone id.
	 */
	IntHolder cuentaDestino = new IntHolder(this);
	IntHolder zonaIdDestino = new IntHolder(this);
	StringHolder zonaNombreDestino = new StringHolder(this);
	StringHolder cuentaNombreDestino = new StringHolder(this);
	StringHolder mesaNombreDestino = new StringHolder(this);
	IntHolder mesaIdDestino = new IntHolder(this);
	private IntHolder pendingDestino = new IntHolder(this);
	IntHolder tipoZonaDestino = new IntHolder(this);
	IntHolder tarifaDestino = new IntHolder(this);
	/**
	 * Destination base, tax and total, filled by recalcularLineas(lineasDestino, false).
	 */
	private TraspasoAmountHolder baseDestino = new TraspasoAmountHolder(this);
	private TraspasoAmountHolder ivaDestino = new TraspasoAmountHolder(this);
	private TraspasoAmountHolder totalDestinoNum = new TraspasoAmountHolder(this);
	
	
	/**
	 * Working copies of both accounts' lines; nothing reaches the database until ejecutarTraspaso
	 * saves them.
	 */
	ArrayList<OrderLine> lineasOrigen = new ArrayList<OrderLine>();
	ArrayList<OrderLine> lineasDestino = new ArrayList<OrderLine>();
	/**
	 * Lines removed from both sides during moves whose database rows must be deleted;
	 * ejecutarTraspaso deletes them after both accounts are written and then empties the list.
	 */
	private ArrayList<OrderLine> lineasBorrar = new ArrayList<OrderLine>();

    /**
     * When either flag is set, lifting a finger over a list opens an account instead of a normal
     * click (see dispatchTouchEvent).
     */
    boolean abrirOrigenTouch = false;
	boolean abrirDestinoTouch = false;
   
	/**
	 * Read from the "abrirdestino" intent extra, default true; decides whether onCreate asks for a
	 * destination table before applying the automatic move.
	 */
	private boolean abrirDestino=true;
	/**
	 * Set in onCreate when the origin has no lines after loading.
	 */
	private boolean destinoInicialVacio = false;
	/**
	 * Static, so the static recalcularPrecios can query prices; each onCreate replaces it with a
	 * new Database.
	 */
	static Database db;
	private static DecimalFormat moneyFormat = new DecimalFormat("0.00");
	private static DecimalFormat weightFormat = new DecimalFormat("0.000");
	
	/**
	 * Writes line timestamps for p2011997 and parses FECHA_ENT in buscarCuentasMesa, both in the
	 * "yyyy-MM-dd HH:mm:ss" layout.
	 */
	private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static DateFormat shortDateFormat = new SimpleDateFormat("dd/MM HH:mm");
		
	/**
	 * Carga los datos de cabecera (zona, mesa, nombre, tarifa) de la cuenta indicada.
	 */
	final void cargarCuenta(boolean reload, IntHolder cuenta, StringHolder zona, StringHolder mesa, StringHolder cuentaNombre, IntHolder tipoZona, IntHolder mesaId, IntHolder zonaId, IntHolder tarifa) {
		try {
            // Reads one header row of p1011997 with its zone name, table name and zone rate
            // through left joins, so a header without a zone or table still returns a row.
            ResultSet result = db.query(
                    "select p1.n_parte, p1.observaci2 nombre_cuenta, zn.nombre nombre_zona, ms.nombre nombre_mesa, p1.codigorep tipo_zona, p1.id_sintoma id_mesa, p1.id_seccion id_zona, zn.tarifa tarifa_zona " +
                            "from p1011997 p1 " +
                            "left join cl011997 cl on (cl.ID=p1.ID_DEFECTO) " +
                            "left join mesas ms on (ms.id=p1.id_sintoma) " +
                            "left join zonas zn on (zn.id=p1.id_seccion) " +
                            "where p1.n_parte='" + cuenta.value + "'");
            // With no matching row the holders keep their previous values.
            if (result.next()) {
                zona.value = AppUtils.nullToEmpty(result.getString("nombre_zona"));
                mesa.value = AppUtils.nullToEmpty(result.getString("nombre_mesa"));
                cuentaNombre.value = AppUtils.nullToEmpty(result.getString("nombre_cuenta"));
                // getInt returns 0 for SQL NULL, so a missing zone or table yields id 0 and rate
                // 0.
                tipoZona.value = result.getInt("tipo_zona");
                mesaId.value =  result.getInt("id_mesa");
                zonaId.value = result.getInt("id_zona");
                tarifa.value = result.getInt("tarifa_zona");
            }            
            result.close();
            // When loading with reload set and the destination still has no lines, the destination
            // header copies the origin header, so a new destination account defaults to the
            // origin's zone, table, name and rate.
            if (reload && cuentaVacia(lineasDestino)) {
        		zonaIdDestino.value = salaOrigen.value;
        		zonaNombreDestino.value = zonaNombreOrigen.value;
        		cuentaNombreDestino.value = cuentaNombreOrigen.value;
        		mesaNombreDestino.value = mesaNombreOrigen.value;
        		mesaIdDestino.value = mesaIdOrigen.value;
        		tarifaDestino.value = tarifaOrigen.value;
            }
        } catch (Exception e) {
            // A failed query is only logged; the headers are refreshed below either way.
            Logger2.log("3377p1_my " + e.toString());
        }
		actualizarCabeceras();		
	}
	
	/**
	 * comprueba que la separación de cuenta es correcta
	 * controla lo siguiente:
	 * 1. Cada descuento de linea debe estar en la misma parte que su articulo.
	 * 2. Ninguna parte de la cuenta puede quedarse solo con descuentos.
	 */
	private boolean validarSeparacion() {

		// The destination loop also sets this flag, so a misplaced split line on either side is
		// reported with the same message.
		boolean descuentoIncorrectoOrigen = false;
		boolean algunaLineaSeparadaOrigen = false;
		boolean algunaLineaNoSeparadaOrigen = false;
		
		//comprueba origen
		for (OrderLine l : lineasOrigen) {
			// A list counts as "only discounts" when it has at least one split line and no plain
			// line.
			if (l.isSplit()) algunaLineaSeparadaOrigen = true;
			if (!l.isSplit()) algunaLineaNoSeparadaOrigen = true;
			
			// A left-split line is valid only when LineOffers finds its paired line in the same
			// list.
			if ((l.isSplitLeft()) && (LineOffers.findMatchingLine(lineasOrigen, l) == null)) descuentoIncorrectoOrigen = true;
		}
		
		boolean algunaLineaSeparadaDestino = false;
		boolean algunaLineaNoSeparadaDestino = false;
		
		//comprueba destino
		for (OrderLine l : lineasDestino) {
			if (l.isSplit()) algunaLineaSeparadaDestino = true;
			if (!l.isSplit()) algunaLineaNoSeparadaDestino = true;
			
			if ((l.isSplitLeft()) && (LineOffers.findMatchingLine(lineasDestino, l) == null)) descuentoIncorrectoOrigen = true;
		}
				
		if (descuentoIncorrectoOrigen) {
			AppUtils.showMessage("ERROR", "No se ha podido separar esta cuenta porque ha intentado separar una linea de su descuento de linea asociado. Compruebe que para cada descuento de linea marcado, su articulo tambien esta marcado y viceversa.");			
			return false;
		}

		// For example a destination holding only a split discount line fails here, while one
		// holding that discount plus one normal article passes.
		if (((algunaLineaSeparadaDestino) && (!algunaLineaNoSeparadaDestino)) || ((algunaLineaSeparadaOrigen) && (!algunaLineaNoSeparadaOrigen))) {
			AppUtils.showMessage("ERROR", "No se ha podido separar esta cuenta porque ha intentado dejar un descuento aislado en una de las partes. Compruebe para ambas partes de la cuenta que si hay un descuento, debe haber al menos un articulo.");
			return false;
		}
		
		return true;
	}

	private boolean isInsideListDestino(int x, int y) {
		int pos[] = new int[2];

		// The inset scales seven density-independent pixels to screen pixels: with xdpi 320 it is
		// 320 / 160 * 7 = 14, so touches within 14 pixels of any list edge are ignored.
		int offset = Math.round(getResources().getDisplayMetrics().xdpi / 160.0f * 7.0f);
		listCuentaDestino.getLocationOnScreen(pos);

		// getLocationOnScreen gives the list's top-left corner in screen coordinates, matching the
		// raw coordinates dispatchTouchEvent passes in.
		int xi1 = pos[0] + offset;
		int yi1 = pos[1] + offset;

		int xi2 = xi1 + listCuentaDestino.getWidth() - 2 * offset;
		int yi2 = yi1 + listCuentaDestino.getHeight() - 2 * offset;

		// Bounds are inclusive on all four sides.
		boolean inside = (x >= xi1) && (x <= xi2) && (y >= yi1) && (y <= yi2);
		return inside;
	}

	private boolean isInsideListOrigen(int x, int y) {
		int pos[] = new int[2];

		// Same 7 dp inset as isInsideListDestino, applied to the origin list.
		int offset = Math.round(getResources().getDisplayMetrics().xdpi / 160.0f * 7.0f);
		listCuentaOrigen.getLocationOnScreen(pos);

		int xi1 = pos[0] + offset;
		int yi1 = pos[1] + offset;

		int xi2 = xi1 + listCuentaOrigen.getWidth() - 2 * offset;
		int yi2 = yi1 + listCuentaOrigen.getHeight() - 2 * offset;

		boolean inside = (x >= xi1) && (x <= xi2) && (y >= yi1) && (y <= yi2);
		return inside;
	}
		

	private void disableActionButtons() {
		//desactiva botones futuras acciones sobre cuentas
		//mientras no se haya guardado los cambios
		btnTraspasar.setEnabled(false);
		// Called after a save, so the user cannot move lines again or save a second time on this
		// screen.
		btnTraspasarYCerrar.setEnabled(false);
		
		btnAddOne.setEnabled(false);
		btnAddAll.setEnabled(false);
		btnRemoveOne.setEnabled(false);
		btnRemoveAll.setEnabled(false);			
		btnRemoveCuenta.setEnabled(false);
		btnAddCuenta.setEnabled(false);
		
		btnSelecOrigen.setEnabled(false);
		btnLimpiarOrigen.setEnabled(false);
		
		btnSelecDestino.setEnabled(false);
		btnLimpiarDestino.setEnabled(false);		
	}

	private void ejecutarTraspaso() {

		//comprueba que la cuenta este libre para escribir
		if (cuentaBloqueada()) {
			AppUtils.showMessage("Aviso", "La cuenta esta bloqueada o se ha cobrado en otro puesto. No se realizara el traspaso.");
			traspasoBloqueado = true;
			return;
		}

		//comprueba si alguna de las cuentas que queremos trasladar, esta cobrada parcialmente
		try {			
			// Sums payments of both accounts rounded to one decimal; a sum of 0.04 rounds to 0.0
			// and counts as unpaid, while 0.05 rounds to 0.1 and exceeds the 0.02 limit.
			ResultSet resultSet1 = db.query("SELECT round(SUM(IMPORTE),1) saldo FROM cobros_p1 WHERE n_parte > 0 AND n_parte IN (" + origenCuenta.value + ", " + cuentaDestino.value + ")");
			if (resultSet1.first() && Math.abs(resultSet1.getDouble("saldo")) > 0.02) {
				resultSet1 = db.query("SELECT DISTINCT n_parte FROM cobros_p1 WHERE n_parte > 0 AND n_parte IN (" + origenCuenta.value + ", " + cuentaDestino.value + ")");
				if (resultSet1.first()) {
					if (origenCuenta.value > 0 && resultSet1.getInt(1) == origenCuenta.value) {
						// A paid origin only passes when all its lines went to a new account
						// (origin list empty, destination number 0) or the
						// allowEditAccountsWithPayments parameter is editable; any partial move is
						// refused.
						if ((cuentaVacia(lineasOrigen) && (cuentaDestino.value == 0)) || (AppParamDefinitions.allowEditAccountsWithPayments.isEditable())) {
							//se traspasa cuenta completa, no se puede evitar el traspaso
						} else {
							AppUtils.showMessage("Aviso", "La cuenta ya tiene un cobro y por tanto no se permiten traspasos parciales. No se realizará el traspaso.");
							traspasoBloqueado = true;
							return;
						}
					} else if (cuentaDestino.value > 0 && resultSet1.getInt(1) == cuentaDestino.value) {
						// Same rule for a paid destination: only an emptied destination moving
						// into a new origin account, or the parameter, lets the save go on.
						if ((cuentaVacia(lineasDestino) && (origenCuenta.value == 0)) || (AppParamDefinitions.allowEditAccountsWithPayments.isEditable())) {
							//se traspasa cuenta completa, no se puede evitar el traspaso
						} else {
							AppUtils.showMessage("Aviso", "La cuenta ya tiene un cobro y por tanto no se permiten traspasos parciales. No se realizará el traspaso.");
							traspasoBloqueado = true;
							return;
						}
					}
				}
			}
			resultSet1.close();

		} catch (SQLException e) {
			// A database error here aborts the save with an unchecked exception instead of saving
			// without the payment check.
			throw new RuntimeException(e);
		}

		//registrar traspasos que no sean traspaso a una cuenta existente
		if (!cuentaVacia(lineasOrigen) && cuentaVacia(lineasDestino)) {
			//traspaso completo a cuenta nueva
			if ((origenCuenta.value == 0) && (cuentaDestino.value != 0)) {
				// The origin was a new account, so instead of creating a number it takes over the
				// destination's number and the destination becomes 0, which later deletes nothing.
				origenCuenta.value = cuentaDestino.value;
				cuentaDestino.value = 0;
			} else {
				try {
					// Otherwise the move of a whole account is recorded through
					// LineOffers.insertTransfer with the emptied account first.
					LineOffers.insertTransfer(db.getConnection(), cuentaDestino.value, origenCuenta.value);
				} catch (SQLException ex) {
					Logger2.error("Error registrando traspaso completo", ex);
				}
			}
		}


		// Mirror case: every origin line ended in the destination; a new destination takes the
		// origin's number and the origin becomes 0.
		if (!cuentaVacia(lineasDestino) && cuentaVacia(lineasOrigen)) {
			//traspaso completo a cuenta nueva
			if ((cuentaDestino.value == 0) && (origenCuenta.value != 0)) {
				cuentaDestino.value = origenCuenta.value;
				origenCuenta.value = 0;
			} else {
				try {
					LineOffers.insertTransfer(db.getConnection(), origenCuenta.value, cuentaDestino.value);
				} catch (SQLException ex) {
					Logger2.error("Error registrando traspaso completo", ex);
				}
			}
		}

		// With both lists empty no lines are saved; only the origin header is pointed at the
		// destination zone and table.
		if (cuentaVacia(lineasDestino) && cuentaVacia(lineasOrigen)) {
			//update p1
			synchronized (BeldaToSync.lock) {
				synchronized (RestooSync.lock) {
					db.executeUpdate("update p1011997 set "
							+ "id_seccion=" + zonaIdDestino.value + ", "
							+ "id_sintoma=" + mesaIdDestino.value + " "
							+ "where n_parte=" + origenCuenta.value);
					try {
						// Each sync call is wrapped on its own, so a failure in one is logged and
						// shown to the user without stopping the other or the save.
						pendientes.beldaToSync.updateTables(origenCuenta.value);
					} catch (Exception ex) {
						Logger2.error("Error al notificar a BeldaTo de traspaso de cuenta", ex);
						Dialogs.showError("No se pudo notificar a BeldaTo el traspaso de la cuenta. Debera hacerlo manualmente.");
					}
					try {
						pendientes.restooSync.updateTables(origenCuenta.value);
					} catch (Exception ex) {
						Logger2.error("Error al notificar a restoo de traspaso de cuenta", ex);
						Dialogs.showError("No se pudo notificar a restoo el traspaso de la cuenta. Debera hacerlo manualmente.");
					}
				}
			}
			//no update p2
			cuentaDestino.value = origenCuenta.value;

			try {
				// Notified with the old zone (salaOrigen) and the new zone so the receiver can
				// relate both.
				pendientes.sinqroSync.notifyTransfer(cuentaDestino.value, salaOrigen.value, zonaIdDestino.value);
			} catch (Exception ex) {
				Logger2.error("Error al notificar a sinqro de traspaso de cuenta", ex);
				Dialogs.showError("No se pudo notificar a Sinqro el traspaso de la cuenta. Debera hacerlo manualmente.");
			}

			// Returning here skips saving lines, deleting queued lines and printing.
			return;
		}

		//update o delete origen
		if (!cuentaVacia(lineasOrigen)) {
			// guardarCuenta returns the number actually used, which is new when the origin number
			// was 0.
			origenCuenta.value = guardarCuenta(origenCuenta.value, true, lineasOrigen);

            // The ids are compared as concatenated text, table id then zone id; for table 12 in
            // zone 3 the key is "123". A different key logs a transfer, an equal one logs a split.
            if (!("" + mesaIdOrigen.value + salaOrigen.value).equals("" + mesaIdDestino.value + zonaIdDestino.value)) {
        		registrarEvento("TRASPASOCU", origenCuenta.value, textoCuentaOrigen.getText().toString()  + " -> " + textoCuentaDestino.getText().toString(), "",  "CUENTA TRASPASADA", totalOrigen.getText().toString());
        	} else {
        		registrarEvento("CUENTASEPARADA", origenCuenta.value, "", textoCuentaDestino.getText().toString(), "ORIGEN CUENTA SEPARADA", totalOrigen.getText().toString());
        	}
            
		} else {
			// An origin emptied by the move is deleted, but only while its payments add up to zero
			// (see borrarCuentaVacia).
			if (origenCuenta.value != 0) borrarCuentaVacia(origenCuenta.value);
		}

		//update o delete destino
		if (!cuentaVacia(lineasDestino)) {
			// The destination is saved inside the sync locks so the notification that follows sees
			// the saved lines.
			synchronized (BeldaToSync.lock) {
				synchronized (RestooSync.lock) {
					cuentaDestino.value = guardarCuenta(cuentaDestino.value, false, lineasDestino);

					// The sync services are only told about the destination when the account
					// changed table or zone; a split at the same table does not notify them.
					if (!("" + mesaIdOrigen.value + salaOrigen.value).equals("" + mesaIdDestino.value + zonaIdDestino.value)) {
						// beldaTo
						try {
							pendientes.beldaToSync.updateTables(cuentaDestino.value);
						} catch (Exception ex) {
							Logger2.error("Error al notificar a BeldaTo de traspaso de cuenta", ex);
							Dialogs.showError("No se pudo notificar a BeldaTo el traspaso de la cuenta. Debera hacerlo manualmente.");
						}
						try {
							pendientes.restooSync.updateTables(cuentaDestino.value);
						} catch (Exception ex) {
							Logger2.error("Error al notificar a Restoo de traspaso de cuenta", ex);
							Dialogs.showError("No se pudo notificar a Restoo el traspaso de la cuenta. Debera hacerlo manualmente.");
						}
					}
				}
			}

            if (!("" + mesaIdOrigen.value + salaOrigen.value).equals("" + mesaIdDestino.value + zonaIdDestino.value)) {
        		registrarEvento("TRASPASOCU", cuentaDestino.value, textoCuentaOrigen.getText().toString()  + " -> " + textoCuentaDestino.getText().toString(), "", "CUENTA TRASPASADA", totalDestino.getText().toString());

        		// When pendientes.printTransferTicket is set, a type '20' print job is queued for
        		// the destination with the origin's header text.
        		if (pendientes.printTransferTicket) {
        			//insertar un mensaje para imprimir el traspaso
        			String sql = "insert into impresion (id_doc, camarero, tipo, puesto, ID_SALA, OBSERVACI2, imp ) values "
        				+ "(" + cuentaDestino.value + "," + pendientes.waiterId + ",'20'," + pendientes.terminalNumber + ",'" + zonaIdDestino.value + "'," + SqlUtils.quoteString(textoCuentaOrigen.getText().toString()) + ",'1')";
        			db.executeUpdate(sql);
        		}

				try {
					pendientes.sinqroSync.notifyTransfer(cuentaDestino.value, salaOrigen.value, zonaIdDestino.value);
				} catch (Exception ex) {
					Logger2.error("Error al notificar a sinqro de traspaso de cuenta", ex);
					Dialogs.showError("No se pudo notificar a Sinqro el traspaso de la cuenta. Debera hacerlo manualmente.");
				}
        		
        	} else {
        		registrarEvento("CUENTASEPARADA", cuentaDestino.value, textoCuentaDestino.getText().toString(), "", "DESTINO CUENTA SEPARADA", totalDestino.getText().toString());
        	}

		} else {
			// An emptied destination is deleted under the same zero-payment rule as the origin.
			if (cuentaDestino.value != 0) borrarCuentaVacia(cuentaDestino.value);
		}

		//borra todas las l’neas borradas del traspaso
		for (OrderLine l : lineasBorrar) {
			db.executeUpdate("DELETE FROM p2011997 WHERE num = " + l.lineId);
		}	
		lineasBorrar.clear();

		//imprime cuentas
		String sql = "INSERT INTO impresion (id_doc, camarero, tipo, puesto, varios_ids_en_mesa, imp) "
				+ "values ('" + origenCuenta.value + "', " + pendientes.waiterId + ", '1'," + pendientes.terminalNumber + ", '1','1')";
		db.executeUpdate(sql);
		// Second print job for the destination number, written after it may have been created
		// above.
		sql = "INSERT INTO impresion (id_doc, camarero, tipo, puesto, varios_ids_en_mesa, imp) "
				+ "values ('" + cuentaDestino.value + "', " + pendientes.waiterId + ", '1'," + pendientes.terminalNumber + ", '1','1')";
		db.executeUpdate(sql);
		
	}
	
	//guarda en p2011997 la linea i de la cuenta indicada
	private void guardarLinea(int i, int cuenta, ArrayList<OrderLine> lineas, boolean origen) {
		
		// The CONTA value comes only from pendientes.useConta5: "5" when set, "2" otherwise.
		String conta = pendientes.useConta5 ? "5" : "2"; 
		//inserta o actualiza un registro en la BBDD
		String valorLinea1 = "CONTA=" + conta + ",N_PARTE=" +  cuenta + ",HORACOMANDA='" + dateTimeFormat.format(lineas.get(i).commandTime==null?new Date():lineas.get(i).commandTime) + "',FECHA_MOD='" + dateTimeFormat.format(lineas.get(i).modificationDate==null?new Date():lineas.get(i).modificationDate) +
					  "',PUESTO=" + lineas.get(i).terminal +
					  ",NORDEN2=" +  lineas.get(i).orderNumber2 + ",CODART=" + lineas.get(i).articleId + ",DESCRIP=" + SqlUtils.quoteString(lineas.get(i).description) + ",NOMBRE=" + SqlUtils.quoteString(lineas.get(i).detail) + ",COSTE=" + lineas.get(i).cost + ",FAMILIA= " + lineas.get(i).familyId + ",CANTIDAD=  " + lineas.get(i).quantity + ",PRE_VENT= " + lineas.get(i).unitSalePrice + ",IMPORTE= " + lineas.get(i).amount + ",COMBINABLE='" + lineas.get(i).combinable +
					  "',ID_COMB=" + lineas.get(i).mainCombinationLineId + ",NUM_COMB=" + lineas.get(i).mainCombinationId + ",TIPOCOMBINABLE='" + lineas.get(i).combinableType + "',TIVA='" + lineas.get(i).ivaCode +
					  "',TIPO='" + lineas.get(i).ivaCode + "',IVA= " + lineas.get(i).ivaPercent + ",REC=" + lineas.get(i).recPercent + ",IMPOIVA= " + lineas.get(i).ivaAmount + ",IVAINC= " + (lineas.get(i).ivaIncluded ? 1 : 0) + ",ESTADOIMP='" + lineas.get(i).kitchenStatus + "',ORDENPLATO= " + lineas.get(i).kitchenGroup +
					  ",REPAR= " + lineas.get(i).lineType + ",ID_FRACC= " + lineas.get(i).fractionId + ",VALORINVITADO=" + lineas.get(i).guestValue + ",OPERARIO='" + lineas.get(i).operatorId + "',NORDEN= " + lineas.get(i).orderNum + ",DESCUENTO= " + lineas.get(i).discount + ",ID_TALLA= " + lineas.get(i).feature1 +
					  ",ID_COLOR= " + lineas.get(i).feature2 +
					  ",ID_LISTA= " + lineas.get(i).listId + ",NIVEL_LISTA= " + lineas.get(i).listLevel + ",PRINCIPAL_LISTA=" + lineas.get(i).mainListId + ",POSICIONPIEZA= '" + lineas.get(i).piecePosition + "',VEZIMP=" + (lineas.get(i).printed ? 1 : 0) + ",ORDENPORORDEN=" + lineas.get(i).orderPerOrder + ",PUNTOVENTA= " + pendientes.getPuntoVenta() +
					  ",ID_ALMACEN=" + lineas.get(i).warehouseId;

		String result;

		// lineId 0 marks a line with no row yet, either new or reset by guardarCuenta because the
		// other account still holds the original row.
		if (lineas.get(i).lineId == 0) {
			//insert
			result = db.insertRecord("INSERT INTO p2011997 set " + valorLinea1);
			// The database helpers return text; any result containing "rror" is treated as a
			// failure, and the id is only read when it does not.
			if(result.contains("rror")) {
				AppUtils.showMessage("Error", "Se ha producido un error insertando la linea " + i);
			} else {
				// The insert result text is the new row id; it is stored on the line so later
				// saves update instead of inserting again.
				lineas.get(i).lineId = IntParser.parseInt(result);
			}
			
			// A main combination line must point ID_COMB at itself, which is only known after the
			// insert, hence the second update.
			if (lineas.get(i).isPrincipal()) {
				lineas.get(i).mainCombinationLineId = lineas.get(i).lineId;
				db.executeUpdate("update p2011997 set ID_COMB=" + lineas.get(i).lineId + " where num=" + lineas.get(i).lineId);
			}
		} else {
			//update
			result = db.executeUpdate("update p2011997 set " + valorLinea1 + " where num=" + lineas.get(i).lineId);
			if(result.contains("rror")) {
				AppUtils.showMessage("Error", "Se ha producido un error guardando la linea " + i);
			}
		}
	}
	
	/**
	 * vacia la lista de lineas y los datos de cabecera de la cuenta
	 */
	final void limpiarCuenta(ArrayList<OrderLine> lineas, IntHolder cuenta, StringHolder zona, StringHolder mesa, StringHolder cuentaNombre, IntHolder tipoZona, IntHolder mesaId, IntHolder zonaId, IntHolder tarifa) {
		// Also resets the account number to 0, which later makes guardarCuenta create a new
		// account for this side.
		lineas.clear();
		zona.value = "";
		mesa.value = "";
		cuentaNombre.value = "";
		cuenta.value = 0;
		tipoZona.value = 0;
		mesaId.value = 0;
		zonaId.value = 0;
		tarifa.value = 0;
		actualizarCabeceras();
	}
	
	private void moverCantidad(List<OrderLine> origen, ArrayList<OrderLine> destino, IntHolder cuenta, OrderLine lineaActual, double cantidadSeleccionada) {

		// Finds the line with the same lineId in the destination or adds an empty copy, so moving
		// in several steps accumulates on one destination line.
		OrderLine lineaDestino = obtenerOCrearLinea(destino, lineaActual); 

		// A destination with a total discount does not receive the paired line discount below.
		OrderLine descLineDestino = LineOffers.findTotalDiscount(destino);
		
		OrderLine matchingLine = LineOffers.findMatchingLine(origen, lineaActual);
		OrderLine matchingLineDestino = LineOffers.findMatchingLine(destino, lineaDestino);

		// A paired discount line follows the article the first time only: when the destination
		// article has no pair yet, a copy keeping the pair's lineId and the destination article's
		// orderNumber2 is added.
		if ((matchingLine != null) && (matchingLineDestino == null)) {
			if (descLineDestino == null) {
				OrderLine matchingCopy = matchingLine.copy();
				matchingCopy.lineId = matchingLine.lineId;
				matchingCopy.orderNumber2 = lineaDestino.orderNumber2;
				destino.add(matchingCopy);
			}
		}

		// Its quantity is not changed here; moverLinea moves the paired lines separately when they
		// are combination lines.
		double cantidadOrigen = lineaActual.quantity;
		double cantidadDestino = lineaDestino.quantity;
		
		// A request within 0.001 of the available quantity, or above it, takes everything: asking
		// 2.9995 of 3 moves 3 and leaves 0.
		if (cantidadSeleccionada + 0.001 > cantidadOrigen) cantidadSeleccionada = cantidadOrigen;
		
		double nuevaOrigen = cantidadOrigen - cantidadSeleccionada;
		double nuevaDestino = cantidadDestino + cantidadSeleccionada;

		lineaActual.quantity = nuevaOrigen;
		lineaDestino.quantity = nuevaDestino;
		
		double invitadoOrigen = lineaActual.guestValue;
		
		// Guest value is split in proportion to quantity: quantity 4 with guest 8, moving 1,
		// leaves 8 * 3 / 4 = 6 in the origin and adds 2 to the destination.
		if (cantidadOrigen != 0) {
			double nuevoInvitado = lineaActual.guestValue = invitadoOrigen * nuevaOrigen / cantidadOrigen;
			lineaDestino.guestValue += (invitadoOrigen - nuevoInvitado);
		}
		
		// Exact zero only happens through the clamp above, which assigns the full quantity.
		if (nuevaOrigen == 0) {
			origen.remove(lineaActual);
			if (matchingLine != null) {
				origen.remove(matchingLine);

				//borra la l’nea de descuento en la db si no est† en destino
				if (buscarLinea(destino, matchingLine) == null) {
					lineasBorrar.add(matchingLine);
				}
			}
		}

		//se vuelve a calcular el precio de la linea que esta en destino
		if (AppParamDefinitions.changePricesOnTransfer.isEditable()) {
			try {
				recalcularPrecios(lineaDestino, destino, cuenta.value);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
	}

	//mueve a destino las lineas de origen indicadas con las cantidades indicadas
	final void aplicarAutoMover(List<Integer> ids, List<Double> cantidades) {
		// Each origin line whose id is in ids moves with the quantity at the same index; ids not
		// found in the origin are ignored.
		for (int i = 0; i < lineasOrigen.size(); i++) {
			int size = lineasOrigen.size();
			OrderLine linea = lineasOrigen.get(i);
			// The int id is boxed, so indexOf compares by value against the Integer list.
			int indexOf = ids.indexOf(linea.lineId);
			if (indexOf >= 0) {
				moverLinea(lineasOrigen, lineasDestino, tarifaDestino, linea, cantidades.get(indexOf).doubleValue(), false, true);
				// When the move removed the line the next line shifts into index i, so i is
				// stepped back to avoid skipping it.
				if (lineasOrigen.size() < size) {
					i--;
				}
			}
			// Totals and both lists are refreshed after every examined line, so the screen is
			// current even if a later move throws.
			recalcularLineas(lineasOrigen, true);
			recalcularLineas(lineasDestino, false);
			((BaseAdapter) listCuentaOrigen.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) listCuentaDestino.getAdapter()).notifyDataSetChanged();
		}
	}

	//aplica la zona y mesa elegidas en el selector de mesas
	private void onMesaSeleccionada(boolean origen, Zone zona, RestaurantTable mesa, List<TableLink> enlaces) {
		if (origen) {
			// A cancelled picker (no zone) changes nothing.
			if (zona == null) {
				return;
			}
			// The side is cleared first, so its account number becomes 0 until an account at the
			// chosen table is found.
			limpiarCuenta(lineasOrigen, origenCuenta, zonaNombreOrigen, mesaNombreOrigen, cuentaNombreOrigen, tipoZonaOrigen, mesaIdOrigen, salaOrigen, tarifaOrigen);
			salaOrigen.value = zona.getId();
			tipoZonaOrigen.value = zona.getTypeCode();
			zonaNombreOrigen.value = zona.getName();
			tarifaOrigen.value = zona.getRate();
			if (mesa != null) {
				mesaIdOrigen.value = mesa.getTableId();
				mesaNombreOrigen.value = mesa.getName();
				// With a table, the open account at that table is loaded; several accounts open a
				// choice dialog instead.
				seleccionarCuentaMesa(lineasOrigen, tipoZonaOrigen, mesaIdOrigen, salaOrigen, origenCuenta, zonaNombreOrigen, tarifaOrigen, mesaNombreOrigen, cuentaNombreOrigen, true);
			} else {
				mesaIdOrigen.value = 0;
				mesaNombreOrigen.value = "";
				// With only a zone the zone-wide account dialog is shown; it receives false for
				// the origin flag.
				buscarCuentasMesa("", false, true, zona.getId());
			}
			// While no origin account exists, the destination header copies the origin header so
			// both sides show the same table.
			if (origenCuenta.value == 0) {
				mesaIdDestino.value = mesaIdOrigen.value;
				zonaIdDestino.value = salaOrigen.value;
				tipoZonaDestino.value = tipoZonaOrigen.value;
				zonaNombreDestino.value = zonaNombreOrigen.value;
				mesaNombreDestino.value = mesaNombreOrigen.value;
				tarifaDestino.value = tarifaOrigen.value;
				actualizarCabeceras();
			}
			return;
		}
		if (!origen) {
			if (zona == null) {
				return;
			}
			limpiarCuenta(lineasDestino, cuentaDestino, zonaNombreDestino, mesaNombreDestino, cuentaNombreDestino, tipoZonaDestino, mesaIdDestino, zonaIdDestino, tarifaDestino);
			zonaIdDestino.value = zona.getId();
			tipoZonaDestino.value = zona.getTypeCode();
			zonaNombreDestino.value = zona.getName();
			tarifaDestino.value = zona.getRate();
			if (mesa != null) {
				mesaIdDestino.value = mesa.getTableId();
				mesaNombreDestino.value = mesa.getName();
				seleccionarCuentaMesa(lineasDestino, tipoZonaDestino, mesaIdDestino, zonaIdDestino, cuentaDestino, zonaNombreDestino, tarifaDestino, mesaNombreDestino, cuentaNombreDestino, false);
				// The automatic move from the intent runs once, right after the first destination
				// table is chosen.
				if (pendingAutoMove) {
					pendingAutoMove = false;
					aplicarAutoMover(autoMoverIds, autoMoverCantidades);
				}
			} else {
				mesaIdDestino.value = 0;
				mesaNombreDestino.value = "";
				buscarCuentasMesa("", false, true, zona.getId());
			}
			// Same mirroring in the other direction: with no origin account, the origin header
			// follows the chosen destination.
			if (origenCuenta.value == 0) {
				mesaIdOrigen.value = mesaIdDestino.value;
				salaOrigen.value = zonaIdDestino.value;
				tipoZonaOrigen.value = tipoZonaDestino.value;
				zonaNombreOrigen.value = zonaNombreDestino.value;
				mesaNombreOrigen.value = mesaNombreDestino.value;
				tarifaOrigen.value = tarifaDestino.value;
				actualizarCabeceras();
			}
		}
	}

	final void actualizarCabeceras() {
		// Each header shows zone name and table name separated by a space, so an empty side shows
		// a single space.
		textoCuentaOrigen.setText(zonaNombreOrigen.value + " " + mesaNombreOrigen.value);
		textoCuentaDestino.setText(zonaNombreDestino.value + " " + mesaNombreDestino.value);
	}

	//recalcula descuentos, impuestos y totales de las lineas y los muestra
	private void recalcularLineas(ArrayList<OrderLine> lineas, boolean origen) {
		String detalle = "";
		// Line discounts are refreshed by LineOffers before totals are computed.
		LineOffers.recalculateDiscounts(lineas);
		try {
			BigDecimal totalUnidades = BigDecimal.valueOf(0L);
			BigDecimal totalImporte = BigDecimal.valueOf(0L);
			BigDecimal totalDescuento = BigDecimal.valueOf(0L);
			BigDecimal totalDescuento2 = BigDecimal.valueOf(0L);
			// Ten significant digits with half-up rounding for every intermediate product and
			// division.
			MathContext context = new MathContext(10, RoundingMode.HALF_UP);
			BigDecimal totalIva = BigDecimal.valueOf(0L);
			BigDecimal recargo = BigDecimal.valueOf(0L);
			BigDecimal cien = BigDecimal.valueOf(100L);

			//busca un descuento general que se aplica a todas las lineas
			boolean hayDescuentoGeneral = false;
			double descuentoGeneral = 0.0;
			for (int i = 0; i < lineas.size(); i++) {
				// The first live line of type 5 or 3 with a description supplies the general
				// discount percentage.
				if (!lineas.get(i).deleted && lineas.get(i).description != null
						&& (lineas.get(i).lineType == 5 || lineas.get(i).lineType == 3)) {
					descuentoGeneral = lineas.get(i).discount;
					hayDescuentoGeneral = true;
					break;
				}
			}

			// The loop stops at the first line without a description, so lines after it are not
			// counted.
			for (int i = 0; i < lineas.size() && lineas.get(i).description != null; i++) {
				// Types 3, 4 and 6 are discount lines and get no tax or totals of their own;
				// binarySearch needs this array to stay sorted.
				int[] tiposDescuento = {3, 4, 6};
				if (!lineas.get(i).deleted && Arrays.binarySearch(tiposDescuento, lineas.get(i).lineType) < 0) {
					BigDecimal precio = BigDecimal.valueOf(lineas.get(i).unitSalePrice);
					BigDecimal cantidad = BigDecimal.valueOf(lineas.get(i).quantity);
					if (!AppUtils.nullToEmpty(lineas.get(i).combinableType).equals("S2") && lineas.get(i).lineType != 4
							&& lineas.get(i).lineType != 3 && lineas.get(i).lineType != 6) {
						// Units count whole quantities as they are and any fractional quantity as
						// one unit: 2 adds 2, 0.5 adds 1.
						if (AppUtils.isWholeNumber(cantidad.doubleValue())) {
							totalUnidades = totalUnidades.add(cantidad);
						} else {
							totalUnidades = totalUnidades.add(BigDecimal.valueOf(1L));
						}
					}
					// With a general discount every non-discount line takes its percentage and is
					// relabelled as type 13.
					if (hayDescuentoGeneral && lineas.get(i).lineType != 3) {
						lineas.get(i).discount = descuentoGeneral;
						lineas.get(i).lineType = 13;
					}
					BigDecimal descuento = BigDecimal.valueOf(lineas.get(i).discount);
					BigDecimal descuento2 = BigDecimal.valueOf(lineas.get(i).discount2);
					// Net amount applies two discounts in a row, each computed by
					// pendientes.percentOf on the line's tax code: the second one works on the
					// amount left after the first.
					BigDecimal bruto = cantidad.multiply(precio, context);
					BigDecimal importeDescuento = pendientes.percentOf(bruto, descuento, lineas.get(i).ivaCode);
					BigDecimal neto1 = bruto.subtract(importeDescuento);
					BigDecimal importeDescuento2 = pendientes.percentOf(neto1, descuento2, lineas.get(i).ivaCode);
					BigDecimal neto = neto1.subtract(importeDescuento2);
					String regimen = Database.defaultTaxRegime;
					String idZona;
					if (origen) {
						idZona = "" + salaOrigen.value;
					} else {
						idZona = "" + zonaIdDestino.value;
					}
					// The tax regime comes from the side's zone when that zone exists; otherwise
					// Database.defaultTaxRegime is used.
					int zonaId = IntParser.parseIntOr(idZona, -1);
					if (zonaId > 0) {
						Zone zona = Zone.findById(zonaId);
						if (zona != null) {
							regimen = zona.getVat();
						}
					}
					// pendientes.assignTaxes fills the line's tax and surcharge percentages before
					// they are read below.
					pendientes.assignTaxes(lineas, i, neto, regimen);
					BigDecimal iva = BigDecimal.valueOf(lineas.get(i).ivaPercent);
					BigDecimal rec = BigDecimal.valueOf(lineas.get(i).recPercent);
					BigDecimal cuotaIva;
					// With tax-inclusive prices the quota is taken out of the net: net 121 at 21%
					// gives 121 / 121 * 100 * 21 / 100 = 21; otherwise it is added on top, so net
					// 100 at 21% also gives 21.
					if (Database.pricesIncludeTax.equals("1")) {
						cuotaIva = neto.divide(iva.add(cien), context).multiply(cien, context)
								.multiply(iva, context).divide(cien, context);
						if (pendientes.applyRecargo) {
							recargo = neto.divide(iva.add(cien), context).multiply(cien, context)
									.multiply(rec, context).divide(cien, context);
						}
						lineas.get(i).ivaIncluded = true;
					} else {
						cuotaIva = neto.multiply(iva, context).divide(cien, context);
						lineas.get(i).ivaIncluded = false;
						if (pendientes.applyRecargo) {
							recargo = neto.multiply(rec, context).divide(cien, context);
						}
					}
					lineas.get(i).ivaAmount = cuotaIva.doubleValue();
					lineas.get(i).amount = neto.doubleValue();
					// The line total adds the surcharge value last computed; it is only
					// recalculated when pendientes.applyRecargo is set.
					BigDecimal importeLinea = neto.add(recargo);
					totalIva = totalIva.add(cuotaIva);
					totalImporte = totalImporte.add(importeLinea);
					totalDescuento = totalDescuento.add(importeDescuento);
					totalDescuento2 = totalDescuento2.add(importeDescuento2);
					//actualiza el importe de la linea de descuento asociada
					if (lineas.get(i).isPrincipal() && lineas.get(i).hasLineDiscount()) {
						for (int j = i; j < lineas.size(); j++) {
							if ((lineas.get(j).lineType == 4 || lineas.get(j).lineType == 6)
									&& lineas.get(i).orderNumber2 == lineas.get(j).orderNumber2) {
								lineas.get(j).unitSalePrice = BigDecimal.valueOf(-1L).multiply(importeDescuento).doubleValue();
								break;
							}
						}
					}
				}
			}
			for (int i = 0; i < lineas.size(); i++) {
				if (lineas.get(i).description != null && lineas.get(i).lineType == 3) {
					// The type 3 total-discount line gets the negative first-discount sum plus the
					// second-discount sum as its price.
					lineas.get(i).unitSalePrice = BigDecimal.valueOf(-1L).multiply(totalDescuento).add(totalDescuento2).doubleValue();
					break;
				}
			}
			BigDecimal base;
			// With tax-inclusive prices base = total − tax; otherwise the summed net is the base
			// and the displayed total adds tax: base 100, tax 21 shows 121.00.
			if (Database.pricesIncludeTax.equals("1")) {
				base = totalImporte.subtract(totalIva);
			} else {
				BigDecimal conIva = totalImporte.add(totalIva);
				base = totalImporte;
				totalImporte = conIva;
			}
			// The rounded total is shown and the unrounded amounts are kept for guardarCuenta.
			if (origen) {
				totalOrigen.setText(amountFormat.format(MathUtils.round(totalImporte, 2)));
				totalOrigenNum.amount = totalImporte.doubleValue();
				ivaOrigen.amount = totalIva.doubleValue();
				baseOrigen.amount = base.doubleValue();
			} else {
				totalDestino.setText(amountFormat.format(MathUtils.round(totalImporte, 2)));
				totalDestinoNum.amount = totalImporte.doubleValue();
				ivaDestino.amount = totalIva.doubleValue();
				baseDestino.amount = base.doubleValue();
			}
			//una cuenta con solo el descuento general se queda vacia
			boolean hayDescuentoTotal = false;
			for (int i = 0; i < lineas.size(); i++) {
				if (lineas.get(i).lineType == 3) {
					hayDescuentoTotal = true;
				}
			}
			// A list left with only its total-discount line is emptied, so the account counts as
			// empty.
			if (hayDescuentoTotal && lineas.size() == 1) {
				lineas.remove(0);
			}
		} catch (Exception e) {
			Logger2.log("Error sxd3 " + e.toString());
		}
		try {
			// The comparator orders lines for display; if it throws, every line's key fields are
			// logged before rethrowing.
			Collections.sort(lineas, OrderLine.lineComparatorFirst);
			return;
		} catch (Exception e) {
			for (OrderLine linea : lineas) {
				String texto = detalle + "n_parte: " + StringUtils2.coalesce(Integer.valueOf(linea.accountId), "NULL") + ", num: "
						+ StringUtils2.coalesce(Integer.valueOf(linea.lineId), "NULL") + ", id_comb: "
						+ StringUtils2.coalesce(Integer.valueOf(linea.mainCombinationLineId), "NULL") + ", descrip: "
						+ StringUtils2.coalesce(linea.description, "NULL") + ", cantidad: "
						+ StringUtils2.coalesce(Double.valueOf(linea.quantity), "NULL") + ", numOrden: "
						+ StringUtils2.coalesce(Integer.valueOf(linea.orderNum), "NULL") + ", numOrden2: "
						+ StringUtils2.coalesce(Integer.valueOf(linea.orderNumber2), "NULL") + ", tipoLinea: "
						+ StringUtils2.coalesce(Integer.valueOf(linea.lineType), "NULL") + ", tipoCombinable: "
						+ StringUtils2.coalesce(linea.combinableType, "NULL");
				detalle = texto + "\n";
			}
			Logger2.error("Error al ordenar cuenta en pantalla traspasos: lineas = \n\n" + detalle, e);
			throw e;
		}
	}

	//devuelve todas las lineas de destino a origen
	final void moverTodoAOrigen() {
		// The outer loop is capped at three passes per line: 4 lines allow 12 passes.
		int maxVeces = Math.max(1, lineasDestino.size()) * 3;
		int veces = 0;
		while (lineasDestino.size() > 0) {
			int size = lineasDestino.size();
			// After a line leaves, the inner loop breaks and restarts from index 0, since the
			// removal shifted the remaining indexes.
			for (int i = 0; i < lineasDestino.size(); i++) {
				moverLinea(lineasDestino, lineasOrigen, tarifaOrigen, lineasDestino.get(i), lineasDestino.get(i).quantity, false, true);
				if (size > lineasDestino.size()) {
					break;
				}
			}
			// Lines that moverLinea refuses stay behind, so the cap ends the loop; the message
			// then shows the database rows of the destination account.
			if (++veces > maxVeces) {
				String lineasP2 = AppUtils.resultSetToString(db.query("SELECT * FROM p2011997 WHERE n_parte = " + cuentaDestino.value));
				AppUtils.showMessage("Traspasos_remove_cuenta",
						"veces > maxVeces n_parte_origen=" + origenCuenta.value + " n_parte_destino=" + cuentaDestino.value + "\np2 destino:\n" + lineasP2);
				break;
			}
		}
		// Moves run with sinRefrescar true, so totals and lists are refreshed once at the end.
		recalcularLineas(lineasOrigen, true);
		recalcularLineas(lineasDestino, false);
		((BaseAdapter) listCuentaOrigen.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) listCuentaDestino.getAdapter()).notifyDataSetChanged();
	}

	//libera las cuentas y devuelve la cuenta a abrir a la pantalla que llamo
	final void finalizarConCuenta(boolean origen, int tipo) {
		int nParte;
		if (origen) {
			nParte = origenCuenta.value;
		} else {
			nParte = cuentaDestino.value;
		}
		// The account not being returned is released, but only when it is unlocked or locked by
		// this machine, so another terminal's lock is kept.
		if (nParte != origenCuenta.value) {
			db.executeUpdate("UPDATE p1011997 SET marcado = 0, matricula = '' WHERE n_parte = " + origenCuenta.value
					+ " AND (marcado = 0 OR matricula = " + SqlUtils.quoteString(Tpvand2Application.getMachineId()) + ")");
		}
		if (nParte != cuentaDestino.value) {
			db.executeUpdate("UPDATE p1011997 SET marcado = 0, matricula = '' WHERE n_parte = " + cuentaDestino.value
					+ " AND (marcado = 0 OR matricula = " + SqlUtils.quoteString(Tpvand2Application.getMachineId()) + ")");
		}
		// The caller gets tipo, the account to open as n_parte, and the current origin number as
		// n_parte_reabrir.
		Intent intent = new Intent();
		intent.putExtra("tipo", tipo);
		intent.putExtra("n_parte", nParte);
		intent.putExtra("n_parte_reabrir", origenCuenta.value);
		setResult(RESULT_OK, intent);
		finish();
	}

	final void seleccionarMesaDestino() {
		// A destination table can only be chosen while the destination is empty and has no account
		// number.
		if (cuentaVacia(lineasDestino) && cuentaDestino.value == 0) {
			if (!AppParamDefinitions.transferByCalculatorTable.isEditable()) {
				if (!pendientes.newTableSelector) {
					Intent intent = new Intent(this, selecmesa.class);
					String sala = "";
					// The selector activity opens on the first zone whose third column in
					// pendientes.salas is "1"; with none it gets an empty zone.
					for (int i = 0; i < pendientes.salas.length; i++) {
						if (AppUtils.nullToEmpty(pendientes.salas[i][2]).equals("1")) {
							sala = pendientes.salas[i][0];
							break;
						}
					}
					intent.putExtra("accion", "seleccionar");
					intent.putExtra("sala", sala);
					// The result arrives in onActivityResult with code 102.
					startActivityForResult(intent, 102);
					return;
				}
				mesaPicker.show(null, (zona, mesa) -> onMesaDestinoSeleccionada(zona, mesa));
			} else {
				// With transferByCalculatorTable editable, the table is typed on calculator type
				// 12 instead.
				mostrarTeclado(12, null);
			}
			return;
		}
		AppUtils.showMessage("Aviso", "Debe limpiar la Cuenta de Destino  o finalizar el traspaso antes de seleccionar una mesa");
	}

	final void seleccionarMesaOrigen() {
		// Same rule as for the destination: the origin must be empty and unnumbered.
		if (cuentaVacia(lineasOrigen) && origenCuenta.value == 0) {
			if (!pendientes.newTableSelector) {
				Intent intent = new Intent(this, selecmesa.class);
				String sala = "";
				for (int i = 0; i < pendientes.salas.length; i++) {
					if (AppUtils.nullToEmpty(pendientes.salas[i][2]).equals("1")) {
						sala = pendientes.salas[i][0];
						break;
					}
				}
				intent.putExtra("accion", "seleccionar");
				intent.putExtra("sala", sala);
				// The result arrives in onActivityResult with code 101.
				startActivityForResult(intent, 101);
				return;
			}
			mesaPicker.show(null, (zona, mesa) -> onMesaOrigenSeleccionada(zona, mesa));
			return;
		}
		AppUtils.showMessage("Aviso", "Debe limpiar la Cuenta de Origen o finalizar el traspaso antes de seleccionar una mesa");
	}

	final void guardarTraspaso() {
		// The flag is reset first so a refusal from an earlier attempt does not leak into this
		// one.
		traspasoBloqueado = false;
		ejecutarTraspaso();
		// A refused save leaves hasChanges and the buttons untouched so the user can retry.
		if (traspasoBloqueado) return;
		hasChanges = false;
		disableActionButtons();
	}

	/** Ends the editing: saves the transfer and closes the screen (CERRAR, TRASPASAR Y CERRAR). */
	final void finalizarEdicion() {
		guardarTraspaso();
		finish();
	}

	//comprueba si alguna de las dos cuentas esta enlazada o bloqueada por otro puesto
	private boolean cuentaBloqueada() {
		// Either account blocks the save when it is linked ("S"), when it has mark 2 from another
		// machine, or when it has mark 1 from another machine and pendientes.lockAccountsInUse is
		// set.
		boolean bloqueada = false;
		ResultSet set = null;
		try {
			set = db.query("SELECT enlazado, marcado, matricula FROM p1011997 WHERE n_parte IN (" + origenCuenta.value + ", " + cuentaDestino.value
					+ ")");
			while (set.next()) {
				if ("S".equals(set.getString("enlazado"))
						|| (set.getInt("marcado") == 2 && !Tpvand2Application.getMachineId().equals(set.getString("matricula")))
						|| (set.getInt("marcado") == 1 && !Tpvand2Application.getMachineId().equals(set.getString("matricula"))
								&& pendientes.lockAccountsInUse)) {
					bloqueada = true;
					break;
				}
			}
		} catch (Exception e) {
			// A query failure returns false, letting the save go on.
			return false;
		} finally {
			DbUtils.closeQuietly(set);
		}
		return bloqueada;
	}

	//si el destino esta vacio se traspasa todo; despues se guarda
	private void completarTraspaso() {
		traspasoBloqueado = false;
		// An empty destination receives all origin lines before saving; a destination with lines
		// and number 0 is a new account that is saved as it is.
		if (cuentaVacia(lineasDestino)) {
			moverTodoADestino();
			// When the destination already had its own number and lines, nothing is saved here.
			guardarTraspaso();
		} else if (cuentaDestino.value == 0) {
			guardarTraspaso();
		}
	}

	//pasa todas las lineas de origen a destino
	final void moverTodoADestino() {
		// Same capped loop as moverTodoAOrigen, in the other direction.
		int maxVeces = Math.max(1, lineasOrigen.size()) * 3;
		int veces = 0;
		while (lineasOrigen.size() > 0) {
			int size = lineasOrigen.size();
			for (int i = 0; i < lineasOrigen.size(); i++) {
				moverLinea(lineasOrigen, lineasDestino, tarifaDestino, lineasOrigen.get(i), lineasOrigen.get(i).quantity, false, true);
				if (size > lineasOrigen.size()) {
					break;
				}
			}
			if (++veces > maxVeces) {
				// After the cap the message shows the database rows of the origin account.
				String lineasP2 = AppUtils.resultSetToString(db.query("SELECT * FROM p2011997 WHERE n_parte = " + origenCuenta.value));
				AppUtils.showMessage("Traspasos_add_cuenta",
						"veces > maxVeces n_parte_origen=" + origenCuenta.value + " n_parte_destino=" + cuentaDestino.value + "\np2 origen:\n" + lineasP2);
				break;
			}
		}
		recalcularLineas(lineasOrigen, true);
		recalcularLineas(lineasDestino, false);
		((BaseAdapter) listCuentaOrigen.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) listCuentaDestino.getAdapter()).notifyDataSetChanged();
	}

	//mueve una cantidad de una linea (y sus lineas vinculadas) de una cuenta a otra
	final boolean moverLinea(ArrayList<OrderLine> origen, ArrayList<OrderLine> destino, IntHolder tarifa, OrderLine linea, double cantidad, boolean redondear, boolean sinRefrescar) {
		// Split lines are refused and left in place; they can only move as a result of other
		// moves.
		if (linea.isSplit()) {
			return false;
		}
		// Combination children are refused here because they move together with their main line
		// below.
		if (linea.isCombinationChild()) {
			return false;
		}
		// With redondear, a fractional quantity such as 1.5 (rounded 2, difference 0.5 > 0.001)
		// forces the whole 1.5 to move whatever amount was asked.
		if (redondear) {
			double actual = linea.quantity;
			double redondeada = Math.round(actual);
			if (Math.abs(actual - redondeada) > 0.001) {
				cantidad = linea.quantity;
			}
		}
		// Linked lines and the total discount are looked up before the move, since moving the main
		// line may remove it from the origin.
		List<OrderLine> vinculadas = LineOffers.getCombinationLinesOf(origen, linea);
		OrderLine descuentoTotal = LineOffers.findTotalDiscount(origen);
		double cantidadOriginal = linea.quantity;
		moverCantidad(origen, destino, tarifa, linea, cantidad);
		for (OrderLine vinculada : vinculadas) {
			// Linked lines move in the same proportion: a main quantity of 2 moving 1 moves 2 of a
			// linked line of quantity 4.
			moverCantidad(origen, destino, tarifa, vinculada, vinculada.quantity * (cantidad / cantidadOriginal));
		}
		if (descuentoTotal != null) {
			// The destination gets a copy of the total discount, keeping its lineId, when it has
			// none.
			if (LineOffers.findTotalDiscount(destino) == null) {
				OrderLine copia = descuentoTotal.copy();
				copia.lineId = descuentoTotal.lineId;
				destino.add(copia);
			}
			// An origin left holding only the total discount drops it; its row is queued for
			// deletion unless the destination has the same id.
			if (origen.size() == 1 && origen.get(0) == descuentoTotal) {
				origen.remove(descuentoTotal);
				if (buscarLinea(destino, descuentoTotal) == null) {
					lineasBorrar.add(descuentoTotal);
				}
			}
		}
		// Batch callers pass sinRefrescar true and refresh once themselves.
		if (!sinRefrescar) {
			recalcularLineas(lineasOrigen, true);
			recalcularLineas(lineasDestino, false);
			((BaseAdapter) listCuentaOrigen.getAdapter()).notifyDataSetChanged();
			((BaseAdapter) listCuentaDestino.getAdapter()).notifyDataSetChanged();
		}
		hasChanges = true;
		return true;
	}

	final void abrirCuentaDestinoSimple() {
		// Completes and saves the transfer before opening, so the caller reopens saved data.
		completarTraspaso();
		if (traspasoBloqueado) return;
		// Also reached when the destination was emptied and deleted during the save.
		if (cuentaDestino.value == 0) {
			AppUtils.showMessage("AVISO", "CUENTA DESTINO VACIA, NO SE PUEDE ABRIR");
			return;
		}
		finalizarConCuenta(false, 0);
	}

	private void abrirCuentaOrigen() {
		if (origenCuenta.value == 0) {
			AppUtils.showMessage("AVISO", "CUENTA ORIGEN VACIA, NO SE PUEDE ABRIR");
			return;
		}
		finalizarConCuenta(true, 0);
	}

	final void abrirCuentaDestinoValidada() {
		if (!puedeSeparar()) {
			return;
		}
		completarTraspaso();
		if (traspasoBloqueado) return;
		if (cuentaDestino.value == 0) {
			AppUtils.showMessage("AVISO", "CUENTA DESTINO VACIA, NO SE PUEDE ABRIR");
			return;
		}
		// tipo 2 is returned only when origin lines remain and neither abrirDestino nor
		// autoCobrarDestino is set; every other case returns tipo 1.
		if (!cuentaVacia(lineasOrigen) && !abrirDestino && !autoCobrarDestino) {
			finalizarConCuenta(false, 2);
		} else {
			finalizarConCuenta(false, 1);
		}
	}

	final void abrirCuentaOrigenValidada() {
		// Split validation runs before anything is saved.
		if (!puedeSeparar()) {
			return;
		}
		// Checked before saving because a whole move may turn the origin number into 0.
		if (origenCuenta.value == 0) {
			AppUtils.showMessage("AVISO", "CUENTA ORIGEN VACIA, NO SE PUEDE ABRIR");
			return;
		}
		completarTraspaso();
		if (traspasoBloqueado) return;
		// A whole move leaves the account under the destination number (ejecutarTraspaso).
		finalizarConCuenta(origenCuenta.value != 0, 1);
	}

	//devuelve la linea equivalente de la lista o una copia nueva sin cantidad
	private OrderLine obtenerOCrearLinea(ArrayList<OrderLine> lineas, OrderLine linea) {
		// Reuses the line with the same lineId, so repeated moves of one line add up in a single
		// line.
		OrderLine existente = buscarLinea(lineas, linea);
		if (existente != null) {
			return existente;
		}
		OrderLine copia = linea.copy();
		// The copy keeps the original lineId, which guardarCuenta uses to decide whether to insert
		// a new row.
		copia.lineId = linea.lineId;
		copia.quantity = 0.0;
		copia.guestValue = 0.0;
		// A new line goes after all others: with a highest order number of 7 it gets 107.
		copia.orderNumber2 = AppUtils.maxOrderNumber(lineas) + 100;
		lineas.add(copia);
		return copia;
	}

	/**
	 * Matches by lineId only, so any two lines with the same id are treated as one.
	 */
	private OrderLine buscarLinea(List<OrderLine> lineas, OrderLine linea) {
		for (OrderLine l : lineas) {
			if (l.lineId == linea.lineId) {
				return l;
			}
		}
		return null;
	}

	final void mostrarCalculadora() {
		(dialog = new CalcDialog(this, "11", 0.0, null, new TraspasosValueListener(this))).requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	private void mostrarTeclado(int tipo, OrderLine linea) {
		(dialog = new CalcDialog(this, "" + tipo, 0.0, linea, new MesaNumberQueryCallback(this))).requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}

	//recalcula los precios de una combinacion segun la tarifa de la cuenta
	private static void recalcularPrecios(OrderLine linea, List<OrderLine> lineas, int tarifa) throws SQLException {
		OrderLine principal = linea;
		// Deleted lines and lines outside a combination keep their price.
		if (linea.deleted) {
			return;
		}
		if (!linea.isCombined()) {
			return;
		}
		List<OrderLine> combinadas = new ArrayList<>();
		for (OrderLine l : lineas) {
			// The combination is every live line sharing this line's mainCombinationLineId, found
			// in the given list.
			if (!l.deleted && l.mainCombinationLineId == linea.mainCombinationLineId) {
				combinadas.add(l);
			}
		}
		// With more than one line, the main line of the combination receives the accumulated child
		// prices.
		if (combinadas.size() > 1) {
			for (OrderLine l : combinadas) {
				if (l.isPrincipal()) {
					principal = l;
				}
			}
		}
		// When any quantity differs from the main line's, child prices are not added into the main
		// line.
		boolean cantidadesDistintas = false;
		for (OrderLine l : combinadas) {
			if (l.quantity != principal.quantity) {
				cantidadesDistintas = true;
			}
		}
		double acumulado = 0.0;
		for (OrderLine l : combinadas) {
			double precioFijo = l.manualSalePrice;
			// A line whose current price equals its manual price keeps it.
			if (precioFijo != 0.0 && l.unitSalePrice == precioFijo) {
				continue;
			}
			// The combination price is used unless the line is a main line under
			// combinationMainPriceAlone, or the combination has a single line.
			boolean usarPrecioCombinado = !(l.isPrincipal() && AppParamDefinitions.combinationMainPriceAlone.isEditable() || combinadas.size() <= 1);
			// A main line on a price list takes pre_inc from listasitems for its list, article and
			// level; with no row its price stays unchanged.
			if (l.isPrincipal() && l.listLevel > 0) {
				ResultSet set = db.query("SELECT pre_inc FROM listasitems WHERE id_lista = " + l.listId + " AND id_art = "
						+ l.articleId + " AND nivel = " + l.listLevel);
				if (set.first()) {
					l.unitSalePrice = set.getDouble(1);
				}
			} else {
				Product producto = Product.findById(l.articleId);
				if (producto != null) {
					// Children are not folded into the main line when the product charges
					// separately or the quantities differ.
					boolean noSumar = producto.chargesSeparately() || cantidadesDistintas;
					if (l.fractionId == 0) {
						l.unitSalePrice = 0.0;
						if (usarPrecioCombinado) {
							// The product's combination price for the rate is tried first; when
							// zero, a main line falls back to its normal price and a child becomes
							// free.
							if ((l.unitSalePrice = producto.getFuelPriceLevel(tarifa)) == 0.0) {
								if (l.isPrincipal()) {
									l.unitSalePrice = producto.getPriceLevel(tarifa);
								} else {
									l.unitSalePrice = 0.0;
								}
							} else if (!l.isPrincipal() && !l.piecePosition.equals("C")) {
								l.unitSalePrice = 0.0;
							}
						} else {
							l.unitSalePrice = producto.getPriceLevel(tarifa);
						}
					} else {
						// Fraction prices live in rate-numbered columns: rate 1 reads PRECIO and
						// PRE_COMB, rate 3 reads PRECIO3 and PRE_COMB3.
						String columnaPrecio = "PRECIO" + (tarifa > 1 ? String.valueOf(tarifa) : "");
						String columnaCombinado = "PRE_COMB" + (tarifa > 1 ? String.valueOf(tarifa) : "");
						ResultSet set = db.query("SELECT " + columnaPrecio + ", " + columnaCombinado + " FROM fracciones WHERE id_art = " + l.articleId
								+ " AND id_fracc = " + l.fractionId);
						if (set.first()) {
							l.unitSalePrice = 0.0;
							if (usarPrecioCombinado) {
								if ((l.unitSalePrice = set.getDouble(columnaCombinado)) == 0.0) {
									if (l.isPrincipal()) {
										l.unitSalePrice = set.getDouble(columnaPrecio);
									} else {
										l.unitSalePrice = 0.0;
									}
								}
							} else {
								l.unitSalePrice = set.getDouble(columnaPrecio);
							}
						}
						set.close();
					}
					// A child at position "C" moves its price into the accumulated sum and shows
					// 0, so the whole price ends on the main line.
					if (principal.isPrincipal() && l.isCombinationChild() && !noSumar && l.piecePosition.equals("C")) {
						acumulado += l.unitSalePrice;
						l.unitSalePrice = 0.0;
					}
				}
			}
		}
		double precioFijoPrincipal = principal.manualSalePrice;
		// The sum is added to the main line unless its current price is its manual price.
		if (precioFijoPrincipal == 0.0 || principal.unitSalePrice != precioFijoPrincipal) {
			principal.unitSalePrice += acumulado;
		}
	}

	//guarda la cabecera y las lineas de la cuenta; si no existe la crea copiando la otra cuenta
	final int guardarCuenta(int cuenta, boolean cuentaOrigen, ArrayList<OrderLine> lineas) {
		// These three holders are reset but not read by the rest of this method.
		TraspasoAmountHolder importe = new TraspasoAmountHolder(this);
		TraspasoAmountHolder importeIva = new TraspasoAmountHolder(this);
		TraspasoAmountHolder importeTotal = new TraspasoAmountHolder(this);
		importe.amount = 0.0;
		importeIva.amount = 0.0;
		importeTotal.amount = 0.0;
		String idZona;
		String idMesa;
		TraspasoAmountHolder base;
		TraspasoAmountHolder iva;
		TraspasoAmountHolder total;
		String nombreMesa;
		String nombreZona;
		int codigorep;
		int otraCuenta;
		if (cuentaOrigen) {
			// Totals are recalculated first so the header update uses current base, tax and total.
			recalcularLineas(lineasOrigen, true);
			idZona = "" + salaOrigen.value;
			idMesa = "" + mesaIdOrigen.value;
			nombreMesa = mesaNombreOrigen.value;
			nombreZona = zonaNombreOrigen.value;
			// An empty total text is replaced by "0".
			if (totalOrigen.getText().toString().equals("")) {
				totalOrigen.setText("0");
			}
			codigorep = tipoZonaOrigen.value;
			base = baseOrigen;
			iva = ivaOrigen;
			total = totalOrigenNum;
			otraCuenta = cuentaDestino.value;
		} else {
			recalcularLineas(lineasDestino, false);
			idZona = "" + zonaIdDestino.value;
			idMesa = "" + mesaIdDestino.value;
			nombreMesa = mesaNombreDestino.value;
			nombreZona = zonaNombreDestino.value;
			if (totalDestino.getText().toString().equals("")) {
				totalDestino.setText("0");
			}
			codigorep = tipoZonaDestino.value;
			base = baseDestino;
			iva = ivaDestino;
			total = totalDestinoNum;
			otraCuenta = origenCuenta.value;
		}
		// Number 0 means the account does not exist yet and is created from the other side's
		// header.
		if (cuenta == 0) {
			//las zonas de tipo 2 y 3 llevan numeracion propia
			if (codigorep == 2 || codigorep == 3) {
				ResultSet set = db.query("SELECT NUMERAC_TAKE from empresas");
				try {
					int numeracion;
					if (set.next()) {
						numeracion = set.getInt("NUMERAC_TAKE") + 1;
						set.close();
					} else {
						numeracion = 0;
					}
					db.executeUpdate("UPDATE empresas SET NUMERAC_TAKE=" + numeracion);
				} catch (Exception e) {}
			}
			// The new header copies customer, dates, names and other fields from the other
			// account, then is corrected below.
			cuenta = db.insertRecordId("insert into p1011997 (CODCLIENTE, FECHA_FAC, FECHA_ENT, OBSERVACI, OBSERVACI2, OBSERVACI3, PROVEEDOR, NETO, IMPORTE, IVA, TOTAL, ID_SINTOMA, ID_PUESTO, CODAGENTE, ESTADO, ID_SECCION, CODIGOREP, KILOMETROS, MES, TARIFA, IVAINC, DESCUENTO, NUMERAC_TAKE, PUNTOVENTA, ID_DEFECTO, empresa_nif, empresa_nombre_fact, empresa_nombre_sin_apellidos_fact, empresa_apellido1_fact, empresa_apellido2_fact) select CODCLIENTE, FECHA_FAC, FECHA_ENT, OBSERVACI, OBSERVACI2, OBSERVACI3, PROVEEDOR, NETO, IMPORTE, IVA, TOTAL, ID_SINTOMA, ID_PUESTO, CODAGENTE, ESTADO, ID_SECCION, CODIGOREP, KILOMETROS, MES, TARIFA, IVAINC, DESCUENTO, NUMERAC_TAKE, PUNTOVENTA, ID_DEFECTO, empresa_nif, empresa_nombre_fact, empresa_nombre_sin_apellidos_fact, empresa_apellido1_fact, empresa_apellido2_fact  from p1011997 where n_parte="
					+ otraCuenta);
			if (cuenta < 0) {
				AppUtils.showMessage("ERROR", "ERROR 1000");
			}
			// The copy is given the current date, zeroed counters, this side's totals and this
			// side's zone, table and zone type.
			db.executeUpdate("update p1011997 p1 set p1.FECHA_FAC  = current_timestamp, p1.KILOMETROS=0, p1.COMENZADO=0, p1.IMPORTE           =  "
					+ base.amount + ",p1.NETO              =  " + base.amount + ",p1.IVA               =  " + iva.amount
					+ ",p1.TOTAL             =  " + total.amount + ",p1.ID_SINTOMA        =  " + idMesa
					+ ",p1.ID_SECCION        =  " + idZona + ",p1.CODIGOREP         =  " + codigorep + " where n_parte=" + cuenta);
			AppUtils.logEvent("CREARCUENTA", "NUEVA CUENTA DESTINO SEPARACION", nombreZona + " " + nombreMesa, "id_sala=" + idZona + " id_origen=" + otraCuenta,
					cuenta, total.amount, 0, false, "");
		} else {
			// An existing account only gets its totals, zone, table and zone type updated.
			db.executeUpdate("update p1011997 p1 set p1.COMENZADO         =  0, p1.IMPORTE           =  " + base.amount
					+ ",p1.NETO              =  " + base.amount + ",p1.IVA               =  " + iva.amount
					+ ",p1.TOTAL             =  " + total.amount + ",p1.ID_SINTOMA        =  " + idMesa
					+ ",p1.ID_SECCION        =  " + idZona + ",p1.CODIGOREP         =  " + codigorep + " where n_parte=" + cuenta);
			if (cuentaOrigen) {
				AppUtils.logEvent("TRASPASO", "CUENTA ORIGEN SEPARACION", nombreZona + " " + nombreMesa, "id_sala=" + idZona + " id_origen=" + otraCuenta, cuenta,
						total.amount, 0, false, "");
			}
		}
		// Lines still present in the other side are needed below to tell moved copies from
		// original rows.
		ArrayList<OrderLine> lineasContrario = lineasDestino;
        if (!cuentaOrigen) lineasContrario = lineasOrigen;

        // Highest order number before saving; lines with a negative number are placed above it: -3
        // with a highest of 10 becomes 13.
        int maxOrden = AppUtils.maxOrderNumber(lineas);
        
        int oldId;
        
        for (int i = 0; i < lineas.size(); i++) {
        	OrderLine l = lineas.get(i);
        	
        	if (l.orderNumber2 < 0) {
        		l.orderNumber2 = -l.orderNumber2 + maxOrden;
        	}
        	
        	//una linea que sigue en la otra cuenta se inserta como nueva
        	if ((l.accountId != cuenta) && (buscarLinea(lineasContrario, l) != null)) {
        		oldId = l.lineId;
        		l.lineId = 0;
        	} else {
        		oldId = 0;
        	}
        	
        	guardarLinea(i, cuenta, lineas, cuentaOrigen);
        	
        	// Later lines of the same combination that pointed at the old row id are repointed to
        	// the row just inserted.
        	if (oldId > 0) {
        		for (int j = i + 1; j < lineas.size(); j++) {
        			if (lineas.get(j).mainCombinationLineId == oldId) lineas.get(j).mainCombinationLineId = l.lineId;
        		}                	 
        	}
        }

    	// The caller stores this number because it changes when a new account was created.
    	return cuenta;
    }

	final void mostrarCalculo(Double v) {
		btnCalc.setText("CALC\n" + v);
		calcTotal = v;
	}
	
    
	final void seleccionarCuentaMesa(ArrayList<OrderLine> lineas, IntHolder tipoZona, IntHolder mesaId, IntHolder zonaId, IntHolder cuenta, StringHolder zona, IntHolder tarifa, StringHolder mesa, StringHolder cuentaNombre, boolean origen) {
		// buscarCuentasMesa returns 0 when the table has no account, the account number when it
		// has one, and -1 after showing a choice dialog.
		int codigo = buscarCuentasMesa("" + mesaId.value, origen, false, zonaId.value);
		
        // -1 means the dialog will finish the selection, so nothing is loaded here.
        if (codigo != -99 && codigo != -1) {
        	cuenta.value = codigo; 

            // When the chosen account is the one already on the other side, the destination number
            // is cleared and nothing is loaded.
            if (cuenta.value != 0 && origenCuenta.value == cuentaDestino.value) {
                cuentaDestino.value = 0;
                actualizarCabeceras();
            } else {
                // With code 0 the header query finds no row and the lists stay empty, giving a new
                // account at the table.
                cargarCuenta(origen, cuenta, zona, mesa, cuentaNombre, tipoZona, mesaId, zonaId, tarifa);
                cargarLineasCuenta(lineas, cuenta, origen);
                ((BaseAdapter) listCuentaOrigen.getAdapter()).notifyDataSetChanged();
                ((BaseAdapter) listCuentaDestino.getAdapter()).notifyDataSetChanged();
            }        	
        }
	}
	

	//busca las cuentas abiertas de una mesa (o de una zona); si hay varias muestra un dialogo para elegir
	private int buscarCuentasMesa(String idMesa, boolean cuentaOrigen, boolean todasLasZonas, int zonaBarra) {
		int parInt = 0;

		// Searches either one table of any zone, or with todasLasZonas every account of the given
		// zone.
		String buscarZona = " AND ID_SINTOMA=" + idMesa + " ";
		if (todasLasZonas) buscarZona = " and id_seccion = " + zonaBarra + " ";
		
        ResultSet cuenta = null;
        // Only live, unlinked accounts outside pendientes.excludedZoneIds are listed, ordered by
        // zone, table, end date and number.
        String query = "SELECT cl.NOMBRE OPERARIO, zn.TARIFA, zn.nombre NOMBRE_ZONA, ms.NOMBRE NOMBRE_MESA, N_PARTE, CODCLIENTE, FECHA_FAC, FECHA_FIN, FECHA_ENT, ID_SECCION, ID_SINTOMA, OBSERVACI2, PROVEEDOR, KILOMETROS, TOTAL, COMENZADO "
        		+ "from p1011997 p1 "
        		+ "left join zonas zn on (p1.ID_SECCION=zn.ID) "
        		+ "left join mesas ms on (p1.ID_SINTOMA=ms.ID) "  
        		+ "left join cl011997 cl on (cl.ID=p1.ID_DEFECTO) "
        		+ "where (p1.BORRADO=0 OR p1.BORRADO IS NULL) AND p1.ID_SECCION NOT IN (" + pendientes.excludedZoneIds + ") AND (p1.ENLAZADO<>'S' OR p1.ENLAZADO IS NULL) "
        		+ "AND ENLAZADO='N' " + buscarZona + " ORDER BY ID_SECCION, ID_SINTOMA, FECHA_FIN, N_PARTE";
        
        cuenta = db.query(query);

        try {

        	//contar cuentas en cuenta
	    	int i = 0;
	    	// A first pass counts the rows and remembers the last account number.
	    	while (cuenta.next()) {
	    		i++;
	    		parInt = cuenta.getInt("N_PARTE");
	    	}

	    	// For one table, zero or one account returns at once; a zone search always shows the
	    	// dialog, even for zero rows.
	    	if (!todasLasZonas) {
                if (i == 0) return 0;
                else if (i == 1) return parInt; //devolver cuenta y salir
            }
	    	
			// The cursor is rewound to fill the option table in a second pass.
			cuenta.beforeFirst();
	
            //CONSTRUIR TABLA BIDIMENSIONAL CON ESE N‡MERO DE CUENTAS
            pendientes.selectionOptions = new String[i][16];

            //asignaciÛn de los valores de la consulta
            i = 0;

            while (cuenta.next()) {                                
                // Column 0 is not filled; the dialog reads the rest by position, so columns must
                // keep their order.
                pendientes.selectionOptions[i][1] = cuenta.getString("N_PARTE");
                pendientes.selectionOptions[i][2] = cuenta.getString("ID_SECCION");
                
                pendientes.selectionOptions[i][3] = cuenta.getString("ID_SINTOMA");            	
                pendientes.selectionOptions[i][4] = AppUtils.nullToEmpty(cuenta.getString("OBSERVACI2"));
                pendientes.selectionOptions[i][5] = cuenta.getString("TARIFA");
                pendientes.selectionOptions[i][6] = AppUtils.nullToEmpty(cuenta.getString("NOMBRE_ZONA"));
                pendientes.selectionOptions[i][7] = AppUtils.nullToEmpty(cuenta.getString("NOMBRE_MESA"));
                
                pendientes.selectionOptions[i][8] = "q1";
                pendientes.selectionOptions[i][9] = cuenta.getString("KILOMETROS");
                
                if (pendientes.selectionOptions[i][10] == null) pendientes.selectionOptions[i][10] = "";
                
                pendientes.selectionOptions[i][11] = AppUtils.nullToEmpty(cuenta.getString("PROVEEDOR")) + " ";
                	
                Date f = new Date();
                
                // A missing FECHA_ENT is shown as the current time.
                if (cuenta.getString("FECHA_ENT") != null) {
                	f = dateTimeFormat.parse(cuenta.getString("FECHA_ENT"));
                }
                
                pendientes.selectionOptions[i][12] = pendientes.displayDateFormat.format(f);

                pendientes.selectionOptions[i][13] = amountFormat.format(cuenta.getDouble("TOTAL"));
                pendientes.selectionOptions[i][14] = cuenta.getString("COMENZADO");
                pendientes.selectionOptions[i][15] = cuenta.getString("OPERARIO");

                i++;
                
            }
            
            // The dialog gets the side, the zone and the table id (0 when the table text is not a
            // number).
            new CuentasMesaDialog(this, new TraspasosSelectionListener(this), cuentaOrigen, zonaBarra, IntParser.parseIntOr(idMesa, 0)).show();
            
		    cuenta.close();
		    // -1 tells the caller the choice is now up to the dialog.
		    return -1;
		       
        } catch (Exception e) {        	
        	AppUtils.showMessage("Aviso", "ERROR AL RECUPERAR CUENTAS DE UNA MESA");
        	// Any error shows a message and returns 0, which loads no account.
        	return 0;
        }		
	}

	//carga las lineas de la cuenta desde p2011997
	final void cargarLineasCuenta(ArrayList<OrderLine> lineas, IntHolder cuenta, boolean origen) {
		OrderLine linea;
        
        try {
            ResultSet cur;
            
            String buscarMas = "0";

            try {
            	// Reads every line of the account with its operator name, ordered by
            	// PRINCIPAL_LISTA then row id.
            	String query = "SELECT p1.observaci2 nombre_cuenta, zn.nombre nombre_zona, ms.nombre nombre_mesa, p2.NUM, p2.N_PARTE, p2.NORDEN2, CODART, p2.COSTE, p2.CANTIDAD, p2.PRE_VENT, p2.IMPORTE, p2.DESCRIP," +
                		"p2.FAMILIA, p2.OPERARIO, p2.IVA, p2.REC, p2.IVAINC, p2.TIVA, p2.TIPO, p2.IMPOIVA, p2.COMBINABLE, p2.TIPOCOMBINABLE, p2.NUM_COMB, p2.ID_COMB, p2.FECHA_MOD, " +
                		"p2.HORACOMANDA, p2.NUMERO2,p2.VEZIMP, p2.CANTIDAD3, p2.CANTIDAD2, p2.NOMBRE, p2.MES, p2.ESTADOIMP, p2.ORDENPLATO, p2.ORDENPORORDEN, p2.REPAR, " +
                		"p2.ID_FRACC, p2.OPERARIO, cl.NOMBRE NOMOPERARIO, p2.DESCUENTO, p2.DESCUENTO2, p2.NORDEN, p2.VALORINVITADO, p2.ID_TALLA, p2.ID_COLOR, " +
                		"p2.ID_LISTA, p2.NIVEL_LISTA, p2.PRINCIPAL_LISTA, p2.POSICIONPIEZA, p2.ID_ALMACEN, p2.PUESTO, p2.NUMFACT, p2.id_dibujo_nota, p2.conta " + 
                		"from p2011997 p2 " +
                		"left join cl011997 cl on (cl.ID=p2.OPERARIO) " +
                		"left join p1011997 p1 on (p1.n_parte=p2.n_parte) " +
                		"left join mesas ms on (ms.id=p1.id_sintoma) " +
                		"left join zonas zn on (zn.id=p1.id_seccion) " +
                		"where p2.n_parte='" + cuenta.value + "' " +
                		"ORDER BY PRINCIPAL_LISTA,NUM";

	            cur = db.query(query);
                buscarMas = "2";
                int i = 0;

	            while (cur.next()) {
	            	// With Database.pendingReset set, only the first six lines are loaded; later
	            	// rows are skipped.
	            	if (Database.pendingReset && i > 5) continue;
                    linea = OrderLine.fromResultSet(cur);
	                
	            	// Loaded lines start unselected, undeleted and with no transfer quantity.
	            	linea.selected = false;
	                linea.deleted = false;
	            	linea.transferQuantity = 0;
	            	
		        	linea.operatorName = cur.getString("NOMOPERARIO");	            	
	            	// A course number outside pendientes.courseNames leaves the course name unset.
	            	try {
		            	linea.kitchenGroupName = pendientes.courseNames[cur.getInt("ORDENPLATO")];
	            	} catch (Exception nfe) {}
	            	
                    lineas.add(linea);
                    i++;
	            }
	            cur.close();
            } catch (Exception e) {
            	Logger2.log("3334q2_my en: "+buscarMas+" "+e.toString());
            }
            
        } catch (Exception e) {
        	Logger2.log("3355p2_my "+e.toString());
        }

        // The totals of the side named by origen are refreshed, whatever list was filled.
        if (origen) {
        	recalcularLineas(lineasOrigen, true);
            origenSelectedRow = -1;
		} else {
			recalcularLineas(lineasDestino, false);
            destinoSelectedRow = -1;
		}

    }

    
    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
       // Only the finger-up event is checked, using raw screen coordinates like isInsideList.
       if (ev.getAction() == MotionEvent.ACTION_UP) {
       	if (isInsideListOrigen(Math.round(ev.getRawX()), Math.round(ev.getRawY()))) {
       		// In "open origin" mode a touch on the origin list validates and opens the origin; in
       		// "open destination" mode it opens it without validation.
       		if (abrirOrigenTouch) abrirCuentaOrigenValidada();
       		if (abrirDestinoTouch) abrirCuentaOrigen();
       		// Returning false consumes the touch, so the list does not also handle it as a click.
       		if (abrirOrigenTouch || abrirDestinoTouch) return false;
       	}
       	
       	if (isInsideListDestino(Math.round(ev.getRawX()), Math.round(ev.getRawY()))) {
       		// A touch on the destination list opens the destination, validated or not according to
       		// the active mode.
       		if (abrirOrigenTouch) abrirCuentaDestinoValidada();
       		if (abrirDestinoTouch) abrirCuentaDestinoSimple();
       		if (abrirOrigenTouch || abrirDestinoTouch) return false;
       	}
       }
    	return super.dispatchTouchEvent(ev);
    }

    
    @Override
	protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
		// Code 101 is the origin table selector started by seleccionarMesaOrigen.
		if (requestCode == 101) {
            // A cancelled selector returns no intent and nothing changes.
            if (intent == null) return;
            if (intent.hasExtra("id_mesa")) {
            	limpiarCuenta(lineasOrigen, origenCuenta, zonaNombreOrigen, mesaNombreOrigen, cuentaNombreOrigen, tipoZonaOrigen, mesaIdOrigen, salaOrigen, tarifaOrigen);
            	// Table, zone and zone type arrive as strings and are parsed here; the rate
            	// arrives as an int.
            	mesaIdOrigen.value = Integer.parseInt(intent.getStringExtra("id_mesa"));
            	salaOrigen.value = Integer.parseInt(intent.getStringExtra("id_zona"));
            	tipoZonaOrigen.value = Integer.parseInt(intent.getStringExtra("tipo_zona"));
            	zonaNombreOrigen.value = intent.getStringExtra("nombre_zona");
            	mesaNombreOrigen.value = intent.getStringExtra("nombre_mesa");
            	tarifaOrigen.value = intent.getIntExtra("tarifa_zona", 0);
            	seleccionarCuentaMesa(lineasOrigen, tipoZonaOrigen, mesaIdOrigen, salaOrigen, origenCuenta, zonaNombreOrigen, tarifaOrigen, mesaNombreOrigen, cuentaNombreOrigen, true);
            }
            
            // A bar-type zone opens the zone-wide account dialog.
            if (intent.hasExtra("id_zona_tipo_barra")) {            
            	if (intent.getIntExtra("id_zona_tipo_barra", 0) == 1) {
            		buscarCuentasMesa("", false, true, Integer.parseInt(intent.getStringExtra("id_zona")));
            	}
            }
            
        } else if (requestCode == 102) {
            if (intent == null) return;
           	if (intent.hasExtra("id_mesa")) {
            	limpiarCuenta(lineasDestino, cuentaDestino, zonaNombreDestino, mesaNombreDestino, cuentaNombreDestino, tipoZonaDestino, mesaIdDestino, zonaIdDestino, tarifaDestino);
            	mesaIdDestino.value = Integer.parseInt(intent.getStringExtra("id_mesa"));
            	zonaIdDestino.value = Integer.parseInt(intent.getStringExtra("id_zona"));
            	tipoZonaDestino.value = Integer.parseInt(intent.getStringExtra("tipo_zona"));
            	zonaNombreDestino.value = intent.getStringExtra("nombre_zona");
            	mesaNombreDestino.value = intent.getStringExtra("nombre_mesa");
            	tarifaDestino.value = intent.getIntExtra("tarifa_zona", 0);
            	seleccionarCuentaMesa(lineasDestino, tipoZonaDestino, mesaIdDestino, zonaIdDestino, cuentaDestino, zonaNombreDestino, tarifaDestino, mesaNombreDestino, cuentaNombreDestino, false);            
            	if (pendingAutoMove) {
            		pendingAutoMove = false;
            		aplicarAutoMover(autoMoverIds, autoMoverCantidades);
            	}
            } 
            
            if (intent.hasExtra("id_zona_tipo_barra")) {            
            	if (intent.getIntExtra("id_zona_tipo_barra", 0) == 1) {
            		buscarCuentasMesa("", false, true, Integer.parseInt(intent.getStringExtra("id_zona")));
            	}
           	}            
        }
    }
		
    @Override
    public void onCreate(Bundle savedInstanceState) {
        
    	super.onCreate(savedInstanceState);

        // Common activity setup runs before the layout is set.
        AppUtils.initActivity(this);

        setContentView(R.layout.ftraspasos_cuentas);

        mesaPicker = new TableSelectController(this);
        mesaPicker.inflateInto();

        // The database is created before any account is loaded, since the static helpers use it.
        db = new Database(this);
        abrirDestino = true;
        if (modoFiltro == null) modoFiltro = "N";

        // Fresh lists replace the field initializers, so nothing survives from an earlier
        // instance.
        this.lineasOrigen = new ArrayList<OrderLine>();
        this.lineasDestino = new ArrayList<OrderLine>();

        // Each list gets its own adapter and click listener, both reading the activity's line
        // lists.
        listCuentaOrigen = (ListView) findViewById(R.id.list_cuenta_origen);
        listCuentaOrigen.setAdapter(new TransferRowAdapter(this, this));       	
    	listCuentaOrigen.setOnItemClickListener(new TraspasosCuentasItemListener(this));

        listCuentaDestino = (ListView) findViewById(R.id.list_cuenta_destino);
        
        listCuentaDestino.setAdapter(new TraspasoCuentaAdapter(this, this));
        listCuentaDestino.setOnItemClickListener(new SelectionItemClickListener(this));

        this.btnCalc = (Button) findViewById(R.id.BT_CALC); 
        this.btnTraspasar = (Button) findViewById(R.id.BT_TRASPASAR);
        this.btnTraspasarYCerrar = (Button) findViewById(R.id.BT_TRASPASAR_Y_CERRAR);
        this.btnCerrar = (Button) findViewById(R.id.BT_CERRAR);

        this.btnAddOne = (Button) findViewById(R.id.BT_ADD_ONE);
        this.btnAddAll = (Button) findViewById(R.id.BT_ADD_ALL);
        this.btnRemoveOne = (Button) findViewById(R.id.BT_REMOVE_ONE);
        this.btnRemoveAll = (Button) findViewById(R.id.BT_REMOVE_ALL);
        this.btnRemoveCuenta = (Button) findViewById(R.id.BT_REMOVE_CUENTA);
        this.btnAddCuenta = (Button) findViewById(R.id.BT_ADD_CUENTA);
        
        Button btnNuevaVacia = (Button) findViewById(R.id.BT_NUEVA_VACIA);
        Button btnCobrarOrigen  = (Button) findViewById(R.id.BT_COBRAR_ORIGEN);
        this.btnAbrirDestino = (Button) findViewById(R.id.BT_ABRIR_DESTINO);
        this.btnCobrarDestino = (Button) findViewById(R.id.BT_COBRAR_DESTINO);
        
        this.btnSelecOrigen = (Button) findViewById(R.id.BT_SELEC_ORIGEN);
        this.btnSelecDestino = (Button) findViewById(R.id.BT_SELEC_DESTINO);
        this.btnLimpiarOrigen = (Button) findViewById(R.id.BT_LIMPIAR_ORIGEN);
        this.btnLimpiarDestino = (Button) findViewById(R.id.BT_LIMPIAR_DESTINO);

        this.infoText = (TextView) findViewById(R.id.tv_infotextotraspaso);
        this.textoCuentaOrigen = (TextView) findViewById(R.id.tv_texto_cuenta_origen);
        this.textoCuentaDestino = (TextView) findViewById(R.id.tv_texto_cuenta_destino);
        this.totalOrigen = (TextView) findViewById(R.id.tv_total_origen);
        this.totalDestino = (TextView) findViewById(R.id.tv_total_destino);

        infoText.setVisibility(View.GONE);
        btnCerrar.setOnClickListener(new TransferCancelListener(this));
        btnCalc.setOnClickListener(new AccountTransferClickListener(this));

        btnSelecOrigen.setOnClickListener(new TraspasosCuentasClickListener3(this));	
        btnSelecDestino.setOnClickListener(new TransferAccountsClickListener2(this));
        btnLimpiarOrigen.setOnClickListener(new TraspasosRefreshListener2(this));	
        btnLimpiarDestino.setOnClickListener(new TransferRefreshListener(this));
        
        btnAddOne.setOnClickListener(new TraspasoClickListener(this));
        btnAddAll.setOnClickListener(new MoverLineaClickListener(this));
        btnAddCuenta.setOnClickListener(new TraspasosRefreshListener(this));
        
        btnRemoveOne.setOnClickListener(new TraspasarClickListener(this));
        btnRemoveAll.setOnClickListener(new TraspasosApplyClickListener(this));
        btnRemoveCuenta.setOnClickListener(new TraspasosCuentasClickListener2(this));

        // TRASPASAR shares its listener class with the remove-one button, each with its own
        // instance.
        btnTraspasar.setOnClickListener(new TraspasarClickListener(this));
        btnTraspasarYCerrar.setOnClickListener(new TransferAccountsClickListener(this));
        
        btnNuevaVacia.setOnClickListener(new TraspasosResetClickListener(this));
        
        btnAbrirDestino.setOnClickListener(new OpenDestinoClickListener(this));
        btnCobrarOrigen.setOnClickListener(new TraspasosCuentasClickListener(this));
        btnCobrarDestino.setOnClickListener(new ChargeDestinoClickListener(this));
               
        this.zonaNombreOrigen.value = "";
        this.mesaNombreOrigen.value = "";
        
        this.zonaNombreDestino.value = "";
        this.mesaNombreDestino.value = "";

        // Both sides start cleared and with number 0 before any intent data is read.
        this.origenCuenta.value = 0;
        
        limpiarCuenta(this.lineasOrigen, origenCuenta, this.mesaNombreOrigen, mesaNombreOrigen, this.cuentaNombreOrigen, tipoZonaOrigen, mesaIdOrigen, salaOrigen, tarifaOrigen);
       	((BaseAdapter)listCuentaOrigen.getAdapter()).notifyDataSetChanged();
  
        limpiarCuenta(this.lineasDestino, cuentaDestino, mesaNombreDestino, mesaNombreDestino, cuentaNombreDestino, tipoZonaDestino, mesaIdDestino, zonaIdDestino, tarifaDestino);
       	((BaseAdapter)listCuentaDestino.getAdapter()).notifyDataSetChanged();

       	actualizarCabeceras();
       	
        // The origin account comes from the "n_parte" string extra; absent or "0" leaves the
        // origin empty.
        if (!(this.getIntent().getExtras().getString("n_parte") == null) && !this.getIntent().getExtras().getString("n_parte").equals("0")) {
        	origenCuenta.value = AppUtils.toInt(this.getIntent().getExtras().getString("n_parte"));
            
        	cargarCuenta(true, origenCuenta, zonaNombreOrigen, mesaNombreOrigen, cuentaNombreOrigen, tipoZonaOrigen, mesaIdOrigen, salaOrigen, tarifaOrigen);
        	actualizarCabeceras();
        	cargarLineasCuenta(lineasOrigen, origenCuenta, true);
        	((BaseAdapter) listCuentaOrigen.getAdapter()).notifyDataSetChanged();
        }         
        
        // The intent flags are read after the origin loads, since the automatic move needs origin
        // lines.
        this.abrirDestino = this.getIntent().getExtras().getBoolean("abrirdestino", true);
        this.autoCobrarDestino = this.getIntent().getExtras().getBoolean("autoCobrarDestino", false);
        
        autoMoverIds.clear();        
        // Ids and quantities arrive as separate extras and are kept in matching order.
        ArrayList<Integer> idsAConvertir = this.getIntent().getIntegerArrayListExtra("autoMoverLineasADestinoIds");
	    if (idsAConvertir != null) autoMoverIds.addAll(idsAConvertir);

        autoMoverCantidades.clear();
	    double[] valores = getIntent().getDoubleArrayExtra("autoMoverLineasADestinoCantidades");
	    
	    if (valores != null) {
	    	for (double valor : valores){
	    		autoMoverCantidades.add(valor);
	    	}
	    }
        
        // With abrirDestino the automatic move waits for the destination table; otherwise it runs
        // now against the current destination.
        if (abrirDestino) {
        	pendingAutoMove = true;
        	seleccionarMesaDestino();
        } else {
        	pendingAutoMove = false;
        	aplicarAutoMover(autoMoverIds, autoMoverCantidades);
        }

        // Opening the destination at once saves and returns to the caller before the rest of the
        // layout is styled.
        if (autoCobrarDestino)
        	this.abrirCuentaDestinoValidada();
        
        
        ViewGroup root = (ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        AppUtils.styleTree(root, true, AppParamDefinitions.mainColor.getInt(), AppParamDefinitions.mainTextColor.getInt());
       
        int width;
        LinearLayout.LayoutParams params;
        
        // The large layout makes the destination buttons 25% wider and 1/8 shorter; otherwise they
        // are 1/8 wider at full header height.
        if (pendientes.largeLayout) {
        	params = new LinearLayout.LayoutParams(
					(int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 4,
					(int) Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 8);
        } else {
        	width = (int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 8;
        	params = new LinearLayout.LayoutParams(width, (int) Math.round(ScreenMetrics.headerHeight));
        }

        params.setMargins(pendientes.buttonMargin, pendientes.buttonMargin / 2, pendientes.buttonMargin, pendientes.buttonMargin / 2);
        
        if (pendientes.largeLayout) {
        	btnAbrirDestino.setLayoutParams(params);
        	btnCobrarDestino.setLayoutParams(params);
        }
        
        if (pendientes.largeLayout) {
        	params = new LinearLayout.LayoutParams(
					(int) Math.round(ScreenMetrics.buttonWidth), 
					(int) Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 8);
        } else {
        	width = (int) Math.round(ScreenMetrics.buttonWidth);
        	
        	// Five buttons must fit in a row: with width 180, margin 10 and screen 800, 5 * 180 +
        	// 50 = 950 > 800, so each becomes (800 − 50) / 5 = 150.
        	if (pendientes.screenWidth < (width * 5 + 5 * pendientes.buttonMargin)) {
        		width = (pendientes.screenWidth - 5 * pendientes.buttonMargin) / 5;
        	}
        	params = new LinearLayout.LayoutParams(width, (int) Math.round(ScreenMetrics.headerHeight));
        	
        }
        params.setMargins(pendientes.buttonMargin, pendientes.buttonMargin / 2, pendientes.buttonMargin, pendientes.buttonMargin / 2);
       
        if (pendientes.largeLayout) {
        	btnRemoveCuenta.setLayoutParams(params);
        	btnAddCuenta.setLayoutParams(params);
        	btnCerrar.setLayoutParams(params);
        }
        btnCalc.setLayoutParams(params);
        btnAddOne.setLayoutParams(params);
        btnRemoveOne.setLayoutParams(params);
        btnAddAll.setLayoutParams(params);
        btnRemoveAll.setLayoutParams(params);

        btnCalc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 2);
        btnAddOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        btnAddAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        
        btnRemoveOne.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        btnRemoveAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        btnRemoveCuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)  + 4);
        btnAddCuenta.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 4);
        
        if (pendientes.largeLayout) {
        	// Large layouts add a text line under the arrow captions; small layouts show only the
        	// arrows.
        	pendientes.styleButton(btnAddCuenta, "", getResources().getString(R.string.traspasos_TODO) + "  >>", 0, false);
        	pendientes.styleButton(btnRemoveCuenta, "", "<<  " + getResources().getString(R.string.traspasos_TODO), 0, false);
        	pendientes.styleButton(btnRemoveOne, "<", "CANT", 1, false);
        	pendientes.styleButton(btnAddOne, ">", "CANT", 1, false);
        	pendientes.styleButton(btnRemoveAll, "<<", "LINEA", 2, false);
        	pendientes.styleButton(btnAddAll, ">>", "LINEA", 2, false);
        } else {
        	pendientes.styleButton(btnAddCuenta, "", getResources().getString(R.string.traspasos_TODO) + "  >>", 0, false);
        	pendientes.styleButton(btnRemoveCuenta, "", "<<  " + getResources().getString(R.string.traspasos_TODO), 0, false);
        	pendientes.styleButton(btnRemoveOne, "<", "", 1, false);
        	pendientes.styleButton(btnAddOne, ">", "", 1, false);
        	pendientes.styleButton(btnRemoveAll, "<<", "", 2, false);
        	pendientes.styleButton(btnAddAll, ">>", "", 2, false);
        }
        if (!pendientes.largeLayout) {
        	width = (int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 8;
            
        	// On small screens the button width is capped at one fifth of the screen minus five
        	// margins.
        	if (width > (pendientes.screenWidth / 5)) {
        		width = (pendientes.screenWidth / 5) - 5 * pendientes.buttonMargin;
        	}
        	params = new LinearLayout.LayoutParams(width, (int) Math.round(ScreenMetrics.headerHeight));
        }
        
        params.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

        btnNuevaVacia.setLayoutParams(params);
        btnNuevaVacia.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        // The new-empty-account button is sized but hidden.
        btnNuevaVacia.setVisibility(View.INVISIBLE);
       
        btnCobrarOrigen.setLayoutParams(params);
        btnCobrarOrigen.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        btnSelecOrigen.setLayoutParams(params);
        btnSelecOrigen.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        btnLimpiarOrigen.setLayoutParams(params);
        btnLimpiarOrigen.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        
        btnAbrirDestino.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));   
        btnCobrarDestino.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));

        btnSelecDestino.setLayoutParams(params);
        btnSelecDestino.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        btnLimpiarDestino.setLayoutParams(params);
        btnLimpiarDestino.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        
        btnCerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        
        if (pendientes.largeLayout) {
        	params = new LinearLayout.LayoutParams(
					(int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 3, (int) Math.round(ScreenMetrics.headerHeight) - (int) Math.round(ScreenMetrics.headerHeight) / 8);
        } else {
        	params = new LinearLayout.LayoutParams(
					(int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 6, (int) Math.round(ScreenMetrics.headerHeight));
        }
        params.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);
        
        if (pendientes.largeLayout) {
        	btnTraspasar.setLayoutParams(params);
        	btnTraspasarYCerrar.setLayoutParams(params);
        }
        
        btnTraspasar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));   
        btnTraspasarYCerrar.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        
        ((TextView)findViewById(R.id.TextView01)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        
        ((TextView)findViewById(R.id.textView432)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        ((TextView)findViewById(R.id.textView433)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        textoCuentaOrigen.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 3);
        textoCuentaDestino.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize)  + 3);

        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        
        totalOrigen.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 3);
        totalDestino.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 3);
        
        ((TextView)findViewById(R.id.textView438)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 3);
        ((TextView)findViewById(R.id.textView439)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize) + 3);

        // Both clear buttons are hidden; the clear action stays on their listeners only.
        btnLimpiarOrigen.setVisibility(View.GONE);
        btnLimpiarDestino.setVisibility(View.GONE);
        
        btnCalc.setText("CALC");
        // Adjusts the static formats shared by every instance.
        quantityFormat.setMaximumFractionDigits(3);
        quantityFormat.setMinimumFractionDigits(0);
        moneyFormat.setMaximumFractionDigits(2);
        moneyFormat.setMinimumFractionDigits(0);
        
        if (pendientes.hideChargeButton) {
        	btnCobrarDestino.setVisibility(View.INVISIBLE);
        } 
        
        // Evaluated after the automatic move, so an origin emptied by it also sets the flag.
        if (cuentaVacia(lineasOrigen)) {
        	destinoInicialVacio = true;
        }

        // Coloured backgrounds for the open, save-and-close and charge buttons are used only for
        // the listed button types.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
    		btnAbrirDestino.setBackgroundDrawable(ButtonDrawables.create(
					getResources().getColor(R.color.colorBotonPreTicket), Color.WHITE, null,
					null, null, false));
    		btnAbrirDestino.setTextColor(Color.WHITE);

    		btnTraspasarYCerrar.setBackgroundDrawable(ButtonDrawables.create(
					getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null,
					null, null, false));
    		btnTraspasarYCerrar.setTextColor(Color.WHITE);

    		btnCobrarDestino.setBackgroundDrawable(ButtonDrawables.create(
					getResources().getColor(R.color.colorBotonTicket), Color.WHITE, null,
					null, null, false));
    		btnCobrarDestino.setTextColor(Color.WHITE);

    	}

    	int colorSecundario = AppParamDefinitions.secondaryColor.getInt();

    	findViewById(R.id.TextView01).setBackgroundColor(colorSecundario);
		findViewById(R.id.textView432).setBackgroundColor(colorSecundario);
		findViewById(R.id.textView433).setBackgroundColor(colorSecundario);
		findViewById(R.id.tv_texto_cuenta_origen).setBackgroundColor(colorSecundario);
		findViewById(R.id.tv_texto_cuenta_destino).setBackgroundColor(colorSecundario);
		
		((LinearLayout) findViewById(R.id.textView438).getParent()).setBackgroundColor(colorSecundario);
		((TextView) findViewById(R.id.textView438)).setBackgroundColor(colorSecundario);
		((TextView) findViewById(R.id.tv_total_origen)).setBackgroundColor(colorSecundario);
		((TextView) findViewById(R.id.textView439)).setBackgroundColor(colorSecundario);
		((TextView) findViewById(R.id.tv_total_destino)).setBackgroundColor(colorSecundario);

    	int colorSecundarioText = AppParamDefinitions.secondaryTextColor.getInt();

		((TextView) findViewById(R.id.TextView01)).setTextColor(colorSecundarioText);
		((TextView) findViewById(R.id.textView433)).setTextColor(colorSecundarioText);
		((TextView) findViewById(R.id.textView432)).setTextColor(colorSecundarioText);
		((TextView) findViewById(R.id.tv_texto_cuenta_origen)).setTextColor(colorSecundarioText);
		((TextView) findViewById(R.id.tv_texto_cuenta_destino)).setTextColor(colorSecundarioText);
		
		((TextView) findViewById(R.id.textView438)).setTextColor(colorSecundarioText);
		((TextView) findViewById(R.id.tv_total_origen)).setTextColor(colorSecundarioText);
		((TextView) findViewById(R.id.textView439)).setTextColor(colorSecundarioText);
		((TextView) findViewById(R.id.tv_total_destino)).setTextColor(colorSecundarioText);


    	int colorPrincipal = AppParamDefinitions.mainColor.getInt();

		((LinearLayout) findViewById(R.id.BT_CALC).getParent()).setBackgroundColor(colorPrincipal);
		((LinearLayout) findViewById(R.id.ly_botones2).getParent()).setBackgroundColor(colorPrincipal);

		int colorLista = AppParamDefinitions.listColor.getInt();
		
		findViewById(R.id.list_cuenta_origen).setBackgroundColor(colorLista);
		findViewById(R.id.list_cuenta_destino).setBackgroundColor(colorLista);
		
		// estilo alternativo
		if (AppFlags.alternateTheme) {
    		btnAbrirDestino.setBackgroundDrawable(ButtonDrawables.create(
				getResources().getColor(R.color.azul2_loomis), Color.WHITE, null,
				null, null, false));
    		btnTraspasarYCerrar.setBackgroundDrawable(ButtonDrawables.create(
				getResources().getColor(R.color.azul2_loomis), Color.WHITE, null,
				null, null, false));
    		btnCobrarDestino.setBackgroundDrawable(ButtonDrawables.create(
				getResources().getColor(R.color.verde_loomis), Color.WHITE, null,
				null, null, false));
    	 } else {
    	    	btnAbrirDestino.setTextColor(Database.colorTextGray);
    	    	btnTraspasarYCerrar.setTextColor(Database.colorTextGray);
    	    	btnCobrarDestino.setTextColor(Database.colorTextGray);
    	 }
    }
    
    final boolean puedeSeparar() {
    	// Split validation is the only check.
    	if (!validarSeparacion()) return false;
    	return true;
    }

	final boolean cuentaVacia(ArrayList<OrderLine> lineas) {
    	// An account counts as empty only by its line count.
    	if (lineas.size() == 0) return true;
    	return false;
    }

    private void registrarEvento(String evento, int cuentaDestino, String datos, String textoCuentaDestino2, String evento2, String total) {
    	// The total text is parsed to a number; text that does not parse is logged as 0.0.
    	AppUtils.logEvent(evento, evento2, datos, textoCuentaDestino2, cuentaDestino, IntParser.parseDoubleOr(total, 0.0), 0, false, "");
    }

	private void onMesaDestinoSeleccionada(Zone z, RestaurantTable m) {
        // Both picker callbacks pass no table links.
        onMesaSeleccionada(false, z, m, null);
    }

    private void onMesaOrigenSeleccionada(Zone z, RestaurantTable m) {
        onMesaSeleccionada(true, z, m, null);
    }

	private void borrarCuentaVacia(int cuenta) {
		// The header row is deleted only when its payments add up to 0.00 after rounding, so
		// accounts with payments keep their header.
		db.executeUpdate("delete from p1011997 where n_parte=" + cuenta + " AND (SELECT ROUND(COALESCE(SUM(COALESCE(importe, 0)), 0), 2) FROM cobros_p1 cp1 WHERE cp1.n_parte = " + cuenta + ") = 0");
	}

}
