/*
 * Top-level XMLBeans document whose content is the list of pages.
 */
package app.visio;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface PagesDocument extends XmlObject {

    /**
     * Resolved once when the interface is initialized, through this interface's class loader;
     * PagesParser parses against it.
     */
    static final SchemaType pagesType =
        (SchemaType) XmlBeans.typeSystemForClassLoader(PagesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sF1327CCA741569E70F9CA8C9AF9B44B2").resolveHandle("pages52f4doctype");

    PageList getPages();
}
