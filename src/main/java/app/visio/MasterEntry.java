/*
 * XMLBeans element for one master: its id, name, relationship and shape reference.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface MasterEntry extends XmlObject {

    long getID();

    String getName();

    Relationship getRel();

    ShapeBaseRef getShapeRef();

    boolean isMaster();
}
