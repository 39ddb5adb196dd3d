package weltetor;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import util.MathUtils;
import torvevik.NifValidator;

public class XmlFormatter {

	public static String requireLegal(String s) {
		// NorneRex tiene un conjunto de caracteres legales en los datos, más reducido
		// que la codificación UTF-8.
		// Verificamos que la cadena cumpla la legalidad y salga el mismo resultado al
		// escaparla.
		if (!s.equals(escape(s)))
			throw new IllegalArgumentException("\"" + s + "\" tiene caracteres ilegales");
		return s;
	}

	/**
	 * Rounds to two decimals with US locale, so the separator is always a dot and there is no
	 * grouping. Example: 1234.567 gives "1234.57". A value of 1e12 gives "1000000000000.00", which
	 * has 13 integer digits and throws.
	 */
	public static String formatAmount(double amount) {
		String s = String.format(Locale.US, "%.2f", MathUtils.round(amount, 2));

		// Tipo ImporteSgn12.2Type
		if (!amount12Pattern.matcher(s).matches())
			throw new IllegalArgumentException(
					"NORNEREX: Intento de emisión de ImporteSgn12.2Type que no cumple el patron (regex): " + s);

		return escape(s);
	}

	/**
	 * No sign is allowed and at most three integer digits, so formatPercent rejects negatives and
	 * anything from 1000 up.
	 */
	private static final Pattern percentPattern = Pattern.compile("\\d{1,3}(\\.\\d{0,2})?");
	private static final Pattern amount12Pattern = Pattern.compile("(\\+|-)?\\d{1,12}(\\.\\d{0,2})?");
	private static final Pattern amount14Pattern = Pattern.compile("(\\+|-)?\\d{1,14}(\\.\\d{0,2})?");
	private static final Pattern amount16Pattern = Pattern.compile("(\\+|-)?\\d{1,16}(\\.\\d{0,2})?");
	private static final Pattern amount12x8Pattern = Pattern.compile("(\\+|-)?\\d{1,12}(\\.\\d{0,8})?");

	/**
	 * Example: 21 gives "21.00" and 4.005 is rounded to two decimals before the pattern check.
	 */
	public static String formatPercent(double t) {
		String s = String.format(Locale.US, "%.2f", MathUtils.round(t, 2));

		// Tipo 2.2Type
		if (!percentPattern.matcher(s).matches())
			throw new IllegalArgumentException(
					"NORNEREX: Intento de emisión de Tipo2.2Type que no cumple el patron (regex): " + s);

		return escape(s);
	}

	/**
	 * The nine-character limit applies to the normalized form, not to the caller's input.
	 */
	public static String formatNif(String nif) {
		// Normalizamos antes de verificar
		nif = NifValidator.normalizeTaxId(nif);

		if (!NifValidator.isValidTaxId(nif))
			throw new IllegalArgumentException("NIF incorrecto: " + nif);

		return escapeMaxLength(nif, 9);
	}

	/**
	 * FastDateFormat is thread-safe, so one shared instance serves all callers. It uses the JVM
	 * default time zone both to format and to parse.
	 */
	private static final FastDateFormat dateFormat = FastDateFormat.getInstance("dd-MM-yyyy");

	public static String formatDate(Date d) {
		return escape(dateFormat.format(d));
	}

	/**
	 * ParseException is wrapped in an unchecked RuntimeException.
	 */
	public static Date parseDate(String date) {
		try {
			return dateFormat.parse(date);
		} catch (ParseException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Case-insensitive, unlike the parsers that compare with "S" exactly.
	 */
	public static boolean parseYesNo(String value) {
		if (value.equalsIgnoreCase("S"))
			return true;
		else if (value.equalsIgnoreCase("N"))
			return false;
		else
			throw new IllegalArgumentException("\"" + value + "\" debe ser S o N");
	}

	public static String formatBoolean(boolean v) {
		return v ? "S" : "N";
	}

	/**
	 * Only a declaration at the very start is removed. Leading whitespace or a byte order mark
	 * leaves it in place.
	 */
	public static String stripXmlDeclaration(String xml) {
		if (xml.startsWith("<?xml"))
			xml = xml.replaceFirst("<\\?xml[^?]*\\?>", "");
		return xml;
	}

	/**
	 * Null is treated as empty, so unset fields produce empty elements. Length is checked before
	 * escaping, so entities such as "&amp;" can make the output longer than max.
	 */
	public static String escapeMaxLength(String s, int max) {
		if (s == null)
			s = "";
		if (s.length() > max)
			throw new IllegalArgumentException("\"" + s + "\" es demasiado largo, mas de " + max + " caracteres");
		return escape(s);
	}

	public static String escape(String s) {
		return StringEscapeUtils.escapeXml10(s);
	}

}
