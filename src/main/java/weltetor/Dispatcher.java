package weltetor;

import java.util.ArrayList;
import java.util.List;

/**
 * The submission envelope: one SOAP request with the header and the signed records, each as the
 * record document was stored (its XML declaration is dropped inside the envelope).
 */
public class Dispatcher {

    public SubmissionHeader header = new SubmissionHeader();
    public List<String>     records = new ArrayList<String>();

    /**
     * The records keep their own default namespace; Cabecera and RegistroFactura belong to
     * SuministroLR. More than 1000 records throws, the limit of one request.
     */
    public String toXml() {
        if (records.size() > 1000) throw new IllegalStateException("Mas de 1000 registros");
        String result = "";
        result += """
                <?xml version="1.0" encoding="UTF-8"?>
                """;
        result += """
                <soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">
                """;
        result += """
                <soap:Header/>
                """;
        result += "<soap:Body>\n";
        result += """
                <sfLR:RegFactuSistemaFacturacion xmlns="https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/SuministroInformacion.xsd" xmlns:sfLR="https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/SuministroLR.xsd" >
                """;
        result += "<sfLR:Cabecera>\n";
        result += header.toXml();
        result += "</sfLR:Cabecera>\n";
        for (String record : records) {
            result += "<sfLR:RegistroFactura>\n";
            result += record.replaceFirst("^\\s*<\\?xml[^>]*\\?>\\s*", "");
            result += "</sfLR:RegistroFactura>\n";
        }
        result += """
                </sfLR:RegFactuSistemaFacturacion>
                """;
        result += "</soap:Body>\n";
        result += """
                </soap:Envelope>
                """;
        return result;
    }
}
