/*
 * XMLBeans element that holds the array of style sheets.
 */
package app.visio;

import org.apache.xmlbeans.XmlObject;

public interface StyleSheets extends XmlObject {

    StyleSheet[] getStyleSheetArray();
}
