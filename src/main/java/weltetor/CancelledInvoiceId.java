/*
 * Identifies the invoice being cancelled and renders it as three XML elements with no line breaks
 * between them.
 */
package weltetor;

import static weltetor.XmlFormatter.escapeMaxLength;
import static weltetor.XmlFormatter.formatDate;
import static weltetor.XmlFormatter.formatNif;

import java.util.Date;

public class CancelledInvoiceId {

	public String issuerId;
	public String invoiceNumber;
	public Date issueDate;

	/**
	 * Throws IllegalArgumentException if the NIF fails validation or the number exceeds 60
	 * characters; a null number becomes an empty element.
	 */
	public String toXml() {
		String xml = "";
		xml += ("<IDEmisorFacturaAnulada>" + formatNif(issuerId) + "</IDEmisorFacturaAnulada>");
		xml += ("<NumSerieFacturaAnulada>" + escapeMaxLength(invoiceNumber, 60) + "</NumSerieFacturaAnulada>");
		xml += ("<FechaExpedicionFacturaAnulada>" + formatDate(issueDate) + "</FechaExpedicionFacturaAnulada>");
		return xml;
	}

}
