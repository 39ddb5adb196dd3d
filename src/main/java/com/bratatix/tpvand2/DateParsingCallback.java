/*
 * Callback that parses its second string as a dd/MM/yyyy date and passes the day, month and
 * four-digit year to albcpra.setInvoiceDate as strings. The first and third strings are ignored.
 */
package com.bratatix.tpvand2;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.time.FastDateFormat;

class DateParsingCallback implements TripleStringCallback {


	@Override
	public void onResult(String result, String dateText, String extra) {
		Date date;

		try {

			date= FastDateFormat.getInstance("dd/MM/yyyy").parse(dateText);

		} catch (ParseException ex) {

			// An unparsable date leaves as an unchecked exception, because onResult declares no
			// checked ones.
			throw new RuntimeException(ex);

		}

		// Date.getMonth is zero-based and getYear counts from 1900, so both are corrected. A day
		// text of "05" becomes "5", because getDate carries no padding.
		albcpraScreen.setInvoiceDate(""+date.getDate(),""+(date.getMonth()+1),""+(date.getYear()+1900));
	}

	final albcpra albcpraScreen;

	DateParsingCallback(albcpra albcpra) {
		albcpraScreen = albcpra;
	}
}
