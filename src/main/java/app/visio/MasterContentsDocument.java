/*
 * Top-level XMLBeans document for master contents, whose content is a PageContents element.
 */
package app.visio;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface MasterContentsDocument extends XmlObject {

    /**
     * Resolved once when the interface is initialized, from the type system found through this
     * interface's class loader; VisioMasterContentsParser parses against it.
     */
    static final SchemaType masterContentsType =
        (SchemaType) XmlBeans.typeSystemForClassLoader(MasterContentsDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").resolveHandle("mastercontentscb9edoctype");

    PageContents getContents();
}
