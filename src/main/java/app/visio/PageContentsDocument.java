/*
 * Top-level XMLBeans document whose content is a PageContents element.
 */
package app.visio;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface PageContentsDocument extends XmlObject {

    /**
     * Resolved once when the interface is initialized, through this interface's class loader;
     * PageContentsParser parses against it with no extra options.
     */
    static final SchemaType pageContentsType =
        (SchemaType) XmlBeans.typeSystemForClassLoader(PageContentsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").resolveHandle("pagecontentsfc8bdoctype");

    PageContents getPageContents();
}
