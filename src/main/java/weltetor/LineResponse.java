/*
 * Reads one per-invoice result line of a submission response from a DOM element into public
 * fields.
 */
package weltetor;

import org.w3c.dom.Node;

public class LineResponse {
    public PaginationKey invoiceId;
    public String externalRef;
    public ResponseStatus status;
    public Integer errorCode;
    public String errorDescription;
    public DuplicateRegistrationResult duplicate;

    /**
     * Scans only direct element children, matched by local name so any namespace prefix is
     * ignored. Unknown elements are skipped, absent ones leave their field null, and a repeated
     * element overwrites the earlier value.
     */
    public static LineResponse parse(Node linea) {
        LineResponse line = new LineResponse();
        for (int k = 0; k < linea.getChildNodes().getLength(); k++) {
            Node node1 = linea.getChildNodes().item(k);
            if (node1.getNodeType() != Node.ELEMENT_NODE) continue;
            if (node1.getLocalName().equals("IDFactura")) {
                line.invoiceId = PaginationKey.parse(node1);
            }
            if (node1.getLocalName().equals("RefExterna")) {
                // RefExterna and the error description keep their text untrimmed, unlike the
                // status and the code.
                line.externalRef = node1.getTextContent();
            }
            if (node1.getLocalName().equals("EstadoRegistro")) {
                line.status = ResponseStatus.fromCode(node1.getTextContent().trim());
            }
            if (node1.getLocalName().equals("CodigoErrorRegistro")) {
                // Trimmed before parsing; non-numeric text throws NumberFormatException out of
                // parse.
                line.errorCode = Integer.parseInt(node1.getTextContent().trim());
            }
            if (node1.getLocalName().equals("DescripcionErrorRegistro")) {
                line.errorDescription = node1.getTextContent();
            }
            if (node1.getLocalName().equals("RegistroDuplicado")) {
                line.duplicate = DuplicateRegistrationResult.fromNode(node1);
            }
        }
        return line;
    }
}
