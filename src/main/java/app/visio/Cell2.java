/*
 * Read-only accessors over an XMLBeans element for one cell, with its formula, value text and
 * display flags.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface Cell2 extends XmlObject {
    int getIndex();

    String getFormula();

    int getPrecision();

    long getUnitCode();

    long getEnd();

    boolean isLocked();

    String getValueText();

    boolean isHidden();
}
