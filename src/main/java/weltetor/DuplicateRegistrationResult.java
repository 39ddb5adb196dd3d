/*
 * Parses the result of a duplicate registration request from a DOM node: the request id, a status
 * mapped through InvoiceStatus.fromCode, a numeric error code and its description. Child elements
 * are matched by local name, and any field whose element is absent stays null.
 */
package weltetor;

import org.w3c.dom.Node;

public class DuplicateRegistrationResult {
    public String requestId;
    public InvoiceStatus status;
    public Integer errorCode;
    public String errorDescription;

    static public DuplicateRegistrationResult fromNode(Node node) {
        DuplicateRegistrationResult result = new DuplicateRegistrationResult();
        for (int i = 0; i < node.getChildNodes().getLength(); i++) {
            Node child = node.getChildNodes().item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                if (child.getLocalName().equals("IdPeticionRegistroDuplicado"))
                    result.requestId = child.getTextContent();
                if (child.getLocalName().equals("EstadoRegistroDuplicado"))
                    result.status = InvoiceStatus.fromCode(child.getTextContent().trim());
                // The text is trimmed before parsing, so surrounding whitespace is accepted;
                // non-numeric text throws NumberFormatException.
                if (child.getLocalName().equals("CodigoErrorRegistro"))
                    result.errorCode = Integer.parseInt(child.getTextContent().trim());
                if (child.getLocalName().equals("DescripcionErrorRegistro"))
                    result.errorDescription = child.getTextContent();
            }
        }
        return result;
    }
}
