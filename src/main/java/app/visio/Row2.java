/*
 * XMLBeans element for one row of a section, with its cells and its row index.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface Row2 extends XmlObject {

    Cell[] getItems();

    boolean getDel();

    String getT();

    boolean isSetDel();

    long getRowIndex();
}
