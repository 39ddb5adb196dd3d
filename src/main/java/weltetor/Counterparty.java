/*
 * Holds a counterparty's name and one identifier, either a NIF or a foreign identifier. fromNode
 * fills fields from element children matched by local name, leaving unmatched ones null. toXml
 * emits the name and whichever identifier is set.
 */
package weltetor;

import org.w3c.dom.Node;

public class Counterparty {

    public String name;
    public String nif;
    public ForeignIdentifier otherId;

    static public Counterparty fromNode(Node node) {
        Counterparty counterparty = new Counterparty();
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node child = node.getChildNodes().item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                String name = child.getLocalName();
                // Matching is exact on the local name, and a repeated element overwrites the
                // earlier value.
                if (name.equals("NombreRazon"))
                    counterparty.name = child.getTextContent();
                if (name.equals("NIF"))
                    counterparty.nif = child.getTextContent();
                if (name.equals("IDOtro"))
                    counterparty.otherId = ForeignIdentifier.fromNode(child);
            }
        }
        return counterparty;
    }

    public String toXml() {
        String xml = "";
        xml += "<NombreRazon>" + XmlFormatter.escapeMaxLength(name, 120) + "</NombreRazon>\n";
        // Exactly one identifier must be set; if both are set, or neither is, this throws
        // IllegalStateException.
        if (nif != null && otherId == null)
            xml += "<NIF>" + XmlFormatter.formatNif(nif) + "</NIF>\n";
        else if (otherId != null && nif == null)
            xml += "<IDOtro>" + otherId.toXml() + "</IDOtro>\n";
        else
            throw new IllegalStateException("NIF y IDOtro indicados, solo se debe indicar uno");
        return xml;
    }

}
