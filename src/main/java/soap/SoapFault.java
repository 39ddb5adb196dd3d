package soap;

import org.w3c.dom.Node;

/**
 * A SOAP 1.1 Fault: its faultcode (e.g. "env:Client", "env:Server") and faultstring. Absent
 * elements stay null.
 */
public class SoapFault {
    public String faultCode;
    public String faultString;

    public static SoapFault parse(Node fault) {
        SoapFault f = new SoapFault();
        for (Node c = fault.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() != Node.ELEMENT_NODE) continue;
            if ("faultcode".equals(c.getLocalName())) f.faultCode = c.getTextContent().trim();
            if ("faultstring".equals(c.getLocalName())) f.faultString = c.getTextContent();
        }
        return f;
    }
}
