/*
 * Holds the link to the preceding record (issuer, series number, issue date and hash), read from a
 * DOM node and rendered back as XML inside Chaining's RegistroAnterior.
 */
package weltetor;

import static weltetor.XmlFormatter.escapeMaxLength;
import static weltetor.XmlFormatter.formatDate;
import static weltetor.XmlFormatter.formatNif;
import static weltetor.XmlFormatter.parseDate;

import java.util.Date;

import org.w3c.dom.Node;

public class PreviousRecord {
	
	public static PreviousRecord parse(Node node) {
		PreviousRecord r = new PreviousRecord();
		
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// Ignores namespace prefix
			String name = child.getLocalName();
			// Values are trimmed, a later duplicate element overwrites an earlier one, and
			// unrecognised elements are ignored.
			String value = child.getTextContent().trim();
			
			if (name.equals("IDEmisorFactura"))
				r.issuerId = value;
			else if (name.equals("NumSerieFactura"))
				r.seriesNumber = value;
			else if (name.equals("FechaExpedicionFactura"))
				r.issueDate = parseDate(value);
			else if (name.equals("Huella"))
				r.hash = value;
		}

		return r;
	}

	public String issuerId;
	public String seriesNumber;
	public Date issueDate;
	public String hash;
	
	public String toXml() {
		String xml = "";
		xml += ("<IDEmisorFactura>" + formatNif(issuerId) + "</IDEmisorFactura>\n");
		xml += ("<NumSerieFactura>" + escapeMaxLength(seriesNumber, 60) + "</NumSerieFactura>\n");
		xml += ("<FechaExpedicionFactura>" + formatDate(issueDate) + "</FechaExpedicionFactura>\n");
		// The hash is limited to 64 characters; a null hash becomes an empty Huella element
		// instead of an error.
		xml += ("<Huella>" + escapeMaxLength(hash, 64) + "</Huella>\n");
		return xml;
	}

}
