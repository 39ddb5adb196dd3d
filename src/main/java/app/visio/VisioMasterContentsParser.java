/*
 * Parses a stream into a MasterContentsDocument against MasterContentsDocument's schema type.
 * Malformed XML raises XmlException, a failed read raises IOException, and the stream stays open.
 */
package app.visio;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.POIXMLTypeLoader;
import org.apache.xmlbeans.XmlException;

public final class VisioMasterContentsParser {
    public static MasterContentsDocument parse(InputStream is) throws XmlException, IOException {
        return (MasterContentsDocument) POIXMLTypeLoader.parse(is, MasterContentsDocument.masterContentsType, null);
    }
}
