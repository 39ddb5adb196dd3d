/*
 * Abstract base that joins the h_2 interface with XMLStreamConstants, giving subclasses those
 * constants unqualified.
 */
package app.xml;

import org.apache.poi.javax.xml.stream.XMLStreamConstants;

public abstract class XmlStreamBase implements org.codehaus.stax2.h_2, XMLStreamConstants {
    protected XmlStreamBase() {
    }
}
