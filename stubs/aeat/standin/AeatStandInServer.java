/*
 * Answers VERI*FACTU submissions and VIES checks on one loopback port, told apart by path and SOAP
 * body. Its chain heads and VAT register live only in this object, so each new server starts with
 * no accepted records and no known numbers, unlike the agency. It takes plain HTTP with no client
 * certificate, which the agency requires.
 */
package aeat.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stands in for the tax agency's VERI*FACTU SOAP service (RegFactuSistemaFacturacion), which
 * cannot be reached from here. Listens on a loopback port; the program's settings point the
 * submission URL at {@link #url()}. Each record of a request is checked the way the agency does:
 * the issuer NIF's check character, the fingerprint recomputed from the record's own fields, and
 * the chaining to the last record this server accepted from that issuer's installation. The answer is built from
 * the request: one RespuestaLinea per record, Correcto or Incorrecto with the reason. It also
 * stands in for the EU's VIES checkVat service ({@link #viesUrl()}), which answers from a register
 * of valid VAT numbers that a run fills ({@link #registerVat}).
 */
public class AeatStandInServer extends NanoHTTPD {

    static final String NS_RESPUESTA = "https://www2.agenciatributaria.gob.es/static_files/common/internet/dep/aplicaciones/es/aeat/tike/cont/ws/RespuestaSuministro.xsd";

    /** Fingerprint of the last accepted record of each chain (issuer NIF and installation). */
    private final Map<String, String> chainHeads = new HashMap<>();
    private int requests;

    public AeatStandInServer() {
        super("127.0.0.1", 0);
    }

    public String url() {
        return "http://127.0.0.1:" + getListeningPort() + "/wlpl/TIKE-CONT/ws/SistemaFacturacion/WeltetorSOAP";
    }

    @Override
    public Response serve(IHTTPSession session) {
        Document doc;
        String body;
        try {
            body = readBody(session);
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return fault("env:Client", "XML mal formado: " + e.getMessage());
        }
        Element root = doc.getDocumentElement();
        Element check = child(child(root, "Body"), "checkVat");
        if (session.getUri().endsWith("/checkVatService") && check != null)
            return checkVat(text(check, "countryCode"), text(check, "vatNumber"));
        Element reg = child(child(root, "Body"), "RegFactuSistemaFacturacion");
        if (!"Envelope".equals(root.getLocalName()) || reg == null)
            return fault("env:Client", "No se encuentra RegFactuSistemaFacturacion en el Body");
        Element cabecera = child(reg, "Cabecera");
        Element obligado = child(cabecera, "ObligadoEmision");
        if (obligado == null || !validNif(text(obligado, "NIF")))
            return fault("env:Client", "Cabecera: NIF del obligado a emitir no valido");

        synchronized (this) {
            requests++;
            StringBuilder lines = new StringBuilder();
            int ok = 0, total = 0;
            for (Node n = reg.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (!"RegistroFactura".equals(n.getLocalName())) continue;
                total++;
                Element record = firstElement(n);
                String error = check(record);
                if (error == null) ok++;
                lines.append(line(record, error));
            }
            if (total == 0) return fault("env:Client", "La peticion no contiene registros");
            String estado = ok == total ? "Correcto" : ok == 0 ? "Incorrecto" : "ParcialmenteCorrecto";
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"><env:Body>\n"
                    + "<tikR:RespuestaRegFactuSistemaFacturacion xmlns:tikR=\"" + NS_RESPUESTA + "\">\n"
                    + (ok > 0 ? "<tikR:CSV>" + csv(body) + "</tikR:CSV>\n" : "")
                    + "<tikR:Cabecera><tikR:ObligadoEmision><tikR:NombreRazon>" + escape(text(obligado, "NombreRazon"))
                    + "</tikR:NombreRazon><tikR:NIF>" + escape(text(obligado, "NIF")) + "</tikR:NIF></tikR:ObligadoEmision></tikR:Cabecera>\n"
                    + "<tikR:TiempoEsperaEnvio>60</tikR:TiempoEsperaEnvio>\n"
                    + "<tikR:EstadoEnvio>" + estado + "</tikR:EstadoEnvio>\n"
                    + lines
                    + "</tikR:RespuestaRegFactuSistemaFacturacion>\n</env:Body></env:Envelope>\n";
            return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=UTF-8", xml);
        }
    }

    /**
     * Null when the record is accepted (its fingerprint becomes the issuer's chain head), else the
     * reason.
     */
    private String check(Element record) {
        if (record == null) return "Registro vacio";
        boolean alta = "RegistroAlta".equals(record.getLocalName());
        if (!alta && !"RegistroAnulacion".equals(record.getLocalName())) return "Tipo de registro desconocido";
        Element id = child(record, "IDFactura");
        String suffix = alta ? "" : "Anulada";
        String nif = text(id, "IDEmisorFactura" + suffix);
        if (!validNif(nif)) return "NIF del emisor no valido: " + nif;
        if (!"01".equals(text(record, "TipoHuella"))) return "TipoHuella no admitido";

        Element encadenamiento = child(record, "Encadenamiento");
        Element anterior = child(encadenamiento, "RegistroAnterior");
        String previous = anterior == null ? "" : text(anterior, "Huella");
        String chain = nif + "|" + text(child(record, "SistemaInformatico"), "NumeroInstalacion");
        String head = chainHeads.get(chain);
        if (anterior == null && !"S".equals(text(encadenamiento, "PrimerRegistro"))) return "Falta el encadenamiento";
        if (anterior == null && head != null) return "PrimerRegistro indicado pero el emisor ya tiene registros";
        if (anterior != null && !previous.equals(head)) return "La huella del registro anterior no coincide con el ultimo registro";

        String input = "IDEmisorFactura" + suffix + "=" + nif
                + "&NumSerieFactura" + suffix + "=" + text(id, "NumSerieFactura" + suffix)
                + "&FechaExpedicionFactura" + suffix + "=" + text(id, "FechaExpedicionFactura" + suffix);
        if (alta) {
            input += "&TipoFactura=" + text(record, "TipoFactura")
                    + "&CuotaTotal=" + text(record, "CuotaTotal")
                    + "&ImporteTotal=" + text(record, "ImporteTotal");
        }
        input += "&Huella=" + previous + "&FechaHoraHusoGenRegistro=" + text(record, "FechaHoraHusoGenRegistro");
        String huella = text(record, "Huella");
        if (!sha256(input).equalsIgnoreCase(huella)) return "La huella no corresponde a los datos del registro";
        // No record is matched against earlier ones for the same invoice, so a second alta that
        // chains correctly passes; the agency refuses such a duplicate.
        chainHeads.put(chain, huella);
        return null;
    }

    private String line(Element record, String error) {
        Element id = child(record, "IDFactura");
        String suffix = record != null && "RegistroAnulacion".equals(record.getLocalName()) ? "Anulada" : "";
        StringBuilder b = new StringBuilder("<tikR:RespuestaLinea>\n");
        if (id != null) {
            b.append("<tikR:IDFactura><tikR:IDEmisorFactura>").append(escape(text(id, "IDEmisorFactura" + suffix)))
                    .append("</tikR:IDEmisorFactura><tikR:NumSerieFactura>").append(escape(text(id, "NumSerieFactura" + suffix)))
                    .append("</tikR:NumSerieFactura><tikR:FechaExpedicionFactura>").append(escape(text(id, "FechaExpedicionFactura" + suffix)))
                    .append("</tikR:FechaExpedicionFactura></tikR:IDFactura>\n");
        }
        b.append("<tikR:EstadoRegistro>").append(error == null ? "Correcto" : "Incorrecto").append("</tikR:EstadoRegistro>\n");
        if (error != null) {
            // Every refused record gets code 1100 whatever the reason, where the agency gives each
            // failure its own code.
            b.append("<tikR:CodigoErrorRegistro>1100</tikR:CodigoErrorRegistro>\n");
            b.append("<tikR:DescripcionErrorRegistro>").append(escape(error)).append("</tikR:DescripcionErrorRegistro>\n");
        }
        return b.append("</tikR:RespuestaLinea>\n").toString();
    }

    /** VAT numbers (country code and number) that VIES holds as valid. */
    private final java.util.Set<String> validVat = new java.util.HashSet<>();

    /** Adds a number to the VAT register that the checkVat answers come from. */
    public void registerVat(String country, String vat) {
        validVat.add(country + vat);
    }

    /** The address of the EU's VIES checkVat service that this server also stands in for. */
    public String viesUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/taxation_customs/vies/services/checkVatService";
    }

    /** VIES's checkVat answer: a number is valid when the register holds it. */
    private Response checkVat(String country, String vat) {
        boolean valid = validVat.contains(country + vat);
        String ns = "urn:ec.europa.eu:taxud:vies:services:checkVat:types";
        // The real checkVatResponse also carries a requestDate and, where the member state gives
        // them, the trader's name and address. Here there is no requestDate, and both name and
        // address are always ---.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"><env:Body>"
                + "<ns2:checkVatResponse xmlns:ns2=\"" + ns + "\"><ns2:countryCode>" + escape(country) + "</ns2:countryCode>"
                + "<ns2:vatNumber>" + escape(vat) + "</ns2:vatNumber><ns2:valid>" + valid + "</ns2:valid>"
                + "<ns2:name>---</ns2:name><ns2:address>---</ns2:address></ns2:checkVatResponse></env:Body></env:Envelope>\n";
        return newFixedLengthResponse(Response.Status.OK, "text/xml; charset=UTF-8", xml);
    }

    private Response fault(String code, String message) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<env:Envelope xmlns:env=\"http://schemas.xmlsoap.org/soap/envelope/\"><env:Body><env:Fault>"
                + "<faultcode>" + code + "</faultcode><faultstring>" + escape(message) + "</faultstring>"
                + "</env:Fault></env:Body></env:Envelope>\n";
        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/xml; charset=UTF-8", xml);
    }

    /** Spanish NIF: DNI/NIE letter, or the control character of a legal person's NIF. */
    static boolean validNif(String nif) {
        if (nif == null || !nif.matches("[0-9A-Z]{9}")) return false;
        String letters = "TRWAGMYFPDXBNJZSQVHLCKE";
        char first = nif.charAt(0);
        if (Character.isDigit(first) || "XYZ".indexOf(first) >= 0) {
            String digits = ("XYZ".indexOf(first) >= 0 ? "XYZ".indexOf(first) : "") + nif.substring(Character.isDigit(first) ? 0 : 1, 8);
            if (!digits.matches("\\d+")) return false;
            return letters.charAt((int) (Long.parseLong(digits) % 23)) == nif.charAt(8);
        }
        String body = nif.substring(1, 8);
        if (!body.matches("\\d{7}")) return false;
        int sum = 0;
        for (int i = 0; i < 7; i++) {
            int d = body.charAt(i) - '0';
            if (i % 2 == 0) { d *= 2; d = d / 10 + d % 10; }
            sum += d;
        }
        // Accepts the digit or its letter from JABCDEFGHI for every entity letter, where the
        // agency ties some types to one of them. So B0123456F and P01234566, which
        // NifValidatorTest expects refused, pass here.
        int control = (10 - sum % 10) % 10;
        char last = nif.charAt(8);
        return last == (char) ('0' + control) || last == "JABCDEFGHI".charAt(control);
    }

    private String csv(String body) {
        // Made up here from the request count and the body, as A- and 14 upper-case hex digits, in
        // place of a code the agency issues.
        return ("A-" + sha256(requests + body).substring(0, 14)).toUpperCase();
    }

    private static String sha256(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02X", x));
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static String readBody(IHTTPSession session) throws IOException {
        int length = Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"));
        byte[] data = new byte[length];
        InputStream in = session.getInputStream();
        int read = 0;
        while (read < length) {
            int r = in.read(data, read, length - read);
            if (r < 0) break;
            read += r;
        }
        return new String(data, 0, read, StandardCharsets.UTF_8);
    }

    private static Element child(Node parent, String localName) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) return (Element) n;
        return null;
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        return null;
    }

    private static String text(Node parent, String localName) {
        Element e = child(parent, localName);
        return e == null ? "" : e.getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
