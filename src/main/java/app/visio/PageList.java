/*
 * XMLBeans element that holds the array of page entries.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface PageList extends XmlObject {
    PageEntry[] getPageArray();
}
