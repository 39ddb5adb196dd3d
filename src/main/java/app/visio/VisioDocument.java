/*
 * Top-level XMLBeans document whose content is the document properties element.
 */
package app.visio;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface VisioDocument extends XmlObject {

    /**
     * Resolved once when the interface is initialized, through this interface's class loader;
     * VisioDocumentParser parses streams against it.
     */
    static final SchemaType documentType =
        (SchemaType) XmlBeans.typeSystemForClassLoader(VisioDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").resolveHandle("visiodocumentd431doctype");

    DocumentProperties getDocumentProperties();
}
