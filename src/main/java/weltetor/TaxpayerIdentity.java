/*
 * Holds a taxpayer's name and NIF, filled from the NombreRazon and NIF child elements of a DOM
 * node and written back as those two elements. There is no alternative identifier, so toXml writes
 * the NIF element unconditionally, passing nif through XmlFormatter.formatNif.
 */
package weltetor;

import org.w3c.dom.Node;

public class TaxpayerIdentity {

    public String name;
    public String nif;

    static public TaxpayerIdentity fromNode(Node node) {
        TaxpayerIdentity identity = new TaxpayerIdentity();
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node childNode = node.getChildNodes().item(i);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                if (childNode.getLocalName().equals("NombreRazon"))
                    identity.name = childNode.getTextContent();
                if (childNode.getLocalName().equals("NIF"))
                    identity.nif = childNode.getTextContent();
            }
        }
        return identity;
    }

    public String toXml() {
        String xml = "";
        xml += "<NombreRazon>" + XmlFormatter.escapeMaxLength(name, 120) + "</NombreRazon>\n";
        xml += "<NIF>" + XmlFormatter.formatNif(nif) + "</NIF>\n";
        return xml;
    }

}
