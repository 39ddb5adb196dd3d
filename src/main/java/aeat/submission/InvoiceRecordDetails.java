/*
 * Holds the billing data of one returned invoice record, filled in a single pass over the children
 * of its XML element. parse matches each element child's local name against a chain of tags. It
 * converts the text through the date, yes/no, number or schema type parsers, or hands the element
 * to a nested parser. Scalar fields stay null when their tag is absent, and the three list fields
 * start empty and gain one entry per repeated tag.
 */
package aeat.submission;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Node;

import synora.taxreporting.aeat.xmlschema.RechazoPrevioType;
import synora.taxreporting.aeat.xmlschema.TipoFacturaType;
import synora.taxreporting.aeat.xmlschema.TipoHuellaType;
import synora.taxreporting.aeat.xmlschema.TipoRectificativaType;

import weltetor.SoftwareSystem;
import weltetor.Mode;
import weltetor.RectifiedAmounts;
import weltetor.XmlFormatter;
import weltetor.IsoDateTime;
import weltetor.Counterparty;
import weltetor.PaginationKey;
import weltetor.Kind;
import weltetor.Breakdown;
import weltetor.Chaining;

public class InvoiceRecordDetails {
	/**
	 * Set from FechaHoraHusoGenRegistro through IsoDateTime.parse, and null if that tag is
	 * missing.
	 */
	public IsoDateTime timestampGen;

	public String registrationAgreementNumber;
	public String agreementSystemId;
	public TipoHuellaType hashType;
	public String hash;
	public String representativeNif;
	/**
	 * The only field whose text is trimmed before parsing, so surrounding whitespace here does not
	 * reach XmlFormatter.parseDate.
	 */
	public Date endDate;
	/**
	 * Boxed so that an absent tag stays null, which is distinct from an explicit false.
	 */
	public Boolean incident;

	/**
	 * Only the first matching branch of the chain runs for each child. If a scalar tag repeats,
	 * the last occurrence overwrites the earlier ones, while list tags accumulate.
	 */
	public static InvoiceRecordDetails parse(Node n) {
		InvoiceRecordDetails r = new InvoiceRecordDetails();
		// Non-element children such as whitespace text and comments are skipped by the check
		// below.
		for(int i=0; i< n.getChildNodes().getLength(); i++){
			Node c = n.getChildNodes().item(i);
			if(c.getNodeType() == Node.ELEMENT_NODE){
				String nodeName = c.getLocalName();
				// Text is taken as getTextContent returns it, untrimmed, and tags that match no
				// branch are ignored.
				if(nodeName.equals("NombreRazonEmisor")) r.issuerName = c.getTextContent();
				else if(nodeName.equals("RefExterna")) r.externalRef= c.getTextContent();
				else if(nodeName.equals("Subsanacion")) r.subsanacion= XmlFormatter.parseYesNo(c.getTextContent());
				else if(nodeName.equals("RechazoPrevio")) r.previousRejection= RechazoPrevioType.parse(c.getTextContent());
				else if(nodeName.equals("SinRegistroPrevio")) r.withoutPreviousRecord= XmlFormatter.parseYesNo(c.getTextContent());
				else if(nodeName.equals("GeneradoPor")) r.generatedBy= Kind.fromCode(c.getTextContent());
				else if(nodeName.equals("Generador")) r.generator= Counterparty.fromNode(c);
				else if(nodeName.equals("TipoFactura")) r.invoiceType= TipoFacturaType.parse(c.getTextContent());
				else if(nodeName.equals("TipoRectificativa")) r.correctiveType= TipoRectificativaType.parse(c.getTextContent());
				else if(nodeName.equalsIgnoreCase("FacturasRectificadas")) r.correctedInvoices.add(PaginationKey.parse(c));
				else if(nodeName.equalsIgnoreCase("FacturasSustituidas")) r.substitutedInvoices.add(PaginationKey.parse(c));
				else if(nodeName.equals("ImporteRectificacion")) r.correctionAmount= RectifiedAmounts.parse(c);
				else if(nodeName.equals("FechaOperacion")) r.operationDate= XmlFormatter.parseDate(c.getTextContent());
				else if(nodeName.equals("DescripcionOperacion")) r.operationDescription= c.getTextContent();
				else if(nodeName.equals("FacturaSimplificadaArt7273")) r.simplifiedInvoice= XmlFormatter.parseYesNo(c.getTextContent());
				else if(nodeName.equals("FacturaSinIdentifDestinatarioArt61d")) r.noRecipientId= XmlFormatter.parseYesNo(c.getTextContent());
				else if(nodeName.equals("Macrodato")) r.bigData= XmlFormatter.parseYesNo(c.getTextContent());
				else if(nodeName.equals("EmitidaPorTerceroODestinatario")) r.issuedByThirdParty= Mode.fromCode(c.getTextContent());
				else if(nodeName.equals("Tercero")) r.thirdParty= Counterparty.fromNode(c);
				else if(nodeName.equalsIgnoreCase("Destinatarios")) r.recipients.add(Counterparty.fromNode(c));
				else if(nodeName.equals("Cupon")) r.coupon= XmlFormatter.parseYesNo(c.getTextContent());
				else if(nodeName.equals("Desglose")) r.breakdown= Breakdown.parse(c);
				else if(nodeName.equals("CuotaTotal")) r.totalTax= Double.parseDouble(c.getTextContent());
				else if(nodeName.equals("ImporteTotal")) r.totalAmount= Double.parseDouble(c.getTextContent());
				else if(nodeName.equals("Encadenamiento")) r.chaining= Chaining.parse(c);
				else if(nodeName.equals("SistemaInformatico")) r.computerSystem= SoftwareSystem.parse(c);
				else if(nodeName.equals("FechaHoraHusoGenRegistro")) r.timestampGen= IsoDateTime.parse(c.getTextContent());
				else if(nodeName.equals("NumRegistroAcuerdoFacturacion")) r.registrationAgreementNumber= c.getTextContent();
				else if(nodeName.equals("IdAcuerdoSistemaInformatico")) r.agreementSystemId= c.getTextContent();
				else if(nodeName.equals("TipoHuella")) r.hashType= TipoHuellaType.parse(c.getTextContent());
				else if(nodeName.equals("Huella")) r.hash= c.getTextContent();
				else if(nodeName.equals("NifRepresentante")) r.representativeNif= c.getTextContent();
				else if(nodeName.equals("FechaFinWelteTor")) r.endDate=XmlFormatter.parseDate(c.getTextContent().trim());
				else if(nodeName.equals("Incidencia")) r.incident= XmlFormatter.parseYesNo(c.getTextContent());
			}
		}
		return  r;
	}
	public String issuerName;
	public String externalRef;
	/**
	 * Null when the tag is absent; otherwise the result of XmlFormatter.parseYesNo.
	 */
	public Boolean subsanacion;
	public RechazoPrevioType previousRejection;
	public Boolean withoutPreviousRecord;
	public Kind generatedBy;
	public Counterparty generator;
	public TipoFacturaType invoiceType;
	public TipoRectificativaType correctiveType;
	/**
	 * Initialised here so parse can add to it directly. Each FacturasRectificadas child, matched
	 * ignoring case, adds one key.
	 */
	public List<PaginationKey> correctedInvoices = new ArrayList<>();
	public List<PaginationKey> substitutedInvoices = new ArrayList<>();
	public RectifiedAmounts correctionAmount;
	public Date operationDate;
	public String operationDescription;
	public Boolean simplifiedInvoice;
	public Boolean noRecipientId;
	public Boolean bigData;
	public Mode issuedByThirdParty;
	public Counterparty thirdParty;
	/**
	 * Each Destinatarios child, matched ignoring case, adds one Counterparty in document order.
	 */
	public List<Counterparty> recipients = new ArrayList<>();
	public Boolean coupon;
	public Breakdown breakdown;
	/**
	 * Filled by Double.parseDouble, which needs a dot decimal: "12.50" gives 12.5, while "12,50"
	 * throws NumberFormatException and aborts the parse.
	 */
	public Double totalTax;
	public Double totalAmount;
	public Chaining chaining;
	public SoftwareSystem computerSystem;


}
