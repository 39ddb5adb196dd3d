// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss.token;

import eu.europa.esig.dss.DigestAlgorithm;
import eu.europa.esig.dss.SignatureValue;
import eu.europa.esig.dss.ToBeSigned;
import eu.europa.esig.dss.xades.signature.XAdESService;

import org.w3c.dom.Element;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.dom.DOMSignContext;

/** Signs with a private key held in an already loaded key store. */
public class PatchedKeyStoreSignatureToken {
    private final KeyStore keyStore;
    private final KeyStore.PasswordProtection password;

    public PatchedKeyStoreSignatureToken(KeyStore keyStore, KeyStore.PasswordProtection password) {
        this.keyStore = keyStore;
        this.password = password;
    }

    public KSPrivateKeyEntry getKey(String alias) throws GeneralSecurityException {
        KeyStore.Entry entry = keyStore.getEntry(alias, password);
        if (!(entry instanceof KeyStore.PrivateKeyEntry)) {
            throw new GeneralSecurityException("No private key under alias " + alias);
        }
        return new KSPrivateKeyEntry((KeyStore.PrivateKeyEntry) entry);
    }

    /**
     * Computes the reference digests and the signature value of the prepared SignedInfo with the
     * key, and places the signature in the document. The digest algorithm is the one the
     * SignedInfo was prepared with.
     */
    public SignatureValue sign(ToBeSigned toBeSigned, DigestAlgorithm digestAlgorithm, KSPrivateKeyEntry key) throws Exception {
        DOMSignContext context = new DOMSignContext(key.getPrivateKey(), toBeSigned.getParent());
        context.setDefaultNamespacePrefix("ds");
        for (Element element : toBeSigned.getIdElements()) {
            context.setIdAttributeNS(element, null, "Id");
        }
        XMLSignature signature = toBeSigned.getSignature();
        signature.sign(context);
        return new SignatureValue(signature.getSignatureValue().getValue(), XAdESService.serialize(toBeSigned.getDocument()));
    }
}
