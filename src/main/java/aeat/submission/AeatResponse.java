/*
 * Result holder filled by sendRequest: outcome status, failure detail, raw request and response
 * XML, parsed SOAP body and SubmissionResponse.
 */
package aeat.submission;

import soap.SoapBody;

import weltetor.SubmissionResponse;

public class AeatResponse {
  public AeatResultCode status;
  public Exception exception;
  public String errorMessage;
  public String requestXml;
  public String responseXml;
  public SoapBody parsedNodes;
  public SubmissionResponse result;
}
