/*
 * Shared text formatting: numbers with two decimals in the default locale's symbols, and dates as
 * day/month/year with seconds.
 */
package app.service;

import util.MathUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

public class Formats {

	private static final FastDateFormat dateTimeSeconds = FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");
	private static final FastDateFormat dateTimeMinutes = FastDateFormat.getInstance("dd/MM/yyyy HH:mm");
	private static final FastDateFormat dateTimeSecondsShortYear = FastDateFormat.getInstance("dd/MM/yy HH:mm:ss");
	private static final FastDateFormat dateTimeMinutesShortYear = FastDateFormat.getInstance("dd/MM/yy HH:mm");
	private static final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());

	/**
	 * Builds a new DecimalFormat per call because DecimalFormat is not thread-safe; it gives
	 * exactly two decimals and no grouping, so 1234.5 gives 1234.50, with a comma separator under
	 * a Spanish default locale.
	 */
	public static String formatDecimal(double a) {
		double b = MathUtils.round(a, 2);
		DecimalFormat f = new DecimalFormat();

		f.setDecimalFormatSymbols(symbols);
		f.setMinimumFractionDigits(2);
		f.setMaximumFractionDigits(2);
		f.setMinimumIntegerDigits(1);
		f.setGroupingUsed(false);

		return f.format(b);
	}

	public static String formatDateTime(Date date) {
		return formatDateTimeWithIndex(date, 0);
	}

	/**
	 * index does not affect the output; every call uses the dd/MM/yyyy HH:mm:ss pattern.
	 */
	public static String formatDateTimeWithIndex(Date date, int index) {
		return dateTimeSeconds.format(date);
	}

}
