/*
 * XMLBeans element for a named section, whose rows can be read by index or all at once.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface Section extends XmlObject {

    Cell[] getItems();

    String getN();

    Row2 getRowArray(int i);

    Row2[] getRowArray();

    long getCount();
}
