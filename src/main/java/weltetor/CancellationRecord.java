/*
 * Builds the cancellation record for a previously issued invoice, both as a SHA-256 fingerprint
 * and as XML. computeHash joins the cancelled invoice's issuer, number and issue date with the
 * previous record's hash and the generation timestamp into one key=value string, digests it, and
 * returns the hex text without storing it. Before calling buildBody or toXml, the caller must put
 * that result in hash and set hashType. Both of those methods read those fields and dereference
 * cancelledInvoiceId, chaining, computerSystem and timestamp without null checks.
 */
package weltetor;

import java.security.MessageDigest;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils3;
import synora.taxreporting.aeat.xmlschema.TipoHuellaType;

public class CancellationRecord {

    public String               version = "1.0";
    public CancelledInvoiceId   cancelledInvoiceId;
    public String               externalRef;

    /* optional */ public Boolean withoutPriorRecord;

    /* optional */ public Boolean priorRejection;

    /* optional */ public Kind     generatedBy;
    /* optional */ public Counterparty generator;

    public Chaining             chaining;
    public SoftwareSystem       computerSystem;
    public IsoDateTime          timestamp;

    public TipoHuellaType hashType;
    public String hash;


    public String computeHash(TipoHuellaType hashType) {
        String input = "IDEmisorFacturaAnulada=" + XmlFormatter.formatNif(cancelledInvoiceId.issuerId)
                + "&NumSerieFacturaAnulada=" + StringUtils.trim(XmlFormatter.requireLegal(cancelledInvoiceId.invoiceNumber))
                + "&FechaExpedicionFacturaAnulada=" + XmlFormatter.formatDate(cancelledInvoiceId.issueDate);
        // A first record in the chain still writes the Huella key with nothing after the equals
        // sign, so the input reads ...&Huella=&FechaHoraHusoGenRegistro=...; previousRecord is
        // read only when firstRecord is false.
        if (chaining.firstRecord) input += "&Huella=";
        else input += "&Huella=" + StringUtils.trim(XmlFormatter.requireLegal(chaining.previousRecord.hash));
        input += "&FechaHoraHusoGenRegistro=" + StringUtils.trim(XmlFormatter.requireLegal(timestamp.format()));

        // The type check runs after the input string is built, so an unsupported type fails only
        // here; SHA_256 is the one accepted value.
        if (hashType != TipoHuellaType.SHA_256) throw new IllegalArgumentException("tipo no implementado: " + hashType.name());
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

        result += "<IDFactura>" + cancelledInvoiceId.toXml() + "</IDFactura>\n";

        result += "<RefExterna>" + XmlFormatter.escapeMaxLength(externalRef,60) + "</RefExterna>\n";

        // These Boolean flags are written only when non-null, so an explicit false still produces
        // an element while null omits it.
        if (withoutPriorRecord != null) result += "<SinRegistroPrevio>" + XmlFormatter.formatBoolean(withoutPriorRecord) + "</SinRegistroPrevio>\n";
        if (priorRejection != null) result += "<RechazoPrevio>" + XmlFormatter.formatBoolean(priorRejection) + "</RechazoPrevio>\n";

        if (generatedBy != null)
            result += "<GeneradoPor>" + generatedBy.code() + "</GeneradoPor>\n";

        if (generator != null) {
            result += "<Generador>\n";
            result += generator.toXml();
            result += "</Generador>\n";
        }

        result += "<Encadenamiento>\n";
        result += chaining.toXml();
        result += "</Encadenamiento>\n";

        result += "<SistemaInformatico>\n";
        result += computerSystem.toXml();
        result += "</SistemaInformatico>\n";

        result += "<FechaHoraHusoGenRegistro>" + timestamp.format() + "</FechaHoraHusoGenRegistro>\n";

        result += "<TipoHuella>" + hashType.serialize() + "</TipoHuella>\n";
        result += "<Huella>" + XmlFormatter.escapeMaxLength(hash,64) + "</Huella>\n";
        return result;
    }


    public String toXml() {
        String result = "";
        result += """
                <?xml version="1.0" encoding="UTF-8"?>
                """;
        result += """
                <RegistroAnulacion xmlns="https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/SuministroInformacion.xsd" >
                """;
        result += buildBody();
        result += """
                </RegistroAnulacion>
                """;
        return result;
    }
}
