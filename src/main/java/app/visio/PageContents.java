/*
 * XMLBeans element for page contents: lock and visibility flags, shapes and a cell container.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface PageContents extends XmlObject {

    boolean isLocked();

    ShapeList getShapes();

    boolean isVisible();

    CellArray getCellContainer();
}
