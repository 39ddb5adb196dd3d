/*
 * Reads a record's status from the direct element children of an AEAT response node, matched by
 * local name. Non-element children and unknown names are skipped, a missing element leaves its
 * field null, and a repeated name keeps its last value. AeatRecordUpdater uses estadoRegistro,
 * codigoError and descripcionError to choose a record's new upload state.
 */
package aeat.submission;

import org.w3c.dom.Node;

import weltetor.IsoDateTime;
import weltetor.ResponseStatus;

/**
 * Estado de un registro tal como lo devuelve la AEAT.
 */
public class AeatRegistroResult
{
  public IsoDateTime       timestampUltimaModificacion;
  public ResponseStatus    estadoRegistro;
  public Integer           codigoError;
  public String            descripcionError;
  
  public static AeatRegistroResult parse(Node in)
  {
    AeatRegistroResult out = new AeatRegistroResult();
    
    for (int i = 0; i < in.getChildNodes().getLength(); ++i)
    {
      Node fragment = in.getChildNodes().item(i);
      if (fragment.getNodeType() != Node.ELEMENT_NODE) continue;
      
      if (fragment.getLocalName().equals("TimestampUltimaModificacion"))
	    {
		    out.timestampUltimaModificacion = IsoDateTime.parse(fragment.getTextContent().trim());
	    }
	    
	    if (fragment.getLocalName().equals("EstadoRegistro"))
	    {
		    out.estadoRegistro = ResponseStatus.fromCode(fragment.getTextContent());
	    }

	    if (fragment.getLocalName().equals("CodigoErrorRegistro"))
	    {
		    // Integer.parseInt throws NumberFormatException on text that is not a plain integer,
		    // surrounding whitespace included, and that exception leaves parse.
		    out.codigoError = Integer.parseInt(fragment.getTextContent());
	    }
	
	    if (fragment.getLocalName().equals("DescripcionErrorRegistro"))
	    {
		    out.descripcionError = fragment.getTextContent();
	    }
    }
    
    return out;
  }
}
