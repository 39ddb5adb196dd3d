/*
 * Runs a report described by a definition text. readDefinition fills the per-field types and
 * labels, the SQL template and the column titles, and buildForm shows only the input fields the
 * definition uses. boundQuery replaces each {n} in the template with a placeholder bound to field
 * n's value, converted by valorCampo. loadData runs the query and reports back through
 * runOnUiThread, so it is meant to run off the UI thread; reloadData starts it through
 * VarioReportTask. loadReport then renders data either as table cells queued to
 * InformeVarioHandler or as an HTML page written to the cache directory.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Informe variable: su definicion esta en el fichero informes/&lt;informe&gt;.wnf, con una linea por
 * campo del formulario ("campo;n;tipo;etiqueta", n de 1 a 20, tipo texto, numero, fecha,
 * fecha-rango-inicio, fecha-rango-fin o lista:SELECT id, nombre ...), una linea "sql;SELECT ..."
 * donde {n} es el valor del campo n, y opcionalmente lineas "columna;titulo;alineacion" (0
 * izquierda, 1 derecha). El resultado se muestra como tabla o como pagina, y se exporta a .xls.
 */
public class informe_vario extends Activity {
	static final int MAX_CAMPOS = 20;
	String informe = "", tituloInforme = "";
	String sql = "";
	/**
	 * Types and labels are indexed directly by field number 1 to MAX_CAMPOS, so index 0 is never
	 * used; a null type marks a field the definition does not use.
	 */
	String tiposCampo[] = new String[MAX_CAMPOS + 1];
	String etiquetas[] = new String[MAX_CAMPOS + 1];
	/**
	 * One entry per columna line, holding the title and then the optional alignment; entries are
	 * matched to result columns by position.
	 */
	List<String[]> columnas = new ArrayList<String[]>();
	List<Object> params = new ArrayList<Object>();
	// Fila 0: cabeceras; las demas, los datos
	String data[][] = new String[0][0];
	/**
	 * One entry per result column: 1 right-aligns the cell and any other value left-aligns it.
	 */
	int alineaciones[] = new int[0];
	ResultSet cursor;
	/**
	 * filters[0] holds each used field's current text and filters[1] its label, in ascending field
	 * number.
	 */
	String filters[][] = new String[2][0];
	/**
	 * Title, bound query and parameters captured by prepareExport for the spreadsheet export.
	 */
	String exportData = "", exportHeader = "";
	List<Object> exportParams = new ArrayList<Object>();
	String lastError = "";
	/**
	 * Number of data rows in data, not counting the header row.
	 */
	int counter = 0;

	LinearLayout mainLayout, detailLayout;
	TableLayout tableLayout;
	TableRow tableRow;
	TableRow.LayoutParams cellParams = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
	TextView cellView, memoryText;
	Integer lastRow = -1;
	ProgressBar progressBar;
	View loadingView;
	WebView webView;
	ListView listView;
	/**
	 * Backs the ListView adapter created in onCreate; each line is a field label followed by the
	 * field's value.
	 */
	List<String> filterLines = new ArrayList<String>();
	/**
	 * Receives the cell and progress messages that loadReport queues, in the order they are sent.
	 */
	final InformeVarioHandler handler = new InformeVarioHandler(this);

	/**
	 * Exact matches win over partial ones; only the texts curso and anterior fall back to a
	 * contains search, so in a list holding hoy and mes en curso, curso gives 1 and semana gives
	 * -1.
	 */
	final int buscarIndice(String[] lista, String texto) {	// Posicion de texto en lista (-1 si no esta); "curso"/"anterior" buscan por contenido
		for (int i = 0; i < lista.length; i++) {
			if (lista[i].equals(texto)) return i;
		}
		for (int i = 0; i < lista.length; i++) {
			if ((texto.equals("curso") || texto.equals("anterior")) && lista[i].contains(texto)) return i;
		}
		return -1;
	}

	final Calendar inicioSemana(Calendar cal) {	// Lunes de la semana de cal
		// Changes cal in place and returns the same object; which Monday is picked follows cal's
		// own first-day-of-week setting.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return cal;
	}

	final Calendar finSemana(Calendar cal) {	// Domingo de la semana de cal (semanas de lunes a domingo)
		// Changes cal in place and returns the same object; which Sunday is picked follows cal's
		// own first-day-of-week setting.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		return cal;
	}

	private TextView campo(int n) {
		// Looks up the input view by the resource name Edit followed by n; buildForm touches every
		// number from 1 to MAX_CAMPOS, so the layout must define each of them.
		return (TextView) findViewById(getResources().getIdentifier("Edit" + n, "id", getPackageName()));
	}

	/** Lee la definicion del informe; false si el fichero no existe o esta vacio. */
	private boolean readDefinition() {
		// Reads informes/<informe>.wnf through AppUtils.readText; a blank text shows a toast
		// naming the file and stops.
		String texto = AppUtils.readText("informes", informe + ".wnf");
		if (texto.trim().equals("")) {
			runOnUiThread(new NoFileToastRunnable(this, informe + ".wnf"));
			return false;
		}
		try {
			BufferedReader reader = new BufferedReader(new StringReader(texto));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("campo;")) {
					// Splitting into at most four parts lets a label contain semicolons; a field
					// number outside 1 to 20 is skipped, while a non-numeric one throws and fails
					// the whole read.
					String[] p = line.split(";", 4);
					int n = Integer.parseInt(p[1].trim());
					if (n < 1 || n > MAX_CAMPOS) continue;
					tiposCampo[n] = p[2].trim();
					etiquetas[n] = p.length > 3 ? p[3] : "";
				} else if (line.startsWith("sql;")) {
					// A later sql line replaces an earlier one.
					sql = line.substring(4);
				} else if (line.startsWith("columna;")) {
					columnas.add(line.substring(8).split(";"));
				}
			}
		} catch (Exception e) {
			lastError = e.toString();
			runOnUiThread(new ReportErrorRunnable(this));
			return false;
		}
		// The definition counts as valid only with a non-blank SQL template; otherwise onCreate
		// does not build the form.
		return !sql.trim().equals("");
	}

	/** Valor de un campo para la consulta: las fechas dd/MM/yyyy [HH:mm[:ss]] pasan a yyyy-MM-dd HH:mm:ss. */
	private Object valorCampo(int n) {
		// For list fields this is the hidden field that holds the selected id.
		String value = campo(n).getText().toString().trim();
		String tipo = AppUtils.nullToEmpty(tiposCampo[n]);
		if (tipo.startsWith("fecha")) {
			// Matches day, month and a four-digit year, optionally followed by hours:minutes and
			// optional seconds.
			Matcher m = Pattern.compile("(\\d{1,2})/(\\d{1,2})/(\\d{4})\\s*(\\d{1,2}:\\d{2}(:\\d{2})?)?").matcher(value);
			if (m.matches()) {
				// A missing time gives 00:00:00, or 23:59:59 when the type ends in fin; a time
				// without seconds gets :00 or :59 the same way, so 9:30 in a fin field becomes
				// 9:30:59. The hour is passed on as typed, without zero padding.
				String hora = m.group(4) == null ? (tipo.endsWith("fin") ? "23:59:59" : "00:00:00") : (m.group(5) == null ? m.group(4) + (tipo.endsWith("fin") ? ":59" : ":00") : m.group(4));
				// Reordered to year-month-day with month and day zero-padded; date text that does
				// not match falls through and is returned as typed.
				return String.format("%s-%02d-%02d %s", m.group(3), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)), hora);
			}
		}
		if (tipo.equals("numero")) {
			// A decimal comma is accepted; unparsable text binds 0 instead of failing the query.
			try { return Double.parseDouble(value.replace(",", ".")); } catch (NumberFormatException e) { return 0; }
		}
		return value;
	}

	/** La consulta con cada {n} cambiado por ? y su valor en params. */
	private String boundQuery() {
		// Each {n} occurrence adds its own parameter in order of appearance, so a template using
		// {2} twice gets two ? and binds field 2's value twice.
		params = new ArrayList<Object>();
		Matcher m = Pattern.compile("\\{(\\d+)\\}").matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			params.add(valorCampo(Integer.parseInt(m.group(1))));
			m.appendReplacement(sb, "?");
		}
		m.appendTail(sb);
		return sb.toString() + Database.querySuffix;
	}

	final void prepareExport() {	// Titulo, consulta y filtros para la hoja de calculo
		exportData = tituloInforme;
		exportHeader = boundQuery();
		// Keeps the list just built; the next boundQuery creates a new list, so this one is not
		// changed by later calls.
		exportParams = params;
		collectFilters();
	}

	private void collectFilters() {
		// Collects the fields the definition uses, in ascending number; it reads views, which is
		// why loadData posts it to the UI thread.
		List<Integer> usados = new ArrayList<Integer>();
		for (int n = 1; n <= MAX_CAMPOS; n++)
			if (tiposCampo[n] != null) usados.add(n);
		filters = new String[2][usados.size()];
		// filterLines is the adapter's backing list, so it is cleared and refilled rather than
		// replaced.
		filterLines.clear();
		for (int i = 0; i < usados.size(); i++) {
			filters[0][i] = campo(usados.get(i)).getText().toString();
			filters[1][i] = AppUtils.nullToEmpty(etiquetas[usados.get(i)]);
			filterLines.add(filters[1][i] + " " + filters[0][i]);
		}
	}

	final void loadData() {	// Ejecuta la consulta (en segundo plano) y llena data
		try {
			// Rebuilds the query from the current field values on every load.
			String query = boundQuery();
			PreparedStatement st = Database.prepare(query);
			for (int i = 0; i < params.size(); i++)
				st.setObject(i + 1, params.get(i));
			cursor = st.executeQuery();
			ResultSetMetaData md = cursor.getMetaData();
			int cols = md.getColumnCount();
			List<String[]> rows = new ArrayList<String[]>();
			String[] header = new String[cols];
			alineaciones = new int[cols];
			for (int c = 0; c < cols; c++) {
				// A columna line gives the title for the column at the same position; further
				// columns use the label reported by the driver. A non-numeric alignment throws and
				// fails the load.
				header[c] = c < columnas.size() ? columnas.get(c)[0] : md.getColumnLabel(c + 1);
				alineaciones[c] = c < columnas.size() && columnas.get(c).length > 1 ? Integer.parseInt(columnas.get(c)[1].trim()) : 0;
			}
			rows.add(header);
			while (cursor.next()) {
				String[] row = new String[cols];
				for (int c = 0; c < cols; c++)
					row[c] = AppUtils.nullToEmpty(cursor.getString(c + 1));
				rows.add(row);
			}
			cursor.close();
			data = rows.toArray(new String[rows.size()][]);
			// Row 0 is the header, so an empty result gives counter 0 and shows the no-data toast.
			counter = data.length - 1;
			runOnUiThread(() -> collectFilters());
			runOnUiThread(new VarioRefreshRunnable(this));
			if (counter == 0) runOnUiThread(new ShowNoDataToastRunnable(this));
			else runOnUiThread(new VarioToastRunnable2(this));
		} catch (Exception e) {
			lastError = e.toString();
			// On failure data is emptied, so loadReport returns at once and no stale result is
			// rendered.
			data = new String[0][0];
			counter = 0;
			runOnUiThread(new VarioToastRunnable(this));
		}
	}

	private void send(String key, int value) {
		// Wraps a single int under key in the message bundle.
		Message msg = handler.obtainMessage();
		msg.getData().putInt(key, value);
		handler.sendMessage(msg);
	}

	final void loadReport(boolean forceReload, boolean asTable) {	// Muestra data como tabla o como pagina
		// Nothing is shown before a successful load or after a failed one.
		if (data.length == 0) return;
		showDetail(true, asTable);
		if (asTable) {
			tableLayout.removeAllViews();
			lastRow = -1;
			// The handler gets the total row count first, then one message per cell holding row,
			// column and alignment; the column is 1-based, which is why the alignment is read at c
			// - 1.
			send("maximo", data.length);
			Message visible = handler.obtainMessage();
			visible.getData().putBoolean("visible", true);
			handler.sendMessage(visible);
			// Messages and posts go to the same handler and are handled in the order sent, so each
			// row's attach step runs after that row's cells.
			for (int r = 0; r < data.length; r++) {
				for (int c = 1; c <= data[r].length; c++) {
					Message msg = handler.obtainMessage();
					msg.getData().putIntArray("values", new int[] { r, c, alineaciones[c - 1] });
					handler.sendMessage(msg);
				}
				// El handler abre la fila con su primera celda; aqui se pone en la tabla
				handler.post(() -> { if (tableRow != null && tableRow.getParent() == null) tableLayout.addView(tableRow); });
			}
			// The closing message hides the progress and marks the end of the table.
			Message fin = handler.obtainMessage();
			fin.getData().putBoolean("visible", false);
			fin.getData().putBoolean("fin", true);
			fin.getData().putInt("memoria", 0);
			handler.sendMessage(fin);
		} else {
			try {
				// Page mode writes a self-contained UTF-8 HTML document: the title, one line per
				// filter, then the table with header cells for row 0.
				StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
						.append(escape(tituloInforme)).append("</h3>");
				for (String f : filterLines) html.append(escape(f)).append("<br>");
				html.append("<table border=\"1\" cellspacing=\"0\">");
				for (int r = 0; r < data.length; r++) {
					html.append("<tr>");
					for (int c = 0; c < data[r].length; c++)
						html.append(r == 0 ? "<th>" : (alineaciones[c] == 1 ? "<td align=\"right\">" : "<td>")).append(escape(data[r][c])).append(r == 0 ? "</th>" : "</td>");
					html.append("</tr>");
				}
				html.append("</table></body></html>");
				// Written to the cache directory under a name built from the report id, replacing
				// the previous page for the same report.
				File file = new File(getCacheDir(), "informe_" + informe + ".html");
				FileOutputStream out = new FileOutputStream(file);
				out.write(html.toString().getBytes("UTF-8"));
				out.close();
				// Shows the progress view; VarioPageLoader then loads the file on the UI thread.
				loadingView.setVisibility(View.VISIBLE);
				runOnUiThread(new VarioPageLoader(this, file));
			} catch (Exception e) {
				runOnUiThread(new InformeVarioToastRunnable(this, e.toString()));
			}
		}
	}

	private static String escape(String s) {
		// & is replaced first so the entities added for < and > are not escaped again; a<b&c
		// becomes a&lt;b&amp;c. Quotes are kept, which fits text placed only inside elements.
		return AppUtils.nullToEmpty(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	final void reloadData(boolean forceReload, boolean asTable) {	// Consulta en segundo plano y muestra el resultado
		// Passes the display flags to ReportRunnable so the chosen view is built after the
		// background query.
		new VarioReportTask(this, null, new ReportRunnable(this, forceReload, asTable)).execute();
	}

	final void refreshReport(boolean forceReload, boolean asTable) {	// Vacia el resultado anterior y vuelve a consultar
		// Clears the table and hides the page before reloading so the old result is not shown
		// while the new one loads.
		tableLayout.removeAllViews();
		webView.setVisibility(View.GONE);
		reloadData(forceReload, asTable);
	}

	final void showDetail(boolean show, boolean asTable) {	// Cambia del formulario al resultado
		detailLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		mainLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		tableLayout.setVisibility(asTable ? View.VISIBLE : View.GONE);
		// Table mode hides the page view; page mode leaves its visibility as it is.
		webView.setVisibility(asTable ? View.GONE : webView.getVisibility());
	}

	final void onSpinnerTouched(Spinner spinner) {	// Recarga las opciones de un campo lista desde su consulta
		// buildForm stored the field number as the spinner's tag.
		int n = (Integer) spinner.getTag();
		List<String> opciones = new ArrayList<String>();
		List<String> ids = new ArrayList<String>();
		// The first option maps to an empty id, so choosing it clears the field's value.
		opciones.add("--TODOS--");
		ids.add("");
		try {
			// The option query is the field type after the lista: prefix, and it runs on the
			// calling thread.
			ResultSet rs = Database.executeQuery(tiposCampo[n].substring("lista:".length()));
			while (rs != null && rs.next()) {
				ids.add(AppUtils.nullToEmpty(rs.getString(1)));
				// Column 1 is the id and column 2, when present, the text shown; a single-column
				// query shows the id itself.
				opciones.add(AppUtils.nullToEmpty(rs.getString(rs.getMetaData().getColumnCount() > 1 ? 2 : 1)));
			}
			if (rs != null) rs.close();
		} catch (Exception e) {
			lastError = e.toString();
			runOnUiThread(new VarioToastRunnable(this));
		}
		spinner.setAdapter(new ReportArrayAdapter(this, this, android.R.layout.simple_spinner_item, opciones));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Writes the chosen id into the hidden field, where valorCampo reads it.
				campo(n).setText(ids.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void buildForm() {	// Muestra los campos que usa el informe, cada uno con su etiqueta
		for (int n = 1; n <= MAX_CAMPOS; n++) {
			final TextView edit = campo(n);
			// Fields the definition does not use are hidden.
			if (tiposCampo[n] == null) {
				edit.setVisibility(View.GONE);
				continue;
			}
			edit.setHint(etiquetas[n]);
			final int numero = n;
			final String tipo = tiposCampo[n];
			if (tipo.startsWith("fecha")) {
				// Date fields open a picker on click, passing the field number, < for end fields
				// and > for the others, and the current text; InformeVarioPeriodListener handles
				// the choice.
				edit.setOnClickListener(v -> new DateTimePickerDialog(this, "" + numero, tipo.endsWith("fin") ? "<" : ">", edit.getText().toString(),
						tipo.equals("fecha-rango-inicio"), false, new InformeVarioPeriodListener(this)).show());
			} else if (tipo.startsWith("lista:")) {
				// List fields get a spinner placed right after their hidden field; it is filled
				// now and again each time it is touched.
				Spinner spinner = new Spinner(this);
				spinner.setTag(n);
				spinner.setOnTouchListener(new SpinnerTouchListener(this));
				((ViewGroup) edit.getParent()).addView(spinner, ((ViewGroup) edit.getParent()).indexOfChild(edit) + 1);
				onSpinnerTouched(spinner);
				edit.setVisibility(View.GONE);
			} else {
				// Plain text and number fields become editable.
				edit.setFocusableInTouchMode(true);
				edit.setEnabled(true);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		AppUtils.initActivity(this);
		setContentView(R.layout.finforme_vario);

		// Report id and title come from the intent; missing extras become empty strings.
		informe = AppUtils.nullToEmpty(getIntent().getStringExtra("informe"));
		tituloInforme = AppUtils.nullToEmpty(getIntent().getStringExtra("tituloinforme"));
		((TextView) findViewById(R.id.textTitulo)).setText(tituloInforme);

		mainLayout = (LinearLayout) findViewById(R.id.LY_PRINCIPAL);
		detailLayout = (LinearLayout) findViewById(R.id.LY_DETALLE);
		tableLayout = (TableLayout) findViewById(R.id.TL_INFORME);
		webView = (WebView) findViewById(R.id.WV_INFORME);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		loadingView = progressBar;
		memoryText = (TextView) findViewById(R.id.TV_MEMORIA);
		listView = (ListView) findViewById(R.id.list_cuentas);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, filterLines));

		((Button) findViewById(R.id.BT_LANZAR)).setOnClickListener(new VarioReportClickListener(this));
		((Button) findViewById(R.id.BT_VER)).setOnClickListener(new InformeVarioClickListener(this));
		((Button) findViewById(R.id.BT_DETALLE)).setOnClickListener(new InformeVarioToggleListener(this));
		((Button) findViewById(R.id.Button_cerrar)).setOnClickListener(new CloseReportClickListener(this));
		View excel = findViewById(R.id.BT_EXCEL);
		excel.setOnClickListener(new InformeVarioExportListener(this));
		if (Database.hasFeature) excel.setVisibility(View.GONE);

		// The result panel starts hidden so the form shows first.
		detailLayout.setVisibility(View.GONE);
		// The form is built only when the definition was read and has an SQL line.
		if (readDefinition()) buildForm();
		AppUtils.styleTree((ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0), true);
	}
}
