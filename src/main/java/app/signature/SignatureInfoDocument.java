/*
 * XMLBeans document type wrapping a single SignatureInfo element.
 */
package app.signature;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

public interface SignatureInfoDocument extends XmlObject {

    /**
     * The schema type is resolved once, from a generated XMLBeans type system loaded through this
     * interface's class loader.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(SignatureInfoDocument.class.getClassLoader(),"schemaorg_apache_xmlbeans.system.s8C3F193EE11A2F798ACF65489B9E6078")
                    .resolveHandle("signatureinfov14a6bdoctype");

    SignatureInfo getSignatureInfo();
}
