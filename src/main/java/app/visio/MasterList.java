/*
 * XMLBeans element that holds the array of master entries.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface MasterList extends XmlObject {

    MasterEntry[] getMasterArray();
}
