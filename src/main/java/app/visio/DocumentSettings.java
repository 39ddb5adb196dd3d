/*
 * XMLBeans element for document settings: ruler and grid display, grid spacing and snapping, text
 * spacing, and an optional default text style.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface DocumentSettings extends XmlObject {
    boolean isRulerVisible();

    boolean isGridVisible();

    long getSpacingX();

    boolean isSnapToGrid();

    long getSpacingY();

    long getTextSpacing();

    long getDefaultTextStyle();

    boolean isSetDefaultTextStyle();
}
