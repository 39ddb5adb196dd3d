/*
 * Builds the registration record for an issued invoice, both as a SHA-256 fingerprint and as XML,
 * in the same way as the cancellation record but with many more invoice fields. computeHash chains
 * issuer, number, issue date, invoice type and the two totals with the previous record's hash and
 * the timestamp, then returns hex text without storing it. buildBody writes the fields in a fixed
 * order and skips optional ones that are null, empty, false or at their default; toXml wraps that
 * body in a RegistroAlta root. hash and hashType must be assigned before buildBody, which
 * dereferences them along with invoiceId, invoiceType, chaining, computerSystem and timestamp.
 */
package weltetor;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils3;
import synora.taxreporting.aeat.xmlschema.RechazoPrevioType;
import synora.taxreporting.aeat.xmlschema.TipoFacturaType;
import synora.taxreporting.aeat.xmlschema.TipoHuellaType;
import synora.taxreporting.aeat.xmlschema.TipoRectificativaType;

public class InvoiceRegistration {

    public String               version = "1.0";
    public PaginationKey        invoiceId;
    public String               issuerName;
    public boolean              correction;
    /**
     * Defaults to N, and N is the one value buildBody leaves out, so RechazoPrevio appears only
     * after this is changed.
     */
    public RechazoPrevioType    priorRejection = RechazoPrevioType.N;
    public TipoFacturaType      invoiceType;
    /* optional */ public TipoRectificativaType rectificationType;
    /* optional */
    public List<PaginationKey>  rectifiedInvoices = new ArrayList<PaginationKey>();
    /* optional */
    public List<PaginationKey>  replacedInvoices = new ArrayList<PaginationKey>();
    /* optional */
    public RectifiedAmounts     rectificationAmount;

    /* optional */
    public Date                 operationDate;

    public String               description;
    public Boolean              simplifiedInvoice;
    public Boolean              withoutRecipientId;
    public List<Counterparty>   recipients = new ArrayList<Counterparty>();
    /**
     * Starts as an empty Breakdown, so Desglose is written unless this is set to null.
     */
    public Breakdown            breakdown = new Breakdown();
    public Boolean              macrodata;
    /* optional */ public Mode  issuedByThirdParty;
    /* optional */ public Counterparty thirdParty;
    public Boolean              coupon;
    /**
     * Plain doubles that go through XmlFormatter.formatAmount both in computeHash and in
     * buildBody, so the hashed CuotaTotal and ImporteTotal text is the same text the XML carries.
     */
    public double               totalTax;
    public double               totalAmount;

    public Chaining             chaining;
    public SoftwareSystem       computerSystem;
    public IsoDateTime          timestamp;
    /* optional */ public String agreementRecordNumber;
    /* optional */ public String systemAgreementId;

    public TipoHuellaType       hashType;
    public String               hash;


    /**
     * The hashType argument only selects the algorithm here, while the field of the same name is
     * what buildBody writes into TipoHuella, so the caller has to keep the two alike.
     */
    public String computeHash(TipoHuellaType hashType) {
        String input = "IDEmisorFactura=" + XmlFormatter.formatNif(invoiceId.issuerId)
                + "&NumSerieFactura=" + StringUtils.trim(XmlFormatter.requireLegal(invoiceId.invoiceNumber))
                + "&FechaExpedicionFactura=" + XmlFormatter.formatDate(invoiceId.issueDate)
                + "&TipoFactura=" + invoiceType.serialize()
                + "&CuotaTotal=" + XmlFormatter.formatAmount(totalTax)
                + "&ImporteTotal=" + XmlFormatter.formatAmount(totalAmount);
        // For the first record the input gets an empty Huella value, as in
        // ...&ImporteTotal=X&Huella=&FechaHoraHusoGenRegistro=...; otherwise the previous record's
        // hash is passed through requireLegal and trimmed.
        if (chaining.firstRecord) input += "&Huella=";
        else input += "&Huella=" + StringUtils.trim(XmlFormatter.requireLegal(chaining.previousRecord.hash));
        input += "&FechaHoraHusoGenRegistro=" + StringUtils.trim(XmlFormatter.requireLegal(timestamp.format()));
        if (hashType != TipoHuellaType.SHA_256) throw new IllegalArgumentException("tipo no implementado: " +hashType.name());
        String algorithm = "SHA-256";
        byte[] digest;
        try {
            MessageDigest digester = MessageDigest.getInstance(algorithm);
            digest = digester.digest(input.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return StringUtils3.toHex(digest);
    }


    public String buildBody() {
        String result = "";
        result += "<IDVersion>" + XmlFormatter.escape(version) + "</IDVersion>\n";

        result += "<IDFactura>\n";
        result += invoiceId.toXml();
        result += "</IDFactura>\n";
        result += "\n";

        result += "<NombreRazonEmisor>" + XmlFormatter.escapeMaxLength(issuerName,120) + "</NombreRazonEmisor>\n";
        result += "\n";

        // Subsanacion is written only when correction is true, so its value in the XML is always
        // the formatted true.
        if (correction) result += "<Subsanacion>" + XmlFormatter.formatBoolean(correction) + "</Subsanacion>\n";
        if (priorRejection != RechazoPrevioType.N)
            result += "<RechazoPrevio>" + XmlFormatter.escape(priorRejection.serialize()) + "</RechazoPrevio>\n";
        result += "\n";

        result += "<TipoFactura>" + XmlFormatter.escape(invoiceType.serialize()) + "</TipoFactura>\n";

        if (rectificationType != null)
            result += "<TipoRectificativa>" + XmlFormatter.escape(rectificationType.serialize()) + "</TipoRectificativa>\n";

        // Both invoice lists start empty and are read without a null check; each entry gets its
        // own IDFacturaRectificada element inside one FacturasRectificadas block.
        if (rectifiedInvoices.size() > 0) {
            result += "<FacturasRectificadas>";
            for (var invoice : rectifiedInvoices) {
                result += "<IDFacturaRectificada>\n";
                result += invoice.toXml();
                result += "</IDFacturaRectificada>\n";
            }
            result += "</FacturasRectificadas>\n";
        }

        if (replacedInvoices.size() > 0) {
            result += "<FacturasSustituidas>\n";
            for (var invoice : replacedInvoices) {
                result += "<IDFacturaSustituida>\n";
                result += invoice.toXml();
                result += "</IDFacturaSustituida>\n";
            }
            result += "</FacturasSustituidas>\n";
        }

        if (rectificationAmount != null) {
            result += "<ImporteRectificacion>\n";
            result += rectificationAmount.toXml();
            result += "</ImporteRectificacion>\n";
        }

        if (operationDate != null)
            result += "<FechaOperacion>" + XmlFormatter.formatDate(operationDate) + "</FechaOperacion>\n";
        // DescripcionOperacion is always written, with a length limit of 500 handed to
        // escapeMaxLength; only FechaOperacion above it is optional.
        result += "<DescripcionOperacion>" + XmlFormatter.escapeMaxLength(description,500) + "</DescripcionOperacion>\n";

        // These flags follow the same rule as Cupon below: null omits the element, while false
        // still writes it.
        if (simplifiedInvoice != null) result += "<FacturaSimplificadaArt7273>" + XmlFormatter.formatBoolean(simplifiedInvoice) + "</FacturaSimplificadaArt7273>\n";
        if (withoutRecipientId != null) result += "<FacturaSinIdentifDestinatarioArt61d>" + XmlFormatter.formatBoolean(withoutRecipientId) + "</FacturaSinIdentifDestinatarioArt61d>\n";
        if (macrodata != null) result += "<Macrodato>" + XmlFormatter.formatBoolean(macrodata) + "</Macrodato>\n";

        if (issuedByThirdParty != null)
            result += "<EmitidaPorTerceroODestinatario>" + issuedByThirdParty.code() + "</EmitidaPorTerceroODestinatario>\n";

        if (thirdParty != null) {
            result += "<Tercero>\n";
            result += thirdParty.toXml();
            result += "</Tercero>\n";
        }

        // recipients is the only list here checked for null. More than 1000 entries, for example
        // 1001, throws IllegalStateException before any recipient is written, and the partly built
        // string is dropped with the exception.
        if (recipients != null && recipients.size() > 0) {
            result += "<Destinatarios>\n";
            if (recipients.size() > 1000) throw new IllegalStateException("Mas de 1000 destinatarios");
            for (var recipient : recipients) {
                result += "<IDDestinatario>\n";
                result += recipient.toXml();
                result += "</IDDestinatario>\n";
            }
            result += "</Destinatarios>\n";
        }

        if (this.coupon != null)
            result += "<Cupon>" + XmlFormatter.formatBoolean(this.coupon) + "</Cupon>\n";

        if (breakdown != null) {
            result += "<Desglose>\n";
            result += breakdown.toXml();
            result += "</Desglose>\n";
        }

        // Both totals are always written, even when zero.
        result += "<CuotaTotal>" + XmlFormatter.formatAmount(totalTax) + "</CuotaTotal>\n";
        result += "<ImporteTotal>" + XmlFormatter.formatAmount(totalAmount) + "</ImporteTotal>\n";

        result += "<Encadenamiento>\n";
        result += chaining.toXml();
        result += "</Encadenamiento>\n";

        result += "<SistemaInformatico>\n";
        result += computerSystem.toXml();
        result += "</SistemaInformatico>\n";

        result += "<FechaHoraHusoGenRegistro>" + timestamp.format() + "</FechaHoraHusoGenRegistro>\n";

        // Two optional agreement references, with length limits of 15 and 16 handed to
        // escapeMaxLength.
        if (agreementRecordNumber != null) result += "<NumRegistroAcuerdoFacturacion>" + XmlFormatter.escapeMaxLength(agreementRecordNumber, 15) + "</NumRegistroAcuerdoFacturacion>\n";
        if (systemAgreementId != null) result += "<IdAcuerdoSistemaInformatico>" + XmlFormatter.escapeMaxLength(systemAgreementId,16) + "</IdAcuerdoSistemaInformatico>\n";

        result += "<TipoHuella>" + hashType.serialize() + "</TipoHuella>\n";
        result += "<Huella>" + XmlFormatter.escapeMaxLength(hash,64) + "</Huella>\n";
        return result;
    }


    /**
     * Prepends the XML declaration and wraps the body in a RegistroAlta root, whose default
     * namespace the unprefixed body elements inherit.
     */
    public String toXml() {
        String result = "";
        result += """
                <?xml version="1.0" encoding="UTF-8"?>
                """;
        result += """
                <RegistroAlta xmlns="https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/SuministroInformacion.xsd" >
                """;
        result += buildBody();
        result += """
                </RegistroAlta>
                """;
        return result;
    }

}
