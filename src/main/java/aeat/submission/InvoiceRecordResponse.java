/*
 * Parses one returned invoice record element into its invoice identifier, billing details,
 * presentation data and registration status. Each part is delegated by child local name to its own
 * parser, and a part whose tag is missing stays null.
 */
package aeat.submission;

import org.w3c.dom.Node;

import weltetor.PaginationKey;
import weltetor.RequestHeader2;

public class InvoiceRecordResponse {

	public PaginationKey invoiceId;
	public InvoiceRecordDetails billingData;
	public RequestHeader2 presentationData;
	public AeatRegistroResult status;

	static public InvoiceRecordResponse parse(Node n) {
		InvoiceRecordResponse r = new InvoiceRecordResponse();
		for(int i=0; i<n.getChildNodes().getLength(); i++) {
			Node c = n.getChildNodes().item(i);
			if(c.getNodeType() == Node.ELEMENT_NODE) {
				String nodeName = c.getLocalName();
				// These are independent ifs, not an else-if chain. Because the names differ, at
				// most one matches per child, and a repeated tag keeps the last value.
				if(nodeName.equals("IDFactura")) r.invoiceId = PaginationKey.parse(c);
				if(nodeName.equals("DatosRegistroFacturacion")) r.billingData = InvoiceRecordDetails.parse(c);
				if(nodeName.equals("DatosPresentacion")) r.presentationData = RequestHeader2.parse(c);
				if(nodeName.equals("EstadoRegistro")) r.status = AeatRegistroResult.parse(c);
			}
		}
		return  r;
	}
}
