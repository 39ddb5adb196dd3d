/*
 * Outcome classes for AEAT calls, each with a Spanish message. AeatSubmitter puts that message
 * first in a failed record's stored error text; OK's message is empty.
 */
package aeat.submission;

public enum AeatResultCode {
  OK(""),
  ERROR_CONEXION("Error de conexión"),
  ERROR_HTTP("Error HTTP"),
  ERROR_CERTIFICADO("Posible error de certificado, compruebe que el certificado es válido, no caducado, no revocado y que coincide con los datos de empresa"),
  ERROR_PARSEANDO_XML_RESPUESTA("Error sintactico en el XML de la respuesta"),
  ERROR_INTERPRETANDO_XML_RESPUESTA("Error interpretando XML de la respuesta"),
  ERROR_SOAP("Error SOAP"),
  ERROR_SOAP_SERVIDOR("Error SOAP (servidor)"),
  ;
  final public String message;

  AeatResultCode(String message) {
    this.message = message;
  }
}
