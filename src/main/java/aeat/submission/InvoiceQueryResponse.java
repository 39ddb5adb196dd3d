/*
 * Turns an invoice query reply element from a DOM tree into plain public fields that callers read
 * directly. parse walks the element's direct children once and dispatches on each local name. The
 * header, result status and paging key go to their own parsers, the accounting period's year and
 * period are read from nested children, and each record element becomes one InvoiceRecordResponse,
 * appended in document order.
 */
package aeat.submission;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import weltetor.PaginationKey;
import weltetor.RequestHeader;
import weltetor.XmlFormatter;

public class InvoiceQueryResponse {

	public static InvoiceQueryResponse parse(Node n) {
		InvoiceQueryResponse r = new InvoiceQueryResponse();
		// records is never null after parse, and is empty when no record element appears; other
		// fields stay null, zero or false when their element is absent.
		r.records = new ArrayList<>();
		for(int i=0; i<n.getChildNodes().getLength(); i++) {
			Node c = n.getChildNodes().item(i);
			if(c.getNodeType() == Node.ELEMENT_NODE) {
				// Needs a namespace-aware DOM, since tags are matched by local name.
				String nodeName = c.getLocalName();
				if(nodeName.equals("Cabecera")) r.header = RequestHeader.parse(c);
				if(nodeName.equals("PeriodoImputacion")) {
					for(int j=0; j<c.getChildNodes().getLength(); j++) {
						Node d = c.getChildNodes().item(j);
						if(d.getNodeType() == Node.ELEMENT_NODE) {
							// Year and period text must be plain integers; otherwise
							// Integer.parseInt throws NumberFormatException and the whole parse
							// fails.
							if(d.getLocalName().equals("Ejercicio")) r.year = Integer.parseInt(d.getTextContent());
							else if(d.getLocalName().equals("Periodo")) r.period= Integer.parseInt(d.getTextContent());
						}
					}
				}
				if(nodeName.equals("IndicadorPaginacion")) r.hasMorePages = XmlFormatter.parseYesNo(c.getTextContent());
				if(nodeName.equals("ResultadoConsulta")) r.resultStatus= InvoiceQueryResultStatus.parse(c.getTextContent());
				if(nodeName.equals("RegistroRespuestaConsultaFactuSistemaFacturacion"))
					r.records.add(InvoiceRecordResponse.parse(c));
				if(nodeName.equals("ClavePaginacion")) r.pagingKey = PaginationKey.parse(c);

			}
		}
		return  r;
	}
	public RequestHeader header;
	public int year;
	public int period;
	public boolean hasMorePages;
	public InvoiceQueryResultStatus resultStatus;
	public List<InvoiceRecordResponse> records;
	public PaginationKey pagingKey;
}
