/*
 * Parses a stream into a PagesDocument. Malformed XML raises XmlException, a failed read raises
 * IOException, and the stream stays open.
 */
package app.visio;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.POIXMLTypeLoader;
import org.apache.xmlbeans.XmlException;

public final class PagesParser {
    public static PagesDocument parse(InputStream is) throws XmlException, IOException {
        return (PagesDocument) POIXMLTypeLoader.parse(is, PagesDocument.pagesType, null);
    }
}
