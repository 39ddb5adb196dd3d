/*
 * Collects tax breakdown details from a DOM node and writes them back as XML; parse keeps only
 * element children whose local name is DetalleDesglose, so text nodes, other elements and
 * namespace prefixes are skipped.
 */
package weltetor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class Breakdown {

	public static Breakdown parse(Node node) {
		Breakdown b = new Breakdown();
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			if (child.getLocalName().equals("DetalleDesglose"))
				b.details.add(TaxBreakdownDetail.parse(child));
		}
		return b;
	}

	public List<TaxBreakdownDetail> details = new ArrayList<>();

	/**
	 * Excluye las etiquetas
	 */
	public String toXml() {
		// An empty details list yields an empty string.
		String xml = "";
		for (TaxBreakdownDetail d : details) {
			xml += "<DetalleDesglose>\n";
			xml += d.toXml();
			xml += "</DetalleDesglose>\n";
		}
		return xml;
	}

}
