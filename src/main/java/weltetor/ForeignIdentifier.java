/*
 * Represents an identifier other than a NIF, made of a country code, an identification type and
 * the id itself, read from a DOM node's child elements and written back as XML. fromNode leaves
 * missing fields null. toXml writes all three, so idType must be set before calling it.
 */
package weltetor;

import org.w3c.dom.Node;

public class ForeignIdentifier {

    public String countryCode;
    public IdentificationType idType;
    public String id;

    static public ForeignIdentifier fromNode(Node node) {
        ForeignIdentifier identifier = new ForeignIdentifier();
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node childNode = node.getChildNodes().item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                String name = childNode.getLocalName();
                if (name.equals("CodigoPais"))
                    identifier.countryCode = childNode.getTextContent();
                // The text is not trimmed here, so surrounding whitespace makes fromCode throw.
                if (name.equals("IDType"))
                    identifier.idType = IdentificationType.fromCode(childNode.getTextContent());
                if (name.equals("ID"))
                    identifier.id = childNode.getTextContent();
            }
        }
        return identifier;
    }

    public String toXml() {
        String xml = "";
        xml += "<CodigoPais>" + XmlFormatter.escapeMaxLength(countryCode, 2) + "</CodigoPais>\n";
        xml += "<IDType>" + idType.getCode() + "</IDType>\n";
        xml += "<ID>" + XmlFormatter.escapeMaxLength(id, 20) + "</ID>\n";
        return xml;
    }

}
