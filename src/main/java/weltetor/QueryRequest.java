/*
 * Builds the SOAP request that queries submitted invoice records. buildBody writes the header, the
 * filter and optional extra-response flags under the con prefix. toXml wraps that body in the
 * envelope and in the query element that declares the namespaces.
 */
package weltetor;

public class QueryRequest {
    /**
     * Both start non-null, so buildBody always writes Cabecera and FiltroConsulta.
     */
    public RequestHeader header = new RequestHeader();
    public QueryFilter filter = new QueryFilter();
    /* optional */ public Boolean includeIssuerName;
    /* optional */ public Boolean includeSystemInfo;

    public String buildBody() {
        StringBuilder builder = new StringBuilder();
        builder.append("<con:Cabecera>\n");
        builder.append(header.toXml());
        builder.append("</con:Cabecera>\n");

        builder.append("<con:FiltroConsulta>\n");
        builder.append(filter.toXml());
        builder.append("</con:FiltroConsulta>\n");

        // The DatosAdicionalesRespuesta wrapper appears only if at least one flag is set. For
        // example, includeIssuerName false with includeSystemInfo null yields the wrapper holding
        // just MostrarNombreRazonEmisor with the formatted false.
        if (includeIssuerName != null || includeSystemInfo != null) {
            builder.append("<con:DatosAdicionalesRespuesta>\n");

            if (includeIssuerName != null) {
                builder.append("<con:MostrarNombreRazonEmisor>");
                builder.append(XmlFormatter.formatBoolean(includeIssuerName));
                builder.append("</con:MostrarNombreRazonEmisor>\n");
            }

            if (includeSystemInfo != null) {
                builder.append("<con:MostrarSistemaInformatico>");
                builder.append(XmlFormatter.formatBoolean(includeSystemInfo));
                builder.append("</con:MostrarSistemaInformatico>\n");
            }

            builder.append("</con:DatosAdicionalesRespuesta>\n");
        }
        return builder.toString();
    }

    /**
     * Uses plain string concatenation; each text block ends in a newline, so every tag lands on
     * its own line.
     */
    public String toXml() {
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
        // con is bound here to the ConsultaLR namespace, while the default namespace covers the
        // unprefixed elements that header.toXml writes inside Cabecera.
        result += """
                <con:ConsultaFactuSistemaFacturacion xmlns="https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/SuministroInformacion.xsd"  xmlns:sfLR="https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/SuministroLR.xsd" xmlns:con="https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/ConsultaLR.xsd" >
                """;
        result += buildBody();
        result += """
                </con:ConsultaFactuSistemaFacturacion>
                """;

        result += "</soap:Body>\n";
        result += """
                </soap:Envelope>
                """;
        return result;
    }
}
