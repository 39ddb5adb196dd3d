/*
 * Parses a stream into a MastersDocument against MastersDocument's schema type. Malformed XML
 * raises XmlException, a failed read raises IOException, and the stream stays open.
 */
package app.visio;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.POIXMLTypeLoader;
import org.apache.xmlbeans.XmlException;

public final class MastersParser {

    public static MastersDocument parse(InputStream is)
        throws XmlException, IOException
    {
        return (MastersDocument) POIXMLTypeLoader.parse(is, MastersDocument.mastersType, null);
    }

}
