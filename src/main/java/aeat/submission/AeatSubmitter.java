/*
 * Uploads a batch of invoice records to AEAT and stores the outcome in aeat_registros_facturacion.
 * submitRegistros checks the batch, builds the request with buildRequest and marks every record
 * SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO in the database. It then sends the request with
 * sendRequest, maps either the per-line answers or the overall failure to each record's new state,
 * and writes them back. Because the interrupted state is stored before sending, a crash or lost
 * connection leaves the records in the state AeatRecordUpdater.updateRegistros looks for.
 * sendRequest classifies HTTP, XML and SOAP outcomes into an AeatResultCode.
 */
package aeat.submission;

import static app.bd.SqlUtil.appendQuotedString;
import static app.bd.SqlUtil.booleanToSql;
import static app.bd.SqlUtil.intToString;
import static app.bd.SqlUtil.integerToString;
import static app.bd.SqlUtil.quoteString;
import static app.bd.SqlUtil.toDateTimeLiteral;
import static aeat.submission.AeatResultCode.*;
import static aeat.submission.Weltetor.isCode2004;

import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import app.core.ThrowingRunnable;
import app.model.Company;
import app.pago.RegistroEstadoSubida;
import app.pago.RegistroFacturacion;

import logging.Logger3;

import util.StringUtils2;
import util.StringUtils3;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.w3c.dom.Document;

import soap.SoapBody;
import soap.SoapFault;

import synora.taxreporting.aeat.AeatEntorno;
import synora.taxreporting.aeat.AeatModalidad;

import weltetor.Dispatcher;
import weltetor.LineResponse;
import weltetor.ResponseStatus;
import weltetor.SubmissionResponse;
import weltetor.TaxpayerIdentity;

public class AeatSubmitter {
	public static final Logger3 LOG = Logger3.getLogger("aeat");

	/**
	 * The request with the given idPeticion values as its records. A company NIF that cannot be
	 * formatted throws IllegalArgumentException here, before anything is sent.
	 */
	static String buildRequest(List<String> idPeticiones, Company company, boolean isIncident) {
    // Records are listed in the caller's order; submitRegistros relies on that order when it pairs
    // line responses with records by index.
    Dispatcher dispatcher = new Dispatcher();
    dispatcher.header.issuer = new TaxpayerIdentity();
    dispatcher.header.issuer.nif = company.getTaxId();
    dispatcher.header.issuer.name = company.getName();
    dispatcher.header.voluntaryRemission = true;
    dispatcher.header.deadline = null;
    dispatcher.header.incident = isIncident;
		dispatcher.records = new ArrayList<>();
    dispatcher.records.addAll(idPeticiones);
		return dispatcher.toXml();
	}

	/**
	 * Sends a request of buildRequest. Failures do not throw: status names the failure, with
	 * exception or errorMessage where available.
	 */
	public static AeatResponse sendRequest(String requestXml, AeatEntorno entorno, boolean usePreProduction, OkHttpClient client) {
		AeatModalidad modalidad = AeatModalidad.TIEMPO_REAL_WELTETOR;

		AeatResponse response = new AeatResponse();

		response.requestXml = requestXml;
		RequestBody rb = RequestBody.create(MediaType.parse("application/xml; charset=UTF-8"), response.requestXml);
    String url = Weltetor.soapUrl(entorno, usePreProduction);
		Request request = new Request.Builder()
			.header("Content-Type", "application/xml; charset=UTF-8")
			.url(url)
			.post(rb)
			.build();

    Response resp;
		try {
			resp = client.newCall(request)
      .execute();

      // A failed call or body read becomes ERROR_CONEXION, which submitRegistros leaves in the
      // interrupted state.
      response.responseXml = resp.body().string();
		} catch (IOException ex) {
      response.status = ERROR_CONEXION;
			response.exception = ex;
      
			return response;
		}
    
    if (resp.message().contains("https://sede.agenciatributaria.gob.es/Sede/errores/erro4011.html")) {
    	response.status = ERROR_CERTIFICADO;
    	
    	return response;
    }

		Document doc;

		try {
    	DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
    	docBuilderFactory.setNamespaceAware(true);
    	docBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    	DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
    	// The parser is namespace-aware so getLocalName works in the SOAP checks, and it refuses
    	// DOCTYPE declarations, which sends such bodies to the catch.
    	doc = docBuilder.parse(new ByteArrayInputStream(response.responseXml.getBytes("UTF-8")));
    } catch (Exception ex) {
    	boolean errorDeCertificado = response.responseXml.contains("Error de identificaci");
    	// Either certificate message in an unparseable body gives ERROR_CERTIFICADO. Otherwise
    	// resp.isSuccessful() picks between malformed XML and ERROR_HTTP, the latter without a message.
    	if (!response.responseXml.contains("Se ha producido un error al verificar el certificado presentado"))
      	if (!errorDeCertificado)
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
						return response;
					}
      	}
    
    	response.status = ERROR_CERTIFICADO;
    	
    	return response;
    }

    response.parsedNodes = SoapBody.parse(doc.getDocumentElement());
    // An empty body is ERROR_SOAP with an empty message; a first child named Fault is read as a
    // SOAP fault.
    boolean isFault = response.parsedNodes.children.size() > 0 && response.parsedNodes.children.get(0).getLocalName().equals("Fault");
    if (response.parsedNodes.children.size() == 0 || isFault)
    {
    	if (isFault != true)
      {
      	response.status = ERROR_SOAP;
        response.errorMessage = "";

        return response;
      }

      if (isFault)
      {
      	SoapFault fault = SoapFault.parse(response.parsedNodes.children.get(0));
        String code = StringUtils2.coalesce(fault.faultCode, "");
        String message = StringUtils2.coalesce(fault.faultString, "");
        // Only a Client fault carrying both certificate fragments is ERROR_CERTIFICADO. Otherwise
        // "Server" in the code selects ERROR_SOAP_SERVIDOR, which submitRegistros treats as
        // retryable, and anything else is ERROR_SOAP, which it rejects.
        if (code.contains("Client"))
        {
          if (fault.faultString.contains("Certificado no v"))
          if (fault.faultString.contains("lido por haber cambiado el NIF"))
          {
            response.status = ERROR_CERTIFICADO;
            response.errorMessage = message;

            return response;
          }
        }
        if (code.contains("Server"))
          response.status = ERROR_SOAP_SERVIDOR;
        else
          response.status = ERROR_SOAP;
       response.errorMessage = message;

        return response;
      }
    }
    // A non-fault body still fails as ERROR_HTTP when resp.isSuccessful() is false.
    if (!resp.isSuccessful())
    {
      response.status = ERROR_HTTP;
      response.errorMessage = resp.code()+" "+resp.message();
      return response;
    }
    if (response.parsedNodes.children.size() > 0)
    {
      try {
        // A parse exception here gives ERROR_INTERPRETANDO_XML_RESPUESTA; OK is reached only after
        // SubmissionResponse.parse has filled result.
        response.result = SubmissionResponse.parse(response.parsedNodes.children.get(0));
      } catch (Exception ex) {
        response.status = ERROR_INTERPRETANDO_XML_RESPUESTA;
        response.exception = ex;
        return response;
      }
    }
    response.status = OK;
    return response;
	}
  
  /**
   * Throws IllegalArgumentException for an empty list, a record from another environment, or a
   * record not in SIN_SUBIR or ERROR_REINTENTABLE, all before the database is touched.
   * SQLException comes only from the two database writes. The returned response carries the status
   * that decided the new states.
   */
  public static AeatResponse submitRegistros(List<RegistroFacturacion> registros, AeatEntorno entorno, boolean usePreProduction, boolean isIncident, OkHttpClient client, Connection conn, Company company) throws SQLException
  {
    if (registros.size()==0) throw new IllegalArgumentException("registros.size() == 0");
    List<String> ids = new ArrayList<>();
    for (RegistroFacturacion registro : registros)
    {
      if (entorno.id.equals(registro.entornoId) == false) throw new IllegalArgumentException("entorno != registro.entorno");
      RegistroEstadoSubida e = registro.estado;
      if (e != RegistroEstadoSubida.SIN_SUBIR && e != RegistroEstadoSubida.ERROR_REINTENTABLE) throw new IllegalArgumentException("estado != {SIN_SUBIR, ERROR_REINTENTABLE}");
      ids.add(registro.idPeticion);
    }
    
    // The request is built before the first write, so a company NIF that cannot be formatted
    // leaves every record as it was.
    String requestXml = buildRequest(ids, company, isIncident);
    StringBuilder sql = new StringBuilder();
    ThrowingRunnable<SQLException> flush = () -> flushBuilder(sql,conn);
    {
      // Marks the whole batch in one statement and flushes it before sending. Ids 5 and 9 give
      // "... WHERE id IN (5,9);" once the trailing comma is cut. The check above guarantees the id
      // list is not empty.
      sql.append("UPDATE aeat_registros_facturacion SET estado = ");
      sql.append(quoteString(RegistroEstadoSubida.SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO.code));
      sql.append(" WHERE id IN (");
      for (RegistroFacturacion r : registros)
      {
        r.estado = RegistroEstadoSubida.SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO;
        sql.append(intToString(r.id)); sql.append(",");
      }
      sql.setLength(sql.length()-1);
      sql.append(");\n");
      flush.run();
    }

    // One timestamp, taken before sending, is stored as every record's send date.
    Date now = new Date();
    AeatResponse response = sendRequest(requestXml, entorno, usePreProduction, client);
    if (response.status == OK)
    {
      SubmissionResponse result = response.result;
      for (int i=0; i < registros.size(); i++)
      {
        RegistroFacturacion r = registros.get(i);
        ResponseStatus status;
        Integer errorCode;
        String errorDescription;
        // Line responses are paired with records by position only when the counts match. Otherwise
        // every record is treated as Incorrecto with no code, so three records and two lines leave
        // all three RECHAZADO.
        if (result.lineResponses.size() == registros.size())
        {
          LineResponse lineResponse = result.lineResponses.get(i);
          status           = lineResponse.status;
          errorCode        = lineResponse.errorCode;
          errorDescription = lineResponse.errorDescription;
        }
        else
        {
          status           = ResponseStatus.Incorrecto;
          errorCode        = null;
          errorDescription = null;
        }
        if (status == ResponseStatus.Correcto)
        {
          r.estado = RegistroEstadoSubida.ACEPTADO;
          r.errorAdmisible = false;
        }
        else if (status == ResponseStatus.AceptadoConErrores)
        {
          r.estado = RegistroEstadoSubida.ACEPTADO_CON_ERRORES;
          // Only AceptadoConErrores records get errorAdmisible from isCode2004, using the record's
          // own type.
          r.errorAdmisible = isCode2004(r.tipo,errorCode);
        }
        else
        {
          r.estado = RegistroEstadoSubida.RECHAZADO;
          r.errorAdmisible = false;
        }
        r.fechaEnvio = now;
        // The response's single CSV value is stored on every record of the batch.
        r.csvSubida = result.csv;
        r.codigoErrorSubida = errorCode;
        r.textoErrorSubida = errorDescription;
        r.peticionSubida = response.requestXml;
        r.respuestaSubida = response.responseXml;
      }
    }
    else // error
    {
      // ERROR_CONEXION is in both sets and is checked first, so it keeps the interrupted state.
      // HTTP, certificate and server-fault errors become ERROR_REINTENTABLE, while parse errors
      // and ERROR_SOAP become RECHAZADO.
      boolean reintentable =
        response.status == ERROR_CONEXION    ||
        response.status == ERROR_HTTP        ||
        response.status == ERROR_CERTIFICADO ||
        response.status == ERROR_SOAP_SERVIDOR;

      boolean interrumpida =
        response.status == ERROR_CONEXION;

      for (RegistroFacturacion r : registros)
      {
        if (interrumpida)
          r.estado = RegistroEstadoSubida.SUBIDA_INTERRUMPIDA_ESTADO_DESCONOCIDO;
        else if (reintentable)
          r.estado = RegistroEstadoSubida.ERROR_REINTENTABLE;
        else
          r.estado = RegistroEstadoSubida.RECHAZADO;
        r.errorAdmisible = false;
        r.fechaEnvio = now;
        r.csvSubida = null;
        r.codigoErrorSubida = null;
        // The error text is the status message and two line breaks, followed by the error message
        // or, when there is none, the exception's stack trace. ERROR_SOAP with message "X" stores
        // "Error SOAP", a blank line, then "X".
        r.textoErrorSubida = response.status.message + "\n\n";
        if (!StringUtils3.isEmpty(response.errorMessage))
        	r.textoErrorSubida += response.errorMessage;
        else if (response.exception != null)
        	r.textoErrorSubida += ExceptionUtils.getStackTrace(response.exception);
        r.peticionSubida = response.requestXml;
        r.respuestaSubida = response.responseXml;
      }
    }
    
    // guardar los datos
    sql.append("SET @aeat_peticion_subida := "); appendQuotedString(sql, response.requestXml); sql.append(";");
    // Request and response XML are assigned once to session variables that every UPDATE
    // references, so the batch does not repeat them per record. The variables live on the
    // connection, so they stay valid after a mid-loop flush through a new Statement.
    sql.append("SET @aeat_respuesta_subida := "); appendQuotedString(sql, response.responseXml); sql.append(";");
    for (RegistroFacturacion r : registros)
    {
    	// 4184304 leaves a 10000-character margin below 4194304; once the builder passes it, the
    	// pending text runs before the next UPDATE is added.
    	if (sql.length() > 4184304) flush.run();
      sql.append("UPDATE aeat_registros_facturacion SET ");
      sql.append("estado=");         sql.append(quoteString(r.estado.code));
      sql.append(",error_admisible="); sql.append(booleanToSql(r.errorAdmisible));
      sql.append(",fecha_envio=");   sql.append(toDateTimeLiteral(r.fechaEnvio));
      sql.append(",csv_subida=");    sql.append(quoteString(r.csvSubida));
      sql.append(",codigo_error_al_subir="); sql.append(integerToString(r.codigoErrorSubida));
      sql.append(",texto_error_al_subir="); sql.append(quoteString(r.textoErrorSubida));
      sql.append(",peticion_subida=@aeat_peticion_subida");
      sql.append(",respuesta_subida=@aeat_respuesta_subida");
      sql.append(" WHERE id="); sql.append(r.id);
      sql.append(";\n");
    }
    // Resetting both variables to NULL keeps the XML from lingering on the connection after this
    // batch.
    sql.append("SET @aeat_peticion_subida := NULL;").append("SET @aeat_respuesta_subida := NULL;");
    flush.run();
    return response;
  }

  /**
   * Each flush creates a new Statement on conn and runs the whole builder as one execute call; an
   * empty builder is skipped.
   */
  private static void flushBuilder(StringBuilder sql, Connection conn) throws SQLException
  {
    if (sql.length() > 0)
    {
      Statement s = conn.createStatement();
      s.execute(sql.toString());
      sql.setLength(0);
    }
  }
}
