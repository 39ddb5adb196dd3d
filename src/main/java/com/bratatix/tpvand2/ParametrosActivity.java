/*
 * Activity screen for browsing and managing configuration parameters in three tabs: rows per
 * workstation position (Parametro), rows per machine keyed by step key (Parametros2), and rows per
 * parameter group (ParamPorGrupo). refreshLists is the central reload. It reads the name filter
 * and the machine and group spinners, queries all three lists into the same list objects the
 * adapters hold, and prunes overlapping rows. updateButtons then derives the select-all checkboxes
 * and the copy and delete labels from the two selection sets. Tab changes, filter changes, imports
 * and resets clear those selections, because stored ids refer to rows of the previous load.
 */
package com.bratatix.tpvand2;

import app.bd.SqlUtil;
import app.dialogs2.MachineImportDialog;
import app.dialogs2.MachineSelectDialog;
import app.dialogs2.ParamCopyTargetDialog;
import app.dialogs2.WorkstationType;
import app.migration.ParameterStore;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.model.Descriptor;
import app.model.ParamPorGrupo;
import app.model.Parametro;
import app.model.Parametros2;
import app.model.PosTerminal;
import app.ui2.Dialogs;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import org.apache.commons.lang3.ObjectUtils;

import ui.UiThread;

import adapters.ListRowAdapter;
import adapters.EntitySpinnerAdapter;

import fenmerex.android.views.CustomCheckBox;

public class ParametrosActivity extends Activity {

	/**
	 * Rows shown in the position tab. The three row lists are given to their adapters in onCreate
	 * and only cleared and refilled afterwards, so replacing an instance would leave its adapter
	 * showing stale data.
	 */
	List<Parametro> listaTarifas = new ArrayList<Parametro>();
	List<Parametros2> listaTarifas2 = new ArrayList<Parametros2>();
	List<ParamPorGrupo> listaGrupos = new ArrayList<ParamPorGrupo>();
	List<PosTerminal> listaSatellites = new ArrayList<PosTerminal>();
	/**
	 * Maps each terminal's step key to its describe() text; loadPosTerminals rebuilds it together
	 * with listaSatellites.
	 */
	Map<String, String> satellites = new HashMap<String, String>();
	/**
	 * Database ids of checked Parametros2 rows in the machine tab, filled by onAssignedChecked and
	 * counted by updateButtons.
	 */
	Set<Integer> selecPorGrupo = new HashSet<Integer>();
	/**
	 * Database ids of checked Parametro rows in the position tab, filled by onEmployeeChecked.
	 */
	Set<Integer> selecPorMaquina = new HashSet<Integer>();
	Set<Integer> selecPorMaquinaPK = new HashSet<Integer>();
	View filtrosMaquinaLayout;
	View filtrosGrupoLayout;
	ListView parametrosPuestoList;
	ListView parametrosMaquinaList;
	ListView parametrosGrupoList;
	Button parametrosPuestoButton;
	Button parametrosMaquinaButton;
	EditText filtroNombreEdit;
	TextView filtroNombreLabel;
	TextView filtroMaquinaLabel;
	Spinner filtroMaquinaSpinner;
	Spinner filtroGrupoSpinner;
	Button exportarButton;
	Button importarButton;
	Button copiarButton;
	Button borrarButton;
	Button closeButton;
	PopupMenu importarMenu;
	PopupMenu exportarMenu;
	View chkPorGrupo;
	View parametrosMaquinaTab;
	View parametrosGrupoTab;
	CheckBox CHK_POR_PUESTO;
	CheckBox CHK_POR_GRUPO;
	CheckBox CHK_POR_GRUPO2;
	View ly_chk_por_grupo;
	CustomCheckBox satSelectedCheck;
	CustomCheckBox maquinaSelectedCheck;

	/**
	 * Item id 1 ("A OTRA MAQUINA") opens a machine picker. Item id 0 ("A FICHERO") writes
	 * tpv/parametros.json under external storage, then refreshes the store, reloads the lists and
	 * clears selections. Returns true for every item, so the click counts as handled.
	 */
	final boolean onExportMenuItemClick(MenuItem item) {
		if (item.getItemId() == 1){
			new MachineSelectDialog(this, new ExportCallback(this)).show();
		}else if (item.getItemId() == 0){
			try {
				ParameterStore.exportFile(new File(Environment.getExternalStorageDirectory(), "tpv/parametros.json"));
				ParameterStore.refresh();
				Dialogs.showInfo( "Exportado con exito a: "+new File(Environment.getExternalStorageDirectory(), "tpv/parametros.json").getAbsolutePath());
				refreshLists();
				selecPorMaquina.clear();
				selecPorGrupo.clear();
				updateButtons();
			} catch (Exception ex) {
				AppUtils.logError("ERR", ex);
				Dialogs.showError(ex.toString());
			}
		}
		return true;
	}

	/**
	 * Mirrors the export handler. Id 1 opens a machine import dialog, and id 0 reads
	 * tpv/parametros.json, then refreshes the store and lists and drops selections whose rows may
	 * have changed.
	 */
	final boolean onImportMenuItemClick(MenuItem item) {
		if (item.getItemId() == 1){
			new MachineImportDialog(this, new ImportCallback(this)).show();
		}else if (item.getItemId() == 0){
			try {
				ParameterStore.importFile(new File(Environment.getExternalStorageDirectory(), "tpv/parametros.json"));
				ParameterStore.refresh();
				Dialogs.showInfo("Importado con exito");
				refreshLists();
				selecPorMaquina.clear();
				selecPorGrupo.clear();
				updateButtons();
			} catch (Exception ex) {
				// For a missing file, the exception text is stripped down to the path. For example
				// "java.io.FileNotFoundException: <storage>/tpv/parametros.json (No such file or
				// directory)" becomes "<storage>/tpv/parametros.json", so the user sees where to
				// place the file.
				if (ex.toString().contains("java.io.FileNotFoundException")){
					Dialogs.showError("El fichero para importar debe estar en la ruta: " + ex.toString().replace("java.io.FileNotFoundException: ","").replace(" (No such file or directory)","") );
				} else {
					Dialogs.showError(ex.toString());
				}
				AppUtils.logError("ERR", ex);

			}
		}
		return true;
	}

	/**
	 * Warnings are shown for protected key prefixes, the second only while that definition flag is
	 * enabled, but they never block. The parameter editor opens in every case, and data that is
	 * not a Descriptor goes straight to it.
	 */
	final void openParametro(Object data) {
		if (data instanceof Descriptor) {
			Descriptor descriptor = (Descriptor) data;
			String clave = descriptor.getClave();
			if (clave.startsWith("ANTIFRAUDE_"))
				Dialogs.showWarning("No se deben modificar los parametros de antifraude.");
			if (AppParamDefinitions.weltetorActive.isEnabled()) {
				if (clave.startsWith("NORNEREX_"))
					Dialogs.showWarning("No se deben modificar los parametros de NorneRex con VERI*FACTU activo.");
			}
		}
		ParametroActivity.start(this, data);
	}

	/**
	 * Each call discards and reloads all three lists from the database. No rows are kept in memory
	 * between calls.
	 */
	final void refreshLists() {
		
		String filtroNombre = filtroNombreEdit.getText().toString().trim();
		boolean filtroNombreActivo = !filtroNombre.isEmpty();

		// The machine spinner's first entry is null, added by loadPosTerminals, so null here means
		// no machine filter.
		PosTerminal terminal = (PosTerminal) filtroMaquinaSpinner.getSelectedItem();
		boolean puestoSeleccionado = terminal != null;
		
		PosTerminal satellite = (PosTerminal) filtroMaquinaSpinner.getSelectedItem();
		String puestoPK = satellite != null ? satellite.getStepKey() : "";
		String puesto = satellite != null ? "" + satellite.getPosition() : ""; 
		
		Set<String> params = new HashSet<String>();
		
		// "%" matches every wa value. An ANDROID terminal narrows it to "%A%" and a WINDOWS one to
		// "%W%", so only rows whose wa column contains that letter load. Any other or null
		// platform keeps "%".
		String wa = "%";
		
		if (puestoSeleccionado && satellite.getPlatform() != null) {
			if (satellite.getPlatform().equals("ANDROID")) {
				wa = "%A%";
			}
			
			if (satellite.getPlatform().equals("WINDOWS")) {
				wa = "%W%";
			}
		}
		
		try {
			this.listaTarifas.clear();
			
		
			// Each "?=0 OR" clause takes a 0/1 flag as its first placeholder, so one statement
			// covers both the filtered and unfiltered cases. With filter "IVA" the arguments start
			// "1", "%IVA%", "%IVA%". The position clause keeps rows for all positions (puesto 0)
			// plus those of the selected terminal's position.
			listaTarifas.addAll(Parametro.query(
					"oculto = 0 AND (?=0 OR clave LIKE ? OR observaciones LIKE ?) AND (?=0 OR puesto = 0 OR puesto = ?) AND wa LIKE ?",
					Arrays.asList(filtroNombreActivo ? "1" : "0", "%" + SqlUtil.escapeLikePattern(filtroNombre) + "%",
							"%" + SqlUtil.escapeLikePattern(filtroNombre) + "%", puestoSeleccionado ? "1" : "0", puesto, wa),
					"clave ASC, puesto ASC", null));
			
			listaTarifas2.clear();
			// Machine rows are matched by clave_paso against the terminal's step key, so with no
			// machine selected the flag is "0" and every machine's rows load.
			listaTarifas2.addAll(Parametros2.query(
					"oculto = 0 AND (?=0 OR clave LIKE ? OR observaciones LIKE ?) AND (?=0 OR clave_paso = ?) AND wa LIKE ?",
					Arrays.asList(filtroNombreActivo ? "1" : "0", "%" + SqlUtil.escapeLikePattern(filtroNombre) + "%",
							"%" + SqlUtil.escapeLikePattern(filtroNombre) + "%", puestoSeleccionado ? "1" : "0", puestoPK, wa),
					"clave ASC, clave_paso ASC", null));

			
			this.listaGrupos.clear();
			
			
			// The group id is concatenated into IN (...). Index 0, the placeholder entry, yields
			// "IN (0) AND grupo_parametros_id != 0", which returns no rows.
			IndexedLabel grupo = (IndexedLabel) filtroGrupoSpinner.getSelectedItem();
			// El texto del filtro va dentro de un literal SQL: se escapan barras y comillas
			String filtroNombreSql = filtroNombre.replace("\\", "\\\\").replace("'", "''");
		
			listaGrupos.addAll(
					ParamPorGrupo.findBySql("SELECT * FROM parametros_por_grupo WHERE grupo_parametros_id IN (" + grupo.index
							+ ") AND grupo_parametros_id != 0 "
							+ (filtroNombreActivo ? (" AND (observaciones LIKE '%" + filtroNombreSql + "%' OR clave LIKE '%"
									+ filtroNombreSql + "%') ") : "")
							+ " ORDER BY grupo_parametros_id, id"));
			
			// Con un equipo seleccionado se ocultan los parametros por puesto que ya tienen valor por equipo
			
			if (puestoSeleccionado) {
				// Keys are upper-cased on both sides, so "iva" and "IVA" count as the same
				// parameter.
				for (Parametros2 p : listaTarifas2) {
					params.add(p.getClave().toUpperCase());
				}
				
				// After removing index i the loop steps back one place, because the next element
				// has shifted into i. Without i-- that element would be skipped.
				for (int i = 0; i < listaTarifas.size(); i++) {
					if (params.contains(listaTarifas.get(i).getClave().toUpperCase())) {
						listaTarifas.remove(i);
						i--;
					}
				}
			}
			
			// Machine rows whose key ParameterStore reports as assigned to a group are dropped,
			// whether or not a machine is selected.
			for (int i=0; i<listaTarifas2.size(); i++) {
				if (ParameterStore.isGrupoAsignado(listaTarifas2.get(i).getClave())) {
					listaTarifas2.remove(i);
					i--;
				}
			}
			
		} catch (SQLException ex) {
			// On a query failure the activity is finished, but the method still runs on and
			// notifies the adapters with whatever lists were filled before the error.
			AppUtils.logError("ERR", ex);
			Dialogs.showError( ex.toString());
			this.finish();
		}
		
		//IMPORTANTE: SI EL FILTRO DE PUESTO ESTA ACTIVO SE HA DE OCULTAR LOS QUE SEAN DE TODOS LOS PUESTOS (0) y TENGAN EL MISMO CODIGO QUE UNO QUE SI TENGA PUESTO ASIGNADO
		if (puestoSeleccionado) {
			// Collects upper-cased keys of rows tied to a specific position. The loop below then
			// drops puesto 0 rows whose key is in this set.
			Set<String> puestoParams = new HashSet<String>();
			
			for (Parametro param : listaTarifas) {
				if (param.getPuesto() != 0) {
					puestoParams.add(param.getClave().toUpperCase());
				}
			}
			
			// Same remove-and-step-back pattern as above, applied only to rows with puesto 0.
			for (int i=0; i<listaTarifas.size(); i++) {
				if (listaTarifas.get(i).getPuesto() == 0) {
					if (puestoParams.contains(listaTarifas.get(i).getClave())) {
						listaTarifas.remove(i);
						i--;
					}
				}
			}
		}
		
		// Selection state is recomputed against the new lists before the views are notified.
		updateButtons();
		((BaseAdapter) this.parametrosPuestoList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) this.parametrosMaquinaList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) this.parametrosGrupoList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Rebuilds the machine spinner's list in place. The leading null entry gives the spinner a "no
	 * machine" choice that refreshLists treats as unfiltered. On a query failure the activity is
	 * finished.
	 */
	void loadPosTerminals() {
		this.listaSatellites.clear();
		this.satellites.clear();
		this.listaSatellites.add(null);
		
		try {
			for (PosTerminal pos : PosTerminal.loadBySalePoint(ParameterStore.getPuntoVentaId())) {
				listaSatellites.add(pos);
				this.satellites.put(pos.getStepKey(), pos.describe());
			}
		} catch (SQLException ex) {
			AppUtils.logError("ERR", ex);
			Dialogs.showError(ex.toString());
			finish();
		}
		
		((BaseAdapter) this.filtroMaquinaSpinner.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Replaces the destination machine's rows with copies of the source's, leaving NOMBRE_EQUIPO
	 * and the two version keys of both machines untouched. Deleting before inserting keeps the
	 * copied keys from appearing twice on the target. Equal ids, including both null, return false
	 * after an info message, and any exception during the three updates also returns false.
	 */
	final boolean copyParams(String src, String dst) {
		
		if (ObjectUtils.equals(src, dst)) {
			Dialogs.showInfo("Equipo fuente y destino seleccionados son el mismo equipo.");
			return false;
		}
		
		try {
			Database.executeUpdate("delete from parametros2 where clave_paso='"+sqlText(dst)+"'"
					+ " and clave not in('NOMBRE_EQUIPO', 'VERSIONPARAMETROSMAQUINA', 'VERSIONPARAMETROS')");
			Database.executeUpdate("INSERT INTO parametros2 (clave, wa, activo, valor, oculto, observaciones, puntoventa, clave_paso)"
					+ " SELECT clave, wa, activo, valor, oculto, observaciones, puntoventa, '"+sqlText(dst)+"' FROM parametros2"
					+ " WHERE clave_paso='"+sqlText(src)+"' and clave not in ('NOMBRE_EQUIPO', 'VERSIONPARAMETROSMAQUINA', 'VERSIONPARAMETROS')");
			// After the copy, PRIMER_ARRANQUE_MYSQL is forced active on the target only, if that
			// key exists there.
			Database.executeUpdate("update parametros2 set activo = 1 where clave = 'PRIMER_ARRANQUE_MYSQL' and clave_paso =  '"+sqlText(dst)+"'");
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Deletes every row of the selected machine, including the identity and version keys that
	 * copyParams keeps. Nothing happens when the null "no machine" entry is selected.
	 */
	private void resetMachineParams() {
		PosTerminal posTerminal = (PosTerminal) this.filtroMaquinaSpinner.getSelectedItem();
		
		if (posTerminal == null) {
			return;
		}
		
		Database.executeUpdate("delete from parametros2 where clave_paso='"+sqlText(posTerminal.getStepKey())+"'");
		
		// The restart runs only when the message is dismissed; the reset of spinner, selections
		// and lists below runs immediately.
		Dialogs.showMessage(this, "Se reiniciará la aplicación para aplicar los cambios", () -> {
			restartApplication();
		});
		
		// Index 0 is the null entry, so the view falls back to unfiltered before the terminals are
		// reloaded.
		this.filtroMaquinaSpinner.setSelection(0);

		selecPorMaquina.clear();
		selecPorGrupo.clear();
		
		loadPosTerminals();
		refreshLists();
		updateButtons();
	}

	/**
	 * The three checkboxes act as radio-style tabs. Only the one matching view ends up checked and
	 * underlined, and a view matching none of them unchecks all three and hides every tab.
	 */
	void selectTab(View view) {
		this.CHK_POR_PUESTO.setChecked(view == this.CHK_POR_PUESTO);
		this.CHK_POR_GRUPO2.setChecked(view == this.CHK_POR_GRUPO2);
		this.CHK_POR_GRUPO.setChecked(view == this.CHK_POR_GRUPO);
		
		this.CHK_POR_PUESTO.setPaintFlags(this.CHK_POR_PUESTO.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		this.CHK_POR_GRUPO2.setPaintFlags(this.CHK_POR_GRUPO2.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		this.CHK_POR_GRUPO.setPaintFlags(this.CHK_POR_GRUPO.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		
		if (view == this.CHK_POR_PUESTO) {
			this.CHK_POR_PUESTO.setPaintFlags(this.CHK_POR_PUESTO.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		if (view == this.CHK_POR_GRUPO2) {
			this.CHK_POR_GRUPO2.setPaintFlags(this.CHK_POR_GRUPO2.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		if (view == this.CHK_POR_GRUPO) {
			this.CHK_POR_GRUPO.setPaintFlags(this.CHK_POR_GRUPO.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		
		// The two tab buttons mirror the underline. No button exists for the group tab, so
		// selecting it leaves both plain.
		this.parametrosPuestoButton.setPaintFlags(this.parametrosPuestoButton.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		this.parametrosMaquinaButton.setPaintFlags(this.parametrosMaquinaButton.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		
		if (view == CHK_POR_PUESTO) {
			this.parametrosPuestoButton.setPaintFlags(this.parametrosPuestoButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		if (view == CHK_POR_GRUPO2) {
			this.parametrosMaquinaButton.setPaintFlags(this.parametrosMaquinaButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		}
		
		// chkPorGrupo holds the position-tab container (bound to parametrosPuestoTab in onCreate),
		// despite its name.
		this.chkPorGrupo.setVisibility(view == this.CHK_POR_PUESTO ? View.VISIBLE : View.GONE);
		this.parametrosMaquinaTab.setVisibility(view == this.CHK_POR_GRUPO2 ? View.VISIBLE : View.GONE);
		this.parametrosGrupoTab.setVisibility(view == this.CHK_POR_GRUPO ? View.VISIBLE : View.GONE);
		
		// The position tab hides the machine filter, import, export and machine delete. The
		// machine tab shows all of them. The group tab shows the machine spinner and group filters
		// but not import or export.
		if (view == this.CHK_POR_PUESTO) {
			((TextView) this.findViewById(R.id.filtroMaquinaLabel)).setVisibility(View.GONE);
			this.filtroMaquinaSpinner.setVisibility(View.GONE);
			this.importarButton.setVisibility(View.GONE);
			this.exportarButton.setVisibility(View.GONE);
			this.filtrosMaquinaLayout.setVisibility(View.GONE);
			this.filtrosGrupoLayout.setVisibility(View.GONE);
			((Button) this.findViewById(R.id.borrarMaquinaButton)).setVisibility(View.GONE);
		} else if (view == this.CHK_POR_GRUPO2) {
			((TextView) this.findViewById(R.id.filtroMaquinaLabel)).setVisibility(View.VISIBLE);
			this.filtroMaquinaSpinner.setVisibility(View.VISIBLE);
			this.importarButton.setVisibility(View.VISIBLE);
			this.exportarButton.setVisibility(View.VISIBLE);
			this.filtrosMaquinaLayout.setVisibility(View.VISIBLE);
			this.filtrosGrupoLayout.setVisibility(View.GONE);
			((Button) this.findViewById(R.id.borrarMaquinaButton)).setVisibility(View.VISIBLE);
		} else if (view == this.CHK_POR_GRUPO) {
			((TextView) this.findViewById(R.id.filtroMaquinaLabel)).setVisibility(View.VISIBLE);
			this.filtroMaquinaSpinner.setVisibility(View.VISIBLE);
			this.importarButton.setVisibility(View.GONE);
			this.exportarButton.setVisibility(View.GONE);
			this.filtrosMaquinaLayout.setVisibility(View.GONE);
			this.filtrosGrupoLayout.setVisibility(View.VISIBLE);
			((Button) this.findViewById(R.id.borrarMaquinaButton)).setVisibility(View.GONE);
		}

		// Selections are cleared because the ids belong to the list that was visible before.
		this.selecPorMaquina.clear();
		this.selecPorGrupo.clear();
		this.selecPorMaquinaPK.clear();
		
		((BaseAdapter) this.parametrosPuestoList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) this.parametrosMaquinaList.getAdapter()).notifyDataSetChanged();
		((BaseAdapter) this.parametrosGrupoList.getAdapter()).notifyDataSetChanged();
		updateButtons();
	}

	/**
	 * The source type is read from tab visibility: a visible position container means position
	 * rows, otherwise machine rows.
	 */
	void openCopyDialog() {
		WorkstationType after = chkPorGrupo.getVisibility() == View.VISIBLE
				? WorkstationType.PUESTO : WorkstationType.MAQUINA;
		new ParamCopyTargetDialog(this, after, new ParametrosSaveCallback(this)).show();
	}

	private Timer checkInterrupted = new Timer();

	/**
	 * Debounces refreshes. Each call cancels the pending timer and schedules a new 200 ms task, so
	 * a burst of keystrokes triggers one refresh after the last. A new Timer is created because a
	 * cancelled Timer cannot schedule again.
	 */
	void scheduleRefresh() {
		checkInterrupted.cancel();
		checkInterrupted = new Timer();
		checkInterrupted.schedule(new UiTimerTask(this), 200);
	}

	/**
	 * Selections and both select-all boxes are reset before reloading, since a new filter changes
	 * which ids are visible. The group placeholder (index 0) also shows a hint.
	 */
	void onFilterChanged() {
		this.selecPorMaquina.clear();
		this.selecPorGrupo.clear();
		this.selecPorMaquinaPK.clear();
		this.satSelectedCheck.setCheckedState(false, true);
		this.maquinaSelectedCheck.setCheckedState(false, true);
		if (((IndexedLabel) this.filtroGrupoSpinner.getSelectedItem()).index == 0) {
			Dialogs.showInfo("Estas configuraciones deben modificarse desde Parámetros por Equipo");
		}
		refreshLists();
	}

	/**
	 * Like onFilterChanged but without touching selecPorMaquinaPK and without the group hint.
	 */
	void resetSelection() {
		this.selecPorMaquina.clear();
		this.selecPorGrupo.clear();
		this.satSelectedCheck.setCheckedState(false, true);
		this.maquinaSelectedCheck.setCheckedState(false, true);
		refreshLists();
	}

	/**
	 * Checking select-all adds every visible machine row id. Unchecking with an empty name filter
	 * clears the whole set. With a filter active, only the visible ids are removed, so selections
	 * hidden by the filter survive.
	 */
	void onAssignedChecked() {
		if (maquinaSelectedCheck.isChecked()) {
			for (Parametros2 p : listaTarifas2) {
				this.selecPorGrupo.add(p.getDbId());
			}
		} else {
			if (filtroNombreEdit.getText().toString().trim().isEmpty())
				this.selecPorGrupo.clear();
			else
				for (Parametros2 p : listaTarifas2)
					this.selecPorGrupo.remove(p.getDbId());
		}
		((BaseAdapter) this.parametrosMaquinaList.getAdapter()).notifyDataSetChanged();
		updateButtons();
	}

	void onTabClick(View view) {
		if (view == this.parametrosPuestoButton) {
			selectTab(this.CHK_POR_PUESTO);
		}

		if (view == this.parametrosMaquinaButton) {
			selectTab(this.CHK_POR_GRUPO2);
		}
	}

	/**
	 * Position-tab counterpart of onAssignedChecked, working on listaTarifas and selecPorMaquina.
	 */
	void onEmployeeChecked() {
		if (satSelectedCheck.isChecked()) {
			for (Parametro p : listaTarifas) {
				this.selecPorMaquina.add(p.getDbId());
			}
		} else {
			if (filtroNombreEdit.getText().toString().trim().isEmpty())
				this.selecPorMaquina.clear();
			else
				for (Parametro p : listaTarifas)
					this.selecPorMaquina.remove(p.getDbId());
		}
		((BaseAdapter) this.parametrosPuestoList.getAdapter()).notifyDataSetChanged();
		updateButtons();
	}
	
	/**
	 * A select-all box shows checked only when its set is non-empty, at least as large as the
	 * visible list, and contains every visible id. With 3 visible rows and selection {1,2,9}, the
	 * size test passes but the box stays unchecked if row 3 is missing.
	 */
	public void updateButtons() {
		boolean saticheck = this.selecPorMaquina.size() > 0 && this.selecPorMaquina.size() >= listaTarifas.size() ? true : false;
		if (saticheck) {
			for (Parametro p : listaTarifas) {
				if (!selecPorMaquina.contains(p.getDbId())) {
					saticheck = false;
    				break;
	    			}
	    		}
		}
		satSelectedCheck.setCheckedState(saticheck, true);
		
	 	// The badge count adds both sets. Selecting 2 position rows and 3 machine rows shows
	 	// "(5)".
	 	int cont = 0+this.selecPorMaquina.size();
		
		boolean maquinacheck = this.selecPorGrupo.size() > 0 && this.selecPorGrupo.size() >= listaTarifas2.size() ? true : false;
	 	if (maquinacheck) {
	 		for (Parametros2 p : listaTarifas2) {
	    			if (!selecPorGrupo.contains(p.getDbId())) {
	    				maquinacheck = false;
	    				break;
	    			}
	    		}
	 	}
	 	maquinaSelectedCheck.setCheckedState(maquinacheck, true);
	 	cont += this.selecPorGrupo.size();
	 	
		// Copy also needs a machine selected (non-null spinner entry); delete only needs a
		// non-empty selection.
		if (cont > 0 && this.filtroMaquinaSpinner.getSelectedItem() != null) {
			this.copiarButton.setEnabled(true);
			this.copiarButton.setText(String.format(Locale.US, "COPIAR SEL. (%d)", cont));
		} else {
			this.copiarButton.setEnabled(false);
			this.copiarButton.setText("COPIAR SEL.");
		}

		if (cont > 0) {
			this.borrarButton.setEnabled(true);
			this.borrarButton.setText(String.format(Locale.US, "BORRAR SEL. (%d)", cont));
		} else {
			this.borrarButton.setEnabled(false);
			this.borrarButton.setText("BORRAR SEL.");
		}
	 	
	}

	/**
	 * Group spinner entries. Index 0 is the placeholder "no profile" entry, which refreshLists
	 * turns into an empty group list.
	 */
	final List<IndexedLabel> notas = new ArrayList<IndexedLabel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);

		setContentView(R.layout.fparametros);

		// The position-tab container is stored in chkPorGrupo; selectTab and openCopyDialog rely
		// on its visibility.
		this.chkPorGrupo = this.findViewById(R.id.parametrosPuestoTab);
		this.parametrosMaquinaTab = this.findViewById(R.id.parametrosMaquinaTab);
		this.parametrosGrupoTab = this.findViewById(R.id.parametrosGrupoTab);
		this.filtrosMaquinaLayout = this.findViewById(R.id.ly_filtros_maquina);
		this.filtrosGrupoLayout = this.findViewById(R.id.ly_filtros_grupo);
		this.parametrosPuestoList = (ListView) this.findViewById(R.id.parametrosPuestoList);
		this.parametrosMaquinaList = (ListView) this.findViewById(R.id.parametrosMaquinaList);
		this.parametrosGrupoList = (ListView) this.findViewById(R.id.parametrosGrupoList);
		this.parametrosPuestoButton = (Button) this.findViewById(R.id.parametrosPuestoButton);
		this.parametrosMaquinaButton = (Button) this.findViewById(R.id.parametrosMaquinaButton);
		this.filtroNombreEdit = (EditText) this.findViewById(R.id.filtroNombreEdit);
		this.filtroNombreLabel = (TextView) this.findViewById(R.id.filtroNombreLabel);
		this.filtroMaquinaLabel = (TextView) this.findViewById(R.id.filtroMaquinaLabel);
		this.filtroMaquinaSpinner = (Spinner) this.findViewById(R.id.filtroMaquinaSpinner);
		this.filtroGrupoSpinner = (Spinner) this.findViewById(R.id.filtroGrupoSpinner);
		this.satSelectedCheck = (CustomCheckBox) this.findViewById(R.id.satSelectedCheck);
		this.maquinaSelectedCheck = (CustomCheckBox) this.findViewById(R.id.maquinaSelectedCheck);
		this.exportarButton = (Button) this.findViewById(R.id.exportarButton);
		this.importarButton = (Button) this.findViewById(R.id.importarButton);
		this.copiarButton = (Button) this.findViewById(R.id.copiarButton);
		this.borrarButton = (Button) this.findViewById(R.id.borrarButton);
		this.closeButton = (Button) this.findViewById(R.id.closeButton);

		this.CHK_POR_GRUPO2 = (CheckBox) this.findViewById(R.id.CHK_POR_EQUIPO);
		this.CHK_POR_PUESTO = (CheckBox) this.findViewById(R.id.CHK_POR_PUESTO);
		this.CHK_POR_GRUPO = (CheckBox) this.findViewById(R.id.CHK_POR_GRUPO);
		this.ly_chk_por_grupo = this.findViewById(R.id.ly_chk_por_grupo);

		ViewStyler.styleView(this.getWindow().getDecorView());

		// Adapters wrap the live list fields, so refreshLists only needs to notify them after
		// refilling.
		this.parametrosPuestoList
				.setAdapter(new ListRowAdapter(this, R.layout.layout_list_parametrossat_line, this.listaTarifas,
						new ParametrosRowHolder(this)));
		this.parametrosMaquinaList.setAdapter(new ListRowAdapter(this, R.layout.layout_list_parametrosmaquina_line, listaTarifas2,
				new MaquinaRowCallback(this)));
		this.parametrosGrupoList.setAdapter(new ListRowAdapter(this, R.layout.layout_list_parametrosgrupo_line, listaGrupos,
				new ParametrosItemAdapter(this)));
		this.filtroMaquinaSpinner.setAdapter(new EntitySpinnerAdapter(this, R.layout.simple_spinner_item, listaSatellites,
				new StoreLabelFormatter()));

		((Button) this.findViewById(R.id.importarButton)).setOnClickListener(view -> {
			onImportarClick(view);
		});
		((Button) this.findViewById(R.id.exportarButton)).setOnClickListener(view -> {
			onExportarClick(view);
		});
		((Button) this.findViewById(R.id.borrarMaquinaButton)).setOnClickListener(view -> {
			onBorrarMaquinaClick(view);
		});
		((Button) this.findViewById(R.id.copiarButton)).setOnClickListener(view -> {
			onCopiarClick(view);
		});
		((Button) this.findViewById(R.id.borrarButton)).setOnClickListener(view -> {
			onBorrarClick(view);
		});
		((Button) this.findViewById(R.id.closeButton)).setOnClickListener(view -> {
			onCloseClick(view);
		});
		((Button) this.findViewById(R.id.parametrosPuestoButton)).setOnClickListener(view -> {
			onPuestoButtonClick(view);
		});
		((Button) this.findViewById(R.id.parametrosMaquinaButton)).setOnClickListener(view -> {
			onMaquinaButtonClick(view);
		});
		((CheckBox) this.findViewById(R.id.CHK_POR_PUESTO)).setOnClickListener(view -> {
			onPorPuestoClick(view);
		});
		((CheckBox) this.findViewById(R.id.CHK_POR_EQUIPO)).setOnClickListener(view -> {
			onPorEquipoClick(view);
		});
		((CheckBox) this.findViewById(R.id.CHK_POR_GRUPO)).setOnClickListener(view -> {
			onPorGrupoClick(view);
		});

		
		// Name filter edits and spinner selections feed back into the reload path through these
		// listener objects.
		this.filtroNombreEdit.addTextChangedListener(new ParametrosFilterWatcher(this));

		this.filtroMaquinaSpinner.setOnItemSelectedListener(new ParametrosSpinnerListener(this));
		this.filtroGrupoSpinner.setOnItemSelectedListener(new ParametrosItemSelectedListener(this));

		this.satSelectedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
			onSatCheckedChanged(buttonView, isChecked);
		});
		this.maquinaSelectedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
			onMaquinaCheckedChanged(buttonView, isChecked);
		});

		this.notas.clear();
		// Placeholder group at index 0, ahead of the database groups.
		this.notas.add(new IndexedLabel(0, "-- SIN PERFIL, CONFIGURACIÓN POR EQUIPO --"));

		// Only ASPECTO groups are listed, sorted by name. The group currently set as the
		// appearance group is prefixed with "* ".
		try {
			ResultSet rs = Database.query(
					"SELECT id, nombre FROM grupos_parametros WHERE tipo = 'ASPECTO' ORDER BY nombre");
			while (rs.next()) {
				IndexedLabel label = new IndexedLabel(rs.getInt("id"), rs.getString("nombre"));
				if (ObjectUtils.equals(label.index, AppParamDefinitions.appearanceParamsGroup.getValue())) {
					label.text = "* " + label.text;
				}
				this.notas.add(label);
			}
		} catch (SQLException ex) {
			// A failure here is rethrown unchecked, aborting creation instead of showing an empty
			// spinner.
			throw new RuntimeException(ex);
		}

		this.filtroGrupoSpinner.setAdapter(new EntitySpinnerAdapter(this, android.R.layout.simple_spinner_item, this.notas,
				new SelectorLabelFormatter()));

		// Preselects the current appearance group. The search runs after the adapter is set, so
		// the index refers to the same list.
		for (int i = 0; i < this.notas.size(); i++) {
			if (this.notas.get(i) != null){
				if (ObjectUtils.equals(this.notas.get(i).index, AppParamDefinitions.appearanceParamsGroup.getValue())) {
					this.filtroGrupoSpinner.setSelection(i);
					break;
				}
			}
		}

		// Terminals must be loaded first so the loop can preselect the entry whose step key equals
		// this device's machine id. If none matches, the null entry stays selected.
		this.loadPosTerminals();

		for (int i = 0; i < listaSatellites.size(); i++) {
			if (listaSatellites.get(i)!=null){
				if (ObjectUtils.equals(listaSatellites.get(i).getStepKey(), Tpvand2Application.getMachineId())) {
					this.filtroMaquinaSpinner.setSelection(i);
					break;
				}
			}
		}


		// Menu item ids 0 and 1 match the branches in onImportMenuItemClick and
		// onExportMenuItemClick.
		this.importarMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.MyPopupMenu), importarButton);
		importarMenu.setOnMenuItemClickListener(new ImportMenuListener(ParametrosActivity.this));
		this.importarMenu.getMenu().add(0, 0, 0, "DESDE FICHERO");
		this.importarMenu.getMenu().add(0, 1, 0, "DESDE OTRA MAQUINA");

		this.exportarMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.MyPopupMenu), exportarButton);
		exportarMenu.setOnMenuItemClickListener(item -> onExportMenuItemClick(item));
		this.exportarMenu.getMenu().add(0, 0, 0, "A FICHERO");
		this.exportarMenu.getMenu().add(0, 1, 0, "A OTRA MAQUINA");

		ViewGroup bar = (ViewGroup) this.findViewById(R.id.ly_inferior);
		
		if (pendientes.largeLayout){
			// Width is the base width plus a sixth, in integers. A base of 120 gives 120 + 20 =
			// 140.
			int buttonWidth = (int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 6;
			int buttonHeight = (int) Math.round(ScreenMetrics.headerHeight);
			int fontSize = (int) Math.round(ScreenMetrics.baseFontSize);
			int pad = pendientes.buttonMargin / 2;
			AppUtils.sizeButtons(bar, buttonWidth, buttonHeight, fontSize, true, pad, pad, pad, pad);
		}else{

			int buttonWidth = (int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 6;
			int buttonHeight = (int) Math.round(ScreenMetrics.headerHeight);

			// In the compact layout, when 6.2 button widths exceed maxWidth, the width shrinks to
			// fit. 140 gives 868, and if maxWidth is 800 it becomes 800 / 6.2 = 129.
			if (buttonWidth * 620/100 > pendientes.maxWidth)
				buttonWidth = (int) (pendientes.maxWidth / 6.2);

			int fontSize = (int) Math.round(ScreenMetrics.baseFontSize);
			int pad = pendientes.buttonMargin / 2;
			AppUtils.sizeButtons(bar, buttonWidth, buttonHeight, fontSize, false, pad, pad, pad, pad);
		}

		ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(root, true, Database.colorLightGray, Database.colorTextGray);
		((TextView) this.findViewById(R.id.TV_TITULO)).setBackgroundColor(Database.colorMidGray);
		((TextView) this.findViewById(R.id.TV_TITULO)).setTextColor(Database.colorBorderGray);
		
		this.parametrosPuestoButton.setTextColor(Database.colorBorderGray);
		this.parametrosMaquinaButton.setTextColor(Database.colorBorderGray);
		
		// Initial state: copy, delete and tab buttons are hidden. The select-all boxes are
		// INVISIBLE, not GONE, so they keep their space in the layout.
		this.ly_chk_por_grupo.setVisibility(View.VISIBLE);
		
		this.copiarButton.setVisibility(View.GONE);
		this.borrarButton.setVisibility(View.GONE);
		this.CHK_POR_GRUPO2.setVisibility(View.VISIBLE);
		this.CHK_POR_PUESTO.setVisibility(View.VISIBLE);
		this.parametrosPuestoButton.setVisibility(View.GONE);
		this.parametrosMaquinaButton.setVisibility(View.GONE);
		
		this.satSelectedCheck.setVisibility(View.INVISIBLE);
		this.maquinaSelectedCheck.setVisibility(View.INVISIBLE);

		// The position tab is selected before the first reload so visibility and selections are
		// set before the lists fill.
		selectTab(CHK_POR_PUESTO);

		this.refreshLists();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads after returning from the parameter editor. On first start this follows the
		// reload at the end of onCreate, so the lists are queried twice.
		refreshLists();
	}
	
    
    /**
     * Both checkbox listeners ignore their arguments and defer to the select-all logic, which
     * reads isChecked itself.
     */
    private void onSatCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	this.onEmployeeChecked();
    }
    
    private void onMaquinaCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    	this.onAssignedChecked();
    }
    
    private void onBorrarMaquinaClick(View view) {
    	this.confirmDeleteMachine();
    }
    

    private void onCopiarClick(View view) {
    		this.openCopyDialog();
    }
    
    private void onBorrarClick(View view) {
    	this.confirmDeleteParams();
    }
    
    private void onCloseClick(View view) {
    	this.closeActivity();
    }
    
    private void onPuestoButtonClick(View view) {
    	this.onTabClick(this.parametrosPuestoButton);
    }

    private void onMaquinaButtonClick(View view) {
    	this.onTabClick(this.parametrosMaquinaButton);
    }
    
    private void onPorPuestoClick(View view) {
    	this.selectTab(CHK_POR_PUESTO);
    }
    
    private void onPorEquipoClick(View view) {
    	this.selectTab(CHK_POR_GRUPO2);
    }

	/**
	 * Runs from the dismissal callback of resetMachineParams.
	 */
	private static void restartApplication() {
		UiThread.restartApp();
	}

	// Escapa barras y comillas de un texto que va dentro de un literal SQL
	private static String sqlText(String value) {
		// Null passes through unchanged. "O'Brien" becomes "O''Brien" and a backslash is doubled
		// before the text is placed between quotes.
		return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
	}

		private void onImportarClick(View view) {
	    	this.showImportMenu();
	    }
	  
	    private void onExportarClick(View view) {
	    	this.showExportMenu();
	    }

	    private void onPorGrupoClick(View view) {
    	this.selectTab(CHK_POR_GRUPO);
    }
	
	/**
	 * Deletion of the selected rows runs only when the user accepts the confirmation.
	 */
	void confirmDeleteParams() {
		Dialogs.confirm(this, "¿ESTA SEGURO QUE DESEA BORRAR LOS PARAMETROS SELECCIONADOS?", new SaveParametersRunnable(this));
	}

	/**
	 * The machine is reset only after the user confirms.
	 */
	void confirmDeleteMachine() {
		Dialogs.confirm(this, "¿Esta seguro que desea borrar el equipo seleccionado?", () -> {
			resetMachineParams();
		});
	}

	void closeActivity() {
		this.finish();
	}
	
	void showExportMenu() {
		this.exportarMenu.show();
	}
	void showImportMenu() {
		this.importarMenu.show();
	}

}
