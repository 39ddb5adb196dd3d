/*
 * Checks a VAT number against the VIES SOAP service and turns the reply into a ViesResult.
 * checkVat builds an escaped envelope and sends it through an OkHttp client with 60-second
 * timeouts and a body-level logging interceptor. VatLogWriter copies that interceptor's lines into
 * a per-call buffer. The reply is parsed with a namespace-aware DOM parser. Each failure
 * (transport, HTTP status, body read or parse) is logged together with that buffer and returns
 * null.
 */
package torvevik;

import app.ui2.Logger2;

import app.net.HttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.commons.lang3.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class ViesClient {
    /**
     * The EU's VIES checkVat service; a setting of this program so that a stand-in can take its
     * place.
     */
    public static String serviceUrl = "https://ec.europa.eu/taxation_customs/vies/services/checkVatService";

    

    // Returns null when VIES could not be queried or its response could not be read.
    public ViesResult checkVat(String country, String vat) {

        // Both values pass through escapeXml, so a character such as & or < in the input becomes
        // an entity instead of breaking the envelope.
        String post
             = "    <soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:urn=\"urn:ec.europa.eu:taxud:vies:services:checkVat:types\">\n"
             + "       <soapenv:Header/>\n"
             + "       <soapenv:Body>\n"
             + "          <urn:checkVat>\n"
             + "             <urn:countryCode>" + escapeXml(country) + "</urn:countryCode>\n"
             + "             <urn:vatNumber>" + escapeXml(vat) + "</urn:vatNumber>\n"
             + "          </urn:checkVat>\n"
             + "       </soapenv:Body>\n"
             + "    </soapenv:Envelope>\n";


        OkHttpClient.Builder builder = HttpClient.newBuilder();

        // Each timeout is 60000 ms, which gives 60 seconds each for connecting, reading and
        // writing.
        builder.connectTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);

        StringBuilder log = new StringBuilder();
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(new VatLogWriter(this, log));
        // BODY level records the headers and full bodies of both request and reply, so the buffer
        // shows exactly what was exchanged when a later step fails.
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logger);

        OkHttpClient client = builder.build();


        Request request = new Request.Builder().url(serviceUrl)
                .post(RequestBody.create(MediaType.parse("text/xml"), post))
                .build();

        Response response = null;
        try {
            response = client.newCall(request).execute();
        } catch (IOException e) {
            Logger2.error("Error al validar numero IVA con VIES al realizar peticion, log:\n" + log.toString(), e);
            return null;
        }

        // A non-2xx status is logged at debug level only, unlike the other failures, which go to
        // the error log.
        if (!response.isSuccessful()) {
            Logger2.debug("Error al validar numero IVA con VIES, peticion devuelve error, log:\n" + log.toString());
            return null;
        }

        String xml;
        try {
            xml = response.body().string();
        } catch (IOException e) {
            Logger2.error("Error al validar numero IVA con VIES, no se pudo interpretar la respuesta como string, log:\n" + log.toString(), e);
            return null;
        }


        ViesResult result = new ViesResult();

        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Without namespace awareness the getElementsByTagNameNS lookups below would match
            // nothing.
            dbf.setNamespaceAware(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));

            // A missing valid element makes item(0) return null, and the resulting exception is
            // caught below and returns null. The text is compared ignoring case, so only "true" in
            // any letter case counts as valid.
            result.valid = doc.getElementsByTagNameNS("urn:ec.europa.eu:taxud:vies:services:checkVat:types", "valid").item(0).getTextContent().equalsIgnoreCase("true");

            NodeList nodeList = doc.getElementsByTagNameNS("urn:ec.europa.eu:taxud:vies:services:checkVat:types", "address");
            // The address is optional in the response.
            if (nodeList.getLength() > 0)
                result.address = nodeList.item(0).getTextContent();

            nodeList = doc.getElementsByTagNameNS("urn:ec.europa.eu:taxud:vies:services:checkVat:types", "name");
            // The name is optional in the response.
            if (nodeList.getLength() > 0)
                result.name = nodeList.item(0).getTextContent();

            return result;
        }
        catch (Exception e) {
            Logger2.error("Error al validar numero IVA con VIES, no se pudo interpretar la respuesta, log:\n" + log.toString(), e);
            return null;
        }
    }

    /**
     * Uses the commons-lang3 XML 1.0 escaping of the five predefined entities.
     */
    static String escapeXml(String str) {
        return StringEscapeUtils.escapeXml10(str);
    }

}
