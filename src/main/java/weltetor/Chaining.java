/*
 * Reads and writes the chaining part of a record: either a flag marking the first record or a link
 * to the previous record, whose fields come from PreviousRecord. parse sets firstRecord to true
 * only for the exact text S.
 */
package weltetor;

import static weltetor.XmlFormatter.formatBoolean;

import org.w3c.dom.Node;

public class Chaining {

	public static Chaining parse(Node node) {
		Chaining c = new Chaining();

		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String name = child.getLocalName();
			String value = child.getTextContent().trim();
			if (name.equals("PrimerRegistro"))
				c.firstRecord = value.equals("S");
			else if (name.equals("RegistroAnterior"))
				c.previousRecord = PreviousRecord.parse(child);
		}

		return c;
	}

	public boolean firstRecord;
	public PreviousRecord previousRecord;

	public String toXml() {
		String xml = "";
		// Exactly one element is written, and firstRecord wins even if previousRecord is also set;
		// with neither set, the state is invalid and toXml throws.
		if (firstRecord) {
			// Here formatBoolean always gives S, because this branch runs only when firstRecord is
			// true.
			xml += ("<PrimerRegistro>" + formatBoolean(firstRecord) + "</PrimerRegistro>\n");
		} else if (previousRecord != null) {
			xml += ("<RegistroAnterior>" + previousRecord.toXml() + "</RegistroAnterior>\n");
		} else {
			throw new IllegalStateException();
		}
		return xml;
	}

}
