/*
 * XMLBeans element that holds an array of Cell2 cells.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface CellArray extends XmlObject {
    Cell2[] getCells();
}
