/*
 * XMLBeans element for one page: its id, name, relationship and shape reference.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface PageEntry extends XmlObject {

    long getID();

    String getName();

    Relationship getRel();

    ShapeBaseRef getShapeRef();

    boolean isPage();
}
