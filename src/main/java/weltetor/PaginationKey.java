/*
 * Identifies an invoice by issuer, number and issue date, and is the key that QueryFilter writes
 * as ClavePaginacion; it is read from a DOM node and written back as three XML elements.
 */
package weltetor;

import static java.util.Objects.requireNonNull;

import java.util.Date;

import org.w3c.dom.Node;

public class PaginationKey {
	
	public static PaginationKey parse(Node node) {
		PaginationKey key = new PaginationKey();
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// issuerId and invoiceNumber keep the raw, untrimmed text, while the date is trimmed
			// before parsing; an absent element leaves its field null.
			if (child.getLocalName().equals("IDEmisorFactura"))
				key.issuerId = child.getTextContent();
			if (child.getLocalName().equals("NumSerieFactura"))
				key.invoiceNumber = child.getTextContent();
			if (child.getLocalName().equals("FechaExpedicionFactura"))
				key.issueDate = XmlFormatter.parseDate(child.getTextContent().trim());
		}
		return key;
	}

	public String issuerId;
	public String invoiceNumber;
	public Date issueDate;
	
	/**
	 * Rejects a null argument with NullPointerException, whereas parse uses the no-arg constructor
	 * and can leave fields null.
	 */
	public PaginationKey(String issuerId, String invoiceNumber, Date issueDate) {
		this.issuerId = requireNonNull(issuerId);
		this.invoiceNumber = requireNonNull(invoiceNumber);
		this.issueDate = requireNonNull(issueDate);
	}
	
	public String toXml() {
		String xml = "";
		xml += "<IDEmisorFactura>" + XmlFormatter.formatNif(issuerId) + "</IDEmisorFactura>\n";
		xml += "<NumSerieFactura>" + XmlFormatter.escapeMaxLength(invoiceNumber, 60) + "</NumSerieFactura>\n";
		xml += "<FechaExpedicionFactura>" + XmlFormatter.formatDate(issueDate) + "</FechaExpedicionFactura>\n";
		return xml;
	}

	/**
	 * parse needs this constructor because it fills the fields one at a time.
	 */
	public PaginationKey() {
	}

}
