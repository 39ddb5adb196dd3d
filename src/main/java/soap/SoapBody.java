package soap;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The element children of the Body of a SOAP envelope, in document order. Needs a namespace-aware
 * DOM, as elements are matched by local name.
 */
public class SoapBody {
    public List<Node> children = new ArrayList<>();

    /**
     * An envelope without a Body gives an empty list.
     */
    public static SoapBody parse(Element envelope) {
        SoapBody body = new SoapBody();
        for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE || !"Body".equals(n.getLocalName())) continue;
            for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (c.getNodeType() == Node.ELEMENT_NODE) body.children.add(c);
            }
        }
        return body;
    }
}
