/*
 * Builds the body of a query request from optional criteria. The imputation period is always
 * written, and each other block appears only when its field is set. Nested objects such as
 * Counterparty, SoftwareSystem and PaginationKey supply their own inner XML, which is wrapped here
 * in con:-prefixed elements.
 */
package weltetor;

import static weltetor.XmlFormatter.escape;
import static weltetor.XmlFormatter.formatDate;

import java.util.Date;

public class QueryFilter {
	
	public int year;
	public int period;
	public String invoiceSeries;
	public Counterparty counterparty;
	
	public Date issueDate;
	
	public Date fromDate;
	public Date toDate;

	public SoftwareSystem system;
	public String externalRef;
	public PaginationKey paginationKey;
	
	public String toXml() {
		StringBuilder b = new StringBuilder();
		b.append("<con:PeriodoImputacion>\n");
		b.append("<Ejercicio>").append(year).append("</Ejercicio>\n");
		// The period is zero-padded to two digits, so 3 becomes 03; the year is written as is, and
		// an unset year or period prints 0 and 00.
		b.append("<Periodo>").append(String.format("%02d", period)).append("</Periodo>\n");
		b.append("</con:PeriodoImputacion>\n");
		// The series and external reference are escaped but not length-checked, unlike fields
		// passed through escapeMaxLength.
		if (invoiceSeries != null)
			b.append("<con:NumSerieFactura>").append(escape(invoiceSeries)).append("</con:NumSerieFactura>\n");
		if (counterparty != null) {
			b.append("<con:Contraparte>\n");
			b.append(counterparty.toXml());
			b.append("</con:Contraparte>\n");
		}
		// issueDate takes precedence: when it is set, fromDate and toDate are ignored; otherwise a
		// range is written with whichever bounds are present.
		if (issueDate != null || fromDate != null || toDate != null) {
			b.append("<con:FechaExpedicionFactura>");
			if (issueDate != null) {
				b.append("<FechaExpedicionFactura>").append(formatDate(issueDate)).append("</FechaExpedicionFactura>\n");
			} else if (fromDate != null || toDate != null) {
				b.append("<RangoFechaExpedicion>\n");
				if (fromDate != null) {
					b.append("<Desde>\n");
					b.append(formatDate(fromDate));
					b.append("</Desde>\n");
				}
				if (toDate != null) {
					b.append("<Hasta>\n");
					b.append(formatDate(toDate));
					b.append("</Hasta>\n");
				}
				b.append("</RangoFechaExpedicion>\n");
			}
			b.append("</con:FechaExpedicionFactura>");
		}
		if (system != null) {
			b.append("<con:SistemaInformatico>\n");
			b.append(system.toXml());
			b.append("</con:SistemaInformatico>\n");
		}
		if (externalRef != null)
			b.append("<con:RefExterna>\n").append(escape(externalRef)).append("</con:RefExterna>\n");
		if (paginationKey != null) {
			b.append("<con:ClavePaginacion>\n");
			b.append(paginationKey.toXml());
			b.append("</con:ClavePaginacion>\n");
		}
		return b.toString();
	}

}
