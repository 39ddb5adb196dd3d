/*
 * Rechecks invoice records whose upload was cut off by asking AEAT what it holds for each one,
 * then writes the answer back to aeat_registros_facturacion. updateRegistros reads each record's
 * dates from p1011997 or v1011997 and builds a QueryFilter from them. It then calls sendRegistro,
 * which posts a QueryRequest and turns the HTTP and SOAP outcome into an AeatResultCode. A record
 * counts as found only when AEAT returns a SHA-256 hash equal to the stored one. One Statement
 * serves both the date queries and the UPDATE text run by flushBuilder, so each ResultSet is read
 * before the next flush.
 */
package aeat.submission;

import static app.bd.SqlUtil.booleanToSql;
import static app.bd.SqlUtil.integerToString;
import static app.bd.SqlUtil.quoteString;
import static app.bd.SqlUtil.toDateTimeLiteral;
import static aeat.submission.AeatResultCode.*;
import static aeat.submission.Weltetor.isCode2004;
import static aeat.submission.Weltetor.soapUrl;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.bd.ResultSetUtils;
import app.core.ThrowingRunnable;
import app.model.Company;
import app.pago.RegistroEstadoSubida;
import app.pago.RegistroFacturacion;
import app.pago.RecordType;

import logging.Logger3;

import util.DateUtil;
import util.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import soap.SoapBody;
import soap.SoapFault;

import synora.taxreporting.aeat.AeatEntorno;
import synora.taxreporting.aeat.xmlschema.TipoHuellaType;

import weltetor.QueryFilter;
import weltetor.QueryRequest;
import weltetor.ResponseStatus;
import weltetor.TaxpayerIdentity;

public class AeatRecordUpdater {
  public static final Logger3 LOG = Logger3.getLogger("aeat");

  /**
   * Processes records in list order and returns false as soon as one AEAT query does not come back
   * OK; records after that one are left untouched. Records in any state other than
   * SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO are skipped. Each record object is changed in place as
   * well as in the table, so callers see the new estado without rereading it.
   */
  public static boolean updateRegistros(Connection conn, OkHttpClient client, List<RegistroFacturacion> registros
    , AeatEntorno entorno
    , boolean usePreProduction
    , Company company) throws SQLException
  {
    Statement s = conn.createStatement();
    StringBuilder sql = new StringBuilder();
    Statement finalS = s;
    // Every flush runs on the same Statement s used for the date queries, and executing through it
    // closes the open ResultSet; that is why the dates are read before any flush.
    ThrowingRunnable<SQLException> flush = () -> flushBuilder(sql, finalS);
    boolean resultOk = true;
    for (RegistroFacturacion registro : registros)
    {
      if (registro.estado != RegistroEstadoSubida.SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO) continue;

      String aeatRegistroHash = null;
      ResultSet rs = null;
      // numeroParte wins over vistaId when both are set. With neither, rs stays null and the
      // record falls to the not-found branch below.
      if (registro.numeroParte != null)
      {
        aeatRegistroHash = registro.hash;
        rs = s.executeQuery("SELECT fecha_fin, fecha_fac FROM p1011997 WHERE n_parte = " + registro.numeroParte);
      }
      else if (registro.vistaId != null)
      {
        aeatRegistroHash = registro.hash;
        rs = s.executeQuery("SELECT fecha_fin, fecha_fac FROM v1011997 WHERE id = " + registro.vistaId);
      }
      if (rs != null && rs.first())  // consultar en la AEAT el estado de los registros cuya subida quedó interrumpida
      {
        Date fechaFacturacion = ResultSetUtils.getDate(rs, "fecha_fin");
        Date fechaOperacion = ResultSetUtils.getDate(rs, "fecha_fac");
        QueryFilter filter = new QueryFilter();
        // The period comes from fecha_fac when it is present, otherwise from fecha_fin; fecha_fin
        // alone is sent as the issue date.
        filter.year = DateUtil.getYear( StringUtils2.coalesce(fechaOperacion,fechaFacturacion) );
        filter.period = DateUtil.getMonth( StringUtils2.coalesce(fechaOperacion,fechaFacturacion) );
        // Series and number are joined with a slash, so serie "A" and numero 12 give "A/12".
        filter.invoiceSeries = registro.serie+"/"+registro.numero;
        filter.issueDate = fechaFacturacion;
        AeatQueryResponse response = sendRegistro(entorno,usePreProduction,client,company,filter);
        // Any failed query stops the loop here; the final flush still runs and the method returns
        // false.
        if (response.status != OK)
        {
          resultOk = false;
          break;
        }

        // The flag is set only by a returned record whose hash type is SHA_256 and whose hash
        // equals the stored one; on a match the loop breaks and leaves irr on that record. An
        // empty records list leaves the flag false.
        boolean hasHashStartingWith = false;
        InvoiceRecordResponse irr = null;
        for (InvoiceRecordResponse r : response.result.records)
        {
          irr = r;
          InvoiceRecordDetails d = r.billingData;
          if (d.hashType == TipoHuellaType.SHA_256)
            if (d.hash.equals(aeatRegistroHash))
            {
              hasHashStartingWith = true;
              break;
            }
        }

        // AEAT has no matching record, so the state becomes ERROR_REINTENTABLE, one of the two
        // states AeatSubmitter.submitRegistros accepts for a fresh upload.
        if (!hasHashStartingWith)
        {
          registro.estado = RegistroEstadoSubida.ERROR_REINTENTABLE;
          // 4184304 is 4194304 minus a 10000-character margin. Every branch flushes straight after
          // appending, so the builder holds at most one UPDATE at a time.
          if (sql.length() > 4184304) flush.run();
          sql.append("UPDATE aeat_registros_facturacion SET ");
          sql.append("estado="); sql.append(quoteString(registro.estado.code));
          sql.append(" WHERE id="); sql.append(registro.id);
          sql.append(";\n");
          flush.run();
        }
        else
        {
          AeatRegistroResult r = irr.status;
          // Only these three statuses lead to a write. Any other status continues without touching
          // the row, so the record stays interrupted and is queried again on a later run.
          boolean aceptado =
            r.estadoRegistro==ResponseStatus.Correcto ||
            r.estadoRegistro==ResponseStatus.AceptadoConErrores ||
            r.estadoRegistro==ResponseStatus.Anulado;

          if (!aceptado) {
            continue;
          }

          // Correcto clears every stored error field.
          if (r.estadoRegistro == ResponseStatus.Correcto) {
            registro.estado = RegistroEstadoSubida.ACEPTADO;
            registro.errorAdmisible = false;
            registro.codigoErrorSubida = null;
            registro.textoErrorSubida = null;
          }

          if (r.estadoRegistro == ResponseStatus.Incorrecto) {
            registro.estado            = RegistroEstadoSubida.RECHAZADO;
            registro.codigoErrorSubida = r.codigoError;
            registro.textoErrorSubida  = r.descripcionError;
            registro.errorAdmisible    = isCode2004(RecordType.ALTA, r.codigoError);
          }

          // Errors reported on an accepted record are kept, and errorAdmisible comes from
          // isCode2004 applied to the ALTA record type.
          if (r.estadoRegistro == ResponseStatus.AceptadoConErrores)
            {
              registro.estado = RegistroEstadoSubida.ACEPTADO_CON_ERRORES;
              registro.codigoErrorSubida = r.codigoError;
              registro.textoErrorSubida = r.descripcionError;
              registro.errorAdmisible = isCode2004(RecordType.ALTA, r.codigoError);
            }

          // An annulled record becomes ACEPTADO_CON_ERRORES when AEAT sent an error code and
          // ACEPTADO otherwise; in both cases anulado is set.
          if (r.estadoRegistro == ResponseStatus.Anulado) {
            if (r.codigoError != null) {
              registro.estado = RegistroEstadoSubida.ACEPTADO_CON_ERRORES;
              registro.codigoErrorSubida = r.codigoError;
              registro.textoErrorSubida = r.descripcionError;
              registro.errorAdmisible = isCode2004(RecordType.ALTA, r.codigoError);
            }
            else {
              registro.estado = RegistroEstadoSubida.ACEPTADO;
              registro.codigoErrorSubida = null;
              registro.textoErrorSubida = null;
              registro.errorAdmisible = false;
            }
            registro.anulado = true;
          }

          // An existing send date is kept; only a record that never got one takes the current
          // time.
          if (registro.fechaEnvio == null)
            registro.fechaEnvio = new Date();
          registro.peticionSubida = response.requestXml;
          registro.respuestaSubida = response.responseXml;
          // The CSV column holds the AEAT request id behind an "IdPeticion: " prefix.
          registro.csvSubida = "IdPeticion: " + irr.presentationData.requestId;
          // Both XML strings go into this UPDATE, so the threshold reserves their lengths plus
          // 10000 characters below 4194304. A 50000-character request and an 80000-character
          // response make the builder flush once it exceeds 4054304.
          if (sql.length() > 4194304 - (response.requestXml.length()+10000+response.responseXml.length()))
            flush.run();
          sql.append("UPDATE aeat_registros_facturacion SET ");
          sql.append("estado="); sql.append(quoteString(registro.estado.code));
          sql.append(",anulado="); sql.append(booleanToSql(registro.anulado));
          sql.append(",error_admisible="); sql.append(booleanToSql(registro.errorAdmisible));
          sql.append(",fecha_envio="); sql.append(toDateTimeLiteral(registro.fechaEnvio));
          sql.append(",csv_subida="); sql.append(quoteString(registro.csvSubida));
          sql.append(",codigo_error_al_subir="); sql.append(integerToString(registro.codigoErrorSubida));
          sql.append(",texto_error_al_subir="); sql.append(quoteString(registro.textoErrorSubida));
          // Request and response XML are written as quoted literals, once for each record.
          sql.append(",peticion_subida="+quoteString(response.requestXml));
          sql.append(",respuesta_subida="+quoteString(response.responseXml));
          sql.append(" WHERE id="); sql.append(registro.id);
          sql.append(";\n");
          flush.run();
        }
      }
      else
      {
        // No row in either table, or no key to look one up, marks the record RECHAZADO with error
        // code 0 and a fixed text, without asking AEAT.
        registro.estado = RegistroEstadoSubida.RECHAZADO;
        registro.errorAdmisible = false;
        if (registro.fechaEnvio == null)
          registro.fechaEnvio = new Date();
        registro.codigoErrorSubida = 0;
        registro.textoErrorSubida = "Registro no encontrado en p1011997/v1011997";
        if (sql.length() > 4184304) flush.run();
        sql.append("UPDATE aeat_registros_facturacion SET ");
        sql.append("estado="); sql.append(quoteString(registro.estado.code));
        sql.append(",error_admisible="); sql.append(booleanToSql(registro.errorAdmisible));
        sql.append(",fecha_envio="); sql.append(toDateTimeLiteral(registro.fechaEnvio));
        sql.append(",codigo_error_al_subir="); sql.append(integerToString(registro.codigoErrorSubida));
        sql.append(",texto_error_al_subir="); sql.append(quoteString(registro.textoErrorSubida));
        sql.append(" WHERE id="); sql.append(registro.id);
        sql.append(";\n");
        flush.run();
      }
    }

    // Runs any text still pending; flushBuilder does nothing on an empty builder.
    flush.run();
    return resultOk;
  }

  /**
   * Posts a QueryRequest for the filter and classifies the outcome without throwing on network or
   * parse failures. A connection error, a certificate-error link in the HTTP status message,
   * unparseable XML, an empty or fault SOAP body, a non-success HTTP code and an unreadable query
   * result each return early with their own status. OK is set only after
   * InvoiceQueryResponse.parse succeeds, so result is filled whenever status is OK.
   */
  public static AeatQueryResponse sendRegistro(AeatEntorno entorno, boolean usePreProduction, OkHttpClient client, Company company, QueryFilter filter) throws SQLException
  {
    AeatQueryResponse response = new AeatQueryResponse();
    String url = soapUrl(entorno, usePreProduction);

    QueryRequest qr = new  QueryRequest();
    // The issuer is the company's tax id and name; recipient stays null, and the chained
    // assignment sets both include flags to TRUE.
    qr.header.version = "1.0";
    qr.header.issuer = new TaxpayerIdentity();
    qr.header.issuer.nif = company.getTaxId();
    qr.header.issuer.name = company.getName();
    qr.header.recipient = null;
    qr.filter = filter;
    qr.includeSystemInfo = qr.includeIssuerName = Boolean.TRUE;

    response.requestXml = qr.toXml();
    RequestBody rb = RequestBody.create(MediaType.parse("application/xml"), response.requestXml);
    Request request = new Request.Builder()
      .header("Content-Type", "application/xml; charset=UTF-8")
      .url(url)
      .post(rb)
      .build();

    Response resp;
    try {
      resp = client.newCall(request)
      .execute();

      // An IOException from the call or from reading the body becomes ERROR_CONEXION with the
      // exception kept; responseXml then stays null.
      response.responseXml = resp.body().string();
    }
    catch(IOException ex) {
      response.status    = ERROR_CONEXION;
      response.exception = ex;

      return response;
    }

    // When resp.message() contains this error page link, the status is ERROR_CERTIFICADO before any
    // parsing.
    if (resp.message().contains("https://sede.agenciatributaria.gob.es/Sede/errores/erro4011.html")) {
      response.status = ERROR_CERTIFICADO;

      return response;
    }

    Document doc;

    try {
      // Namespace awareness lets getLocalName return element names for the SOAP checks below.
      // DOCTYPE declarations are refused, so a body containing one lands in the catch.
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      docBuilderFactory.setNamespaceAware(true);
      docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      doc = docBuilder.parse(new ByteArrayInputStream(response.responseXml.getBytes("UTF-8")));
    } catch (Exception ex) {
      // On a parse failure the body is searched for two certificate-error substrings, and either
      // one gives ERROR_CERTIFICADO. Otherwise a success code means malformed XML, and a failure
      // code gives ERROR_HTTP with the code and status message, such as "403 Forbidden".
      boolean errorDeCertificado = response.responseXml.contains("Error de identificaci");
      if ((!errorDeCertificado) && (!response.responseXml.contains("Se ha producido un error al verificar el certificado presentado")) )
      {
        if (resp.isSuccessful())
        {
          response.status = ERROR_PARSEANDO_XML_RESPUESTA;
          response.exception = ex;
          return response;
        }
        else
        {
          response.status = ERROR_HTTP;
          response.errorMessage = resp.code()+" "+resp.message();
          return response;
        }
      }
      else {
        response.status = ERROR_CERTIFICADO;
        return response;
      }
    }

    // A body whose first child is named Fault is a SOAP fault; an empty body is ERROR_SOAP with an
    // empty message.
    response.parsedNodes = SoapBody.parse(doc.getDocumentElement());
    boolean isFault = response.parsedNodes.children.size() > 0 && response.parsedNodes.children.get(0).getLocalName().equals("Fault");
    if (response.parsedNodes.children.size() == 0 || isFault)
    {
      if (!isFault)
      {
        response.status = ERROR_SOAP;
        response.errorMessage = "";
        return response;
      }

      if (isFault) {
        SoapFault fault = SoapFault.parse(response.parsedNodes.children.get(0));
        String code = StringUtils2.coalesce(fault.faultCode, "");
        String message = StringUtils2.coalesce(fault.faultString, "");
        // A Client fault counts as a certificate error only when its fault string holds both
        // fragments. Other faults are ERROR_SOAP_SERVIDOR when the code contains "Server" and
        // ERROR_SOAP otherwise, with the fault string as message.
        if (code.contains("Client") &&
          fault.faultString.contains("Certificado no v") &&
          fault.faultString.contains("lido por haber cambiado el NIF"))
        {
          response.status = ERROR_CERTIFICADO;
          response.errorMessage = message;
          return response;
        }
        if (code.contains("Server"))
          response.status = ERROR_SOAP_SERVIDOR;
        else
          response.status = ERROR_SOAP;
        response.errorMessage = message;
        return response;
      }
    }
    else
    {
      // A normal body still fails as ERROR_HTTP when the status code is not a success.
      if (!resp.isSuccessful())
      {
        response.status = ERROR_HTTP;
        response.errorMessage = resp.code()+" "+resp.message();
        return response;
      }
    }

    if (response.parsedNodes.children.size() > 0)
    {
      try {
        // Any exception while reading the first body child as an InvoiceQueryResponse gives
        // ERROR_INTERPRETANDO_XML_RESPUESTA with the exception kept.
        response.result = InvoiceQueryResponse.parse(response.parsedNodes.children.get(0));
        response.status = OK;
        return response;
      } catch (Exception ex)
      {
        response.status = ERROR_INTERPRETANDO_XML_RESPUESTA;
        response.exception = ex;
        return response;
      }
    }
    response.status = ERROR_INTERPRETANDO_XML_RESPUESTA;
    return response;
  }

  /**
   * Runs the whole builder as one execute call on the given Statement and then empties it. An
   * empty builder is left alone, so extra flush calls cost nothing.
   */
  private static void flushBuilder(StringBuilder sql, Statement s) throws SQLException
  {
    if (sql.length() > 0)
    {
      s.execute(sql.toString());
      sql.setLength(0);
    }
  }

}
