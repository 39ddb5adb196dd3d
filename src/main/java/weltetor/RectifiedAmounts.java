/*
 * Holds the rectified base, fee and optional surcharge amounts, parsed from a DOM node and
 * rendered back as XML.
 */
package weltetor;

import static weltetor.XmlFormatter.formatAmount;

import org.w3c.dom.Node;

public class RectifiedAmounts {

	public static RectifiedAmounts parse(Node node) {
		RectifiedAmounts a = new RectifiedAmounts();

		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// Ignores namespace prefix
			String name = child.getLocalName();
			String value = child.getTextContent().trim();
			// A missing base or fee stays 0.0 and is still written, while the surcharge is a
			// Double, so an absent element stays null and is omitted; Double.parseDouble throws
			// NumberFormatException on non-numeric text.
			if (name.equals("BaseRectificada"))
				a.rectifiedBase = Double.parseDouble(value);
			if (name.equals("CuotaRectificada"))
				a.rectifiedFee = Double.parseDouble(value);
			if (name.equals("CuotaRecargoRectificado"))
				a.rectifiedSurcharge = Double.parseDouble(value);
		}

		return a;
	}

	public double rectifiedBase;
	public double rectifiedFee;
	public Double rectifiedSurcharge;

	public String toXml() {
		String xml = "";
		// formatAmount rounds to two decimals and throws if the result has more than twelve
		// integer digits; for example, 1234.567 becomes 1234.57.
		xml += "<BaseRectificada>" + formatAmount(rectifiedBase) + "</BaseRectificada>\n";
		xml += "<CuotaRectificada>" + formatAmount(rectifiedFee) + "</CuotaRectificada>\n";
		if (rectifiedSurcharge != null)
			xml += "<CuotaRecargoRectificado>" + formatAmount(rectifiedSurcharge) + "</CuotaRecargoRectificado>\n";
		return xml;
	}

}
