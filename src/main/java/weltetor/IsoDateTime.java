/*
 * Pairs a Date with a fixed UTC offset so it can be written as a local date-time followed by a
 * ±HH:MM suffix. The offset is kept as hours and minutes that carry the same sign. parse takes the
 * offset from the text after the seconds, and the Date constructor derives it from DateUtil.
 */
package weltetor;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

import util.DateUtil;

public class IsoDateTime {
	
	private static final FastDateFormat localFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss");
	private static final FastDateFormat offsetFormat = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ssXXX");

	public static IsoDateTime parse(String xmlTime) {
		Date date;
		try {
			date = offsetFormat.parse(xmlTime);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		// Index 19 is the first character after the 19-character yyyy-MM-ddTHH:mm:ss part, so a
		// suffix such as +01:00 or Z is kept.
		String offset = xmlTime.substring(19);
		return new IsoDateTime(date, offset);
	}
	
	public IsoDateTime(Date date) {
		this.date = date;
		int offset = DateUtil.getTimezoneOffset(date) / 1000;
		// offset is now in seconds
		
		boolean negative = (offset < 0);
		offset = Math.abs(offset);
		
		// For example, -5400 seconds gives an absolute value of 5400, minutes 5400/60%60 = 30 and
		// hours 5400/3600 = 1; both are then negated to -1 and -30.
		this.offsetMinutes  = offset / 60 % 60;
		this.offsetHours    = offset / 60 / 60;
		
		if (negative) {
			offsetHours = -offsetHours;
			offsetMinutes = -offsetMinutes;
		}
	}
	
	public IsoDateTime(Date joda, String offset) {
		this.date = joda;
		boolean negative = offset.startsWith("-");
		// Stripping non-digits makes +0130 and +01:30 both become 0130, giving hours 1 and minutes
		// 30; Z has no digits and yields a zero offset.
		offset = offset.replaceAll("[^0-9]", "");
		this.offsetHours = offset.length() >= 2 ? Integer.parseInt(offset.substring(0, 2)) : 0;
		this.offsetMinutes = offset.length() >= 4 ? Integer.parseInt(offset.substring(2, 4)) : 0;
		if (negative) {
			offsetHours = -offsetHours;
			offsetMinutes = -offsetMinutes;
		}
	}
	
	public String format() {
		// Either field being negative sets the sign, because a -00:30 offset has hours 0 and only
		// minutes negative.
		boolean negative = (offsetHours < 0) || (offsetMinutes < 0);
		
		StringBuilder b = new StringBuilder();
		b.append(localFormat.format(this.date));
		b.append(negative ? "-" : "+");
		b.append(String.format(Locale.US, "%02d", Math.abs(offsetHours)));
		b.append(":");
		b.append(String.format(Locale.US, "%02d", Math.abs(offsetMinutes)));
		
		return b.toString();
	}

	public Date date;
	public int offsetHours;
	public int offsetMinutes; // negative if negative offset
}
