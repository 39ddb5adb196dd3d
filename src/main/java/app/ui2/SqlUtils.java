/*
 * Builds MySQL-style SQL text fragments: quoted and escaped string literals, backtick-quoted
 * identifiers, hex blob literals, binary casts, date and number literals, and a check for several
 * statements in one string. The append methods write into a caller's StringBuilder, and the
 * to/quote methods wrap them, so literals can be built piece by piece or as one string. Several of
 * the literal methods write the bare word NULL for a null value instead of a quoted literal.
 */
package app.ui2;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

public class SqlUtils {

  private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

  /**
   * getInstance with only a pattern uses the default time zone and locale, so the formatted text
   * follows the device's zone.
   */
  public static final FastDateFormat DATE_TIME_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
  public static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");
  public static final FastDateFormat TIME_FORMAT = FastDateFormat.getInstance("HH:mm:ss");

  /**
   * Backslash-escapes six characters (NUL, single quote, newline, carriage return, 0x1A and
   * backslash) and copies every other character as is, so O'Neil becomes O\'Neil. The caller adds
   * the surrounding quotes.
   */
  private static void escapeStringContent(StringBuilder sb, String str) {
    for (int i = 0, n = str.length(); i < n; ++i) {
      char c = str.charAt(i);
      switch (c) {
        case '\0':
          sb.append('\\').append('0');
          break;
        case '\'':
          sb.append('\\').append('\'');
          break;
        case '\n':
          sb.append('\\').append('n');
          break;
        case '\r':
          sb.append('\\').append('r');
          break;
        case '\u001A':
          sb.append('\\').append('Z');
          break;
        case '\\':
          sb.append('\\').append('\\');
          break;
        default:
          sb.append(c);
      }
    }
  }

  // True if a non-whitespace character follows a ';' outside of quoted text.
  public static boolean hasMultipleStatements(String sql) {
    // Tracks which of the three quote kinds the scan is inside, and counts a semicolon only
    // outside all of them. For example "SELECT 1; " gives false, "SELECT 1; SELECT 2" gives true,
    // and "SELECT ';x'" gives false.
    boolean inSingle = false;
    boolean inDouble = false;
    boolean inBacktick = false;
    boolean afterSemicolon = false;
    for (int i = 0; i < sql.length(); i++) {
      char c = sql.charAt(i);
      if (inSingle) {
        // Inside single quotes a backslash skips the next character, so an escaped quote in
        // 'it\'s' does not end the string.
        if (c == '\\') i++;
        else if (c == '\'') inSingle = false;
      } else if (inDouble) {
        if (c == '"') inDouble = false;
      } else if (inBacktick) {
        if (c == '`') inBacktick = false;
      } else if (c == '\'') {
        inSingle = true;
      } else if (c == '"') {
        inDouble = true;
      } else if (c == '`') {
        inBacktick = true;
      } else if (c == ';') {
        afterSemicolon = true;
      } else if (c != ' ' && c != '\n' && c != '\t' && afterSemicolon) {
        return true;
      }
    }
    return false;
  }

  public static String toHexLiteral(byte[] bytes) {
    StringBuilder b = new StringBuilder(bytes.length * 2); 
    appendHexLiteral(b, bytes);
    return b.toString();
  }

  public static void appendHexLiteral(StringBuilder b, byte[] bytes) {
    if (bytes == null) b.append("NULL");
    else {
      b.append("X'");
      // Each byte fills two slots, high nibble first, then low nibble. Masking with 0xFF turns a
      // negative byte such as -1 into 255, which gives FF instead of a negative array index.
      char[] hex = new char[2 * bytes.length];
      for (int i = 0; i < bytes.length; i++) {
          int v = bytes[i] & 0xFF;
          hex[2 * i] = HEX_DIGITS[v >>> 4];
          hex[2 * i + 1] = HEX_DIGITS[v & 0x0F];
      }
      b.append(hex);
      b.append("'");
    }
  }

  public static String toBinaryCast(String str, String encoding) {
    StringBuilder b = new StringBuilder(str.length() * 2);
    appendBinaryCast(b, str, encoding);
    return b.toString();
  }

  public static void appendBinaryCast(StringBuilder b, String str, String encoding) {
    // The string is quoted and escaped, converted to the named character set and then cast to
    // binary; the encoding name itself is appended as given, without quoting.
    b.append("CAST(CONVERT(");
    appendQuotedString(b, str);
    b.append(" USING " + encoding + ") AS BINARY)");
  }

  /**
   * Only the day part of date is used; the time of day comes from the time string, which is
   * escaped but not checked for format.
   */
  public static String toDateTimeLiteral(Date date, String time) {
    if (date == null || time == null) return "NULL";
    StringBuilder b = new StringBuilder();
    b.append("'");
    b.append(SqlUtils.DATE_FORMAT.format(date));
    b.append(' ');
    escapeStringContent(b, time);
    b.append("'");
    return b.toString();
  }

  public static String formatDouble(double value) {
    // The English-locale symbols always give a dot as the decimal point, and the "0" pattern has
    // no grouping or exponent. 340 fraction digits keep even the smallest doubles from being cut
    // off, and 1e20 comes out as 100000000000000000000.
    DecimalFormat df = new DecimalFormat(
      "0",
      DecimalFormatSymbols.getInstance(Locale.ENGLISH)
    );
    df.setMaximumFractionDigits(340);
    return df.format(value);
  }

  public static String quoteIdentifier(String value) {
    StringBuilder b = new StringBuilder(value.length() * 2);
    appendQuotedIdentifier(b, value);
    return b.toString();
  }

  /**
   * A backtick inside the name is doubled, so my`tab becomes `my``tab`; no other character is
   * changed.
   */
  public static void appendQuotedIdentifier(StringBuilder sb, String ident) {
    sb.append('`');
    for (int i = 0, n = ident.length(); i < n; ++i) {
      char c = ident.charAt(i);
      if (c == '`') {
        sb.append('`');
        sb.append('`');
      } else {
        sb.append(c);
      }
    }
    sb.append('`');
  }

  public static String quoteString(String value) {
    if (value == null) return "NULL";
    StringBuilder b = new StringBuilder(value.length() * 2);
    appendQuotedString(b, value);
    return b.toString();
  }

  public static void appendQuotedString(StringBuilder sb, String value) {
    if (value == null) sb.append("NULL");
    else {
      sb.append('\'');
      escapeStringContent(sb, value);
      sb.append('\'');
    }
  }

  public static String toDateLiteral(Date date) {
    if (date == null) return "NULL";
    // Uses the date-and-time pattern, so the literal carries the time of day as well as the day.
    return "'" + DATE_TIME_FORMAT.format(date) + "'";
  }


  public static String toIntegerLiteral(Integer i) {
    if (i == null) return "NULL";
    return i.toString();
  }

  // Other names under which callers know the functions above.

  public static String quote(String value) { return quoteString(value); }
  public static String quoteName(String value) { return quoteIdentifier(value); }
  public static String quoteInt(Integer value) { return toIntegerLiteral(value); }
}
