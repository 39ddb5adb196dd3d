// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss.xades.signature;

import eu.europa.esig.dss.DSSDocument;
import eu.europa.esig.dss.DigestAlgorithm;
import eu.europa.esig.dss.InMemoryDocument;
import eu.europa.esig.dss.Policy;
import eu.europa.esig.dss.SignaturePackaging;
import eu.europa.esig.dss.SignatureValue;
import eu.europa.esig.dss.ToBeSigned;
import eu.europa.esig.dss.validation.CommonCertificateVerifier;
import eu.europa.esig.dss.x509.CertificateToken;
import eu.europa.esig.dss.xades.XAdESSignatureParameters;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.security.auth.x500.X500Principal;
import javax.xml.XMLConstants;
import javax.xml.crypto.dom.DOMStructure;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLObject;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Enveloped XAdES baseline-B signatures: the ds:Signature goes last into the root element and
 * signs the document (enveloped-signature transform) and the xades:SignedProperties (signing time,
 * signing certificate, signature policy, data object format).
 */
public class XAdESService {
    private static final String XMLDSIG = XMLSignature.XMLNS;
    private static final String XADES = "http://uri.etsi.org/01903/v1.3.2#";
    private static final String SIGNED_PROPERTIES_TYPE = "http://uri.etsi.org/01903#SignedProperties";

    /**
     * The verifier is dropped, unlike DSS, which keeps it for the validation data of levels above
     * baseline-B.
     */
    public XAdESService(CommonCertificateVerifier certificateVerifier) {
    }

    public ToBeSigned getDataToSign(DSSDocument toSign, XAdESSignatureParameters parameters) throws Exception {
        // DSS also makes enveloping and detached XAdES signatures, but this stub throws for any
        // packaging other than enveloped, including a null one.
        if (parameters.getSignaturePackaging() != SignaturePackaging.ENVELOPED) {
            throw new UnsupportedOperationException("Only enveloped signatures");
        }
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
        Document document = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(toSign.getBytes()));

        X509Certificate certificate = parameters.getSigningCertificate().getCertificate();
        DigestAlgorithm digestAlgorithm = parameters.getDigestAlgorithm();
        Date signingDate = parameters.getBLevelParams().getSigningDate();
        String id = "id-" + hex(digest(digestAlgorithm, toSign.getBytes(), Long.toString(signingDate.getTime()).getBytes("UTF-8"))).substring(0, 32);

        XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
        DigestMethod digestMethod = factory.newDigestMethod(digestAlgorithm.getUri(), null);
        Transform c14n = factory.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null);
        Reference documentReference = factory.newReference("", digestMethod,
                Arrays.asList(factory.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null), c14n), null, "r-" + id + "-1");
        Element signedProperties = signedProperties(document, id, parameters, certificate);
        Element qualifyingProperties = document.createElementNS(XADES, "xades:QualifyingProperties");
        qualifyingProperties.setAttribute("Target", "#" + id);
        qualifyingProperties.appendChild(signedProperties);
        Reference propertiesReference = factory.newReference("#xades-" + id, digestMethod,
                Collections.singletonList(c14n), SIGNED_PROPERTIES_TYPE, null);

        // The signature method follows only the key type, so any key that is not EC gets RSA with
        // SHA-256 and the chosen digest algorithm never changes it; DSS instead pairs the key's
        // algorithm with the chosen digest, e.g. RSA with SHA-512.
        String signatureMethod = "EC".equals(certificate.getPublicKey().getAlgorithm())
                ? SignatureMethod.ECDSA_SHA256 : SignatureMethod.RSA_SHA256;
        SignedInfo signedInfo = factory.newSignedInfo(
                factory.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                factory.newSignatureMethod(signatureMethod, null),
                Arrays.asList(documentReference, propertiesReference));

        KeyInfoFactory keyInfoFactory = factory.getKeyInfoFactory();
        List<Object> chain = new ArrayList<>();
        chain.add(certificate);
        for (CertificateToken token : parameters.getCertificateChain()) {
            if (!token.getCertificate().equals(certificate)) {
                chain.add(token.getCertificate());
            }
        }
        KeyInfo keyInfo = keyInfoFactory.newKeyInfo(Collections.singletonList(keyInfoFactory.newX509Data(chain)));
        XMLObject object = factory.newXMLObject(Collections.singletonList(new DOMStructure(qualifyingProperties)), null, null, null);
        XMLSignature signature = factory.newXMLSignature(signedInfo, keyInfo, Collections.singletonList(object), id, null);
        // DSS returns the canonical SignedInfo bytes to sign here and leaves the input untouched,
        // whereas this stub returns the parsed document with the unsigned signature, which the
        // token then signs and inserts in place.
        return new ToBeSigned(document, signature, document.getDocumentElement(), Collections.singletonList(signedProperties));
    }

    /** The signature value was made on the prepared document; it already holds the signature. */
    public DSSDocument signDocument(DSSDocument toSign, XAdESSignatureParameters parameters, SignatureValue signatureValue) {
        // Unlike DSS, which inserts the given signature value into a newly built signature, this
        // ignores the input document and the parameters and returns the document the token already
        // signed.
        return new InMemoryDocument(signatureValue.getSignedDocument());
    }

    public static byte[] serialize(Document document) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toByteArray();
    }

    private static Element signedProperties(Document document, String id, XAdESSignatureParameters parameters,
                                            X509Certificate certificate) throws Exception {
        DigestAlgorithm digestAlgorithm = parameters.getDigestAlgorithm();
        Element signedProperties = document.createElementNS(XADES, "xades:SignedProperties");
        signedProperties.setAttribute("Id", "xades-" + id);
        Element signatureProperties = child(signedProperties, XADES, "xades:SignedSignatureProperties");

        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        child(signatureProperties, XADES, "xades:SigningTime").setTextContent(utc.format(parameters.getBLevelParams().getSigningDate()));

        Element cert = child(child(signatureProperties, XADES, parameters.isEn319132() ? "xades:SigningCertificateV2" : "xades:SigningCertificate"), XADES, "xades:Cert");
        digest(child(cert, XADES, "xades:CertDigest"), digestAlgorithm, digest(digestAlgorithm, certificate.getEncoded()));
        if (!parameters.isEn319132()) {
            Element issuerSerial = child(cert, XADES, "xades:IssuerSerial");
            child(issuerSerial, XMLDSIG, "ds:X509IssuerName").setTextContent(certificate.getIssuerX500Principal().getName(X500Principal.RFC2253));
            child(issuerSerial, XMLDSIG, "ds:X509SerialNumber").setTextContent(certificate.getSerialNumber().toString());
        }

        Policy policy = parameters.getBLevelParams().getSignaturePolicy();
        if (policy != null) {
            Element policyId = child(child(signatureProperties, XADES, "xades:SignaturePolicyIdentifier"), XADES, "xades:SignaturePolicyId");
            child(child(policyId, XADES, "xades:SigPolicyId"), XADES, "xades:Identifier").setTextContent(policy.getId());
            digest(child(policyId, XADES, "xades:SigPolicyHash"), policy.getDigestAlgorithm(), policy.getDigestValue());
            if (policy.getSpuri() != null) {
                child(child(child(policyId, XADES, "xades:SigPolicyQualifiers"), XADES, "xades:SigPolicyQualifier"), XADES, "xades:SPURI").setTextContent(policy.getSpuri());
            }
        }

        Element format = child(child(signedProperties, XADES, "xades:SignedDataObjectProperties"), XADES, "xades:DataObjectFormat");
        format.setAttribute("ObjectReference", "#r-" + id + "-1");
        child(format, XADES, "xades:MimeType").setTextContent("text/xml");
        return signedProperties;
    }

    private static void digest(Element parent, DigestAlgorithm algorithm, byte[] value) {
        child(parent, XMLDSIG, "ds:DigestMethod").setAttribute("Algorithm", algorithm.getUri());
        child(parent, XMLDSIG, "ds:DigestValue").setTextContent(Base64.getEncoder().encodeToString(value));
    }

    private static Element child(Element parent, String namespace, String name) {
        Element element = parent.getOwnerDocument().createElementNS(namespace, name);
        parent.appendChild(element);
        return element;
    }

    private static byte[] digest(DigestAlgorithm algorithm, byte[]... parts) throws Exception {
        MessageDigest md = MessageDigest.getInstance(algorithm.getJavaName());
        for (byte[] part : parts) {
            md.update(part);
        }
        return md.digest();
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
