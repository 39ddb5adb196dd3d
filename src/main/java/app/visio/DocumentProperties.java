package app.visio;

import org.apache.xmlbeans.XmlObject;

/**
 * XMLBeans element with document-wide flags, which also leads to the settings and the style
 * sheets.
 */
public interface DocumentProperties extends XmlObject {
    boolean isSnapEnabled();

    boolean isGlueEnabled();

    DocumentSettings getSettings();

    StyleSheets getStyleSheets();
}
