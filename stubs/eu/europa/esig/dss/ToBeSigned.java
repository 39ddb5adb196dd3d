// Stand-in for the DSS signature library (eu.europa.esig.dss 5.x, not served on Maven Central in
// that package layout): only what aeat/submission/WeltetorService calls. XAdES-BES enveloped
// signatures are made with the JDK's XML signature API (javax.xml.crypto.dsig).
package eu.europa.esig.dss;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.util.List;

import javax.xml.crypto.dsig.XMLSignature;

/**
 * The prepared signature: the parsed document, the XMLSignature whose SignedInfo covers the
 * document and the signed properties, the element it goes into, and the elements that carry an Id.
 */
public class ToBeSigned {
    private final Document document;
    private final XMLSignature signature;
    private final Element parent;
    private final List<Element> idElements;

    public ToBeSigned(Document document, XMLSignature signature, Element parent, List<Element> idElements) {
        this.document = document;
        this.signature = signature;
        this.parent = parent;
        this.idElements = idElements;
    }

    public Document getDocument() {
        return document;
    }

    public XMLSignature getSignature() {
        return signature;
    }

    public Element getParent() {
        return parent;
    }

    public List<Element> getIdElements() {
        return idElements;
    }
}
