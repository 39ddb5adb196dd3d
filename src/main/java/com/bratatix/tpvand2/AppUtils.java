package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.model.Codescape;
import app.ui2.Dialogs;
import app.ui2.Logger2;
import ui.UiThread;

import bluetooth.BluetoothCodePageConfig;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.BackendFactory;
import escpos.backend.CodePageConfig;
import escpos.backend.CodePageConfigFactory;
import escpos.backend.PrintBackend;

import tty.TtyCodePageConfig;

import usb.UsbCodePageConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * The program-wide functions: null and number normalising, list lookups, view styling and sizing,
 * messages and the operation log, activity set-up, image paths and the line printer used by the
 * listings (the codes come from the printer's codescape row).
 */
public class AppUtils {

    /** Alignment given to printLine: "CENTRO", "IZQUIERDA", "DERECHA" or "" (the printer aligns). */
    public static String alignment = "";
    /** Printer codes of the current listing printer, as "27,33,16" byte lists (codescape columns). */
    public static String initCode = "";
    public static String resetCode = "";
    public static String centerCode = "";
    public static String leftCode = "";
    public static String openCode = "";
    public static String altOpenCode = "";
    public static String headerCode = "";
    public static String detailCode = "";
    public static String footerCode = "";
    public static String modeCode = "";
    private static String logoCode = "";
    private static String cutCode = "";
    /** Characters per printed line (codescape ANCHO). */
    public static int printWidth = 42;
    /** "S" when ticket dates are printed with their time. */
    public static String dateFormatCode = "";
    /** Set by the maintenance screens when data the main screen shows may have changed. */
    public static boolean dataChanged = false;
    public static boolean selectingArticle = false;
    public static boolean selectionDialogOpen = false;
    public static boolean scrollSuppressed = false;
    public static UsbPrinterManager printerManager;
    /** Horizontal offset added to the position of the menu dialogs on large screens. */
    public static int extraOffsetX = 0;
    /** Date format of the dates typed on forms (invoice dates). */
    public static final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US);

    /** The listing being built; sendDocument hands it to the printer. */
    private static final ByteArrayOutputStream document = new ByteArrayOutputStream();
    private static Codescape printerCodes;
    /** impresoras.ID of the printer the document goes to. */
    private static int currentPrinter;
    private static final Charset PRINTER_CHARSET = Charset.forName("CP850");

    // ------------------------------------------------------------------ text and numbers

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String trimToEmpty(String s) {
        return s == null ? "" : s.trim();
    }

    /** Null or blank gives "0"; other text is returned as it is. */
    public static String zeroIfEmpty(String s) {
        return s == null || s.trim().isEmpty() ? "0" : s;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Lenient integer: null, blank or bad text give 0; "12,0" and "12.0" give 12. */
    public static int toInt(String s) {
        if (s == null) return 0;
        String t = s.trim();
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(t.replace(',', '.'));
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    /** "1", "S", "SI" and "true" (any case) are true. */
    public static boolean toBoolean(String s) {
        String t = trimToEmpty(s).toUpperCase();
        return t.equals("1") || t.equals("S") || t.equals("SI") || t.equals("TRUE");
    }

    /** Rounds half up to the given decimals: round(2.345, 2) is 2.35. */
    public static double round(double value, int decimals) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return value;
        return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    public static boolean isWholeNumber(double value) {
        return round(value, 3) == Math.rint(value);
    }

    /** A quantity with a fractional part is a weight (sold by kg) rather than a count of units. */
    public static boolean isWeightQuantity(double quantity) {
        return !isWholeNumber(quantity);
    }

    /** Text cut or padded with blanks to exactly width characters. */
    private static String fit(String s, int width) {
        String t = nullToEmpty(s);
        if (t.length() >= width) return t.substring(0, Math.max(width, 0));
        StringBuilder b = new StringBuilder(t);
        while (b.length() < width) b.append(' ');
        return b.toString();
    }

    /** A version whose numbers are zero-padded, so that "1.9" sorts before "1.10" as text. */
    public static String normalizeVersion(String version) {
        StringBuilder b = new StringBuilder();
        for (String part : trimToEmpty(version).split("\\.")) {
            if (b.length() > 0) b.append('.');
            b.append(part.matches("\\d+") ? String.format(java.util.Locale.US, "%05d", Long.parseLong(part)) : part);
        }
        return b.toString();
    }

    /** EAN-13 check digit of the first twelve characters (characters that are no digit count as 0). */
    public static int computeCheckDigit(String code) {
        int sum = 0;
        for (int i = 0; i < code.length() && i < 12; i++) {
            char c = code.charAt(i);
            int digit = c >= '0' && c <= '9' ? c - '0' : 0;
            sum += i % 2 == 0 ? digit : digit * 3;
        }
        return (10 - sum % 10) % 10;
    }

    // ------------------------------------------------------------------ lists

    /** True when value is one of the comma-separated entries of csv (entries are trimmed). */
    public static boolean inList(String csv, String value) {
        if (csv == null || value == null) return false;
        String v = value.trim();
        for (String item : csv.split(",")) {
            if (item.trim().equals(v)) return true;
        }
        return false;
    }

    /** The entries with value added at the end, unless it is there already. */
    public static String[] appendEntry(String[] entries, String value) {
        if (indexOf(entries, value) >= 0) return entries;
        String[] out = java.util.Arrays.copyOf(entries == null ? new String[0] : entries, entries == null ? 1 : entries.length + 1);
        out[out.length - 1] = value;
        return out;
    }

    /** Index of value in values, or -1. */
    public static int indexOf(String[] values, String value) {
        if (values == null) return -1;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && values[i].equals(value)) return i;
        }
        return -1;
    }

    /** The highest second order number (NORDEN2) of the lines; 0 when there are none. */
    public static int maxOrderNumber(List<app.model.OrderLine> lines) {
        int max = 0;
        for (app.model.OrderLine line : lines) max = Math.max(max, line.orderNumber2);
        return max;
    }

    /** Column valueColumn of the first row whose column keyColumn equals key; "" when none does. */
    public static String lookupValue(String[][] rows, int keyColumn, int valueColumn, String key) {
        if (rows == null || key == null) return "";
        for (String[] row : rows) {
            if (row != null && row.length > Math.max(keyColumn, valueColumn) && key.equals(row[keyColumn])) {
                return nullToEmpty(row[valueColumn]);
            }
        }
        return "";
    }

    /**
     * The same rows and columns with every cell null, as the screens allocate them (albcpra takes a
     * row whose cell is null as free); a null table gives an empty one.
     */
    public static String[][] clearTable(String[][] rows) {
        if (rows == null) return new String[0][0];
        String[][] cleared = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            cleared[i] = new String[rows[i] == null ? 0 : rows[i].length];
        }
        return cleared;
    }

    /** Adds a menu item whose id is its position in values, and keeps value there. */
    public static void addMenuItem(Menu menu, List<String> values, String title, String value) {
        menu.add(Menu.NONE, values.size(), values.size(), title);
        values.add(value);
    }

    /** The rows of a result set as text, one "COLUMN=value" list per line (for error reports); closes it. */
    public static String resultSetToString(java.sql.ResultSet rs) {
        StringBuilder b = new StringBuilder();
        try {
            java.sql.ResultSetMetaData meta = rs.getMetaData();
            while (rs.next()) {
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    if (i > 1) b.append(", ");
                    b.append(meta.getColumnLabel(i)).append('=').append(rs.getString(i));
                }
                b.append('\n');
            }
            rs.close();
        } catch (SQLException e) {
            b.append(e.getMessage());
        }
        return b.toString();
    }

    // ------------------------------------------------------------------ messages and log

    public static void showMessage(String title, String text) {
        Dialogs.showTitled(title, nullToEmpty(text));
    }

    public static void showError(String text, String detail) {
        Dialogs.showError(nullToEmpty(text) + nullToEmpty(detail));
    }

    public static void showConfirm(Activity activity, String message, boolean cancelable, Runnable onYes, Runnable onNo) {
        Dialogs.confirm(activity, message, cancelable, onYes, onNo);
    }

    public static void logError(String where, Throwable e) {
        Logger2.error(where, e);
    }

    public static void logError(String where, String message) {
        Logger2.log(where + ": " + message);
    }

    /**
     * Writes an entry to the operation log (table logos) on the shared connection: the operation
     * code (tipo), its description (nombre), a detail (OBSERVACI2), further information and a
     * note (observaci3), the document it refers to (id_doc, the n_parte), an amount and the
     * terminal. With ignoreErrors a failed insert is only logged; otherwise the user is told.
     */
    public static void logEvent(String code, String description, String detail, String info, int docId,
            double amount, int terminal, boolean ignoreErrors, String note) {
        try {
            logEvent(Database.getConnection(), code, description, detail, info, docId, amount, terminal, ignoreErrors, note);
        } catch (SQLException e) {
            Logger2.error("logEvent " + code, e);
        }
    }

    public static void logEvent(Connection connection, String code, String description, String detail, String info,
            int docId, double amount, int terminal, boolean ignoreErrors, String note) {
        String sql = "INSERT INTO logos (fecha, tipo, nombre, OBSERVACI2, observaci3, id_doc, IMPORTE, puntoventa) "
                + "VALUES (NOW(), ?, ?, ?, ?, ?, ?, ?)";
        try (PreparedStatement st = connection.prepareStatement(sql)) {
            st.setString(1, nullToEmpty(code));
            st.setString(2, nullToEmpty(description));
            st.setString(3, nullToEmpty(detail));
            String extra = nullToEmpty(info) + (isEmpty(note) ? "" : (isEmpty(info) ? "" : "\n") + note);
            st.setBytes(4, extra.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            st.setInt(5, docId);
            st.setDouble(6, amount);
            st.setString(7, terminal == 0 ? "" : String.valueOf(terminal));
            st.executeUpdate();
        } catch (Exception e) {
            Logger2.error("logEvent " + code, e);
            if (!ignoreErrors) Dialogs.showError("No se ha podido registrar la operación " + code + ": " + e.getMessage());
        }
    }

    /** The printer-ready flag of the station (Database.printerReady). */
    public static boolean isPrinterReady() {
        return Database.printerReady;
    }

    /**
     * The number of the next account after current: a new account at the table of the current
     * one (a second account at the table, sameTable) or at the counter, opened on this device.
     * Returns current when none could be made.
     */
    public static String nextNumber(String current, double step, String prefix, String series, boolean sameTable) {
        String id = pendientes.newAccount(sameTable ? pendientes.currentTable : "0", pendientes.defaultSection);
        return id.isEmpty() ? current : id;
    }

    /**
     * Opens an account (p1011997) for a booking seated at its table, as the table map opens one:
     * this terminal and point of sale, the booking's client, guests (KILOMETROS) and notes, the
     * given waiter as agent. The booking row (reservas.n_parte = bookingRow) then points at it
     * (id_factura) and is marked EN MESA. Returns the new account's n_parte.
     */
    public static int createAccount(Connection connection, String bookingRow, String externalId, int clientId,
            String name, String phone, Integer zoneId, Integer tableId, Integer zoneType, int guests, String notes,
            int waiterId) throws SQLException {
        int accountId;
        try (PreparedStatement st = connection.prepareStatement(
                "INSERT INTO p1011997 (PROVEEDOR, CODCLIENTE, FECHA_FAC, FECHA_FIN, FECHA_ENT, ID_SINTOMA, ID_SECCION, ID_PUESTO, CODIGOREP, MARCADO, MATRICULA, PUNTOVENTA, ENLAZADO, KILOMETROS, OBSERVACI2, CODAGENTE, TELEFONO) "
                + "VALUES (?, ?, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, CURRENT_TIMESTAMP, ?, ?, ?, ?, 1, ?, ?, 'N', ?, ?, ?, ?)",
                java.sql.Statement.RETURN_GENERATED_KEYS)) {
            st.setString(1, nullToEmpty(name));
            st.setInt(2, clientId);
            st.setObject(3, tableId);
            st.setObject(4, zoneId);
            st.setString(5, pendientes.terminalNumber);
            st.setObject(6, zoneType);
            st.setString(7, pendientes.deviceId());
            st.setInt(8, pendientes.getPuntoVenta());
            st.setInt(9, guests);
            st.setString(10, nullToEmpty(notes));
            st.setInt(11, waiterId);
            st.setString(12, nullToEmpty(phone));
            st.executeUpdate();
            try (java.sql.ResultSet keys = st.getGeneratedKeys()) {
                if (!keys.next()) throw new SQLException("p1011997 sin clave generada");
                accountId = keys.getInt(1);
            }
        }
        try (PreparedStatement st = connection.prepareStatement(
                "UPDATE reservas SET id_factura = ?, ESTADO = 'EN MESA' WHERE n_parte = ?")) {
            st.setInt(1, accountId);
            st.setString(2, bookingRow);
            st.executeUpdate();
        }
        return accountId;
    }

    /**
     * The bookings of this point of sale with their table, zone and account, under the names the
     * bookings screen reads; ends in a WHERE clause, so filters follow as " AND ...".
     */
    public static String baseReservasQuery() {
        return "SELECT a.N_PARTE ID_RESERVA, a.CODCLIENTE ID_CLIENTE, a.PROVEEDOR NOM_CLIENTE, a.KILOMETROS COMENSALES,"
                + " a.FECHA_FAC FECHA_RESERVA, a.ENLAZADO CONFIRMADA, a.TELEFONO, a.TELEFONO2, a.OBSERVACI2 OBSERVACIONES,"
                + " a.ID_SINTOMA ID_MESA, a.ID_SECCION ID_ZONA, ms.nombre MESA, zn.NOMBRE ZONA, a.LINEAS, zn.TIPO TIPOZONA,"
                + " a.ID_DEFECTO ID_OPERARIO, CAST(a.id_factura AS SIGNED) ID_CUENTA, a.beldato_id, a.ESTADO, a.LOCALIZADOR"
                + " FROM reservas a LEFT JOIN mesas ms ON ms.id = a.ID_SINTOMA LEFT JOIN zonas zn ON zn.ID = a.ID_SECCION"
                + " WHERE a.PUNTOVENTA = '" + toInt(pendientes.puntoVenta) + "'";
    }

    // ------------------------------------------------------------------ colours and styling

    public static int getColor(int colorResource) {
        return UiThread.getContext().getResources().getColor(colorResource);
    }

    /** A colour written as "#RRGGBB", a colour name or a decimal int ("" + color); null when it does not parse. */
    public static Integer parseColor(String color) {
        String t = trimToEmpty(color);
        if (t.isEmpty()) return null;
        try {
            return Integer.parseInt(t);
        } catch (NumberFormatException e) {
            try {
                return Color.parseColor(t);
            } catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    /** As parseColor(color), with def when the text does not parse. */
    public static int parseColor(String color, int def) {
        Integer c = parseColor(color);
        return c == null ? def : c;
    }

    /** Colour given to new families and buttons: the program's main colour. */
    public static int defaultColor() {
        return parseColor(AppParamDefinitions.mainColor.getValue(), Color.DKGRAY);
    }

    /** The colour a text needs to read on this background: black on light colours, white on dark ones. */
    public static int contrastColor(int background) {
        double luminance = (0.299 * Color.red(background) + 0.587 * Color.green(background) + 0.114 * Color.blue(background)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /** Multiplies red, green and blue by factor (0.95f darkens by 5%), keeping alpha. */
    public static int adjustColor(int color, float factor) {
        return Color.argb(Color.alpha(color),
                Math.min(255, Math.round(Color.red(color) * factor)),
                Math.min(255, Math.round(Color.green(color) * factor)),
                Math.min(255, Math.round(Color.blue(color) * factor)));
    }

    /**
     * Styles a view tree with the program's theme (text sizes, colours and backgrounds, read from
     * the views' tags). Without recursive only the direct children are styled.
     */
    public static void styleTree(ViewGroup group, boolean recursive) {
        if (group == null) return;
        if (group.getBackground() instanceof StyledBackground) group.setBackground(null);
        if (recursive) {
            ViewStyler.styleView(group);
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (!(child instanceof ViewGroup)) ViewStyler.styleView(child);
        }
    }

    /** Styles one view (and its children) with the program's theme. */
    public static void styleView(View view) {
        if (view != null) ViewStyler.styleView(view);
    }

    /**
     * Styles a view tree as styleTree does, then gives its buttons the background colour with
     * textColor, and its other texts textColor. A light textColor would not read on the light list
     * or screen behind the group, so a group with no background of its own (a list row) gets the
     * background colour behind its texts; a later plain styleTree (a row's colours reset) takes it off.
     */
    public static void styleTree(ViewGroup group, boolean recursive, int background, int textColor) {
        if (group == null) return;
        styleTree(group, recursive);
        if (group.getBackground() == null && contrastColor(textColor) == Color.BLACK) group.setBackground(new StyledBackground(background));
        colorTree(group, recursive, background, textColor);
    }

    private static final class StyledBackground extends android.graphics.drawable.ColorDrawable {
        StyledBackground(int color) { super(color); }
    }

    private static void colorTree(ViewGroup group, boolean recursive, int background, int textColor) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                child.setBackgroundDrawable(ViewStyler.createTwoColorDrawable(background, textColor));
                ((Button) child).setTextColor(textColor);
            } else if (child instanceof TextView && !(child instanceof EditText)) {
                ((TextView) child).setTextColor(textColor);
            } else if (recursive && child instanceof ViewGroup) {
                colorTree((ViewGroup) child, true, background, textColor);
            }
        }
    }

    /** Gives a view tree's texts this typeface, bold ones the bold face. */
    public static void setTypeface(ViewGroup group, boolean recursive, Typeface regular, Typeface bold) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                boolean isBold = tv.getTypeface() != null && tv.getTypeface().isBold();
                tv.setTypeface(isBold && bold != null ? bold : regular);
            } else if (recursive && child instanceof ViewGroup) {
                setTypeface((ViewGroup) child, true, regular, bold);
            }
        }
    }

    /** Sets every text of a view tree to size pixels. */
    public static void setTextSize(ViewGroup group, boolean recursive, float size) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, size);
            } else if (recursive && child instanceof ViewGroup) {
                setTextSize((ViewGroup) child, true, size);
            }
        }
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) view.setBackgroundColor(color);
    }

    /** Background colour given as text (see parseColor), as the screens keep their colours. */
    public static void colorView(View view, String color) {
        if (view != null) view.setBackgroundColor(parseColor(color, Color.TRANSPARENT));
    }

    /** Background colour given as text; rounded gives the panel rounded corners. */
    public static void colorView(View view, String color, boolean rounded) {
        if (view == null) return;
        if (!rounded) {
            colorView(view, color);
            return;
        }
        view.setBackgroundDrawable(panelBackground(parseColor(color, Color.TRANSPARENT)));
    }

    /** Background colour of a whole tree: the group and, with recursive, its child groups. */
    public static void colorGroup(ViewGroup group, boolean recursive, int color) {
        if (group == null) return;
        group.setBackgroundColor(color);
        if (!recursive) return;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof ViewGroup) colorGroup((ViewGroup) group.getChildAt(i), true, color);
        }
    }

    /** Background colour of a group, as a rounded panel when rounded is set. */
    public static void colorGroup(ViewGroup group, boolean recursive, int color, boolean rounded) {
        colorGroup(group, recursive, color);
        if (rounded && group != null) group.setBackgroundDrawable(panelBackground(color));
    }

    /** Width in pixels of the panels' border (setBorder); full-screen dialogs leave it free on each side. */
    public static final int borderWidth = 1;

    /** A rounded panel of the colour with a one-pixel border of the program's border colour. */
    public static void setBorder(View view, boolean rounded, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setStroke(borderWidth, parseColor(AppParamDefinitions.borderColor.getValue(), Color.GRAY));
        if (rounded) d.setCornerRadius(cornerRadius());
        view.setBackgroundDrawable(d);
    }

    /** Corner radius of the rounded panels: 4 dp. */
    private static float cornerRadius() {
        return 4 * UiThread.getContext().getResources().getDisplayMetrics().density;
    }

    private static GradientDrawable panelBackground(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornerRadius());
        return d;
    }

    /** The program's button background in this colour, with a text colour that reads on it. */
    public static void tintButton(View button, int color) {
        button.setBackgroundDrawable(ViewStyler.createTwoColorDrawable(color, contrastColor(color)));
        if (button instanceof TextView) ((TextView) button).setTextColor(contrastColor(color));
    }

    /** The program's normal button background. */
    public static void styleButton(View button) {
        button.setBackgroundDrawable(ViewStyler.buttonBackground());
    }

    /** The program's activated (selected, marched) button background. */
    public static void highlightButton(View button) {
        button.setBackgroundDrawable(ViewStyler.activatedButtonBackground());
    }

    public static void hide(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void show(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /** Shows or hides a panel; shown, it takes size pixels of width (0 keeps its width). */
    public static void expand(View view, int size) {
        if (size > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                lp.width = size;
                view.setLayoutParams(lp);
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            view.setLayoutParams(lp);
        }
    }

    public static void setPadding(View view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /** Padding of the screens' root panels: half the gap between buttons. */
    public static int defaultPadding() {
        return ViewStyler.defaultMargin() / 2;
    }

    /**
     * Sizes the buttons of a bar: width and height in pixels (0 keeps theirs; layout constants
     * such as WRAP_CONTENT are applied as they are), text size in pixels and the four margins.
     * With recursive, buttons inside child groups are sized too.
     */
    public static void sizeButtons(ViewGroup group, int width, int height, int textSize, boolean recursive,
            int left, int top, int right, int bottom) {
        if (group == null) return;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp != null) {
                    if (width != 0) lp.width = width;
                    if (height != 0) lp.height = height;
                    if (lp instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
                    }
                    child.setLayoutParams(lp);
                }
                if (textSize > 0) ((Button) child).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (recursive && child instanceof ViewGroup) {
                sizeButtons((ViewGroup) child, width, height, textSize, true, left, top, right, bottom);
            }
        }
    }

    /** Hands every view of the tree under group (not group itself) to handler, parents before children. */
    public static void forEachChild(ViewGroup group, ViewClickHandler handler) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            handler.onViewClick(child);
            if (child instanceof ViewGroup) forEachChild((ViewGroup) child, handler);
        }
    }

    /** Makes a list view show its adapter's current data. */
    public static void refreshListView(android.widget.ListView list) {
        if (list.getAdapter() instanceof android.widget.BaseAdapter) ((android.widget.BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        list.invalidateViews();
    }

    /** A spinner adapter whose entries use the program's text size, with padding pixels around them. */
    public static android.widget.ArrayAdapter<String> createSpinnerAdapter(Context context, int layout, List<String> items, long padding) {
        return new android.widget.ArrayAdapter<String>(context, layout, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return sized(super.getView(position, convertView, parent));
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return sized(super.getDropDownView(position, convertView, parent));
            }

            private View sized(View v) {
                if (v instanceof TextView) ((TextView) v).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ViewStyler.textSizeValue());
                v.setPadding((int) padding, (int) padding, (int) padding, (int) padding);
                return v;
            }
        };
    }

    /** Each child of the group takes an equal share of its width. */
    public static void fitChildren(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
                child.setLayoutParams(lp);
            }
        }
    }

    /** Gives each child the weight it asks for and lets the layout measure again. */
    public static void resetLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) view.setLayoutParams(lp);
        view.requestLayout();
    }

    // ------------------------------------------------------------------ input/spinner pairs

    /**
     * Shows a value in its input/spinner pair: the input gets the text and the spinner selects
     * the entry with that text, when it has one.
     */
    public static void setPairValue(String value, View[] views) {
        String v = nullToEmpty(value);
        for (View view : views) {
            if (view instanceof TextView) {
                ((TextView) view).setText(v);
            } else if (view instanceof android.widget.Spinner) {
                android.widget.Spinner spinner = (android.widget.Spinner) view;
                for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                    if (String.valueOf(spinner.getAdapter().getItem(i)).equals(v)) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /** The value of an input/spinner pair: the visible input's text, else the spinner's entry. */
    public static String getPairValue(View[] views) {
        for (View view : views) {
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) return ((TextView) view).getText().toString();
        }
        for (View view : views) {
            if (view instanceof android.widget.Spinner && ((android.widget.Spinner) view).getSelectedItem() != null) {
                return String.valueOf(((android.widget.Spinner) view).getSelectedItem());
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ activities

    /**
     * Prepares a screen of the program: no system bars (immersive), the screen kept on, the
     * keyboard resizing the layout, and on a PDA the portrait orientation. It requests no window
     * feature and makes the window's decor only once the screen's onCreate has run, so it may run
     * before or after setContentView and a screen's later request for no title holds.
     */
    public static void initActivity(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        UiThread.post(() -> window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        if (AppFlags.pda && AppFlags.lockOrientation) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static boolean isLandscape() {
        return UiThread.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Restarts the program: the launcher screen starts in a new task and this one closes. */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent == null) intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finishAffinity();
    }

    /** Starts the program again from its first screen (numserie), which reads the start flags again. */
    public static void restartActivity(Activity activity) {
        restartApp(activity);
    }

    /** Set while a screen opened over the main screen is showing (the main screen then does not refresh itself). */
    public static boolean mainScreenActive = true;

    public static void setMainScreenActive(boolean active) {
        mainScreenActive = active;
    }

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Maker and model of the device, e.g. "SUNMI V2". */
    public static String getDeviceModel() {
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL;
    }

    /** True for an empty host or one that names this machine. */
    public static boolean isLocalHost(String host) {
        String h = trimToEmpty(host).toLowerCase();
        return h.isEmpty() || h.equals("localhost") || h.equals("127.0.0.1") || h.equals("::1");
    }

    // ------------------------------------------------------------------ pickers

    /**
     * Makes a button open a list of items ({label, value}); the chosen value goes into field.
     */
    public static void setupPicker(Activity activity, Button button, final TextView field, final String[][] items) {
        button.setOnClickListener(v -> showPicker(activity, v, field, items));
    }

    /** As setupPicker with items, read each time the button is pressed from a query giving (label, value) rows. */
    public static void setupPicker(Activity activity, Button button, final TextView field, final String query) {
        button.setOnClickListener(v -> {
            java.util.ArrayList<String[]> rows = new java.util.ArrayList<>();
            try (java.sql.Statement st = Database.getConnection().createStatement(); java.sql.ResultSet rs = st.executeQuery(query)) {
                while (rs.next()) rows.add(new String[]{nullToEmpty(rs.getString(1)), nullToEmpty(rs.getString(2))});
            } catch (SQLException e) {
                Logger2.error("setupPicker " + query, e);
                Dialogs.showError("No se puede cargar la lista: " + e.getMessage());
                return;
            }
            showPicker(activity, v, field, rows.toArray(new String[0][]));
        });
    }

    private static void showPicker(Activity activity, View anchor, TextView field, String[][] items) {
        android.widget.PopupMenu popup = new android.widget.PopupMenu(activity, anchor);
        for (int i = 0; i < items.length; i++) popup.getMenu().add(Menu.NONE, i, i, items[i][0]);
        popup.setOnMenuItemClickListener(item -> {
            String[] chosen = items[item.getItemId()];
            field.setText(chosen[chosen.length > 1 ? 1 : 0]);
            return true;
        });
        popup.show();
    }

    /** setupPicker for each button and its field, all with the same query. */
    public static void setupPicker(Activity activity, Button[] buttons, TextView[] fields, String query) {
        for (int i = 0; i < buttons.length && i < fields.length; i++) setupPicker(activity, buttons[i], fields[i], query);
    }

    // ------------------------------------------------------------------ files and images

    /** Folder of the program's images. */
    private static File imagesDir() {
        return new File(Environment.getExternalStorageDirectory(), "tpv/imagenestpv");
    }

    /**
     * The form an image path is stored in: a file inside the images folder is kept by its name
     * alone; other paths and URLs are kept whole.
     */
    public static String toStoredPath(String path) {
        String p = trimToEmpty(path);
        String dir = imagesDir().getAbsolutePath() + File.separator;
        return p.startsWith(dir) ? p.substring(dir.length()) : p;
    }

    /** The file behind a stored image path: a bare name is looked up in the images folder. */
    public static String resolvePath(String storedPath) {
        String p = trimToEmpty(storedPath);
        if (p.isEmpty() || isUrl(p) || p.startsWith(File.separator)) return p;
        return new File(imagesDir(), p).getAbsolutePath();
    }

    public static boolean isUrl(String path) {
        String p = trimToEmpty(path).toLowerCase();
        return p.startsWith("http://") || p.startsWith("https://");
    }

    /** The last part of a path: "/a/b/c.png" gives "c.png". */
    public static String fileName(String path) {
        String p = nullToEmpty(path);
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** The image of a stored path, or null when there is none or it does not decode. */
    public static Bitmap loadImageBitmap(String storedPath) {
        String p = resolvePath(storedPath);
        if (p.isEmpty() || isUrl(p) || !new File(p).isFile()) return null;
        return BitmapFactory.decodeFile(p);
    }

    /** Copies a file; false when it could not be copied (the error is logged). */
    public static boolean copyFile(String source, String target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger2.error("copyFile " + source, e);
            return false;
        }
    }

    /** Copies a file to a path or, for a "content:" target, to that document through the resolver. */
    public static boolean copyFile(android.content.ContentResolver resolver, File source, String target) {
        try (InputStream in = new FileInputStream(source);
             OutputStream out = target.startsWith("content:") ? resolver.openOutputStream(android.net.Uri.parse(target)) : new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger2.error("copyFile " + source, e);
            return false;
        }
    }

    /**
     * Writes the rows of a result set to a CSV file (";" separated, a header of column labels) in
     * tpv/exportaciones, named after name ("exportacion" when empty) and the time; tells the user
     * where it is.
     */
    public static File exportResultSet(java.sql.ResultSet rs, String name) throws SQLException, IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "tpv/exportaciones");
        dir.mkdirs();
        File out = new File(dir, (isEmpty(name) ? "exportacion" : name.trim()) + "_"
                + new java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.US).format(new java.util.Date()) + ".csv");
        java.sql.ResultSetMetaData meta = rs.getMetaData();
        try (java.io.Writer w = new java.io.OutputStreamWriter(new FileOutputStream(out), "UTF-8")) {
            for (int i = 1; i <= meta.getColumnCount(); i++) w.write((i > 1 ? ";" : "") + csvField(meta.getColumnLabel(i)));
            w.write("\r\n");
            while (rs.next()) {
                for (int i = 1; i <= meta.getColumnCount(); i++) w.write((i > 1 ? ";" : "") + csvField(rs.getString(i)));
                w.write("\r\n");
            }
        }
        Dialogs.showInfo("Exportado a " + out.getAbsolutePath());
        return out;
    }

    private static String csvField(String value) {
        String v = nullToEmpty(value);
        return v.matches(".*[;\"\r\n].*") ? "\"" + v.replace("\"", "\"\"") + "\"" : v;
    }

    /** Opens a file (a PDF, a sheet) with the application the device has for its type. */
    public static void openFile(File file) {
        String ext = android.webkit.MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String mime = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext == null ? "" : ext.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(android.net.Uri.fromFile(file), mime == null ? "*/*" : mime);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            UiThread.getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            Dialogs.showError("No hay ninguna aplicación para abrir " + file.getName());
        }
    }

    public static boolean copyAsset(AssetManager assets, String asset, String target) {
        try (InputStream in = assets.open(asset); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            Logger2.error("copyAsset " + asset, e);
            return false;
        }
    }

    public static boolean assetExists(AssetManager assets, String asset) {
        try (InputStream in = assets.open(assetName(asset))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The asset that stands for a data file: tpv/FOLDER/NAME on the device storage is the asset
     * FOLDER/NAME (as readText reads them); any other name is returned as it is.
     */
    public static String assetName(String path) {
        String data = new File(Environment.getExternalStorageDirectory(), "tpv").getPath() + File.separator;
        return nullToEmpty(path).startsWith(data) ? path.substring(data.length()) : nullToEmpty(path);
    }

    /** An asset's text (UTF-8), or "" when it cannot be read. */
    public static String readAsset(String asset) {
        try (InputStream in = UiThread.getContext().getAssets().open(asset)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger2.error("readAsset " + asset, e);
            return "";
        }
    }

    /**
     * Text of a data file: tpv/FOLDER/NAME on the device storage when it is there, else the
     * asset FOLDER/NAME; "" when neither can be read.
     */
    public static String readText(String folder, String name) {
        File file = new File(new File(Environment.getExternalStorageDirectory(), "tpv/" + folder), name);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                return out.toString("UTF-8");
            } catch (IOException e) {
                Logger2.error("readText " + file, e);
            }
        }
        return readAsset(folder.isEmpty() ? name : folder + "/" + name);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
    }

    // ------------------------------------------------------------------ line printer

    /**
     * Starts a listing on the ticket printer: loads its codescape codes and clears the document.
     * Returns true when the printer cannot be used (the caller then prints nothing).
     */
    public static boolean beginPrint(boolean listing) {
        return openPrinter(AppParamDefinitions.ticketPrinterNumber.getInt());
    }

    /** As beginPrint, for the printer with this number (impresoras.ID). */
    private static boolean openPrinter(int printer) {
        document.reset();
        currentPrinter = printer;
        try {
            printerCodes = Codescape.findById(printerCodescapeId());
        } catch (SQLException e) {
            Logger2.error("beginPrint", e);
            printerCodes = null;
        }
        if (printerCodes == null) {
            Dialogs.showError("No hay códigos de impresora configurados para la impresora " + printer + ".");
            return true;
        }
        loadCodes();
        return false;
    }

    /** The printer codes of the loaded codescape row (printerCodes) and its paper width. */
    private static void loadCodes() {
        initCode = code("INICIALIZAR");
        centerCode = code("ALINEACIONCENTRO");
        leftCode = code("ALINEACIONIZQUIERDA");
        openCode = code("CADENACAJON");
        altOpenCode = code("CADENACAJON2");
        cutCode = code("CADENACORTE");
        logoCode = code("IMPRIMIRLOGO");
        resetCode = code("MAPACARACTERES");
        headerCode = code("XCABDETALLE");
        detailCode = code("XDETALLE");
        footerCode = code("XDATOSCOMUNES");
        modeCode = "";
        dateFormatCode = code("IMPRIMIRHORA");
        int width = toInt(code("ANCHO"));
        printWidth = width > 0 ? width : 42;
    }

    private static int printerCodescapeId() throws SQLException {
        try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT ID_ESC FROM impresoras WHERE ID = ?")) {
            st.setInt(1, currentPrinter);
            java.sql.ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        }
    }

    private static String code(String column) {
        return printerCodes == null ? "" : nullToEmpty(printerCodes.getColumn(column));
    }

    /**
     * Sends a printer code written as comma-separated decimal bytes ("27,33,16"), or the codes of
     * a style list that names codescape columns ("LETRA5, INVERTIDONEGROSI").
     */
    public static void sendCode(String code) {
        if (trimToEmpty(code).matches(".*[A-Za-z].*")) {
            for (String name : code.split(",")) {
                if (!name.trim().isEmpty()) sendCode(code(name.trim()));
            }
            return;
        }
        for (String b : trimToEmpty(code).split(",")) {
            String t = b.trim();
            if (t.isEmpty()) continue;
            try {
                document.write(Integer.parseInt(t) & 0xFF);
            } catch (NumberFormatException e) {
                Logger2.log("Código de impresora no válido: " + code);
                return;
            }
        }
    }

    /** Sends the style list the codescape row keeps for a section ("XNOMBRE", "XDETALLE" ...). */
    public static void setSection(String section) {
        sendCode(code(section));
    }

    /** Prints the printer's logo when its codescape row has a logo code. */
    public static void printLogo() {
        sendCode(logoCode);
    }

    /**
     * Prints a line. "CENTRO" and "DERECHA" align it in printWidth characters (for printers
     * without alignment codes); other alignments leave it as it is. Lines longer than the paper
     * are wrapped.
     */
    public static void printLine(String align, String text) {
        String t = nullToEmpty(text);
        do {
            String part = t.length() > printWidth ? t.substring(0, printWidth) : t;
            t = t.substring(part.length());
            int pad = printWidth - part.length();
            if ("CENTRO".equals(align)) part = fit("", pad / 2) + part;
            else if ("DERECHA".equals(align)) part = fit("", pad) + part;
            byte[] bytes = (part + "\n").getBytes(PRINTER_CHARSET);
            document.write(bytes, 0, bytes.length);
        } while (!t.isEmpty());
    }

    /** Ends the listing: paper feed and the cut code. */
    public static void endPrint(String printerStatus) {
        printLine("", "\n\n");
        sendCode(cutCode);
    }

    /**
     * Hands the listing to its printer. A network printer (its connection is "host" or
     * "host:port") gets the bytes on its raw port (9100 unless given); a Bluetooth, serial or USB
     * printer (type 1, 2, 10) gets them through its backend for the connection (the device
     * address, path or name), as the printer settings' test print; any other connection gets
     * them in a file of tpv/impresiones for the terminal's print service.
     */
    public static void sendDocument(String printerStatus) {
        byte[] bytes = document.toByteArray();
        document.reset();
        try {
            String connection = testConnection != null ? testConnection : "";
            String type = testConnection != null ? testType : "";
            if (testConnection == null) try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT NOMBRE, TIPO FROM impresoras WHERE ID = ?")) {
                st.setInt(1, currentPrinter);
                java.sql.ResultSet rs = st.executeQuery();
                if (rs.next()) {
                    connection = trimToEmpty(rs.getString(1));
                    type = trimToEmpty(rs.getString(2));
                }
            }
            if (connection.matches("[A-Za-z0-9.-]+(:\\d+)?") && connection.contains(".")) {
                String[] hostPort = connection.split(":");
                try (java.net.Socket socket = new java.net.Socket()) {
                    socket.connect(new java.net.InetSocketAddress(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 9100), 5000);
                    socket.getOutputStream().write(bytes);
                    socket.getOutputStream().flush();
                }
                return;
            }
            EscPosBackendType backendType = "1".equals(type) ? EscPosBackendType.BLUETOOTH : "2".equals(type) ? EscPosBackendType.TTY
                    : "10".equals(type) ? EscPosBackendType.USB : null;
            if (backendType != null) {
                CodePageConfig options = new CodePageConfigFactory().create(backendType);
                if (options instanceof BluetoothCodePageConfig) ((BluetoothCodePageConfig) options).setAddress(connection);
                if (options instanceof TtyCodePageConfig) ((TtyCodePageConfig) options).setPath(connection);
                if (options instanceof UsbCodePageConfig) ((UsbCodePageConfig) options).setAddress(connection);
                PrintBackend backend = new BackendFactory(Tpvand2Application.getAppContext()).create(backendType, options);
                backend.open();
                try {
                    backend.write(bytes);
                } finally {
                    backend.close();
                }
                return;
            }
            File out = new File(Environment.getExternalStorageDirectory(), "tpv/impresiones/listado_" + System.currentTimeMillis() + ".prn");
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                os.write(bytes);
            }
            Logger2.log("Listado guardado en " + out.getAbsolutePath() + " (estado de impresora " + printerStatus + ")");
        } catch (Exception e) {
            Logger2.error("sendDocument", e);
            Dialogs.showError("No se ha podido imprimir: " + e.getMessage());
        }
    }

    /**
     * The values every report template gets besides its rows: "fecha" (now) and "nombreEmpresa"
     * (the first company of empresas, "" when none), put into params, which is returned. Their
     * names are getFieldNames, for the template editor's completion.
     */
    public static java.util.Map<String, Object> buildReportParams(java.util.Map<String, Object> params) {
        params.put("fecha", new java.util.Date());
        String company = "";
        try {
            app.model.Company first = app.model.Company.findFirst();
            if (first != null) company = nullToEmpty(first.getName());
        } catch (SQLException e) {
            Logger2.error("buildReportParams", e);
        }
        params.put("nombreEmpresa", company);
        return params;
    }

    /** A new map of the report values (buildReportParams) for the device's paths. */
    public static java.util.Map<String, Object> buildReportParams(resources.AppPaths paths) {
        return buildReportParams(resources.AppPaths.newMap());
    }

    /** The names buildReportParams fills. */
    public static String[] getFieldNames() {
        return new String[] {"fecha", "nombreEmpresa"};
    }

    /**
     * Prints a template on a printer (-1: the ticket printer). The template is the file
     * tpv/plantillas/NAME.xml (else the asset plantillas/NAME.xml), or the XML that follows
     * "INLINE:". Each text goes out in its font: the font's size code and styles are codescape
     * columns of the printer ("2x1, INVERTIDONEGROSI"). With cut the paper is fed and cut at the
     * end. The last two flags are the callers' own; printing the text does not read them.
     */
    public static void printTemplate(int printer, String template, java.util.Map<String, Object> vars, boolean cut,
            boolean option2, boolean option3) {
        String xml = template.startsWith("INLINE:") ? template.substring("INLINE:".length()) : readText("plantillas", template + ".xml");
        if (xml.isEmpty()) {
            Dialogs.showError("No se encuentra la plantilla " + template);
            return;
        }
        org.x3y.ainformes.template.Template t;
        try {
            t = org.x3y.ainformes.template.Template.fromXmlContents(xml);
        } catch (RuntimeException e) {
            Logger2.error("printTemplate " + template, e);
            Dialogs.showError("La plantilla " + template + " no es válida: " + e.getMessage());
            return;
        }
        if (openPrinter(printer < 0 ? AppParamDefinitions.ticketPrinterNumber.getInt() : printer)) return;
        sendCode(initCode);
        t.render(vars, new app.expressions.ReportFunctionScope(), new org.x3y.ainformes.template.TextRenderer() {
            @Override
            public void printText(String font, String text) {
                sendCode(font);
                printRaw(text);
            }

            @Override
            public void newLine() {
                printRaw("\n");
            }

            @Override
            public void printLogo() {
                AppUtils.printLogo();
            }
        });
        if (cut) endPrint("");
        sendDocument("");
    }

    /** Prints text as it is, with no line end (raw printer commands). */
    public static void printRaw(String text) {
        byte[] bytes = nullToEmpty(text).getBytes(PRINTER_CHARSET);
        document.write(bytes, 0, bytes.length);
    }

    /** The bytes of the listing built so far. */
    public static byte[] documentBytes() {
        return document.toByteArray();
    }

    /** The Loomis screens' faces on a view tree: sans-serif, its bold texts sans-serif-medium. */
    public static void applyFonts(Context context, ViewGroup root) {
        if (root == null) return;
        setTypeface(root, true, Typeface.create("sans-serif", Typeface.NORMAL), Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }

    /** Operators that fit the login grid without a search: more than these show the search row. */
    private static final int OPERATORS_WITHOUT_SEARCH = 20;

    /** The operator login shows its name search when the station has many operators. */
    public static boolean isOperatorSearchEnabled() {
        return pendientes.employees != null && pendientes.employees.length > OPERATORS_WITHOUT_SEARCH;
    }

    // ------------------------------------------------------------------ PDF and templates

    /**
     * Fills the template FOLDER/TEMPLATE.xml (as readText finds it) with vars and writes it as a
     * one-page PDF at outputPath. False when the template is missing or invalid or the file
     * cannot be written.
     */
    public static boolean renderTemplate(String folder, String template, java.util.Map<String, Object> vars, String outputPath) {
        String xml = readText(folder, template + ".xml");
        if (xml.isEmpty()) {
            Logger2.log("renderTemplate: no se encuentra la plantilla " + template);
            return false;
        }
        try {
            org.x3y.ainformes.template.Template t = org.x3y.ainformes.template.Template.fromXmlContents(xml);
            app.printing2.BitmapRenderer renderer = new app.printing2.BitmapRenderer(printWidth);
            t.render(vars, new app.expressions.ReportFunctionScope(), renderer, PDF_PAGE_WIDTH);
            Bitmap page = renderer.getBitmap();
            android.graphics.pdf.PdfDocument pdf = new android.graphics.pdf.PdfDocument();
            addPdfPage(pdf, page, 1);
            try (OutputStream out = new FileOutputStream(outputPath)) {
                pdf.writeTo(out);
            } finally {
                pdf.close();
            }
            return true;
        } catch (Exception e) {
            logError("renderTemplate " + template, e);
            return false;
        }
    }

    /** Width in dots of the pages that renderTemplate draws (an 80 mm ticket at 203 dpi). */
    private static final int PDF_PAGE_WIDTH = 576;

    /**
     * Writes the pages of every PDF in files, in order, into one PDF at output. False (and no
     * output) when a file cannot be read or the result cannot be written.
     */
    public static boolean mergePdfs(List<File> files, File output) {
        android.graphics.pdf.PdfDocument pdf = new android.graphics.pdf.PdfDocument();
        try {
            int number = 0;
            for (File file : files) {
                android.os.ParcelFileDescriptor fd = android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
                android.graphics.pdf.PdfRenderer reader = new android.graphics.pdf.PdfRenderer(fd);
                try {
                    for (int i = 0; i < reader.getPageCount(); i++) {
                        android.graphics.pdf.PdfRenderer.Page source = reader.openPage(i);
                        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        source.render(bitmap, null, null, android.graphics.pdf.PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                        source.close();
                        addPdfPage(pdf, bitmap, ++number);
                    }
                } finally {
                    reader.close();
                    fd.close();
                }
            }
            try (OutputStream out = new FileOutputStream(output)) {
                pdf.writeTo(out);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            logError("mergePdfs " + output, e);
            output.delete();
            return false;
        } finally {
            pdf.close();
        }
    }

    private static void addPdfPage(android.graphics.pdf.PdfDocument pdf, Bitmap bitmap, int number) {
        android.graphics.pdf.PdfDocument.Page page = pdf.startPage(
                new android.graphics.pdf.PdfDocument.PageInfo.Builder(bitmap.getWidth(), bitmap.getHeight(), number).create());
        page.getCanvas().drawBitmap(bitmap, 0, 0, null);
        pdf.finishPage(page);
    }

    /**
     * Prints the simplified invoice of a closed ticket on printer, or (pdf) writes and opens it
     * as a PDF. A reprint (pendientes.reprinting) carries the reprint notice.
     */
    public static void printTicket(Activity activity, String ticketId, boolean pdf, int printer) {
        try {
            new app.migration.TicketPrinter().printSimplifiedInvoice(Database.getConnection(), toInt(ticketId),
                    pdf ? -2 : printer, false, pendientes.reprinting, pdf, null);
        } catch (SQLException e) {
            logError("printTicket " + ticketId, e);
            Dialogs.showError("Error imprimiendo el ticket " + ticketId + ": " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ sales screen

    /** Reloads the pending accounts panel of the sales screen. */
    public static void refreshPendientes(pendientes screen) {
        pendientes.refreshPending();
    }

    /** Makes account number the selected row of the pending accounts panel. */
    public static void selectOrder(int number) {
        int index = pendientes.cuentaIds.indexOf(String.valueOf(number));
        if (index >= 0) pendientes.cuentaIndex = index;
    }

    /**
     * A proximity card that is no client's card: its code is taken as a typed article code
     * (reference or barcode) on the sales screen.
     */
    public static void processCardCode(String code) {
        if (!pendientes.addByCode(code)) {
            Dialogs.showWarning("Tarjeta no reconocida: " + code);
        }
    }

    /** The tables (comma list of id2) that bookings changed: the table map reads them again. */
    public static void notifyTables(String tables) {
        if (nullToEmpty(tables).isEmpty()) return;
        app.model.RestaurantTable.cachedTables = null;
        Logger2.log("Reservas: mesas actualizadas " + tables);
    }

    // ------------------------------------------------------------------ start-up

    /**
     * The first count parts of text split at separator, joined by it again; text itself when it
     * has fewer parts.
     */
    public static String leftPart(String text, String separator, int count) {
        String[] parts = nullToEmpty(text).split(java.util.regex.Pattern.quote(separator), -1);
        if (parts.length <= count) return nullToEmpty(text);
        return String.join(separator, java.util.Arrays.copyOf(parts, count));
    }

    /**
     * Waits, when wait is set, up to ten seconds for the database server on this device (the
     * configured port on 127.0.0.1) to accept connections. True when it does.
     */
    public static boolean startLocalEngine(Activity activity, boolean wait) {
        long end = System.currentTimeMillis() + (wait ? 10000 : 0);
        do {
            try (java.net.Socket socket = new java.net.Socket()) {
                socket.connect(new java.net.InetSocketAddress("127.0.0.1", app.model.TpvConfig.dbPort), 1000);
                return true;
            } catch (IOException e) {
                sleep(500);
            }
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /**
     * Whether PDF documents carry the real customer and ticket data: only with the main licence
     * active; otherwise they are filled with demo values.
     */
    public static boolean hasRealData() {
        return LicenseManager.mainLicense != null && LicenseManager.mainLicense.isEnabled();
    }

    public static void requestFocus(View view) {
        if (view != null) view.requestFocus();
    }

    /** Shows view; a text view also gets text. */
    public static void showView(View view, String text) {
        if (view == null) return;
        if (view instanceof TextView) ((TextView) view).setText(nullToEmpty(text));
        view.setVisibility(View.VISIBLE);
    }

    /** Asks whether to leave the program; yes closes every screen. */
    public static void confirmExit(Activity activity) {
        showConfirm(activity, "¿Desea salir de la aplicación?", true, UiThread::finishAll, null);
    }

    /** The operator working on this terminal, for the operation log. */
    public static String getCurrentUser() {
        return pendientes.getUserName();
    }

    // Other names under which callers know toStoredPath (a picked image's path as it is kept).

    public static String encodeImage(String path) { return toStoredPath(path); }
    public static String encodeImageFile(String path) { return toStoredPath(path); }

    // ------------------------------------------------------------------ mail

    /**
     * Mails the simplified invoice of ticket ticketId as a PDF to address (null: the e-mail of the
     * ticket's client, else the terminal's default recipient) with the terminal's mail settings.
     * True when it was sent; otherwise the user is told why.
     */
    public static boolean sendTicketEmail(int ticketId, String address, Activity activity) {
        try {
            File pdf = new File(activity.getCacheDir(), "Factura_Simplificada_" + ticketId + ".pdf");
            new app.migration.TicketPrinter().printSimplifiedInvoice(Database.getConnection(), ticketId, -2, false, false, false, pdf);
            if (address == null) address = clientEmail(ticketId);
            return sendMail(address, pdf);
        } catch (Exception e) {
            logError("sendTicketEmail " + ticketId, e);
            Dialogs.showError("Error enviando el correo electrónico: " + e.getMessage());
            return false;
        }
    }

    /** The e-mail of the client of account ticketId; "" when it has none. */
    private static String clientEmail(int ticketId) throws SQLException {
        try (PreparedStatement st = Database.prepare("SELECT c.email FROM p1011997 p LEFT JOIN cl011997 c ON c.ID = p.CODCLIENTE WHERE p.N_PARTE = ?")) {
            st.setInt(1, ticketId);
            java.sql.ResultSet rs = st.executeQuery();
            return rs.next() ? trimToEmpty(rs.getString(1)) : "";
        }
    }

    /**
     * Sends attachment by mail through this terminal's SMTP settings (puestos: server, port, user,
     * password, SMTP_TIPO 10 plain / 11 STARTTLS / 12 SSL, sender, subject, header and footer
     * texts). An empty address goes to the terminal's default recipient (MAIL_DESTINATARIO).
     */
    public static boolean sendMail(String address, File attachment) throws SQLException, javax.mail.MessagingException, IOException {
        String server, port, user, password, type, recipient, sender, subject, body;
        try (PreparedStatement st = Database.prepare("SELECT SMTP_SERVER, SMTP_PORT, SMTP_USER, SMTP_PASS, SMTP_TIPO, MAIL_DESTINATARIO, MAILDESDE,"
                + " TEXTO_MAIL_ASUNTO, TEXTO_MAIL_ENCABEZADO, TEXTO_MAIL_PIE FROM puestos WHERE id = ?")) {
            st.setInt(1, pendientes.getWorkstationId());
            java.sql.ResultSet rs = st.executeQuery();
            if (!rs.next()) {
                Dialogs.showError("Este puesto no tiene configurado el correo electrónico");
                return false;
            }
            server = trimToEmpty(rs.getString(1));
            port = trimToEmpty(rs.getString(2));
            user = trimToEmpty(rs.getString(3));
            password = nullToEmpty(rs.getString(4));
            type = trimToEmpty(rs.getString(5));
            recipient = trimToEmpty(rs.getString(6));
            sender = trimToEmpty(rs.getString(7));
            subject = nullToEmpty(rs.getString(8));
            body = nullToEmpty(rs.getString(9)) + "\n\n" + nullToEmpty(rs.getString(10));
        }
        String to = isEmpty(trimToEmpty(address)) ? recipient : address.trim();
        if (server.isEmpty() || to.isEmpty()) {
            Dialogs.showError("Falta el servidor de correo o el destinatario");
            return false;
        }
        java.util.Properties props = new java.util.Properties();
        props.put("mail.smtp.host", server);
        if (!port.isEmpty()) props.put("mail.smtp.port", port);
        props.put("mail.smtp.auth", String.valueOf(!user.isEmpty()));
        if (type.equals("11")) props.put("mail.smtp.starttls.enable", "true");
        if (type.equals("12")) props.put("mail.smtp.ssl.enable", "true");
        javax.mail.Session session = javax.mail.Session.getInstance(props, user.isEmpty() ? null : new MailSessionAuthenticator(user, password));
        javax.mail.internet.MimeMessage message = new javax.mail.internet.MimeMessage(session);
        message.setFrom(new javax.mail.internet.InternetAddress(sender.isEmpty() ? user : sender));
        message.setRecipients(javax.mail.Message.RecipientType.TO, javax.mail.internet.InternetAddress.parse(to));
        message.setSubject(subject, "UTF-8");
        javax.mail.internet.MimeBodyPart text = new javax.mail.internet.MimeBodyPart();
        text.setText(body, "UTF-8");
        javax.mail.internet.MimeMultipart parts = new javax.mail.internet.MimeMultipart();
        parts.addBodyPart(text);
        if (attachment != null) {
            javax.mail.internet.MimeBodyPart file = new javax.mail.internet.MimeBodyPart();
            file.attachFile(attachment);
            parts.addBodyPart(file);
        }
        message.setContent(parts);
        javax.mail.Transport.send(message);
        return true;
    }

    // ------------------------------------------------------------------ printer test

    /** The connection of the printer under test (printTestTicket to closeTicketJob), else null. */
    private static String testConnection;
    /** The type of the printer under test (impresoras.TIPO). */
    private static String testType;

    /**
     * Starts a test print on a printer that may not be saved yet: its connection, its
     * configuration and the codescape row (id) as the printer form holds them. The header names
     * them; printLines adds text and closeTicketJob sends it. done, when given, runs at the end.
     */
    public static void printTestTicket(Activity activity, int printer, String type, String connection, String configuration,
            String codescapeId, Runnable done) {
        document.reset();
        currentPrinter = printer;
        testConnection = trimToEmpty(connection);
        testType = trimToEmpty(type);
        try {
            printerCodes = Codescape.findById(toInt(codescapeId));
        } catch (SQLException e) {
            Logger2.error("printTestTicket", e);
            printerCodes = null;
        }
        loadCodes();
        sendCode(initCode);
        sendCode(centerCode);
        printLine("CENTRO", "PRUEBA DE IMPRESORA");
        sendCode(leftCode);
        printLine("", "TIPO: " + type);
        printLine("", "CONEXION: " + testConnection);
        printLine("", "CONFIGURACION: " + nullToEmpty(configuration));
        printLine("", "CODIGOS: " + nullToEmpty(codescapeId) + (printerCodes == null ? " (NO ENCONTRADOS)" : ""));
        printLine("", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US).format(new java.util.Date()));
        if (done != null) done.run();
    }

    /** Adds text, line by line, to the test print (align as printLine). */
    public static void printLines(String type, String connection, String align, String text) {
        for (String line : nullToEmpty(text).split("\n", -1)) printLine(align, line);
    }

    /** Ends the test print (feed and cut) and sends it to the printer under test. */
    public static void closeTicketJob(String type) {
        endPrint("");
        try {
            sendDocument("");
        } finally {
            testConnection = null;
        }
    }

    /** Records a printer test in the operation log: type, connection, device model and copies. */
    public static void logPrinterTest(String type, String connection, String model, int copies, boolean ignoreErrors) {
        logEvent("PRUEBAIMP", "PRUEBA DE IMPRESORA", "tipo=" + type + " conexion=" + connection, nullToEmpty(model), 0, 0.0, 0, ignoreErrors, "copias=" + copies);
    }

    // ------------------------------------------------------------------ options screens (opts)

    /** Counter terminals keep their copies under /tpv/: the folder is made when missing. */
    public static void initDesktopOptions() {
        new File(android.os.Environment.getExternalStorageDirectory() + "/tpv/").mkdirs();
    }

    /** A restore from an SQL dump needs the database server on this machine. */
    public static boolean usesSqlImport() {
        return app.model.TpvConfig.isLocalServer();
    }

    private static Boolean extraExportColumns;

    /**
     * Whether this database carries the extra export columns (p1011997.roig_contacto) that the
     * upload fills from the customer and article tables. Read once.
     */
    public static synchronized boolean hasExtraExportColumns() {
        if (extraExportColumns == null) {
            java.sql.PreparedStatement st = null;
            java.sql.ResultSet rs = null;
            try {
                st = Database.getConnection().prepareStatement("SELECT COUNT(*) FROM information_schema.columns"
                        + " WHERE table_schema = DATABASE() AND table_name = ? AND column_name = ?");
                st.setString(1, "p1011997");
                st.setString(2, "roig_contacto");
                rs = st.executeQuery();
                extraExportColumns = rs.next() && rs.getInt(1) > 0;
            } catch (Exception e) {
                Logger2.error("hasExtraExportColumns", e);
                return false;
            } finally {
                try { if (rs != null) rs.close(); } catch (Exception e) { }
                try { if (st != null) st.close(); } catch (Exception e) { }
            }
        }
        return extraExportColumns;
    }

    /** Adds the templates opened in the editor (file names) to this session's used templates. */
    public static void saveEntries(String[] entries, String current) {
        List<String> names = new java.util.ArrayList<>();
        if (entries != null) names.addAll(java.util.Arrays.asList(entries));
        names.add(current);
        for (String entry : names) {
            if (isEmpty(entry)) continue;
            String name = new File(entry).getName();
            if (!pendientes.usedTemplateNames.contains(name)) pendientes.usedTemplateNames.add(name);
        }
    }

    /** Re-reads the parameters of this station (after the stations changed). */
    public static void refreshState() {
        try {
            app.migration.ParameterStore.refresh();
        } catch (java.sql.SQLException e) {
            Logger2.error("refreshState", e);
        }
    }

    // ------------------------------------------------------------------ sales screen helpers

    /**
     * Sizes a dialog's window (before or after its content is set): the screen's width less margin
     * pixels on each side; the height follows the content.
     */
    public static void setDialogWidth(android.app.Dialog dialog, long margin) {
        int width = pendientes.screenWidth > 0 ? pendientes.screenWidth
                : dialog.getContext().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout((int) Math.max(width - 2 * margin, 0), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** The cash values, notes and coins, largest first, that an automatic cash drawer (mode 100) counts. */
    public static String[] getValueArray() {
        return new String[] {"500", "200", "100", "50", "20", "10", "5", "2", "1", "0.50", "0.20", "0.10", "0.05", "0.02", "0.01"};
    }

    /** Re-reads the screen sizes stored for this station. */
    public static void refreshStyles() {
        ScreenMetrics.reloadMetrics();
    }

    /** Re-reads this station's name, sales point, closing hour and payment methods. */
    public static void refreshExtras() {
        pendientes.reloadSettings();
    }

    /** Without a password at operator selection, a password to change operator means nothing. */
    public static boolean hidesPasswordChange() {
        return AppParamDefinitions.noPasswordOnOperatorSelect.isEnabled();
    }

    /** With access control off every operator may do everything. */
    public static boolean hasFullAccess() {
        return !pendientes.accessControlEnabled;
    }

    /**
     * Fills popup with the serial ports of this machine (/dev/tty*); the one chosen is written
     * into field.
     */
    public static void attachPopupMenu(android.widget.PopupMenu popup, final EditText field) {
        File[] files = new File("/dev").listFiles((dir, name) -> name.startsWith("tty") && name.length() > 3);
        List<String> ports = new java.util.ArrayList<>();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File file : files) {
                popup.getMenu().add(Menu.NONE, ports.size(), ports.size(), file.getAbsolutePath());
                ports.add(file.getAbsolutePath());
            }
        }
        popup.setOnMenuItemClickListener(new PopupItemClickListener(field, ports));
    }

    /**
     * Opens the drawers (comma-separated codes) in a printer session of its own, off the calling
     * thread, and waits for it to end.
     */
    public static void runInBackground(Activity owner, String drawers) {
        Thread thread = new Thread(new OpenDrawerRunnable(nullToEmpty(drawers)));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs action once, after the next layout pass of root (its sizes are known then). */
    public static void waitForLayout(final ViewGroup root, final Runnable action) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /**
     * Copies the rows of query (on the server) into the local SQLite table: with clear the table is
     * emptied first, so it becomes a snapshot of the query; replace overwrites rows of equal key.
     */
    public static void refreshTableSnapshot(String table, String query, boolean replace, boolean clear) {
        if (clear) Database.execSqliteQuietly("DELETE FROM " + table);
        Database.copyQueryToSqlite(query, table, replace);
    }

    /** Shows the simplified invoice of closed ticket ticketId as a PDF; reprint marks it as a copy. */
    public static void showTicket(String ticketId, boolean reprint) {
        try {
            new app.migration.TicketPrinter().printSimplifiedInvoice(Database.getConnection(), toInt(ticketId), -2, false, reprint, true, null);
        } catch (SQLException e) {
            logError("showTicket " + ticketId, e);
            Dialogs.showError("Error mostrando el ticket " + ticketId + ": " + e.getMessage());
        }
    }

    /**
     * Gives ticket ticketId a locator when it has none (six letters and digits, in its LOCALIZADOR),
     * and prints the locator slip (template localizador01) on the ticket printer.
     */
    public static void generateLocator(int ticketId) throws SQLException {
        Connection con = Database.getConnection();
        try (PreparedStatement st = con.prepareStatement("UPDATE p1011997 SET LOCALIZADOR = ? WHERE N_PARTE = ? AND (LOCALIZADOR IS NULL OR LOCALIZADOR = '')")) {
            st.setString(1, newLocator());
            st.setInt(2, ticketId);
            st.executeUpdate();
        }
        new app.migration.TicketPrinter().printPreTicket(con, ticketId, AppParamDefinitions.ticketPrinterNumber.getInt(), false, false, true, false, false, false);
    }

    /** generateLocator as the kiosk order's customer dialog (PendingOrderSaveListener) calls it; its flag (false there) is not read. */
    public static void issueLocator(int ticketId, boolean flag) {
        try {
            generateLocator(ticketId);
        } catch (SQLException e) {
            logError("issueLocator " + ticketId, e);
            Dialogs.showError("Error generando el localizador de la cuenta " + ticketId + ": " + e.getMessage());
        }
    }

    /** A new locator: six characters from letters and digits that are not easily mistaken for others. */
    static String newLocator() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        java.security.SecureRandom random = new java.security.SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(chars.charAt(random.nextInt(chars.length())));
        return code.toString();
    }

    // ------------------------------------------------------------------ payments and receipts

    /**
     * Prints the card-terminal slips of transactions on printer (null: the ticket printer), each
     * under title when given and with footer below: the customer copy, the merchant copy or both.
     * When the printer cannot be opened onError runs instead of the printing; onCompletion runs
     * in either case, last.
     */
    public static void printTransactionReceipts(List<com.bratatix.sofydataf.domain.Transaction> transactions, Integer printer,
            String title, boolean customerCopy, boolean merchantCopy, String footer, Runnable onError, Runnable onCompletion) {
        if (openPrinter(printer != null ? printer : AppParamDefinitions.ticketPrinterNumber.getInt())) {
            if (onError != null) onError.run();
            if (onCompletion != null) onCompletion.run();
            return;
        }
        for (com.bratatix.sofydataf.domain.Transaction t : transactions) {
            if (customerCopy) writeTransactionSlip(t, title, "COPIA PARA EL CLIENTE", t.backendCustomerReceipt, footer, false);
            if (merchantCopy) writeTransactionSlip(t, title, "COPIA PARA EL COMERCIO", t.backendMerchantReceipt, footer, t.requiresSignature);
        }
        sendDocument("");
        if (onCompletion != null) onCompletion.run();
    }

    /**
     * Adds the slips of transactions (only the successful ones unless failedToo; a reprint says
     * DUPLICADO) to the listing of printer (null: the ticket printer). Slips gather in the
     * listing until one comes with sendNow, which sends them all as one job; onCompletion then runs.
     */
    public static void sendTransactions(List<com.bratatix.sofydataf.domain.Transaction> transactions, boolean customerCopy,
            boolean merchantCopy, boolean failedToo, boolean reprint, boolean sendNow, Integer printer, Runnable onCompletion) {
        if (document.size() == 0 && openPrinter(printer != null ? printer : AppParamDefinitions.ticketPrinterNumber.getInt())) {
            if (sendNow && onCompletion != null) onCompletion.run();
            return;
        }
        String title = reprint ? "DUPLICADO" : null;
        for (com.bratatix.sofydataf.domain.Transaction t : transactions) {
            if (!failedToo && !t.successful()) continue;
            if (customerCopy) writeTransactionSlip(t, title, "COPIA PARA EL CLIENTE", t.backendCustomerReceipt, null, false);
            if (merchantCopy) writeTransactionSlip(t, title, "COPIA PARA EL COMERCIO", t.backendMerchantReceipt, null, t.requiresSignature);
        }
        if (sendNow) {
            sendDocument("");
            if (onCompletion != null) onCompletion.run();
        }
    }

    /**
     * One slip: the terminal's own receipt text when it gave one, else the transaction's data;
     * a signature line when asked; then feed and cut.
     */
    private static void writeTransactionSlip(com.bratatix.sofydataf.domain.Transaction t, String title, String copy,
            String backendReceipt, String footer, boolean signature) {
        sendCode(initCode);
        if (!isEmpty(title)) printLine("CENTRO", title);
        printLine("CENTRO", copy);
        if (!isEmpty(backendReceipt)) {
            for (String line : backendReceipt.split("\n", -1)) printLine("", line);
        } else {
            java.text.SimpleDateFormat df = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", java.util.Locale.US);
            printLine("CENTRO", nullToEmpty(t.merchantDataText));
            printLine("", t.type == com.bratatix.sofydataf.domain.Transaction.Type.COLLECT ? "VENTA" : "DEVOLUCION");
            if (t.date != null) printLine("", df.format(t.date));
            printLine("", "TERMINAL: " + nullToEmpty(t.terminalId) + "  COMERCIO: " + nullToEmpty(t.merchantCode));
            printLine("", "TARJETA: " + nullToEmpty(t.cardPanMasked) + " " + nullToEmpty(t.cardApplicationLabel));
            if (!isEmpty(t.cardApplicationId)) printLine("", "AID: " + t.cardApplicationId);
            if (!isEmpty(t.authorizationCode)) printLine("", "AUTORIZACION: " + t.authorizationCode);
            if (!isEmpty(t.backendTransactionRrn)) printLine("", "REF: " + t.backendTransactionRrn);
            printLine("", "IMPORTE: " + formatAmount((t.amount + t.amountGratuity) / 100.0) + " EUR");
            if (t.amountGratuity != 0) printLine("", "PROPINA: " + formatAmount(t.amountGratuity / 100.0) + " EUR");
            printLine("CENTRO", t.successful() ? "OPERACION ACEPTADA" : "OPERACION NO REALIZADA " + nullToEmpty(t.resultText));
            if (t.usesDcc) printLine("", nullToEmpty(t.dccText));
        }
        if (signature) {
            printLine("", "\n\nFIRMA:\n\n\n");
        }
        if (!isEmpty(footer)) printLine("CENTRO", footer);
        endPrint("");
    }

    private static String formatAmount(double amount) {
        return new java.text.DecimalFormat("0.00", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.US)).format(amount);
    }

    /**
     * Prints the receipt of a payment made to customer or supplier clientId: concept, amount and
     * payment method, with a signature line for who receives it.
     */
    public static void printPaymentReceipt(Context context, String clientId, double importe, String concepto, String formaPagoCode) {
        printEntryReceipt("RECIBO DE PAGO", clientId, "", importe, concepto, formaPagoCode, "RECIBI:");
    }

    /**
     * Prints the receipt of a charge to customer clientId: concept, the detail lines (may be ""),
     * amount and payment method. A charge made (cobrado) says so; otherwise it is the receipt of
     * the amount the customer owes, with a line for the customer's signature.
     */
    public static void printChargeReceipt(Context context, String clientId, String detalle, double importe, String concepto,
            String formaPagoCode, boolean cobrado) {
        printEntryReceipt("RECIBO", clientId, detalle, importe, concepto, formaPagoCode, cobrado ? null : "CONFORME EL CLIENTE:");
    }

    private static void printEntryReceipt(String title, String clientId, String detalle, double importe, String concepto,
            String formaPagoCode, String signature) {
        String clientName = "";
        String paymentName = nullToEmpty(formaPagoCode);
        try {
            app.model.Client client = toInt(clientId) > 0 ? app.model.Client.findById(toInt(clientId)) : null;
            if (client != null) clientName = nullToEmpty(client.getName());
            if (!isEmpty(formaPagoCode)) {
                app.model.PaymentMethod method = app.model.PaymentMethod.findByCode(app.model.PaymentMethod.loadAll(), formaPagoCode);
                if (method != null) paymentName = nullToEmpty(method.getName());
            }
        } catch (SQLException e) {
            Logger2.error("printEntryReceipt", e);
        }
        if (openPrinter(AppParamDefinitions.ticketPrinterNumber.getInt())) return;
        sendCode(initCode);
        printLogo();
        printLine("CENTRO", title);
        printLine("", new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.US).format(new java.util.Date()));
        printLine("", "CLIENTE: " + nullToEmpty(clientId) + " " + clientName);
        printLine("", nullToEmpty(concepto));
        for (String line : nullToEmpty(detalle).split("\n")) {
            if (!line.isEmpty()) printLine("", line);
        }
        printLine("DERECHA", "IMPORTE: " + formatAmount(importe) + " EUR");
        if (!isEmpty(paymentName)) printLine("", "FORMA DE PAGO: " + paymentName);
        printLine("", "OPERARIO: " + nullToEmpty(pendientes.getUserName()));
        if (signature != null) printLine("", "\n" + signature + "\n\n\n");
        endPrint("");
        sendDocument("");
    }

    /**
     * Records in the operation log (logos, tipo MOVCAJA) the money an accounting entry moved:
     * payment method, amount, operator and when.
     */
    public static void registerCashMovement(int entryId, String formaPago, double importe, String operario, int idOperario,
            java.sql.Timestamp fecha) {
        try (PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO logos (fecha, tipo, nombre, OBSERVACI2, id_doc, IMPORTE, OPERARIO, cab, puntoventa) VALUES (?, 'MOVCAJA', ?, ?, ?, ?, ?, ?, ?)")) {
            st.setTimestamp(1, fecha);
            st.setString(2, nullToEmpty(formaPago));
            st.setString(3, "APUNTE " + entryId);
            st.setInt(4, entryId);
            st.setDouble(5, importe);
            st.setString(6, nullToEmpty(operario));
            st.setInt(7, idOperario);
            st.setString(8, String.valueOf(pendientes.getPuntoVenta()));
            st.executeUpdate();
        } catch (SQLException e) {
            Logger2.error("registerCashMovement " + entryId, e);
        }
    }

    /**
     * Before an outside payment app takes the screen: the operator lock is suspended, so it does
     * not engage behind it.
     */
    public static void prepareExternalPayment() {
        state.AppState.suspended = true;
        state.AppState.setShowing(UiThread.getContext(), false);
        state.AppState.setLocked(UiThread.getContext(), false);
    }

    /**
     * Makes the full invoice (v1011997) of the closed accounts accountIds for customer clientId:
     * the accounts take the customer, the invoice gets the next number of series serie (null: the
     * first full-invoice series, TIPO 'FRA', of this year and point of sale) and the sum of their
     * totals, and the accounts point at it (ID_FACTURA). Accounts already on an invoice are left
     * out unless reinvoice. Returns the invoice id, 0 when nothing was invoiced.
     */
    public static int assignClient(List<Integer> accountIds, Integer clientId, String serie, boolean reinvoice) {
        Connection conn = null;
        try {
            conn = Database.getConnection();
            List<Integer> ids = new java.util.ArrayList<>();
            for (Integer id : accountIds) {
                try (PreparedStatement st = conn.prepareStatement("SELECT ID_FACTURA FROM p1011997 WHERE N_PARTE = ?")) {
                    st.setInt(1, id);
                    java.sql.ResultSet rs = st.executeQuery();
                    if (rs.next() && (reinvoice || rs.getDouble(1) == 0)) ids.add(id);
                }
            }
            if (ids.isEmpty()) {
                Dialogs.showWarning("Las cuentas seleccionadas ya están facturadas");
                return 0;
            }
            app.model.Client client = app.model.Client.findById(clientId);
            String clientName = client == null ? "" : nullToEmpty(client.getName());
            String year = new java.text.SimpleDateFormat("yyyy", java.util.Locale.US).format(new java.util.Date());
            String puntoVenta = String.valueOf(pendientes.getPuntoVenta());
            conn.setAutoCommit(false);
            int numero;
            try (PreparedStatement st = conn.prepareStatement("SELECT ID, SERIE, NUMERO FROM series WHERE TIPO = 'FRA' AND ANIO = ? AND (PUNTOVENTA = ? OR PUNTOVENTA = '' OR PUNTOVENTA IS NULL)"
                    + (serie != null ? " AND SERIE = ?" : "") + " ORDER BY PUNTOVENTA DESC, ID LIMIT 1 FOR UPDATE")) {
                st.setString(1, year);
                st.setString(2, puntoVenta);
                if (serie != null) st.setString(3, serie);
                java.sql.ResultSet rs = st.executeQuery();
                if (!rs.next()) {
                    conn.rollback();
                    conn.setAutoCommit(true);
                    Dialogs.showWarning("No hay serie de facturas completas para el año " + year + ". Créela en utilidades.");
                    return 0;
                }
                serie = nullToEmpty(rs.getString("SERIE"));
                numero = toInt(rs.getString("NUMERO")) + 1;
                try (PreparedStatement up = conn.prepareStatement("UPDATE series SET NUMERO = ? WHERE ID = ?")) {
                    up.setString(1, String.valueOf(numero));
                    up.setInt(2, rs.getInt("ID"));
                    up.executeUpdate();
                }
            }
            StringBuilder in = new StringBuilder();
            for (int i = 0; i < ids.size(); i++) in.append(i == 0 ? "?" : ",?");
            double total = 0, neto = 0, iva = 0;
            String formaCobro = "";
            java.sql.Timestamp fechaFin = null;
            try (PreparedStatement st = conn.prepareStatement("SELECT SUM(TOTAL), SUM(NETO), SUM(IVA), MAX(FECHA_FIN), MAX(IDCOBRO) FROM p1011997 WHERE N_PARTE IN (" + in + ")")) {
                for (int i = 0; i < ids.size(); i++) st.setInt(i + 1, ids.get(i));
                java.sql.ResultSet rs = st.executeQuery();
                if (rs.next()) {
                    total = rs.getDouble(1);
                    neto = rs.getDouble(2);
                    iva = rs.getDouble(3);
                    fechaFin = rs.getTimestamp(4);
                    formaCobro = nullToEmpty(rs.getString(5));
                }
            }
            int invoiceId;
            try (PreparedStatement st = conn.prepareStatement("INSERT INTO v1011997 (CODCLIENTE, FECHA_FAC, FECHA_FIN, ID_PUESTO, IDCOBRO, IMPORTE, iva, N_FACTURA, N_PARTE, neto, PROVEEDOR, PUNTOVENTA, SERIE, TOTAL)"
                    + " VALUES (?, NOW(), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", java.sql.Statement.RETURN_GENERATED_KEYS)) {
                st.setString(1, String.valueOf(clientId));
                st.setTimestamp(2, fechaFin);
                st.setInt(3, pendientes.getWorkstationId());
                st.setString(4, formaCobro);
                st.setDouble(5, total);
                st.setDouble(6, iva);
                st.setInt(7, numero);
                st.setString(8, String.valueOf(ids.get(0)));
                st.setDouble(9, neto);
                st.setString(10, clientName);
                st.setString(11, puntoVenta);
                st.setString(12, serie);
                st.setDouble(13, total);
                st.executeUpdate();
                java.sql.ResultSet keys = st.getGeneratedKeys();
                if (!keys.next()) throw new SQLException("v1011997 sin clave generada");
                invoiceId = keys.getInt(1);
            }
            try (PreparedStatement st = conn.prepareStatement("UPDATE p1011997 SET CODCLIENTE = ?, PROVEEDOR = ?, ID_FACTURA = ? WHERE N_PARTE IN (" + in + ")")) {
                st.setString(1, String.valueOf(clientId));
                st.setString(2, clientName);
                st.setInt(3, invoiceId);
                for (int i = 0; i < ids.size(); i++) st.setInt(i + 4, ids.get(i));
                st.executeUpdate();
            }
            conn.commit();
            conn.setAutoCommit(true);
            logEvent("FACTURA", "FACTURA COMPLETA", serie + "-" + numero, "CLIENTE " + clientId, invoiceId, total, 0, true, "");
            return invoiceId;
        } catch (SQLException e) {
            if (conn != null) app.bd.SqlUtil.rollbackAndRestoreAutoCommit(conn);
            logError("assignClient", e);
            Dialogs.showError("No se ha podido crear la factura completa: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Makes a new account from sale saleNumber on table targetTable of this terminal: the header
     * and its lines are copied, quantities and amounts multiplied by factor (1 keeps them), with
     * no number, invoice, closing or payments; notes, when given, replace its notes. The copy is
     * open unless closed. Returns the new account's id as text, "" when it failed.
     */
    public static String duplicateAccount(String saleNumber, double factor, String notes, String targetTable, boolean closed) {
        Connection conn = null;
        try {
            conn = Database.getConnection();
            conn.setAutoCommit(false);
            java.util.Map<String, String> head = new java.util.LinkedHashMap<>();
            head.put("FECHA_FAC", "NOW()");
            head.put("FECHA_FIN", "NOW()");
            head.put("FECHA_ENT", "NOW()");
            head.put("SERIE", "''");
            head.put("NUMERO", "''");
            head.put("ID_FACTURA", "0");
            head.put("ID_CIERRE", "0");
            head.put("IMP_TICKET_VECES", "0");
            head.put("importecobrado", "'0'");
            head.put("entrega", "0");
            head.put("cambio", "0");
            head.put("ID_SINTOMA", "?");
            head.put("ID_PUESTO", "?");
            head.put("IMPORTE", "IMPORTE * ?");
            head.put("NETO", "NETO * ?");
            head.put("IVA", "IVA * ?");
            head.put("TOTAL", "TOTAL * ?");
            if (!closed) head.put("ENLAZADO", "'N'");
            if (!isEmpty(notes)) head.put("OBSERVACI2", "?");
            int newId;
            try (PreparedStatement st = conn.prepareStatement(copyRowSql(conn, "p1011997", "N_PARTE", head) + " WHERE N_PARTE = ?",
                    java.sql.Statement.RETURN_GENERATED_KEYS)) {
                int i = 1;
                st.setInt(i++, toInt(targetTable));
                st.setInt(i++, pendientes.getWorkstationId());
                for (int k = 0; k < 4; k++) st.setDouble(i++, factor);
                if (!isEmpty(notes)) st.setString(i++, notes);
                st.setInt(i, toInt(saleNumber));
                st.executeUpdate();
                java.sql.ResultSet keys = st.getGeneratedKeys();
                if (!keys.next()) throw new SQLException("p1011997 sin clave generada");
                newId = keys.getInt(1);
            }
            java.util.Map<String, String> lines = new java.util.LinkedHashMap<>();
            lines.put("N_PARTE", "?");
            lines.put("CANTIDAD", "CANTIDAD * ?");
            lines.put("IMPORTE", "IMPORTE * ?");
            lines.put("IMPOIVA", "IMPOIVA * ?");
            lines.put("total", "total * ?");
            lines.put("serie", "''");
            lines.put("n_factura", "0");
            lines.put("NUMFACT", "0");
            try (PreparedStatement st = conn.prepareStatement(copyRowSql(conn, "p2011997", "NUM", lines) + " WHERE N_PARTE = ? ORDER BY NUM")) {
                st.setString(1, String.valueOf(newId));
                for (int k = 2; k <= 5; k++) st.setDouble(k, factor);
                st.setString(6, String.valueOf(toInt(saleNumber)));
                st.executeUpdate();
            }
            conn.commit();
            conn.setAutoCommit(true);
            return String.valueOf(newId);
        } catch (SQLException e) {
            if (conn != null) app.bd.SqlUtil.rollbackAndRestoreAutoCommit(conn);
            logError("duplicateAccount " + saleNumber, e);
            Dialogs.showError("No se ha podido crear la cuenta: " + e.getMessage());
            return "";
        }
    }

    /**
     * "INSERT INTO table (columns) SELECT values FROM table": every column but the key and the
     * sync columns, each copied unless values gives its expression.
     */
    private static String copyRowSql(Connection conn, String table, String key, java.util.Map<String, String> values) throws SQLException {
        StringBuilder cols = new StringBuilder();
        StringBuilder vals = new StringBuilder();
        java.util.Map<String, String> byUpper = new java.util.HashMap<>();
        for (java.util.Map.Entry<String, String> e : values.entrySet()) byUpper.put(e.getKey().toUpperCase(java.util.Locale.ROOT), e.getValue());
        java.util.List<String> order = new java.util.ArrayList<>();
        try (java.sql.ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM " + table + " LIMIT 0")) {
            java.sql.ResultSetMetaData md = rs.getMetaData();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String col = md.getColumnName(i);
                if (col.equalsIgnoreCase(key) || col.startsWith("__dbsync") || col.equalsIgnoreCase("version")) continue;
                order.add(col);
            }
        }
        // The ? placeholders must come in the order of values, so those columns lead.
        java.util.List<String> first = new java.util.ArrayList<>();
        for (String name : values.keySet()) {
            for (String col : order) {
                if (col.equalsIgnoreCase(name)) first.add(col);
            }
        }
        for (String col : first) order.remove(col);
        first.addAll(order);
        for (String col : first) {
            if (cols.length() > 0) {
                cols.append(", ");
                vals.append(", ");
            }
            cols.append('`').append(col).append('`');
            String v = byUpper.get(col.toUpperCase(java.util.Locale.ROOT));
            vals.append(v != null ? v : "`" + col + "`");
        }
        return "INSERT INTO " + table + " (" + cols + ") SELECT " + vals + " FROM " + table;
    }

    // ------------------------------------------------------------------ colour spinner (catalogue forms)

    /** Names and colours offered by setupColorSpinner; entry 0 leaves the field's colour as it is. */
    static final String[] COLOR_SPINNER_NAMES = {"", "Blanco", "Gris", "Negro", "Rojo", "Naranja", "Amarillo", "Verde", "Azul", "Azul claro", "Violeta", "Rosa"};
    static final String[] COLOR_SPINNER_VALUES = {"", "#FFFFFF", "#9E9E9E", "#000000", "#E53935", "#FB8C00", "#FDD835", "#43A047", "#1E88E5", "#90CAF9", "#8E24AA", "#F48FB1"};

    /**
     * The colour spinner that stands for a colour field on the branded forms (the field itself is
     * hidden): each entry is painted in its colour; choosing one writes the colour, as the signed
     * int the forms save, into the field and paints it. The spinner follows the field when the
     * field is filled (a loaded record); a colour not in the list shows entry 0.
     */
    public static void setupColorSpinner(Activity activity, final android.widget.Spinner spinner, final EditText colorField) {
        final int[] colors = new int[COLOR_SPINNER_VALUES.length];
        for (int i = 1; i < colors.length; i++) colors[i] = Color.parseColor(COLOR_SPINNER_VALUES[i]);
        android.widget.ArrayAdapter<String> adapter = new android.widget.ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, COLOR_SPINNER_NAMES) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return paint(super.getView(position, convertView, parent), position);
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return paint(super.getDropDownView(position, convertView, parent), position);
            }

            private View paint(View view, int position) {
                if (position > 0) {
                    view.setBackgroundColor(colors[position]);
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(Color.red(colors[position]) + Color.green(colors[position]) + Color.blue(colors[position]) > 384 ? Color.BLACK : Color.WHITE);
                    }
                } else {
                    view.setBackgroundColor(Color.TRANSPARENT);
                }
                return view;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(colorSpinnerPosition(colors, colorField.getText().toString()));
        spinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                if (position <= 0 || colorSpinnerPosition(colors, colorField.getText().toString()) == position) return;
                colorField.setText(String.valueOf(colors[position]));
                colorField.setBackgroundColor(colors[position]);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        colorField.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                int position = colorSpinnerPosition(colors, s.toString());
                if (spinner.getSelectedItemPosition() != position) spinner.setSelection(position);
            }
        });
    }

    /** The entry of setupColorSpinner's list holding a stored colour ("-16777216" or "#RRGGBB"); 0 when none does. */
    static int colorSpinnerPosition(int[] colors, String stored) {
        String value = trimToEmpty(stored);
        if (value.isEmpty()) return 0;
        int color;
        try {
            color = value.startsWith("-") ? Integer.parseInt(value) : Color.parseColor(value);
        } catch (Exception e) {
            return 0;
        }
        for (int i = 1; i < colors.length; i++) {
            if (colors[i] == color) return i;
        }
        return 0;
    }

    /**
     * A count of coins and notes as text to store: "cents:quantity" pairs by descending
     * denomination, separated by ";", e.g. {200=3, 1000=1} gives "1000:1;200:3". No count (null)
     * gives "".
     */
    public static String convertDenominations(java.util.Map<Integer, Long> denominations) {
        if (denominations == null) return "";
        StringBuilder sb = new StringBuilder();
        java.util.TreeMap<Integer, Long> sorted = new java.util.TreeMap<>(java.util.Collections.reverseOrder());
        sorted.putAll(denominations);
        for (java.util.Map.Entry<Integer, Long> e : sorted.entrySet()) {
            if (e.getValue() == null || e.getValue() == 0) continue;
            if (sb.length() > 0) sb.append(';');
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ full invoices

    /**
     * Prints the full invoice (v1011997) that account nParte belongs to on the ticket printer, or
     * (pdf) writes and opens it as a PDF.
     */
    public static void printInvoice(String nParte, boolean pdf) {
        try {
            new app.migration.TicketPrinter().printFullInvoice(Database.getConnection(), toInt(nParte),
                    pdf ? -2 : AppParamDefinitions.ticketPrinterNumber.getInt(), pdf, null);
        } catch (SQLException | RuntimeException e) {
            logError("printInvoice " + nParte, e);
            Dialogs.showError("Error imprimiendo la factura de la cuenta " + nParte + ": " + e.getMessage());
        }
    }

    // Other names under which callers know printInvoice.

    public static void printInvoicePdf(String nParte, boolean pdf) { printInvoice(nParte, pdf); }
    public static void writeToFile(String nParte, boolean pdf) { printInvoice(nParte, pdf); }

    /**
     * Mails the full invoice of account nParte as an A4 PDF to address (null or empty: the e-mail of
     * the account's client, else the terminal's default recipient). True when it was sent;
     * otherwise the user is told why.
     */
    public static boolean sendEmail(Integer nParte, String address) {
        try {
            File pdf = new File(UiThread.getContext().getCacheDir(), "Factura_" + nParte + ".pdf");
            new app.migration.TicketPrinter().printFullInvoice(Database.getConnection(), nParte, -2, false, pdf);
            if (isEmpty(trimToEmpty(address))) address = clientEmail(nParte);
            return sendMail(address, pdf);
        } catch (Exception e) {
            logError("sendEmail " + nParte, e);
            Dialogs.showError("Error enviando el correo electrónico: " + e.getMessage());
            return false;
        }
    }

    public static boolean sendInvoiceMail(int nParte, String address) { return sendEmail(nParte, address); }

    /**
     * Whether full invoices cannot be made from simplified ones: NorneRex is active and the signing
     * certificate cannot be opened.
     */
    public static boolean isSimplifiedBlocked() {
        return app.nornerex.NorneRexUtils.isNorneRexEnabled() && !app.nornerex.NorneRexUtils.isPinValid();
    }

    /**
     * The table label of the sales header: the words of text from first on (count of them; the
     * rest when text has fewer) followed by table; "MESA" and table when text has none.
     */
    public static String buildLabel(String text, int first, int count, String table) {
        String[] words = trimToEmpty(text).isEmpty() ? new String[0] : trimToEmpty(text).split("\\s+");
        StringBuilder label = new StringBuilder();
        for (int i = first; i < words.length && i < first + count; i++) label.append(words[i]).append(' ');
        return (label.length() == 0 ? "MESA " : label.toString()) + nullToEmpty(table);
    }

    // ---------------------------------------------------------------------------------------
    // Line detail (left2)

    /** A caption in the restyled dialogs: first letter capital, the rest small ("Detalle del articulo"). */
    public static String formatLabel(String text) {
        String s = trimToEmpty(text);
        if (s.isEmpty()) return s;
        return s.substring(0, 1).toUpperCase(java.util.Locale.ROOT) + s.substring(1).toLowerCase(java.util.Locale.ROOT);
    }

    /** The drawing note id of a line (dibujos_notas), as a bitmap; null when there is none. */
    public static Bitmap loadImage(int drawingId) {
        try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT DIBUJO FROM dibujos_notas WHERE ID = ?")) {
            st.setInt(1, drawingId);
            java.sql.ResultSet rs = st.executeQuery();
            byte[] png = rs.next() ? rs.getBytes(1) : null;
            rs.close();
            return png == null ? null : BitmapFactory.decodeByteArray(png, 0, png.length);
        } catch (SQLException e) {
            logError("loadImage " + drawingId, e);
            return null;
        }
    }

    /** Stores a line's drawing note (PNG) in dibujos_notas and returns its id. */
    public static int saveDrawing(Bitmap drawing) throws SQLException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        drawing.compress(Bitmap.CompressFormat.PNG, 100, png);
        try (PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO dibujos_notas (DIBUJO) VALUES (?)", java.sql.Statement.RETURN_GENERATED_KEYS)) {
            st.setBytes(1, png.toByteArray());
            st.executeUpdate();
            java.sql.ResultSet keys = st.getGeneratedKeys();
            int id = keys.next() ? keys.getInt(1) : 0;
            keys.close();
            return id;
        }
    }
}
