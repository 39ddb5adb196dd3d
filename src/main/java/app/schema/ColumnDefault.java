/*
 * Holds a column default as a DefaultValueType kind when built from a kind, or as a literal string
 * when built from a value. parse builds one from a default text and an extra text, toSql renders
 * the matching DEFAULT or AUTO_INCREMENT fragment, and equals and hashCode compare kind and value
 * together.
 */
package app.schema;

import app.ui2.SqlUtils;

public class ColumnDefault {
	private DefaultValueType kind;
	private String value;
	public ColumnDefault(String value) {
		this.value = value;
	}
	/**
	 * A null default becomes AUTO_INCREMENT when extra says so and NULL otherwise; extra must be
	 * non-null for null and CURRENT_TIMESTAMP defaults.
	 */
	public static ColumnDefault parse(String dflt, String extra) {
		ColumnDefault cd;
		if (dflt == null) {
			if (extra.equalsIgnoreCase("AUTO_INCREMENT")) {
				cd = new ColumnDefault(DefaultValueType.AUTO_INCREMENT);
			} else {
				cd = new ColumnDefault(DefaultValueType.NULL);
			}
		} else if (dflt.equalsIgnoreCase("CURRENT_TIMESTAMP") || dflt.equalsIgnoreCase("CURRENT_TIMESTAMP()")) {
			if (extra.equalsIgnoreCase("ON UPDATE CURRENT_TIMESTAMP")) {
				cd = new ColumnDefault(DefaultValueType.CURRENT_TIMESTAMP_ON_UPDATE_CURRENT_TIMESTAMP);
			} else {
				cd = new ColumnDefault(DefaultValueType.CURRENT_TIMESTAMP);
			}
		} else if (dflt.equalsIgnoreCase("NULL")) {
			cd = new ColumnDefault(DefaultValueType.NULL);
		} else if (dflt.length() > 0 && dflt.charAt(0) == '\'') {
			// Strips the outer quotes and undoubles inner ones, e.g. 'it''s' becomes it's.
			dflt = dflt.substring(1, dflt.length() - 1);
			dflt = dflt.replaceAll("''", "'");
			dflt = dflt.replaceAll("\\n", "\n");
			dflt = dflt.replaceAll("\\r", "\r");
			cd = new ColumnDefault(dflt);
		} else {
			cd = new ColumnDefault(dflt);
		}
		return cd;
	}
	public String toSql() {
		String sql;
		if (kind == null) {
			// Only "0" is written bare; every other literal, numbers included, goes through
			// SqlUtils.quoteString.
			if (value.equals("0")) {
				sql = "DEFAULT 0";
			} else {
				sql = "DEFAULT " + SqlUtils.quoteString(value);
			}
		} else if (kind == DefaultValueType.AUTO_INCREMENT) {
			sql = "AUTO_INCREMENT";
		} else if (kind == DefaultValueType.CURRENT_TIMESTAMP) {
			sql = "DEFAULT CURRENT_TIMESTAMP";
		} else if (kind == DefaultValueType.CURRENT_TIMESTAMP_ON_UPDATE_CURRENT_TIMESTAMP) {
			sql = "DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP";
		} else if (kind == DefaultValueType.NULL) {
			sql = "DEFAULT NULL";
		} else {
			throw new UnsupportedOperationException();
		}
		return sql;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass()) return false;
		ColumnDefault that = (ColumnDefault) obj;
		// Values are compared null-safely first, then kinds.
		if (this.value == null && that.value != null) return false;
		if (this.value != null && !this.value.equals(that.value)) return false;
		if (this.kind != that.kind) return false;
		return true;
	}
	@Override
	public int hashCode() {
		int result = value != null ? value.hashCode() : 0;
		result = 31 * result + (kind != null ? kind.hashCode() : 0);
		return result;
	}
	public ColumnDefault(DefaultValueType kind) {
		this.kind = kind;
	}
	public String getValue() {
		return value;
	}
	public boolean isKind(DefaultValueType kind) {
		return this.kind == kind;
	}

}
