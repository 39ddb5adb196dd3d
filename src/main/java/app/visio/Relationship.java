/*
 * XMLBeans element that carries only a relationship id string.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface Relationship extends XmlObject {

    String getId();
}
