/*
 * Holds the request header, read from a DOM element by parse and written back as XML by toXml; the
 * optional issuer, recipient and representative flag are omitted when null.
 */
package weltetor;

import org.w3c.dom.Node;

public class RequestHeader {
    public String               version;
    /* optional */ public TaxpayerIdentity issuer;
    /* optional */ public TaxpayerIdentity recipient;
    /* optional */ public Boolean representative;

    /**
     * Children are matched by exact local name, IDVersion text is kept untrimmed, and a later
     * duplicate element replaces an earlier one.
     */
    public static RequestHeader parse(Node cabecera) {
        RequestHeader header = new RequestHeader();
        for (int k = 0; k < cabecera.getChildNodes().getLength(); k++) {
            Node node1 = cabecera.getChildNodes().item(k);
            if (node1.getNodeType() != Node.ELEMENT_NODE) continue;
            if (node1.getLocalName().equals("IDVersion")) header.version = node1.getTextContent();
            if (node1.getLocalName().equals("ObligadoEmision")) header.issuer = TaxpayerIdentity.fromNode(node1);
            if (node1.getLocalName().equals("Destinatario")) header.recipient = TaxpayerIdentity.fromNode(node1);
            // The indicator is decoded with parseYesNo here and encoded with formatBoolean in
            // toXml.
            if (node1.getLocalName().equals("IndicadorRepresentante")) header.representative = XmlFormatter.parseYesNo(node1.getTextContent());
        }
        return header;
    }

    public String toXml() {
        StringBuilder b = new StringBuilder();

        // version has no null check and is always written, unlike the three optional fields.
        b.append("<IDVersion>");
        b.append(XmlFormatter.escape(version));
        b.append("</IDVersion>\n");

        if (issuer != null) {
            b.append("<ObligadoEmision>\n");
            b.append(issuer.toXml());
            b.append("</ObligadoEmision>\n");
        }

        if (recipient != null) {
            b.append("<Destinatario>\n");
            b.append(recipient.toXml());
            b.append("</Destinatario>\n");
        }

        if (representative != null) {
            b.append("<IndicadorRepresentante>");
            b.append(XmlFormatter.formatBoolean(representative));
            b.append("</IndicadorRepresentante>\n");
        }
        return b.toString();
    }
}
