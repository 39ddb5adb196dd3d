/*
 * Reads a request header from a DOM node, taking the presenter NIF, timestamp and request ID by
 * local name.
 */
package weltetor;

import java.util.Date;

import org.w3c.dom.Node;

public class RequestHeader2 {

	public static RequestHeader2 parse(Node node) {
		RequestHeader2 h = new RequestHeader2();

		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (child.getLocalName().equals("NIFPresentador"))
				h.presenterNif = child.getTextContent();
			if (child.getLocalName().equals("TimestampPresentacion"))
				h.timestamp = IsoDateTime.parse(child.getTextContent().trim()).date;
			if (child.getLocalName().equals("IdPeticion"))
				h.requestId = child.getTextContent();
		}

		return h;
	}

	public String presenterNif;
	public Date timestamp;
	public String requestId;

}
