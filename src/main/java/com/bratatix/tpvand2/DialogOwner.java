/*
 * Exports a report query to an .xls file, and all the work happens in the constructor. It names
 * the file from the title and a timestamp, then write runs the query, either as plain SQL or as a
 * prepared statement with params, and fills the sheet. The file is then copied to the reports
 * folder that reportsFolder reads from config. A dialog reports the final path or the error. The
 * fields target, rowCount and lastError keep the outcome of that run.
 */
package com.bratatix.tpvand2;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Exports the rows of a report query to a spreadsheet (.xls): title, subtitle (the filters), a
 * header row and one row a record. The file is written on external storage, copied into the
 * reports folder of config (RUTAINFORMES), and a dialog tells the user where it is.
 * fields and headers are comma lists matched by position; empty means every column of the query
 * under its own label. sheet names the sheet ("INFORME" when empty).
 */
public class DialogOwner {
	/**
	 * Used only to build the result dialog.
	 */
	final Context context;
	/**
	 * The workbook written on external storage; the copy in the reports folder is made from it.
	 */
	File file;
	String target = "";
	/**
	 * Counts the records written, and also gives each record's sheet row: headerRow + rowCount.
	 */
	int rowCount = 0;
	/**
	 * Holds "DLGOWN01 " plus the exception text when the export fails, and stays "" otherwise.
	 */
	String lastError = "";
	java.util.List<Object> params;

	/** As below, with the query's ? placeholders bound to params in order. */
	public DialogOwner(Context context, ContentResolver cr, String title, String subtitle, String sql, java.util.List<Object> params, String fields, String headers, String sheet) {
		// Moving the list to the last argument reaches the private constructor, whose signature
		// differs from this one only in where the list sits.
		this(context, cr, title, subtitle, sql, fields, headers, sheet, params);
	}

	public DialogOwner(Context context, ContentResolver cr, String title, String subtitle, String sql, String fields, String headers, String sheet) {
		// A null params makes write pass sql to Database.query unchanged.
		this(context, cr, title, subtitle, sql, fields, headers, sheet, null);
	}

	private DialogOwner(Context context, ContentResolver cr, String title, String subtitle, String sql, String fields, String headers, String sheet, java.util.List<Object> params) {
		this.context = context;
		this.params = params;
		// The timestamp goes down to the second, so exports with the same title get different
		// names, as in "VENTAS yyyy-MM-dd_HH-mm-ss.xls".
		String datenew = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
		String name = AppUtils.nullToEmpty(title).trim() + " " + datenew + ".xls";
		file = new File(Environment.getExternalStorageDirectory(), name);
		String message;
		try {
			write(title, subtitle, sql, fields, headers, sheet);
			target = reportsFolder() + File.separator + name;
			// No copy is made when the reports folder is external storage itself; if the copy
			// fails, target falls back to the original file.
			if (!target.equals(file.getPath()) && !AppUtils.copyFile(cr, file, target)) {
				target = file.getPath();
			}
			message = "FICHERO GUARDADO EN: " + target;
		} catch (Exception e) {
			// Failures in write, reportsFolder or the copy all end here, and target may still be
			// "".
			lastError = "DLGOWN01 " + e.toString();
			message = "ERROR AL EXPORTAR: " + lastError;
		}
		// The dialog is shown on success and on failure alike.
		new AlertDialog.Builder(context).setTitle("Información").setMessage(message)
				.setPositiveButton("OK", new DialogNoOpListener(this)).show();
	}

	private void write(String title, String subtitle, String sql, String fields, String headers, String sheetName) throws Exception {
		ResultSet rs;
		// The ? placeholders are bound from index 1 in list order.
		if (params == null) {
			rs = Database.query(sql);
		} else {
			java.sql.PreparedStatement st = Database.prepare(sql);
			for (int i = 0; i < params.size(); i++) {
				st.setObject(i + 1, params.get(i));
			}
			rs = st.executeQuery();
		}
		if (rs == null) {
			// A null result set becomes an exception, with Database.lastTicket as its message.
			throw new java.sql.SQLException(Database.lastTicket);
		}
		WritableWorkbook book = Workbook.createWorkbook(file);
		try {
			// A null or blank sheet name gives "INFORME".
			WritableSheet sheet = book.createSheet(AppUtils.nullToEmpty(sheetName).trim().equals("") ? "INFORME" : sheetName.trim(), 0);
			sheet.addCell(new Label(0, 0, AppUtils.nullToEmpty(title).trim()));
			// An empty subtitle still yields one empty line, because splitting "" returns [""].
			String[] sub = AppUtils.nullToEmpty(subtitle).split("\n");
			for (int i = 0; i < sub.length; i++) {
				sheet.addCell(new Label(0, 1 + i, sub[i]));
			}
			// The title takes row 0 and the subtitle rows 1..n, then one row is left blank; two
			// subtitle lines put the header on row 4.
			int headerRow = 2 + sub.length;
			ResultSetMetaData md = rs.getMetaData();
			String[] cols = split(fields);
			if (cols.length == 0) {
				cols = new String[md.getColumnCount()];
				for (int c = 0; c < cols.length; c++) {
					cols[c] = md.getColumnLabel(c + 1);
				}
			}
			String[] heads = split(headers);
			for (int c = 0; c < cols.length; c++) {
				// Missing headers fall back to the field name, and surplus headers are ignored.
				sheet.addCell(new Label(c, headerRow, c < heads.length ? heads[c] : cols[c]));
			}
			while (rs.next()) {
				rowCount++;
				for (int c = 0; c < cols.length; c++) {
					// A field that is not in the query throws here, and the whole export fails.
					int index = rs.findColumn(cols[c]);
					// Numeric columns become Number cells, and SQL NULLs are left blank.
					if (isNumeric(md.getColumnType(index))) {
						double value = rs.getDouble(index);
						if (!rs.wasNull()) {
							sheet.addCell(new Number(c, headerRow + rowCount, value));
						}
					} else {
						String value = rs.getString(index);
						if (value != null) {
							sheet.addCell(new Label(c, headerRow + rowCount, value));
						}
					}
				}
			}
			rs.close();
			// The workbook is written only after every row is added; close runs in the finally
			// block even when writing fails.
			book.write();
		} finally {
			book.close();
		}
	}

	private static String[] split(String list) {
		// A null or blank list gives an empty array, and entries are trimmed, so "a, b" gives
		// ["a","b"].
		if (AppUtils.nullToEmpty(list).trim().equals("")) {
			return new String[0];
		}
		String[] parts = list.split(",");
		for (int i = 0; i < parts.length; i++) {
			parts[i] = parts[i].trim();
		}
		return parts;
	}

	/**
	 * Integer, floating and decimal JDBC types count as numbers; every other type is read with
	 * getString.
	 */
	private static boolean isNumeric(int type) {
		switch (type) {
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
			case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC: case Types.DECIMAL:
				return true;
			default:
				return false;
		}
	}

	/** The reports folder of the local config (RUTAINFORMES); external storage when none is set. */
	private static String reportsFolder() {
		// Only the first config row is read, and a blank RUTAINFORMES keeps external storage.
		String folder = Environment.getExternalStorageDirectory().getPath();
		Database.openDatabase();
		Cursor cursor = Database.rawQuery("SELECT * from config");
		if (cursor != null) {
			if (cursor.moveToFirst() && !AppUtils.nullToEmpty(cursor.getString(cursor.getColumnIndexOrThrow("RUTAINFORMES"))).equals("")) {
				folder = cursor.getString(cursor.getColumnIndexOrThrow("RUTAINFORMES"));
			}
			cursor.close();
		}
		return folder;
	}
}
