/*
 * Parses a stream into a PageContentsDocument against PageContentsDocument's schema type.
 * Malformed XML raises XmlException, a failed read raises IOException, and the stream stays open.
 */
package app.visio;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.POIXMLTypeLoader;
import org.apache.xmlbeans.XmlException;

public final class PageContentsParser {

    public static PageContentsDocument parse(InputStream is)
        throws XmlException, IOException
    {
        return (PageContentsDocument) POIXMLTypeLoader.parse(is, PageContentsDocument.pageContentsType, null);
    }

}
