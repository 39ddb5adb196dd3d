/*
 * Parses a stream into a VisioDocument against VisioDocument's schema type. Malformed XML raises
 * XmlException, a failed read raises IOException, and the stream stays open.
 */
package app.visio;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.POIXMLTypeLoader;
import org.apache.xmlbeans.XmlException;

public final class VisioDocumentParser {
    public static VisioDocument parse(InputStream is) throws XmlException, IOException {
        return (VisioDocument) POIXMLTypeLoader.parse(is, VisioDocument.documentType, null);
    }
}
