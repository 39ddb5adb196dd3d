/*
 * Creates empty SignatureInfoDocument instances through POI's XMLBeans type loader, passing no
 * options.
 */
package app.signature;

import org.apache.poi.POIXMLTypeLoader;

public final class SignatureInfoDocumentFactory {

    public static SignatureInfoDocument create() {
        return (SignatureInfoDocument) POIXMLTypeLoader.newInstance(SignatureInfoDocument.type, null);
    }
}
