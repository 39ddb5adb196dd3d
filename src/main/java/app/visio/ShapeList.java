/*
 * XMLBeans element that holds an array of shapes.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface ShapeList extends XmlObject {

    Shape[] getShapeArray();
}
