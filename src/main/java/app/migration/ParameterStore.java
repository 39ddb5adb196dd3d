/*
 * Keeps an in-memory map of parameter definitions, keyed by upper-case key, and backs each one
 * with database rows at several levels: point-of-sale rows (puesto 0) and per-position rows in
 * parametros, per-machine rows in parametros2, and optional group rows in parametros_por_grupo.
 * refresh first works out which position and point of sale this machine belongs to. It then layers
 * the rows from point of sale to position, machine and group, so each definition records its
 * backing rows. upgradeParametros and upgradeGlobal run version-stepped migrations, including a
 * one-time import from the SQLite config table, and store the new version before reloading.
 * guardarParametro picks the storage level for an edited value, and the group, JSON and
 * housekeeping helpers act on the same map and on the current point-of-sale and position ids, so
 * they expect a refresh to have run first.
 */
package app.migration;

import app.model.AppParamDefinitions;
import app.model.AssignmentScope;
import app.model.Descriptor;
import app.model.ParamPorGrupo;
import app.model.Parametro;
import app.model.Parametros2;
import app.model.ParameterValue;
import app.model.PosTerminal;
import app.model.PuntoVenta;
import app.model.SalesPoint;

import android.database.Cursor;

import app.ui2.DisplayUtils;
import app.ui2.Logger2;
import app.ui2.SqlUtils;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.pendientes;

import app.db.MySqlUtil;

import util.IntParser;
import util.StringUtils2;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.io.IOUtils;

/**
 * Mecanismo que permite el uso de parámetros de manera transparente.
 */
public class ParameterStore {
	/**
	 * Position this machine is assigned to, set by cargarPuesto on each reload and left null when
	 * no position can be found; getPuestoId then returns -1.
	 */
	private static SalesPoint puesto;
	/**
	 * Point of sale of that position, set alongside it; when null, getPuntoVentaId returns -1, and
	 * every per-point-of-sale query below receives that as its filter.
	 */
	private static PuntoVenta puntoVenta;
	/**
	 * Every known definition, keyed by the upper-cased key; entries are created on demand by
	 * getOrCreateParametro and survive reloads, which only reset them and re-attach their backing
	 * rows.
	 */
	private static Map<String, ParameterValue> parametrosPorClave = new HashMap<>();
	/**
	 * Comma-separated list of positions closed together, as stored in the puestosencierre column;
	 * chosen by cargarPuesto.
	 */
	private static String puestosEncierre;
	/**
	 * Id of the position that owns that closing list, which may be this position or another one in
	 * the same point of sale.
	 */
	private static int puestoEncierreId;
	/**
	 * Keys that guardarParametro refuses to write; compared against the upper-cased key, so the
	 * entries must be upper case.
	 */
	public static List<String> clavesNoSincronizables = Arrays.asList(new String[]{"PUESTO", "NOMBRE_EQUIPO", "VERSIONPARAMETROSMAQUINA",
			"VERSIONPARAMETROS"});

	/**
	 * Reads the whole file as UTF-8 text, parses it as JSON and hands the top-level object to
	 * applyJson.
	 */
	public static void importFile(File destino) throws  IOException, SQLException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(destino));
		JsonValue element = Json.parse(IOUtils.toString(bis, "UTF-8"));
		bis.close();
		applyJson(element.asObject());
	}
	
	/**
	 * Expects an object mapping each key to an object with a boolean "activo" and a string
	 * "valor"; the other fields written by toJson are ignored. Keys are looked up exactly as
	 * written and the map holds upper-case keys, so only keys in that form, as toJson produces
	 * them, are applied, and unknown keys are skipped. Each applied entry is written through
	 * resolve.
	 */
	public static void applyJson(JsonObject object) throws SQLException {
		JsonObject json = object.asObject();
		for (String clave : json.names()) {
			JsonObject j = json.get(clave).asObject();
			boolean editable = j.get("activo").asBoolean();
			String valor = j.get("valor").asString();
			ParameterValue param = parametrosPorClave.get(clave);
			if (param != null) {
				param.setEditable(editable);
				param.setValue(valor);
				param.resolve();
			}
		}
	}

	/**
	 * Moves the parameter rows and non-principal button rows of another terminal onto this
	 * machine's step key, then reloads. Destination rows are deleted first so the copy cannot
	 * leave duplicates, and source rows are deleted afterwards so the configuration ends up under
	 * one key only. When both keys are equal ignoring case, nothing is copied or deleted and only
	 * the reload runs.
	 */
	public static void copyStepConfig(PosTerminal terminalOrigen) {
		PosTerminal terminalDestino = new PosTerminal();
		terminalDestino.setStepKey(Tpvand2Application.getMachineId());
		terminalDestino.setName(terminalOrigen.getName());
		terminalDestino.setPosition(terminalOrigen.getPosition());
		
		try {
			if (!terminalDestino.getStepKey().equalsIgnoreCase(terminalOrigen.getStepKey())) {
				Database.executeUpdate("DELETE FROM parametros2 WHERE clave_paso = " + SqlUtils.quoteString(terminalDestino.getStepKey()));
				Database.executeUpdate("DELETE FROM botones WHERE principal = 0 AND clave_paso = " + SqlUtils.quoteString(terminalDestino.getStepKey()));
				
				// The destination key is written as a literal in the SELECT list, so every copied
				// row takes this machine's clave_paso while all other columns are carried over
				// unchanged.
				Database.executeUpdate("INSERT INTO parametros2 " +
						"(clave, wa, activo, valor, oculto, observaciones, puntoventa, clave_paso) " +
						"SELECT clave, wa, activo, valor, oculto, observaciones, puntoventa, " + SqlUtils.quoteString(terminalDestino.getStepKey()) + " AS clave_paso " +
						"FROM parametros2 WHERE clave_paso = " + SqlUtils.quoteString(terminalOrigen.getStepKey()));
				
				String sql = "INSERT INTO botones " +
						"(id_boton,nombre,texto,texto2,orden,oculto,xancho,panel,xalto,puesto,imagen,colortexto,colorfondo,modoimagen,puntoventa,clave_paso,principal,grupo_parametros_id) " +
						"SELECT id_boton,nombre,texto,texto2,orden,oculto,xancho,panel,xalto,puesto,imagen,colortexto,colorfondo,modoimagen," +
						"puntoventa," + SqlUtils.quoteString(terminalDestino.getStepKey()) + " AS clave_paso," +
						"principal,grupo_parametros_id " +
						"FROM botones WHERE principal = 0 AND clave_paso = " + SqlUtils.quoteString(terminalOrigen.getStepKey());
				// When executeSilently returns true for this probe, replaceAll strips
				// grupo_parametros_id from both the column list and the SELECT list of the
				// statement above.
				if (Database.executeSilently("SELECT grupo_parametros_id FROM botones LIMIT 1")) {
					sql = sql.replaceAll(",grupo_parametros_id", "");
				}
				
				Database.executeUpdate(sql);
				
				// Source rows are removed only after both inserts, because the INSERT ... SELECT
				// statements read from them.
				Database.executeUpdate("DELETE FROM parametros2 WHERE clave_paso = " + SqlUtils.quoteString(terminalOrigen.getStepKey()));
				Database.executeUpdate("DELETE FROM botones WHERE principal = 0 AND clave_paso = " + SqlUtils.quoteString(terminalOrigen.getStepKey()));
			}
			
			refresh();
		} catch (SQLException ex) {
			// SQL failures surface as an unchecked exception, so callers need not declare
			// SQLException.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Recarga los parametros de la base de datos. Debe ser llamado despues de cambios en la base de datos 
	 * para que los parametros surtan efecto.
	 * @throws SQLException 
	 */
	public static synchronized void refresh() throws SQLException {
		// Delegates to reloadParametros; being synchronized on the class, it cannot interleave
		// with the other synchronized entry points such as persistAll or getOrCreateParametro.
		reloadParametros();
	}

	/**
	 * Rebuilds the backing rows of every definition. Machine rows are read first because
	 * cargarPuesto needs the machine's PUESTO value to pick the position, and the position id must
	 * be known before the per-position rows can be queried. Rows are then applied from least to
	 * most specific (point of sale, position, machine, then the appearance group), so later layers
	 * set the more specific backing field on the same definition.
	 */
	private static void reloadParametros() throws SQLException {
		AppParamDefinitions.machineParamsVersion.toString();
		if (puesto != null) {
			puesto.getPointId();
		}
		if (puntoVenta != null) {
			puntoVenta.getId();
		}
		// All rows of this machine, matched on the machine id stored as clave_paso.
		List<Parametros2> tmpParametros2 = Parametros2.findWhereWithParams("clave_paso = ?", Arrays.asList(Tpvand2Application.getMachineId()));
		cargarPuesto(tmpParametros2);
		// Rows with position 0 hold the point-of-sale level values.
		List<Parametro> tmpParametros = Parametro.findWhere("puesto = 0");
		// Stays empty when no position was found, so only point-of-sale and machine rows apply.
		List<Parametro> tmpParametros4 = new ArrayList<Parametro>();
		if (puesto != null) {
			tmpParametros4 = Parametro.findWhereWithParams("puesto = ?", Arrays.asList("" + puesto.getPointId()));
		}

		// Every definition is reset before any layer is applied, so a definition that gains no row
		// in this pass keeps its reset state.
		for (ParameterValue param : parametrosPorClave.values()) {
			param.reset();
		}
		/*
		 * Cargar tabla parametros (punto de venta y luego puesto) y despues parametros2 (maquina).
		 * Si un parametro esta duplicado en la misma tabla, se elimina la fila repetida.
		 */
		
		eliminarDuplicadosPuesto(tmpParametros);
		
		// Duplicates are removed per list, so the same key at point-of-sale level and at position
		// level is not treated as a duplicate; only repeats within one level are deleted.
		eliminarDuplicadosPuesto(tmpParametros4);
		
		// Machine rows go through the same first-wins check, and the retained list is what the
		// machine loop below applies.
		eliminarDuplicadosMaquina(tmpParametros2);		
		
		// getOrCreateParametro is called with destroyable false. An existing definition therefore
		// keeps its label, alias and visibility, and only a key seen for the first time gets a new
		// definition built from this row's values.
		for (Parametro parametro : tmpParametros) {
			ParameterValue param = getOrCreateParametro(parametro.getClave(), parametro.isActivo(), parametro.getObservaciones(),
					parametro.getValor(), parametro.getWa(), parametro.isOculto(), AssignmentScope.POR_PUNTOVENTA, "", false);
			if (param != null) {
				// Pushes the definition's label, alias and visibility back into the row;
				// aplicarDatos writes only when the definition's alias contains "A".
				aplicarDatos(parametro, param.getLabel(), param.getAlias(), param.isVisible());
				param.reset();
				param.pointOfSaleSetting = parametro;
			}
		}		
		
		// Position rows are also stored in pointOfSaleSetting, replacing the point-of-sale row
		// attached by the previous loop when both exist, so the position row becomes the one
		// edited through that field.
		for (Parametro parametro : tmpParametros4) {
			ParameterValue param = getOrCreateParametro(parametro.getClave(), parametro.isActivo(), parametro
					.getObservaciones(), parametro.getValor(), parametro.getWa(), parametro.isOculto()
					, AssignmentScope.POR_PUESTO, "", false);
			if (param != null) {
				aplicarDatos(parametro, param.label, param.alias, param.visible);
				param.reset();
				param.pointOfSaleSetting = parametro;
			}
		}

		// Machine rows go into machineSetting, which getOrCreateParametro prefers over
		// pointOfSaleSetting when it pushes metadata.
		for (Parametros2 parametro : tmpParametros2) {
			ParameterValue param = getOrCreateParametro(parametro.getClave(), parametro.isActivo(), parametro
					.getObservaciones(), parametro.getValor(), parametro.getWa(), parametro.isOculto()
					, AssignmentScope.POR_MAQUINA, "",false);
			if (param != null) {
				aplicarDatos(parametro, param.label, param.alias, param.visible);
				param.reset();
				param.machineSetting = parametro;
			}
		}

		// Only the appearance group is loaded, with its id read from appearanceParamsGroup; a
		// value of 0 means no group, and cargarGrupo returns at once.
		cargarGrupo("ASPECTO", AppParamDefinitions.appearanceParamsGroup.getIntParsed());

		// The flag is cleared after all layers are attached, so every definition counts as
		// unresolved for the data just loaded.
		for (ParameterValue param : parametrosPorClave.values()) {
			param.resolved = false;
		}
	}

	/**
	 * Actualiza los parametros de la maquina hasta la ultima version.
	 * @throws SQLException 
	 */
	public synchronized static void upgradeParametros() throws SQLException {
		// Each block below runs when the stored machine version is lower than its number and
		// raises siguiente to that number, so one call applies every pending block in order.
		// Example: a stored version of 10 with the SQLite import still pending runs blocks 11 and
		// 12, then all of 100 to 106, and ends at 106.
		int actual = AppParamDefinitions.machineParamsVersion.getIntParsed();
		int siguiente = actual;

		// Migracion desde la configuracion de SQLite.
		if (!esActivo("no_pasar_sqlite")) {
			// Values read through esActivo set the editable state, and values read through
			// leerConfig set the text value; each read takes the SQLite config column of the given
			// name.
			if (actual < 1) {
				AppParamDefinitions.shopModeActive.setEditable(esActivo("modotienda"));
				AppParamDefinitions.mainPrinterIp.setValue(leerConfig("ipimpresora"));
				siguiente = 1;
			}
			if (actual < 3) {
				AppParamDefinitions.printServerActive.setEditable(esActivo("serv_impresion"));
				AppParamDefinitions.waiterServerActive.setEditable(esActivo("serv_pda"));
				AppParamDefinitions.activationKeyAdvancedStock.setValue(leerConfig("clave_activacion_stock_avanzado"));
				AppParamDefinitions.activationKeyAutoDrawer.setValue(leerConfig("cajonautomatico"));
				siguiente = 3;
			}
			if (actual < 4) {
				AppParamDefinitions.appTextSize.setIntParsed(leerEnteroConfig("TAMLETRAS"));
				AppParamDefinitions.keySoundEnabled.setEditable(esActivo("SONIDOPANTALLA"));
				AppParamDefinitions.calculatorVisible.setEditable(esActivo("CALCULADORA"));
				AppParamDefinitions.functionButtonWidth.setIntParsed(leerEnteroConfig("ANCHOBOTMENU"));
				AppParamDefinitions.functionButtonHeight.setIntParsed(leerEnteroConfig("ALTOBOTMENU"));
				AppParamDefinitions.functionButtonSpacing.setIntParsed(leerEnteroConfig("ESPACIOBOTONESAPP"));
				AppParamDefinitions.tableMapTextSize.setIntParsed(leerEnteroConfig("TAM_TEXTO_MESA"));
				AppParamDefinitions.zoneOperatorListHeight.setIntParsed(leerEnteroConfig("ALTO_LISTASALAS"));
				AppParamDefinitions.kitchenPrintUnsaved.setEditable(esActivo("IMPRIMIRCOCINAENTICKET"));
				AppParamDefinitions.pluButtonSpacing.setIntParsed(leerEnteroConfig("ESPACIOBOTONESPLU"));
				AppParamDefinitions.floatingFractionPanel.setIntParsed(leerEnteroConfig("PANFRACCFLOT"));
				AppParamDefinitions.floatingComboPanel.setIntParsed(leerEnteroConfig("PANCOMBFLOT"));
				AppParamDefinitions.operatorPanel.setIntParsed(leerEnteroConfig("PANOPERARIOS"));
				AppParamDefinitions.defaultVisibleZone.setEditable(esActivo("SALONVISIBLEALINICIO"));
				AppParamDefinitions.defaultVisibleZoneId.setValue(leerConfig("ZONAPORDEFECTO"));
				siguiente = 4;
			}
			if (actual < 5) {
				// The PUESTO config column becomes the position number; it is the same column
				// cargarPuesto falls back to when the machine has no PUESTO row.
				AppParamDefinitions.posNumber.setIntParsed(leerEnteroConfig("PUESTO"));
				siguiente = 5;
			}
			// For theme 1, a color whose stored value is 0 is replaced by a fixed default; for
			// other themes a stored 0 is kept.
			if (actual < 6) {
				int tema = leerEnteroConfig("TEMA");
				
				ParameterValue colorPrincipal = AppParamDefinitions.mainColor;
				colorPrincipal.setInt(leerEnteroConfig("COLOR_PRINCIPAL"));
				if (tema == 1 && colorPrincipal.getInt() == 0) {
					colorPrincipal.setInt(0xFF000000);
				}
				
				ParameterValue panelLeftColor = AppParamDefinitions.secondaryColor;
				panelLeftColor.setInt(leerEnteroConfig("COLOR_SECUNDARIO"));
				if (tema == 1 && panelLeftColor.getInt() == 0) {
					panelLeftColor.setInt(0xFF051743);
				}
				
				ParameterValue colorListas = AppParamDefinitions.listColor;
				colorListas.setInt(leerEnteroConfig("COLOR_LISTAS"));
				if (tema == 1 && colorListas.getInt() == 0) {
					colorListas.setInt(0xFFD7E0EF);
				}
				
				ParameterValue colorTextoListas = AppParamDefinitions.listTextColor;
				colorTextoListas.setInt(leerEnteroConfig("COLOR_TEXTO_LISTAS"));
				if (tema == 1 && colorTextoListas.getInt() == 0) {
					colorTextoListas.setInt(0xFF000000);
				}
				
				ParameterValue colorTextos = AppParamDefinitions.mainTextColor;
				colorTextos.setInt(leerEnteroConfig("COLOR_TEXTOS"));
				if (tema == 1 && colorTextos.getInt() == 0) {
					colorTextos.setInt(0xFFFFFFFF);
				}
				siguiente = 6;
			}
			if (actual < 7) {
				// The TEMA value that chose the color defaults also becomes the button type.
				AppParamDefinitions.buttonType.setIntParsed(leerEnteroConfig("TEMA"));
				siguiente = 7;
			}
			if (actual < 8) {
				AppParamDefinitions.printMode.setIntParsed(leerEnteroConfig("MODOTRABAJO"));
				AppParamDefinitions.initialKitchenGroup.setIntParsed(leerEnteroConfig("EMPEZARCON"));
				siguiente = 8;
			}
			if (actual < 9) {
				AppParamDefinitions.customerDisplayPresent.setIntParsed(leerEnteroConfig("HAYDISPLAY"));
				AppParamDefinitions.customerDisplayPort.setValue(leerConfig("COMDISPLAY"));
				siguiente = 9;
			}
			if (actual < 10) {
				AppParamDefinitions.scalePresent.setEditable(esActivo("HAYBALANZA"));
				AppParamDefinitions.scalePort.setValue(leerConfig("PUERTOBALANZA"));
				AppParamDefinitions.scaleProtocol.setValue(leerConfig("PROTOCOLOBALANZA"));
				AppParamDefinitions.proximityBraceletsPresent.setEditable(esActivo("HAYPULSERAS"));
				AppParamDefinitions.proximityBraceletPort.setValue(leerConfig("PUERTOPULSERAS"));
				AppParamDefinitions.comboPanelHeight.setIntParsed(leerEnteroConfig("ALTOCOMBINADOS"));
				AppParamDefinitions.kitchenPrintByZone.setEditable(esActivo("IMP_PORZONAS"));
				AppParamDefinitions.noCloseWithOpenAccounts.setEditable(esActivo("NOCIERRESICUENTASABIERTAS"));
				AppParamDefinitions.sizesColorsActive.setEditable(esActivo("TALLASYCOLORES"));
				AppParamDefinitions.backupOnCloseout.setEditable(esActivo("COPIAS_ENCIERRE"));
				AppParamDefinitions.changePricesOnTariffChange.setEditable(esActivo("CAMBIARPRECIOSALCAMBIARTARIFA"));
				AppParamDefinitions.groupIdenticalMenuItems.setEditable(esActivo("agrupar_iguales_de_diferentes_menus"));
				AppParamDefinitions.articleButtonWidth.setIntParsed(leerEnteroConfig("ANCHOBOT"));
				AppParamDefinitions.articleButtonHeight.setIntParsed(leerEnteroConfig("ALTOBOT"));
				AppParamDefinitions.familyButtonWidth.setIntParsed(leerEnteroConfig("ANCHOBOTFAM"));
				AppParamDefinitions.familyButtonHeight.setIntParsed(leerEnteroConfig("ALTOBOTFAM"));
				AppParamDefinitions.accountWidth.setIntParsed(leerEnteroConfig("ANCHOCUENTAFAM"));
				AppParamDefinitions.accountHeight.setIntParsed(leerEnteroConfig("ALTOCUENTA"));
				AppParamDefinitions.articlePanelWidth.setIntParsed(leerEnteroConfig("ANCHOARTICULOS"));
				AppParamDefinitions.pluTextSize.setIntParsed(leerEnteroConfig("SIZELETRAS"));
				AppParamDefinitions.largeButtonTextSize.setIntParsed(leerEnteroConfig("TAMLETRAS2"));
				AppParamDefinitions.homeDeliveryActive.setEditable(esActivo("REPARTO_DOMICILIO"));
				AppParamDefinitions.backupPath.setValue(leerConfig("RUTA_COPIAS2"));
				AppParamDefinitions.mainPrinterSpeed.setValue(leerConfig("conf1_IMPRESORA"));
				AppParamDefinitions.mainPrinterEscapeCodeId.setValue(leerConfig("CODESCAPE"));
				AppParamDefinitions.mainPrinterType.setValue(leerConfig("IMPRESORA_BT"));
				AppParamDefinitions.ticketPrinterNumber.setValue(leerConfig("IMP_TICKETS"));
				AppParamDefinitions.labelPrinterNumber.setValue(leerConfig("IMP_ETIQUETAS"));
				AppParamDefinitions.accountLineFormat.setValue(leerConfig("PVPIMP"));
				AppParamDefinitions.printMenuMainAlone.setValue(leerConfig("ImprimirPrincipalesMenusSolos"));
				AppParamDefinitions.orderByEntry.setEditable(esActivo("ORDENPORENTRADA"));
				AppParamDefinitions.kitchenGroupSorting.setEditable(esActivo("PRIMEROSSEGUNDOS"));
				AppParamDefinitions.noZoneList.setEditable(esActivo("NOLISTAZONAS"));
				AppParamDefinitions.hourlyTariffs.setEditable(esActivo("TARIFASHORARIAS"));
				AppParamDefinitions.reportsPath.setValue(leerConfig("RUTAINFORMES"));
				AppParamDefinitions.ticketCopies.setValue(leerConfig("NUM_TICKETS"));
				AppParamDefinitions.preticketCopies.setValue(leerConfig("NUM_PRETICKETS"));
				AppParamDefinitions.staffDiscountPercent.setValue(leerConfig("DCTO_PERSONAL"));
				siguiente = 10;
			}
			if (actual < 11) {

				ParameterValue salesRotation = AppParamDefinitions.closeoutTableRotationReport;
				// Closeout report options come from columns of this machine's row in puestos
				// rather than from SQLite, remapped by mapTipoCierre; a report is marked editable
				// exactly when its remapped option is nonzero. Example: IMPVENTASHORAS = 1 maps to
				// 2 and enables the hourly sales report. A missing puestos row makes
				// leerCampoPuesto throw, which aborts the upgrade before the version is stored.
				int imprOption = leerEnteroPuesto("IMPROTMESASENCIERRE");
				salesRotation.setIntParsed(mapTipoCierre(imprOption));
				salesRotation.setEditable(salesRotation.getIntParsed() != 0);
				
				ParameterValue vatBreakdown = AppParamDefinitions.closeoutVatSummaryReport;
				imprOption = leerEnteroPuesto("IMPDESGLOSEIVACIERRE");
				vatBreakdown.setIntParsed(mapTipoCierre(imprOption));
				vatBreakdown.setEditable(vatBreakdown.getIntParsed() != 0);
				
				ParameterValue topArticles = AppParamDefinitions.closeoutTopArticlesReport;
				imprOption = leerEnteroPuesto("IMPARTMASVENCIERRE");
				topArticles.setIntParsed(mapTipoCierre(imprOption));
				topArticles.setEditable(topArticles.getIntParsed() != 0);
				
				ParameterValue articlesByFamily = AppParamDefinitions.closeoutArticlesByFamilyReport;
				imprOption = leerEnteroPuesto("IMPARTICULOSFAMILIASCIERRE");
				articlesByFamily.setIntParsed(mapTipoCierre(imprOption));
				articlesByFamily.setEditable(articlesByFamily.getIntParsed() != 0);
				
				ParameterValue familyGroups = AppParamDefinitions.closeoutFamilyGroupsReport;
				imprOption = leerEnteroPuesto("IMPGRUPOSFAMILIAS");
				familyGroups.setIntParsed(mapTipoCierre(imprOption));
				familyGroups.setEditable(familyGroups.getIntParsed() != 0);
				
				ParameterValue topFamilies = AppParamDefinitions.closeoutTopFamiliesReport;
				imprOption = leerEnteroPuesto("IMPFAMMASVENCIERRE");
				topFamilies.setIntParsed(mapTipoCierre(imprOption));
				topFamilies.setEditable(topFamilies.getIntParsed() != 0);
				
				ParameterValue collectionsPayments = AppParamDefinitions.closeoutCollectionsReport;
				imprOption = leerEnteroPuesto("IMPCOBROPAGOSENCIERRE");
				collectionsPayments.setIntParsed(mapTipoCierre(imprOption));
				collectionsPayments.setEditable(collectionsPayments.getIntParsed() != 0);
				
				ParameterValue operatorSales = AppParamDefinitions.closeoutSalesByOperatorReport;
				imprOption = leerEnteroPuesto("VTASOPERARIOENCIERRE");
				operatorSales.setIntParsed(mapTipoCierre(imprOption));
				operatorSales.setEditable(operatorSales.getIntParsed() != 0);
				
				ParameterValue zoneSales = AppParamDefinitions.closeoutSalesByZoneReport;
				imprOption = leerEnteroPuesto("VTASZONASENCIERRE");
				zoneSales.setIntParsed(mapTipoCierre(imprOption));
				zoneSales.setEditable(zoneSales.getIntParsed() != 0);
				
				ParameterValue operatorProductionSummary = AppParamDefinitions.closeoutOperatorProductionReport;
				imprOption = leerEnteroPuesto("PRODOPERARIOENCIERRE");
				operatorProductionSummary.setIntParsed(mapTipoCierre(imprOption));
				operatorProductionSummary.setEditable(operatorProductionSummary.getIntParsed() != 0);
				
				ParameterValue operatorProductionDetail = AppParamDefinitions.closeoutOperatorProductionDetailReport;
				imprOption = leerEnteroPuesto("PRODOPERARIO_DETALLE");
				operatorProductionDetail.setIntParsed(mapTipoCierre(imprOption));
				operatorProductionDetail.setEditable(operatorProductionDetail.getIntParsed() != 0);
				
				ParameterValue pendingPaymentTickets = AppParamDefinitions.closeoutPendingPaymentReport;
				imprOption = leerEnteroPuesto("IMPPTECOBRO");
				pendingPaymentTickets.setIntParsed(mapTipoCierre(imprOption));
				pendingPaymentTickets.setEditable(pendingPaymentTickets.getIntParsed() != 0);
				
				ParameterValue salesByHour = AppParamDefinitions.closeoutSalesByHourReport;
				imprOption = leerEnteroPuesto("IMPVENTASHORAS");
				salesByHour.setIntParsed(mapTipoCierre(imprOption));
				salesByHour.setEditable(salesByHour.getIntParsed() != 0);
				siguiente = 11;
			}
			if (actual < 12) {
				// The server column sets only the editable flag of webReportIp, while the user and
				// password columns are copied as text.
				AppParamDefinitions.webReportIp.setEditable(leerEnteroPuesto("ACT_SERVIDOR") != 0);
				AppParamDefinitions.webReportUser.setValue(leerCampoPuesto("USU_WEB"));
				AppParamDefinitions.webReportPassword.setValue(leerCampoPuesto("CLAVE_WEB"));
				siguiente = 12;
			}
			// The flag is set in SQLite before the post-migration blocks run, so the legacy import
			// is not repeated on later calls even if one of those blocks throws.
			Database.execSqliteChecked("UPDATE config SET no_pasar_sqlite = 1");
		}

		// Upgrades que deben ejecutarse despues de la migracion.
		if (actual < 100) {
			// Blocks 100 and 102 change nothing but the target version.
			siguiente = 100;
		}
		if (actual < 101) {
			ParameterValue smallButtonTextSize = AppParamDefinitions.smallButtonTextSize;
			// The size is stored in pixels computed from 9.0 by DisplayUtils.toPixels, so the
			// stored number depends on the screen the upgrade runs on.
			smallButtonTextSize.setIntParsed(DisplayUtils.toPixels(9.0));
			smallButtonTextSize.resolve();
			siguiente = 101;
		}
		if (actual < 102) {
			siguiente = 102;
		}
		if (actual < 103) {
			// When the flag is on at machine scope, setParametro forces its value onto the
			// point-of-sale row. Otherwise an existing point-of-sale row is kept, and only this
			// machine's and this position's rows are removed.
			ParameterValue norneRex = AppParamDefinitions.norneRexActive;
			if (norneRex.isEditable() && norneRex.getScope() == AssignmentScope.POR_MAQUINA) {
				setParametro("NORNEREX_ACTIVO", true);
			} else {
				setParametro("NORNEREX_ACTIVO", false);
			}
			siguiente = 103;
		}
		if (actual < 104) {
			setParametro("NORNEREX_CLAVE_REGIMEN_IVA", false);
			siguiente = 104;
		}
		if (actual < 105) {
			ParameterValue oie = AppParamDefinitions.orderByEntry;
			if (oie.isEditable() && (AppParamDefinitions.printServerActive.isEditable())) {
				// When order-by-entry and the print server are both enabled, grouping is turned
				// off for every printer of this point of sale, and the order-by-entry flag is then
				// cleared.
				String sql = "UPDATE impresoras SET agrupado = 0 WHERE puntoventa = " + getPuntoVentaId();
				Database.executeUpdate(sql);

				oie.setEditable(false);
				oie.resolve();
			}
			siguiente = 105;
		}
		if (actual < 106) {
			ParameterValue viejo = AppParamDefinitions.obsoleteKiloWeight;
			// An enabled legacy weight flag is moved to weightManualKg; a disabled legacy flag
			// leaves both untouched.
			if (viejo.isEditable()) {
				ParameterValue nuevo = AppParamDefinitions.weightManualKg;
				nuevo.setEditable(true);
				nuevo.resolve();
				viejo.setEditable(false);
				viejo.resolve();
			}
			siguiente = 106;
		}

		// The version is stored only when some block ran; persistAll writes every definition,
		// including the values set above, and refresh reloads them from the database.
		if (actual < siguiente) {
			AppParamDefinitions.machineParamsVersion.setIntParsed(siguiente);
			persistAll();
			refresh();
		}
	}

	public synchronized static void upgradeGlobal() throws SQLException {

		// Uses the same stepping scheme as upgradeParametros, driven by parametersVersion and
		// acting on point-of-sale data through the helpers below. There is no block for 16, so a
		// stored 15 moves straight to 17. Example: a stored 17 runs blocks 18 and 19 and ends at
		// 19.
		int actual = AppParamDefinitions.parametersVersion.getIntParsed();
		int siguiente = actual;
		if (actual < 1) {

			// Each listed key is hidden in both tables, for the current point of sale only.
			ocultarParametro("CSGNL");
			ocultarParametro("IBTN");
			ocultarParametro("CSER");
			ocultarParametro("SYNCSV");
			ocultarParametro("NOBETA");
			ocultarParametro("SIBETA");
			ocultarParametro("MLTCOB");

			siguiente = 1;
		}
		if (actual < 2) {

			ocultarParametro("TX_INV");
			ocultarParametro("TX_DSCH");

			ocultarParametro("NIDFPD");

			siguiente = 2;
		}
		if (actual < 3) {
			siguiente = 3;
		} 
		if (actual < 4) {

			// Rows keep their values and only the key changes, in both tables of the current point
			// of sale.
			renombrarParametro("IC_ART_EN_FAMILAIS", "IC_ART_EN_FAMILIAS");

			siguiente = 4;
		}
		if (actual < 5) {
			ocultarParametro("NOCLIMP");
			ocultarParametro("NOCLIMP_COCINA");

			siguiente = 5;
		}
		if (actual < 6) {
			
			// Moves the point-of-sale value of this key down to a machine row for each machine of
			// this point of sale.
			copiarParametro("NMPCB");

			siguiente = 6;
		}
		if (actual < 7) {
			
			// Deleting removes the key at every level of this point of sale and drops its
			// definition from the map.
			borrarParametro("COPAUTAPK");
			siguiente = 7;
		}
		if (actual < 8) {
			
			copiarParametro("DATAF");
			copiarParametro("NCSCD");
			siguiente = 8;
		}
		if (actual < 9) {

			borrarParametro("NOBLOQ");
			siguiente = 9;
		}
		if (actual < 10) {
			
			copiarParametro("VZMM");
			siguiente = 10;
		}
		if (actual < 11) {
			ParameterValue beldaToActive = AppParamDefinitions.beldaToActive;
			boolean deberiaConfigurarseCompleto = beldaToActive.isEditable() && beldaToActive.getScope() == AssignmentScope.POR_MAQUINA;
			// BELDATO_ACTIVO is always forced to point-of-sale level. The other three keys
			// are forced only when the flag was on at machine scope; otherwise an existing
			// point-of-sale row is kept.
			setParametro("BELDATO_ACTIVO", true);
			setParametro("BELDATO_API_KEY", deberiaConfigurarseCompleto);
			setParametro("BELDATO_INTERVALO", deberiaConfigurarseCompleto);
			setParametro("BELDATO_RESTAURANTE", deberiaConfigurarseCompleto);
			siguiente = 11;
		}
		if (actual < 12) {
			siguiente = 12;
		}
		if (actual < 13) {
			siguiente = 13;
		}
		if (actual < 14) {
			// Not forced: an existing point-of-sale row wins, and the machine or position row is
			// copied into point-of-sale level only when no such row exists yet.
			setParametro("DCMIMPTE", false);

			siguiente = 14;
		}
		if (actual < 15) {
			siguiente = 15;
		}
		if (actual < 17) {
			siguiente = 17;
		}
		if (actual < 18) {
			// Each of these keys is consolidated separately, one setParametro call per key, with
			// the same non-forced rule.
			setParametro("ITC", false);
			setParametro("TX_CON", false);
			setParametro("TX_SIN", false);
			setParametro("TX____", false);
			setParametro("TX_SOLO", false);
			siguiente = 18;
		}
		if (actual < 19) {
			ParameterValue timeout = AppParamDefinitions.dbReconnectTime;
			// A zero reconnect time is replaced by 3000; any nonzero value is kept.
			if (timeout.getDouble() == 0) {
				timeout.setDouble(3000);
				timeout.resolve();
			}
			siguiente = 19;
		}
		// Unlike upgradeParametros, only the version itself is resolved here; the changes above
		// were written directly by the helpers before refresh reloads them.
		if (actual < siguiente) {
			AppParamDefinitions.parametersVersion.setIntParsed(siguiente);
			AppParamDefinitions.parametersVersion.resolve();
			refresh();
		}
	}
	
	/**
	 * Runs two separate statements, one per table, both limited to the current point-of-sale id,
	 * which is -1 when none is loaded.
	 */
	private static void ocultarParametro(String clave) throws SQLException {
		PreparedStatement ps = Database.prepare("UPDATE parametros SET oculto = 1 WHERE clave = ? AND puntoventa = ?");
		ps.setString(1, clave);
		ps.setInt(2, getPuntoVentaId());
		ps.execute();

		ps = Database.prepare("UPDATE parametros2 SET oculto = 1 WHERE clave = ? AND puntoventa = ?");
		ps.setString(1, clave);
		ps.setInt(2, getPuntoVentaId());
		ps.execute();
	}
	
	/**
	 * Inserts the key into parametros2 for each machine that has any parametros2 row in this point
	 * of sale. The columns are taken from a parametros row for the key whose position is 0 or
	 * equals that machine's PUESTO value. HAVING activo IS NOT NULL skips machines with no
	 * matching source row, and NOT EXISTS skips machines that already have the key, so a second
	 * run inserts nothing new.
	 */
	private static void copiarParametro(String clave) throws SQLException {
		PreparedStatement ps = Database.prepare("INSERT INTO parametros2 (clave, wa, activo, valor, oculto, observaciones, puntoventa, clave_paso) " +
				"SELECT ? clave," +
				"(SELECT wa FROM parametros WHERE clave = ? AND (puesto = 0 OR puesto = (SELECT valor FROM parametros2 p2 WHERE clave = 'PUESTO' AND p2.clave_paso = d.clave_paso LIMIT 1)) LIMIT 1) wa," +
				"(SELECT activo FROM parametros WHERE clave = ? AND (puesto = 0 OR puesto = (SELECT valor FROM parametros2 p2 WHERE clave = 'PUESTO' AND p2.clave_paso = d.clave_paso LIMIT 1)) LIMIT 1) activo," +
				"(SELECT valor FROM parametros WHERE clave = ? AND (puesto = 0 OR puesto = (SELECT valor FROM parametros2 p2 WHERE clave = 'PUESTO' AND p2.clave_paso = d.clave_paso LIMIT 1)) LIMIT 1) valor," +
				"(SELECT oculto FROM parametros WHERE clave = ? AND (puesto = 0 OR puesto = (SELECT valor FROM parametros2 p2 WHERE clave = 'PUESTO' AND p2.clave_paso = d.clave_paso LIMIT 1)) LIMIT 1) oculto," +
				"(SELECT observaciones FROM parametros WHERE clave = ? AND (puesto = 0 OR puesto = (SELECT valor FROM parametros2 p2 WHERE clave = 'PUESTO' AND p2.clave_paso = d.clave_paso LIMIT 1)) LIMIT 1) observaciones," +
				"(SELECT puntoventa FROM parametros WHERE clave = ? AND (puesto = 0 OR puesto = (SELECT valor FROM parametros2 p2 WHERE clave = 'PUESTO' AND p2.clave_paso = d.clave_paso LIMIT 1)) LIMIT 1) puntoventa," +
				"clave_paso " +
				"FROM (" +
				"SELECT DISTINCT clave_paso FROM parametros2 " +
				"WHERE puntoventa = ?" +
				") d " +
				"HAVING activo IS NOT NULL " +
				"AND NOT EXISTS (SELECT * FROM parametros2 p2 WHERE clave = ? AND p2.clave_paso = d.clave_paso)");

		// Placeholders 1 to 7 and 9 all take the key, and 8 takes the point-of-sale id, matching
		// their order in the statement. Each subquery uses LIMIT 1 without ORDER BY, so when both
		// a position-0 row and a position row match, the database picks which one is copied.
		ps.setString(1, clave);
		ps.setString(2, clave);
		ps.setString(3, clave);
		ps.setString(4, clave);
		ps.setString(5, clave);
		ps.setString(6, clave);
		ps.setString(7, clave);
		ps.setInt(8, getPuntoVentaId());
		ps.setString(9, clave);
		ps.execute();
		
		// Una vez copiado a parametros2, borrar de parametros
		ps = Database.prepare("DELETE FROM parametros WHERE clave = ? AND puntoventa = ?");
		ps.setString(1, clave);
		ps.setInt(2, getPuntoVentaId());
		ps.execute();
		
		// Drops the cached definition so the next reload creates it from the machine rows just
		// inserted.
		parametrosPorClave.remove(clave.toUpperCase());
	}

	/**
	 * Consolidates one key onto a point-of-sale row (position 0). The source is this machine's
	 * parametros2 row or, failing that, this position's row. With forzarGlobal, an existing
	 * point-of-sale row is replaced by a copy of the source; without it, the copy is inserted only
	 * when no point-of-sale row exists. Example: machine row valor 5 and point-of-sale row valor 3
	 * give 5 when forced and keep 3 when not.
	 */
	private static void setParametro(String clave, boolean forzarGlobal) throws SQLException {
		
		ResultSet rs = null;
		PreparedStatement ps = Database.prepare("SELECT * FROM parametros2 WHERE clave = ? AND clave_paso = ?");
		ps.setString(1, clave);
		ps.setString(2, Tpvand2Application.getMachineId());
		rs = ps.executeQuery();
		
		if (!rs.first()) {
			//Intentamos buscar el más privado, es decir el de puesto
			ps = Database.prepare("SELECT * FROM parametros WHERE clave = ? AND puntoventa = ? AND puesto <> 0 AND puesto = ?");
			ps.setString(1, clave);
			ps.setInt(2, getPuntoVentaId());
			ps.setInt(3, getPuestoId());
			rs = ps.executeQuery();
		}
		
		// When neither source row exists, no point-of-sale row is written, but the cleanup below
		// still runs.
		if (rs.first()) {
			ps = Database.prepare("SELECT * FROM parametros WHERE clave = ? AND puesto = 0 and puntoventa = ?");
			ps.setString(1, clave);
			ps.setInt(2, getPuntoVentaId());
			ResultSet rs2 = ps.executeQuery();
			if (rs2.first() && forzarGlobal) {

				// Borramos el parametro de punto de venta.
				ps = Database.prepare("DELETE FROM parametros WHERE clave = ? AND puesto = 0 and puntoventa = ?");
				ps.setString(1, clave);
				ps.setInt(2, getPuntoVentaId());
				ps.execute();
			}

			// Column values come from rs, which holds whichever source query found a row.
			if (!rs2.first() || forzarGlobal) {
				// Añadimos el parametro al punto de venta.
				ps = Database.prepare("INSERT INTO parametros SET clave = ?, wa = ?, activo = ?, valor = ?, oculto = ?, observaciones = ?, puntoventa = ?, puesto = ?");
				ps.setString(1, clave);
				ps.setString(2, rs.getString("wa"));
				ps.setInt(3, rs.getInt("activo"));
				ps.setString(4, rs.getString("valor"));
				ps.setInt(5, rs.getInt("oculto"));
				ps.setString(6, rs.getString("observaciones"));
				ps.setInt(7, getPuntoVentaId());
				ps.setInt(8, 0);
				ps.execute();
			}
			
		} 
		
		// Without forcing, only this machine's row and this position's row are removed. With
		// forcing, every position row and every machine row of the point of sale, plus this
		// machine's row under any point of sale, are removed so the point-of-sale value applies
		// everywhere.
		if (!forzarGlobal) {
			//Borrado de puestos
			ps = Database.prepare("DELETE FROM parametros WHERE clave = ? AND puntoventa = ? AND puesto <> 0 AND puesto = ?");
			ps.setString(1, clave);
			ps.setInt(2, getPuntoVentaId());
			ps.setInt(3, getPuestoId());
			ps.execute();
			
			//Borrado en parametros2 del flag
			ps = Database.prepare("DELETE FROM parametros2 WHERE clave = ? AND clave_paso = ?");
			ps.setString(1, clave);
			ps.setString(2, Tpvand2Application.getMachineId());
			ps.execute();
		} else {
			//Borrado de puestos
			ps = Database.prepare("DELETE FROM parametros WHERE clave = ? AND puntoventa = ? AND puesto <> 0");
			ps.setString(1, clave);
			ps.setInt(2, getPuntoVentaId());
			ps.execute();
			
			//Borrado en parametros2 del flag
			ps = Database.prepare("DELETE FROM parametros2 WHERE clave = ? AND (puntoventa = ? OR clave_paso = ?)");
			ps.setString(1, clave);
			ps.setInt(2, getPuntoVentaId());
			ps.setString(3, Tpvand2Application.getMachineId());
			ps.execute();
		}
		
		// Sets resolved on the cached definition, if there is one, because its rows were just
		// rewritten directly in the database.
		ParameterValue valor = parametrosPorClave.get(clave.toUpperCase());
		if (valor != null)
			valor.resolved = true;
	}
	
	/**
	 * Collects the names of definitions that are editable, not visible and backed by a
	 * point-of-sale or position row, separated by spaces. Example: keys A and B build " A B", and
	 * substring(1) stores "A B"; with no match, an empty string is stored.
	 */
	public synchronized static void updatePendientes() {
		String r = "";
		for (ParameterValue valor : parametrosPorClave.values()) {
			if (valor.isEditable() && !valor.isVisible() && valor.pointOfSaleSetting != null) {
				r += " " + valor.getName();
			}
		}
		if (r.isEmpty())
			pendientes.pendingSummary = "";
		else
			pendientes.pendingSummary = r.substring(1);
	}

	/**
	 * Renames the key in both tables for the current point of sale and drops the old key from the
	 * map; the new key gets a definition only when something requests it or a reload sees its
	 * rows.
	 */
	private static void renombrarParametro(String clave, String nuevaClave) throws SQLException {
		PreparedStatement ps = Database.prepare("UPDATE parametros SET clave = ? WHERE clave = ? AND puntoventa = ?");
		ps.setString(1, nuevaClave);
		ps.setString(2, clave);
		ps.setInt(3, getPuntoVentaId());
		ps.execute();

		ps = Database.prepare("UPDATE parametros2 SET clave = ? WHERE clave = ? AND puntoventa = ?");
		ps.setString(1, nuevaClave);
		ps.setString(2, clave);
		ps.setInt(3, getPuntoVentaId());
		ps.execute();

		parametrosPorClave.remove(clave.toUpperCase());
	}
	
	/**
	 * Calls resolve on every definition with auto-commit off, so the writes on this connection
	 * form one transaction. Any SQLException or RuntimeException rolls back, closes the connection
	 * through MySqlUtil.rollbackAndClose and is rethrown. The finally block restores the original
	 * mode; under JDBC, switching auto-commit back on commits pending work.
	 */
	public synchronized static void persistAll() throws SQLException {
		Connection con = Database.getConnection();
		boolean oldValue = con.getAutoCommit();
		
		try {
			con.setAutoCommit(false);
			for (ParameterValue valor : parametrosPorClave.values()) {
				valor.resolve();
			}
		} catch (SQLException | RuntimeException e) {
			MySqlUtil.rollbackAndClose(con);
			throw e;
		} finally {
			con.setAutoCommit(oldValue);
		}
	}
	
	/**
	 * Dispatches on the runtime type of the backing row; the three checks are independent, and
	 * each handler runs only for its own type.
	 */
	private static void aplicarDatos(Object obj, String observaciones, String alias, boolean oculto) throws SQLException {
		if (obj instanceof Parametro) {
			Parametro parametro = (Parametro) obj;
			updateParametroPuesto(parametro, observaciones, alias, oculto);
		}
		
		if (obj instanceof Parametros2) {
			Parametros2 parametro = (Parametros2) obj;
			updateParametroMaquina(parametro, observaciones, alias, oculto);
		}
		
		if (obj instanceof ParamPorGrupo) {
			ParamPorGrupo parametro = (ParamPorGrupo) obj;
			updateParametroGrupo(parametro, observaciones, alias, oculto);
		}
	}
	
	/**
	 * Pushes definition metadata into a group row, but only when alias contains "A". Observations
	 * and the hidden flag are overwritten when they differ. The stored wa is upper-cased and each
	 * alias character it lacks is appended, then "AW" is normalised to "WA". Example: stored "W"
	 * with alias "A" gives "WA"; stored "A" with alias "AW" gives "AW", normalised to "WA". The
	 * setter runs only on a real change.
	 */
	private static void updateParametroGrupo(ParamPorGrupo parametro, String observaciones, String alias, boolean oculto) throws SQLException {
		if (!alias.contains("A")) 
			return;
		if (!observaciones.equals(parametro.getObservaciones())) {
			parametro.setObservaciones(observaciones);
		}
		if (oculto != parametro.isOculto()) {
			parametro.setOculto(oculto);
		}
		
		String prevAlias = parametro.getWa().toUpperCase();
		for (char chr : alias.toCharArray()){
			if (!prevAlias.contains("" + chr)) {
				prevAlias = prevAlias + chr;
			}
		}
		if (prevAlias.equals("AW"))
			prevAlias = "WA";
		if (!prevAlias.equals(parametro.getWa().toUpperCase())) {
			parametro.setWa(prevAlias);
		}
	}
	
	/**
	 * Uses the same merge as the group version, and also moves the machine row to the current
	 * point of sale when its puntoventa differs.
	 */
	private static void updateParametroMaquina(Parametros2 parametro, String observaciones, String alias, boolean oculto) throws SQLException {
		if (!alias.contains("A")) 
			return;

		if (!observaciones.equals(parametro.getObservaciones())) {
			parametro.setObservaciones(observaciones);
		}
		if (oculto != parametro.isOculto()) {
			parametro.setOculto(oculto);
		}
		
		String prevAlias = parametro.getWa().toUpperCase();
		for (char chr : alias.toCharArray()){
			if (!prevAlias.contains("" + chr)) {
				prevAlias = prevAlias + chr;
			}
		}
		if (prevAlias.equals("AW"))
			prevAlias = "WA";
		if (!prevAlias.equals(parametro.getWa().toUpperCase())) {
			parametro.setWa(prevAlias);
		}
		if (parametro.getPuntoventa() != getPuntoVentaId()) {
			parametro.setPuntoventa(getPuntoVentaId());
		}
	}
	
	/**
	 * Uses the same merge for parametros rows, and also reassigns puntoventa to the current point
	 * of sale when it differs.
	 */
	private static void updateParametroPuesto(Parametro parametro, String observaciones, String alias, boolean oculto) throws SQLException {
		if (!alias.contains("A")) 
			return;
		if (!observaciones.equals(parametro.getObservaciones())) {
			parametro.setObservaciones(observaciones);
		}
		if (oculto != parametro.isOculto()) {
			parametro.setOculto(oculto);
		}
		
		String prevAlias = parametro.getWa().toUpperCase();
		for (char chr : alias.toCharArray()){
			if (!prevAlias.contains("" + chr)) {
				prevAlias = prevAlias + chr;
			}
		}
		if (prevAlias.equals("AW"))
			prevAlias = "WA";
		if (!prevAlias.equals(parametro.getWa().toUpperCase())) {
			parametro.setWa(prevAlias);
		}
		if (parametro.getPuntoventa() != getPuntoVentaId()) {
			parametro.setPuntoventa(getPuntoVentaId());
		}
	}

	/**
	 * Deletes the key from both tables for the current point of sale and drops its definition from
	 * the map.
	 */
	private static void borrarParametro(String clave) throws SQLException {
		PreparedStatement ps = Database.prepare("DELETE FROM parametros WHERE clave = ? AND puntoventa = ?");
		ps.setString(1, clave);
		ps.setInt(2, getPuntoVentaId());
		ps.execute();

		ps = Database.prepare("DELETE FROM parametros2 WHERE clave = ? AND puntoventa = ?");
		ps.setString(1, clave);
		ps.setInt(2, getPuntoVentaId());
		ps.execute();

		parametrosPorClave.remove(clave.toUpperCase());
	}

	/**
	 * Keeps the first row of each key, compared ignoring case, in list order, so with the id
	 * ordering used by cargarGrupo the lowest id wins. Each later row with the same key is
	 * reported in a message, deleted from the database and dropped. The caller's list is rewritten
	 * in place. Example: rows iva, IVA, x keep iva and x.
	 */
	private static void eliminarDuplicadosGrupo(List<ParamPorGrupo> tmpParametros6) throws SQLException {
		String result = "";
		Set<String> integradas = new HashSet<>();
		List<ParamPorGrupo> arrayList = new ArrayList<>();
		for (ParamPorGrupo param : tmpParametros6) {
			if (integradas.contains(param.getClave().toUpperCase())) {
				result = param.describe();
				AppUtils.showMessage("PS-BPD-3", "Detectado parametro duplicado, eliminando... Fila:\n" + result);
				param.delete();
				continue;
			}
			integradas.add(param.getClave().toUpperCase());
			arrayList.add(param);
		}
		tmpParametros6.clear();
		tmpParametros6.addAll(arrayList);
	}

	/**
	 * Applies the same first-wins rule to machine rows, in the order the query returned them.
	 */
	private static void eliminarDuplicadosMaquina(List<Parametros2> tmpParametros2) throws SQLException {
		String result = "";
		Set<String> integradas = new HashSet<>();
		List<Parametros2> arrayList = new ArrayList<>();
		for (Parametros2 param : tmpParametros2) {
			if (integradas.contains(param.getClave().toUpperCase())) {
				result = param.describe();
				AppUtils.showMessage("PS-BPD-2", "Detectado parametro duplicado, eliminando... Fila:\n" + result);
				param.delete();
				continue;
			}
			integradas.add(param.getClave().toUpperCase());
			arrayList.add(param);
		}
		tmpParametros2.clear();
		tmpParametros2.addAll(arrayList);
	}

	/**
	 * Applies the same first-wins rule to parametros rows; it is called once per level, so
	 * duplicates are judged only within one list.
	 */
	private static void eliminarDuplicadosPuesto(List<Parametro> tmpParametros) throws SQLException {
		String result = "";
		Set<String> integradas = new HashSet<>();
		List<Parametro> arrayList = new ArrayList<>();
		for (Parametro param : tmpParametros) {
			if (integradas.contains(param.getClave().toUpperCase())) {
				result = param.describe();
				AppUtils.showMessage("PS-BPD-1", "Detectado parametro duplicado, eliminando... Fila:\n" + result);
				param.delete();
				continue;
			}
			integradas.add(param.getClave().toUpperCase());
			arrayList.add(param);
		}

		tmpParametros.clear();
		tmpParametros.addAll(arrayList);
	}

	/**
	 * Attaches group rows to definitions whose hint equals key, ignoring case. Rows are loaded in
	 * id order and deduplicated, then each row is matched to its definition, given the group's
	 * ptosventa and stored as groupSetting. Hinted definitions without a row get a new, unsaved
	 * group row that mirrors their current values, so every hinted definition ends up with a
	 * groupSetting.
	 */
	private static void cargarGrupo(String key, int grupoId) throws SQLException {
		if (grupoId == 0)
			return;
		// grupoId is an int, so the IN list holds a single id; id 0 is excluded, and a missing
		// group ends the method without changes.
		ResultSet rs5 = Database.query("SELECT id, ptosventa FROM grupos_parametros WHERE id IN (" + grupoId + ") AND id != 0 ORDER BY id");
		if (!rs5.first())
			return;
		
		String ptos = rs5.getString("ptosventa");
		
		List<ParamPorGrupo> list = new ArrayList<>();
		
		rs5 = Database.query("SELECT * FROM parametros_por_grupo WHERE grupo_parametros_id IN (" + grupoId + ") AND grupo_parametros_id != 0 ORDER BY grupo_parametros_id, id");
		while (rs5.next()) {
			list.add(ParamPorGrupo.mapRow(rs5));
		} 

		eliminarDuplicadosGrupo(list);
		
		Set<String> clavesAsignadas = new HashSet<>();
		
		for (ParamPorGrupo parametro : list) {
			// A key not yet known gets a definition here with scope NONE, even when its hint will
			// not match key.
			ParameterValue param = getOrCreateParametro(parametro.getClave(), parametro.isActivo(), parametro
					.getObservaciones(), parametro.getValor(), parametro.getWa(), parametro.isOculto()
					, AssignmentScope.NONE, "", false);
			if (param != null && param.hint != null && param.hint.equalsIgnoreCase(key)) {
				aplicarDatos(parametro, param.label, param.alias, param.visible);
				parametro.setPtosventa(ptos);
				param.reset();
				param.groupSetting = parametro;
				clavesAsignadas.add(parametro.getClave());
			}
		}
		
		for (ParameterValue param : parametrosPorClave.values()) {
			if (param.hint != null && param.hint.equalsIgnoreCase(key)) {
				if (param.groupSetting == null) {
					ParamPorGrupo parametro = new ParamPorGrupo();
					parametro.setClave(param.getName());
					parametro.setActivo(param.isEditable());
					parametro.setValor(param.getValue());
					parametro.setGrupoParametrosId(grupoId);
					parametro.setPtosventa(ptos);
					parametro.setObservaciones(param.label);
					parametro.setOculto(param.isVisible());
					parametro.setWa(param.getAlias());
					param.reset();
					param.groupSetting = parametro;
				}
			}
		}	
	}
	
	/**
	 * Writes the current state of every definition whose hint equals key into group grupoId. For
	 * each key, the first row in id order is reused. A key with no row gets a new row filled from
	 * the definition's alias and visibility and from the group's ptosventa and id. The editable
	 * state and value are always overwritten before save, and nothing is written when the group
	 * does not exist.
	 */
	public static void aplicarGrupo(String key, int grupoId) throws SQLException {
		ResultSet rs4 = Database.query("SELECT * FROM grupos_parametros WHERE id IN (" + grupoId + ") AND id != 0 ORDER BY id");
		if (!rs4.first())
			return;
		String ptos = rs4.getString("ptosventa");
		Map<String, ParamPorGrupo> params = new HashMap<>();
		rs4 = Database.query("SELECT * FROM parametros_por_grupo WHERE grupo_parametros_id IN (" + grupoId + ") AND grupo_parametros_id != 0 ORDER BY grupo_parametros_id, id");
		while (rs4.next()) {
			ParamPorGrupo grupoParametro = ParamPorGrupo.mapRow(rs4);
			if (!params.containsKey(grupoParametro.getClave())) {
				params.put(grupoParametro.getClave(), grupoParametro);
			}
		}
		for (ParameterValue param : parametrosPorClave.values()) {
			if (param != null && param.hint != null && param.hint.equalsIgnoreCase(key)) {
				ParamPorGrupo parametro = params.get(param.getName());
				if (parametro == null) {
					parametro = new ParamPorGrupo();
					parametro.setClave(param.getName());
					parametro.setWa(param.getAlias());
					parametro.setOculto(param.isVisible());
					parametro.setPtosventa(ptos);
					parametro.setGrupoParametrosId(grupoId);
				}
				parametro.setActivo(param.isEditable());
				parametro.setValor(param.getValue());
				parametro.save();
			}
		}
	}
	
	/**
	 * Works in the reverse direction of aplicarGrupo: copies the editable state and value from
	 * each group row into the matching hinted definition and calls resolve. Only the first row of
	 * each key counts, because add returns false for repeats. Rows are matched against the map by
	 * their key as stored, while the map holds upper-case keys.
	 */
	public static void actualizarDesdeGrupo(String key, int grupoId) throws SQLException {
		ResultSet rs4 = Database.query("SELECT * FROM grupos_parametros WHERE id IN (" + grupoId + ") AND id != 0 ORDER BY id");
		if (!rs4.first())
			return;
		String ptos = rs4.getString("ptosventa");
		Set<String> shitNames = new HashSet<>();
		List<ParamPorGrupo> params = new ArrayList<>();
		rs4 = Database.query("SELECT * FROM parametros_por_grupo WHERE grupo_parametros_id IN (" + grupoId + ") AND grupo_parametros_id != 0 ORDER BY grupo_parametros_id, id");
		while (rs4.next()) {
			ParamPorGrupo grupoParametro = ParamPorGrupo.mapRow(rs4);
			if (!shitNames.add(grupoParametro.getClave()))
				continue;
			params.add(grupoParametro);
		}
		for (ParamPorGrupo parametro : params) {
			ParameterValue param = parametrosPorClave.get(parametro.getClave());
			if (param != null && param.hint != null && param.hint.equalsIgnoreCase(key)) {
				param.setEditable(parametro.isActivo());
				param.setValue(parametro.getValor());
				param.resolve();
			}
		}
	}
	
	/**
	 * Writes one edited parameter at a level chosen from its row type and the flags. A Parametro
	 * row starts at point-of-sale level (position 0) or position level; anything else starts at
	 * machine level. Because isAplicable returns true, the flags then decide: allPuestos keeps
	 * point-of-sale level, or lifts to it when forceScope is set; otherwise allPuestos or a given
	 * position keeps or lifts the level to position; otherwise machine level applies. Example: a
	 * Parametros2 row with allPuestos true stays at machine level unless forceScope is set.
	 */
	public static void guardarParametro(Descriptor parametro, boolean allPuestos, SalesPoint puesto, PosTerminal maquina, boolean forceScope, boolean avoidOrphan) throws SQLException {
		// These keys are never written through this path, whatever the flags.
		if (clavesNoSincronizables.contains(parametro.getClave().toUpperCase())) {
			return;
		}
		PreparedStatement ps = null;
		Connection con = Database.getConnection();
		boolean oldValue = con.getAutoCommit();
		try {
			con.setAutoCommit(false);
			
			AssignmentScope scope = AssignmentScope.POR_MAQUINA;
			if (parametro instanceof Parametro) {
				if (((Parametro) parametro).getPuesto() == 0) {
					scope = AssignmentScope.POR_PUNTOVENTA;
				} else {
					scope = AssignmentScope.POR_PUESTO;
				}
			}
			
			if (isAplicable(parametro)) {
				if (allPuestos && (scope == AssignmentScope.POR_PUNTOVENTA || forceScope)) {
					scope = AssignmentScope.POR_PUNTOVENTA;
				} else if ((allPuestos || puesto != null) 
						&& (scope == AssignmentScope.POR_PUNTOVENTA || scope == AssignmentScope.POR_PUESTO || forceScope)) {
					scope = AssignmentScope.POR_PUESTO;
				} else {
					scope = AssignmentScope.POR_MAQUINA;
				}
			}
		
			// Only a row whose getDbId is not positive takes observations, wa and the hidden flag
			// from the descriptor; the value and active flag are always overwritten.
			if (scope == AssignmentScope.POR_PUNTOVENTA) {
				Parametro obj = Parametro.findOrCreate(parametro.getClave(), getPuntoVentaId(), 0);
				if (obj.getDbId() <= 0) {
					obj.setObservaciones(parametro.getObservaciones());
					obj.setWa(parametro.getWa());
					obj.setOculto(parametro.isOculto());
				}
				obj.setValor(parametro.getValor());
				obj.setActivo(parametro.isActivo());
				obj.save();
				
				// With avoidOrphan, the machine rows and position rows for this key in the point
				// of sale are removed, leaving the point-of-sale row as the only one.
				if (avoidOrphan) {
					ps = con.prepareStatement("DELETE FROM parametros2 WHERE clave = ? AND puntoventa = ?");
					ps.setString(1, parametro.getClave());
					ps.setInt(2, getPuntoVentaId());
					ps.execute();

					ps = con.prepareStatement("DELETE FROM parametros WHERE clave = ? AND puntoventa = ? AND puesto != 0");
					ps.setString(1, parametro.getClave());
					ps.setInt(2, getPuntoVentaId());
					ps.execute();
				}
			} else if (scope == AssignmentScope.POR_PUESTO) {
				// With allPuestos, one row is written for each position of the point of sale;
				// otherwise only the given position gets a row.
				List<SalesPoint> puestos = allPuestos ? SalesPoint.findByPointOfSale(getPuntoVentaId()) : puesto != null ? Arrays.asList(puesto) : null;
				if (puestos == null)
					throw new IllegalStateException();
				for (SalesPoint pto : puestos) {
					Parametro obj = Parametro.findOrCreate(parametro.getClave(), getPuntoVentaId(), pto.getPointId());
					if (obj.getDbId() <= 0) {
						obj.setObservaciones(parametro.getObservaciones());
						obj.setWa(parametro.getWa());
						obj.setOculto(parametro.isOculto());
					}
					obj.setValor(parametro.getValor());
					obj.setActivo(parametro.isActivo());
					obj.save();
					
					// With avoidOrphan, the machine rows for the key in this point of sale are
					// deleted; the statement repeats on each iteration with the same effect.
					if (avoidOrphan) {
						ps = con.prepareStatement("DELETE FROM parametros2 WHERE clave = ? AND puntoventa = ?");
						ps.setString(1, parametro.getClave());
						ps.setInt(2, getPuntoVentaId());
						ps.execute();
					}
				}
			} else if (scope == AssignmentScope.POR_MAQUINA) {
				// machines
				List<PosTerminal> maquinas = allPuestos ? PosTerminal.loadBySalePoint(getPuntoVentaId()) : puesto != null ? PosTerminal.loadByPosition(puesto.getPointId()) : maquina != null ? Arrays.asList(maquina) : null;
				if (maquinas == null)
					throw new IllegalStateException();
				for (PosTerminal m : maquinas) {
					Parametros2 obj = Parametros2.findOrCreate(parametro.getClave(), m.getStepKey());
					if (obj.getDbId() <= 0) {
						obj.setObservaciones(parametro.getObservaciones());
						obj.setWa(parametro.getWa());
						obj.setOculto(parametro.isOculto());
						obj.setPuntoventa(getPuntoVentaId());
					}
					obj.setValor(parametro.getValor());
					obj.setActivo(parametro.isActivo());
					obj.save();
				}
			}
		} catch (SQLException ex) {
			// Only SQLException triggers a rollback; the finally block restores the auto-commit
			// mode either way.
			DbUtils.rollback(con);
			throw ex;
		} finally {
			DbUtils.closeQuietly(ps);
			con.setAutoCommit(oldValue);
		}
	}
	
	/**
	 * Saves each descriptor in list order through guardarParametro with the same flags. Each call
	 * sets and restores auto-commit on its own, so an exception stops the loop with earlier
	 * descriptors already handled.
	 */
	public static void guardarParametros(List<Descriptor> originalValues, boolean allPuestos, SalesPoint puesto, PosTerminal maquina, boolean forceScope, boolean avoidOrphan) throws SQLException {
		for (Descriptor parametro : originalValues) {
			guardarParametro(parametro, allPuestos, puesto, maquina, forceScope, avoidOrphan);
		}
	}

	/**
	 * Returns true for every descriptor, so the level adjustment in guardarParametro always runs.
	 */
	public static boolean isAplicable(Descriptor parametro) {
		return true;
	}

	/**
	 * True when the key, looked up exactly as given, has a group row attached by the last group
	 * load.
	 */
	public synchronized static boolean isGrupoAsignado(String key) {
		ParameterValue param = parametrosPorClave.get(key);
		return param != null && param.groupSetting != null;
	}

	/**
	 * Serialises the map through toJson and writes it as UTF-8, replacing the file's contents.
	 */
	public static void exportFile(File destino) throws IOException, SQLException {
		JsonObject object = new JsonObject();
		toJson(object);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(destino));
		bos.write(object.toString().getBytes("UTF-8"));
		bos.close();
	}

	/**
	 * Adds one member per definition in sorted key order, using the upper-case map keys, which is
	 * the form applyJson looks up. Each member carries activo, valor, observaciones, oculto, wa
	 * and the scope name; applyJson reads back only activo and valor.
	 */
	public static void toJson(JsonObject json) {
		List<String> claves = new ArrayList<String>(parametrosPorClave.keySet());
		Collections.sort(claves);
		for (String clave : claves) {
			JsonObject parametros = new JsonObject();
			ParameterValue parametro = parametrosPorClave.get(clave);
			parametros.add("activo", parametro.isEditable());
			parametros.add("valor", parametro.getValue());
			parametros.add("observaciones", parametro.getLabel());
			parametros.add("oculto", parametro.isVisible());
			parametros.add("wa", parametro.getAlias());
			parametros.add("tipoParametro", parametro.getScope().name());
			json.add(clave, parametros);
		}
	}

	/**
	 * Determines this machine's position, point of sale and closing group. The position id comes
	 * from the first PUESTO row of the machine; when there is none or it parses to -1, it comes
	 * from the SQLite config, and if that names no position, the lowest positive position id is
	 * used. Returns false, leaving both fields null, when the chosen id has no puestos row;
	 * reloadParametros ignores the result.
	 */
	private static boolean cargarPuesto(List<Parametros2> list) throws SQLException {
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			// Both fields are cleared first, so a failed lookup leaves no position from an earlier
			// reload.
			puntoVenta = null;
			puesto = null;

			int idPuesto = -1;

			for (Parametros2 param : list) {
				if (param.getClave().equalsIgnoreCase("PUESTO")) {
					idPuesto = IntParser.parseOrDefault(param.getValor(), -1);
					break;
				}
			}
			if (idPuesto == -1) {
				idPuesto = leerEnteroConfig("PUESTO");
				
				ps = Database.prepare("SELECT p.puntoventa FROM puestos p WHERE p.id = ?");
				ps.setInt(1, idPuesto);
				rs = ps.executeQuery();
				if (!rs.first()) {
					ps = Database.prepare("SELECT p.id FROM puestos p WHERE p.id > 0 ORDER BY p.id ASC LIMIT 1");
					rs = ps.executeQuery();
					if (rs.first())
						idPuesto = rs.getInt(1);
				}
			}

			ps = Database.prepare("SELECT p.puntoventa FROM puestos p WHERE p.id = ?");
			ps.setInt(1, idPuesto);
			rs = ps.executeQuery();
			
			if (!rs.first()) {
				return false;
			}
			int idPuntoVenta = rs.getInt(1);
			// Only the first row's point of sale is used; a second row with the same id is only
			// logged.
			if (rs.next()) {
				Logger2.log("El puesto " + idPuesto + " esta duplicado, pueden producirse errores.");
			}

			// When the point-of-sale id is unknown, the first point of sale loaded is used; when
			// there is none at all, a placeholder with id 1 is inserted and loaded.
			puntoVenta = PuntoVenta.findById(idPuntoVenta);
			if (puntoVenta == null) {
				List<PuntoVenta> lista = PuntoVenta.loadAll();
				if (lista.size() > 0) {
					puntoVenta = lista.get(0);
					Logger2.log("El puesto " + idPuesto + " tiene asignado un punto de venta incorrecto, pueden producirse errores (A). ");
				} else {
					Database.newStatement().execute("insert into puntoventa (id, nombre, numero, oculto, id_cl_2, exportar, horacierre, multicobro) values (1, 'PUNTO DE VENTA SIN CONFIGURAR', 1, 0, 0, 0, 6, 1)");
					List<PuntoVenta> lista2 = PuntoVenta.loadAll();
					if (lista2.size() > 0) {
						puntoVenta = lista2.get(0);
						if (idPuntoVenta != 1) {
							Logger2.log("El puesto " + idPuesto + " tiene asignado un punto de venta incorrecto, pueden producirse errores (B).");
						}
					} else {
						Logger2.log("No hay puntos de venta en la base de datos, y no se ha podido crear un punto de venta.");
					}
				}
			}

			// The position is fetched with the point-of-sale id from its puestos row, not with any
			// fallback point of sale chosen above.
			puesto = SalesPoint.getByPointAndId(idPuntoVenta, idPuesto);
			
			// A position with its own closing list owns it. Otherwise, the first position in the
			// same point of sale whose list contains this id (MySQL FIND_IN_SET) is the owner, and
			// failing that, the position itself. Example: position 4 with an empty list, and
			// position 2 listing "2,4,5", give owner 2 and list "2,4,5".
			if (puesto.getClosingPosts().length() > 0) {
				puestoEncierreId = puesto.getPointId();
				puestosEncierre = puesto.getClosingPosts();
			} else {
				ResultSet rsEncierre = Database.newStatement().executeQuery("SELECT id, puestosencierre FROM puestos WHERE puntoventa = " + idPuntoVenta 
						+ " AND FIND_IN_SET(" + idPuesto + ", puestosencierre) > 0");
				if (rsEncierre.first()) {
					puestoEncierreId = rsEncierre.getInt("id");
					puestosEncierre = rsEncierre.getString("puestosencierre");
				} else {
					puestoEncierreId = puesto.getPointId();
					puestosEncierre = puesto.getClosingPosts();
				}
			}
			return true;
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(ps);
		}
	}

	/**
	 * Devuelve el parametro por clave. Si no existe, lo crea.
	 */
	public static synchronized ParameterValue getOrCreateParametro(String clave, boolean activo, String defecto, String valorDefecto, String wa, boolean oculto, AssignmentScope scope, String grupo, boolean destroyable) {
		// Keys are stored upper-cased, so lookups ignore case. For an existing definition,
		// destroyable replaces the label, alias, visibility, scope and hint, and pushes them into
		// the most specific backing row: group, else machine, else point of sale. Without
		// destroyable, the stored definition is returned unchanged and the other arguments are
		// ignored. A missing key gets a new definition built from all the arguments.
		if (parametrosPorClave.containsKey(clave.toUpperCase())) {
			ParameterValue p = parametrosPorClave.get(clave.toUpperCase());
			if (destroyable) {
				try {
					p.label = defecto;
					p.alias = wa;
					p.visible = oculto;
					p.scope = scope;
					p.hint = grupo;
					if (p.groupSetting != null) {
						aplicarDatos(p.groupSetting, defecto, wa, oculto);
					} else {
						if (p.machineSetting != null) {
							aplicarDatos(p.machineSetting, defecto, wa, oculto);
						} else {
							if (p.pointOfSaleSetting != null) 
								aplicarDatos(p.pointOfSaleSetting, defecto, wa, oculto);
						}
					}
				} catch (SQLException ex) {
					// SQL errors from the row update surface unchecked, because this method
					// declares no checked exceptions.
					throw new RuntimeException(ex);
				}
			}
			return p;
		} else {
			ParameterValue p = new ParameterValue(clave, wa, activo, valorDefecto, oculto, defecto, scope, grupo);
			parametrosPorClave.put(clave.toUpperCase(), p);
			return p;
		}
	}

	/**
	 * Returns -1 when no position was loaded, and the per-position queries then receive -1 as
	 * their id.
	 */
	public static int getPuestoId() {
		return puesto != null ? puesto.getPointId() : -1;
	}
	
	public static SalesPoint getPuesto() {
		return puesto;
	}

	public static String getPuestosEncierre() {
		return puestosEncierre;
	}

	public static PuntoVenta getPuntoVenta() {
		return puntoVenta;
	}

	public static int getPuntoVentaId() {
		return puntoVenta != null ? puntoVenta.getId() : -1;
	}

	/**
	 * Translates a legacy closeout print option into the stored report mode: 1 becomes 2, 2
	 * becomes 3, 3 becomes 1, and any other value, including 0, becomes 0, which leaves the report
	 * not editable.
	 */
	private static int mapTipoCierre(int imprOption) {
		if (imprOption == 1) {
			return 2;
		} else if (imprOption == 2) {
			return 3;
		} else if (imprOption == 3) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * The column value is parsed by IntParser.parseOrDefault with default 0.
	 */
	private static int leerEnteroPuesto(String clave) throws SQLException {
		return IntParser.parseOrDefault(leerCampoPuesto(clave), 0);
	}

	/**
	 * Reads one column of this machine's row in puestos. The column name is quoted with
	 * SqlUtils.quoteIdentifier because an identifier cannot be a placeholder. Throws
	 * IllegalStateException when no row matches the current point-of-sale and position ids.
	 */
	private static String leerCampoPuesto(String campo) throws SQLException {
		String query = "SELECT " + SqlUtils.quoteIdentifier(campo) + " FROM puestos WHERE puntoventa = ? AND id = ?";
		Connection con = Database.getConnection();
		ResultSet rs = null;
		PreparedStatement ps = null;
		try {
			ps = con.prepareStatement(query);
			ps.setInt(1, getPuntoVentaId());
			ps.setInt(2, getPuestoId());
			rs = ps.executeQuery();
			if (!rs.next()) {
				throw new IllegalStateException();
			}
			return rs.getString(1);
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(ps);
		}
	}

	/**
	 * An "S" anywhere in the upper-cased value means true and is checked before "N", so "SN" is
	 * true; otherwise an "N" means false; otherwise any nonzero integer means true. Examples: "si"
	 * is true, "No" is false and "1" is true.
	 */
	private static boolean esActivo(String clave) {
		String value = leerConfig(clave);
		
		if (value.toUpperCase().contains("S")) {
			return true;
		}
		
		if (value.toUpperCase().contains("N")) {
			return false;
		}
		
		return IntParser.parseOrDefault(value, 0) != 0;
	}

	/**
	 * The value is trimmed before parsing, and a value that does not parse becomes 0.
	 */
	private static int leerEnteroConfig(String campo) {
		return IntParser.parseOrDefault(leerConfig(campo).trim(), 0);
	}

	/**
	 * Reads the named column of the first config row from SQLite; the result passes through
	 * StringUtils2.orDefault with an empty-string default.
	 */
	private static String leerConfig(String campo) {
		return StringUtils2.orDefault(leerSqlite("SELECT " + SqlUtils.quoteIdentifier(campo) + " FROM config"), "");
	}

	/**
	 * Runs raw SQL on the SQLite database and returns the first column of the first row. A null
	 * cursor or an empty result throws RuntimeException, and the cursor is closed whenever it was
	 * opened.
	 */
	private static String leerSqlite(String sql) {
		Cursor c = null;
		try {
			c = Database.rawQuery(sql);
			if (c == null) {
				throw new RuntimeException("getFromSqliteRaw(" + sql + "): cursor == null");
			}
			if (!c.moveToFirst()) {
				throw new RuntimeException("getFromSqliteRaw(" + sql + "): !cursor.moveToFirst()");
			}
			return c.getString(0);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	// Other names under which callers know persistAll.

	public static void saveAll() throws SQLException { persistAll(); }
	public static void persist() throws SQLException { persistAll(); }

	/** The defined parameter with this key (any case), or null when none is defined. */
	public static synchronized ParameterValue findParametro(String clave) {
		// Unlike getOrCreateParametro, this lookup never creates a definition.
		return parametrosPorClave.get(clave.toUpperCase());
	}
}
