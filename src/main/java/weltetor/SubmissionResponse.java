/*
 * Reads the response to a record submission from its DOM envelope, handing the presentation data,
 * the header and each result line to their own parse methods.
 */
package weltetor;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class SubmissionResponse {

    public RequestHeader2       presentation;
    public String               csv;
    public SubmissionHeader     header = new SubmissionHeader();
    public int                  waitTime;
    public ResultState          sendStatus;
    public List<LineResponse>   lineResponses = new ArrayList<LineResponse>();

    /**
     * Only direct element children are examined. Each RespuestaLinea is appended in document
     * order, while the other elements overwrite on repeat and keep their defaults when absent,
     * such as waitTime 0 and an empty header.
     */
    public static SubmissionResponse parse(Node registroResponseEnvelope) {
        SubmissionResponse response = new SubmissionResponse();
        for (int j = 0; j < registroResponseEnvelope.getChildNodes().getLength(); j++) {
            Node node0 = registroResponseEnvelope.getChildNodes().item(j);
            if (node0.getNodeType() != Node.ELEMENT_NODE) continue;
            if (node0.getLocalName().equals("CSV"))
                response.csv = node0.getTextContent();
            if (node0.getLocalName().equals("DatosPresentacion"))
                response.presentation = RequestHeader2.parse(node0);
            if (node0.getLocalName().equals("Cabecera"))
                response.header = SubmissionHeader.parse(node0);
            if (node0.getLocalName().equals("TiempoEsperaEnvio"))
                response.waitTime = Integer.parseInt(node0.getTextContent().trim());
            // Unlike TiempoEsperaEnvio, the status text is passed to fromCode untrimmed.
            if (node0.getLocalName().equals("EstadoEnvio"))
                response.sendStatus = ResultState.fromCode(node0.getTextContent());
            if (node0.getLocalName().equals("RespuestaLinea"))
                response.lineResponses.add(LineResponse.parse(node0));
        }
        return response;
    }
}
