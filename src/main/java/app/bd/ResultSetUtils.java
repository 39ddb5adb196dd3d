package app.bd;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Null-safe column reads and cursor moves on scrollable result sets. A search runs from the
 * first row and leaves the cursor on the row found, or after the last row when none matches, so
 * that isAfterLast tells the caller there is nothing more to read.
 */
public class ResultSetUtils {

    /** The column as an Integer, or null when it is SQL NULL. */
    public static Integer getInteger(ResultSet rs, String column) throws SQLException {
        int value = rs.getInt(column);
        return rs.wasNull() ? null : value;
    }

    public static Double getDouble(ResultSet rs, String column) throws SQLException {
        double value = rs.getDouble(column);
        return rs.wasNull() ? null : value;
    }

    public static Long getLong(ResultSet rs, int columnIndex) throws SQLException {
        long value = rs.getLong(columnIndex);
        return rs.wasNull() ? null : value;
    }

    /** The column as a date and time, or null when it is SQL NULL. */
    public static Date getDate(ResultSet rs, String column) throws SQLException {
        Timestamp value = rs.getTimestamp(column);
        return value == null ? null : new Date(value.getTime());
    }

    /** Number of rows; the cursor is put back where it was. */
    public static int countRows(ResultSet rs) throws SQLException {
        int current = rs.getRow();
        boolean afterLast = rs.isAfterLast();
        int count = rs.last() ? rs.getRow() : 0;
        if (current > 0) {
            rs.absolute(current);
        } else if (afterLast) {
            rs.afterLast();
        } else {
            rs.beforeFirst();
        }
        return count;
    }

    /** Whether the result set has no rows at all (the cursor does not move). */
    public static boolean isEmpty(ResultSet rs) throws SQLException {
        return rs.getRow() == 0 && !rs.isBeforeFirst() && !rs.isAfterLast();
    }

    /** Whether there is no current row to read: after the last row, or no rows at all. */
    public static boolean isAfterLast(ResultSet rs) throws SQLException {
        return rs.isAfterLast() || isEmpty(rs);
    }

    private static boolean matches(ResultSet rs, String column, Object value) throws SQLException {
        String text = rs.getString(column);
        if (value == null || text == null) {
            return value == null && text == null;
        }
        if (value instanceof Number) {
            try {
                return new BigDecimal(text.trim()).compareTo(new BigDecimal(value.toString())) == 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return text.equals(value.toString());
    }

    /** Moves to the first row whose column equals the value; false (after the last row) if none. */
    public static boolean locate(ResultSet rs, String column, Object value) throws SQLException {
        rs.beforeFirst();
        while (rs.next()) {
            if (matches(rs, column, value)) return true;
        }
        return false;
    }

    /** Like locate, on two columns at once. */
    public static boolean locatePair(ResultSet rs, String column1, Object value1, String column2, Object value2) throws SQLException {
        rs.beforeFirst();
        while (rs.next()) {
            if (matches(rs, column1, value1) && matches(rs, column2, value2)) return true;
        }
        return false;
    }

    /** The current row, column label to value, in column order. */
    public static Map<String, Object> rowToMap(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            row.put(md.getColumnLabel(i), rs.getObject(i));
        }
        return row;
    }

    /** All rows from the current position on, each as a map of column label to value. */
    public static List<Map<String, Object>> mapToList(ResultSet rs) throws SQLException {
        List<Map<String, Object>> rows = new ArrayList<>();
        while (rs.next()) {
            rows.add(rowToMap(rs));
        }
        return rows;
    }

    /** All rows from the current position on, each as a map of column label to text. */
    public static List<Map<String, String>> readMaps(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        List<Map<String, String>> rows = new ArrayList<>();
        while (rs.next()) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                row.put(md.getColumnLabel(i), rs.getString(i));
            }
            rows.add(row);
        }
        return rows;
    }

    /** The rows from the current position on as text: a header line, then one line per row. */
    public static String format(ResultSet rs) throws SQLException {
        ResultSetMetaData md = rs.getMetaData();
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= md.getColumnCount(); i++) {
            b.append(i > 1 ? "\t" : "").append(md.getColumnLabel(i));
        }
        b.append('\n');
        while (rs.next()) {
            for (int i = 1; i <= md.getColumnCount(); i++) {
                b.append(i > 1 ? "\t" : "").append(rs.getString(i));
            }
            b.append('\n');
        }
        return b.toString();
    }

    // Other names under which callers know the functions above.

    public static Integer getNullableInt(ResultSet rs, String column) throws SQLException { return getInteger(rs, column); }
    public static int getIntValue(ResultSet rs, String column) throws SQLException { return rs.getInt(column); }
    public static Date readDate(ResultSet rs, String column) throws SQLException { return getDate(rs, column); }
    public static Date getNullableDate(ResultSet rs, String column) throws SQLException { return getDate(rs, column); }
    public static Date getDateField(ResultSet rs, String column) throws SQLException { return getDate(rs, column); }
    public static int rowCount(ResultSet rs) throws SQLException { return countRows(rs); }
    public static int count(ResultSet rs) throws SQLException { return countRows(rs); }
    public static boolean allMatch(ResultSet rs) throws SQLException { return isEmpty(rs); }
    public static boolean isEnd(ResultSet rs) throws SQLException { return isAfterLast(rs); }
    public static boolean isAtEnd(ResultSet rs) throws SQLException { return isAfterLast(rs); }
    public static boolean isEof(ResultSet rs) throws SQLException { return isAfterLast(rs); }
    public static boolean seek(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean find(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean findRow(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean findRowByString(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean locateInt(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean locateString(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean seekInt(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean moveToId(ResultSet rs, String column, Object value) throws SQLException { return locate(rs, column, value); }
    public static boolean seekBoth(ResultSet rs, String column1, Object value1, String column2, Object value2) throws SQLException { return locatePair(rs, column1, value1, column2, value2); }
    public static Map<String, Object> rowToDict(ResultSet rs) throws SQLException { return rowToMap(rs); }
}
