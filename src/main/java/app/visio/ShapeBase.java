/*
 * Common XMLBeans base for shapes, style sheets and shape references: sections, cell items, row
 * count, fill and text flags.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface ShapeBase extends XmlObject {

    boolean isFilled();

    Section[] getSections();

    long getRowCount();

    boolean isVisibleText();

    Cell[] getItems();

    boolean hasSections();

    long getFillStyle();

    long getPrecisionValue();
}
