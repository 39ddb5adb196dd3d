/*
 * XMLBeans element type whose signature text can be set.
 */
package app.signature;

import org.apache.xmlbeans.XmlObject;

public interface SignatureInfo extends XmlObject {
    void setSignatureText(String value);
}
