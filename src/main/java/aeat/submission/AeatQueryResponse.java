package aeat.submission;

import soap.SoapBody;

/**
 * Outcome of AeatRecordUpdater.sendRegistro; result is set only when status is OK.
 */
public class AeatQueryResponse {
  public AeatResultCode status;
  public Exception exception;
  public String errorMessage;
  public String requestXml;
  public String responseXml;
  public SoapBody parsedNodes;
  public InvoiceQueryResponse result;
}
