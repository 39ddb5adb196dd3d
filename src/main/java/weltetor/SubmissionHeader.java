/*
 * Holds the submission header: the issuing taxpayer plus one of two remission modes, voluntary or
 * by requirement. parse fills it from a DOM element and sets a mode flag merely because that
 * mode's element is present. toXml writes it back, preferring the voluntary mode when both flags
 * are set and throwing when neither is. equals and hashCode use the same six fields.
 */
package weltetor;

import java.util.Arrays;
import java.util.Date;
import java.util.Objects;

import org.w3c.dom.Node;

public class SubmissionHeader {

    /**
     * Starts as an empty identity, so toXml can always call issuer.toXml even when no
     * ObligadoEmision was parsed.
     */
    public TaxpayerIdentity issuer = new TaxpayerIdentity();

    // voluntaryRemission goes with deadline and incident;
    // requirementRemission goes with requirementRef
    public boolean              voluntaryRemission;
    public Date                 deadline;
    public boolean              incident;
    public boolean              requirementRemission;
    public String               requirementRef;

    public static SubmissionHeader parse(Node cabecera) {
        SubmissionHeader header = new SubmissionHeader() ;
        for (int k = 0; k < cabecera.getChildNodes().getLength(); k++) {
            Node node1 = cabecera.getChildNodes().item(k);
            if (node1.getNodeType() != Node.ELEMENT_NODE) continue;
            if (node1.getLocalName().equals("ObligadoEmision")) {
                header.issuer = TaxpayerIdentity.fromNode(node1);
            }
            // The flag is set on presence alone, even if the element is empty; inner names are
            // then compared case-insensitively, unlike the outer ones.
            if (node1.getLocalName().equals("RemisionVoluntaria")) {
                header.voluntaryRemission = true;
                for (int l = 0; l < node1.getChildNodes().getLength(); l++) {
                    Node node2 = node1.getChildNodes().item(l);
                    if (node2.getNodeType() != Node.ELEMENT_NODE) continue;
                    if (node2.getLocalName().equalsIgnoreCase("FechaFinWelteTor")) {
                        // Date text is trimmed before parseDate, and Incidencia is trimmed before
                        // parseYesNo; RefRequerimiento below is kept as read.
                        header.deadline = XmlFormatter.parseDate(node2.getTextContent().trim());
                    }
                    if (node2.getLocalName().equalsIgnoreCase("Incidencia")) {
                        header.incident = XmlFormatter.parseYesNo(node2.getTextContent().trim());
                    }
                }
            }
            if (node1.getLocalName().equals("RemisionRequerimiento")) {
                header.requirementRemission = true;
                for (int l = 0; l < node1.getChildNodes().getLength(); l++) {
                    Node node2 = node1.getChildNodes().item(l);
                    if (node2.getNodeType() != Node.ELEMENT_NODE) continue;
                    if (node2.getLocalName().equalsIgnoreCase("RefRequerimiento")) {
                        header.requirementRef = node2.getTextContent();
                    }
                }
            }
        }
        return header;
    }

    public String toXml() {
        String result = "";
        result += "<ObligadoEmision>\n";
        result += issuer.toXml();
        result += "</ObligadoEmision>\n";
        // Checked in this order, so a header with both flags true writes only RemisionVoluntaria
        // and leaves out requirementRef.
        if (voluntaryRemission) {
            result += "<RemisionVoluntaria>\n";
            // FechaFinWelteTor is optional, but Incidencia is always written, including when
            // incident is false.
            if (deadline != null) result += "<FechaFinWelteTor>" + XmlFormatter.formatDate(deadline) + "</FechaFinWelteTor>\n";
            result += "<Incidencia>" + XmlFormatter.formatBoolean(incident) + "</Incidencia>\n";
            result += "</RemisionVoluntaria>\n";
        } else if (requirementRemission) {
            result += "<RemisionRequerimiento>\n";
            // RefRequerimiento is always written in this branch, with a length limit of 18 handed
            // to escapeMaxLength.
            result += "<RefRequerimiento>" + XmlFormatter.escapeMaxLength(requirementRef, 18) + "</RefRequerimiento>\n";
            result += "</RemisionRequerimiento>\n";
        } else {
            // A header with neither flag set, such as a fresh instance, cannot be serialized.
            throw new IllegalStateException("RemisionVoluntaria_present o RemisionRequerimiento_present debe ser true");
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SubmissionHeader that = (SubmissionHeader) o;
        // issuer is compared with its own equals, and deadline and requirementRef go through
        // Objects.equals, so two nulls count as equal.
        return voluntaryRemission == that.voluntaryRemission && incident == that.incident && requirementRemission == that.requirementRemission && Objects.equals(issuer, that.issuer) && Objects.equals(deadline, that.deadline) && Objects.equals(requirementRef, that.requirementRef);
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that equals compares, keeping the two consistent. Because the
        // fields are public and mutable, changing one after the object is used as a hash key makes
        // it unfindable.
        return Arrays.hashCode(new Object[]{issuer, voluntaryRemission, deadline, incident, requirementRemission, requirementRef});
    }
}
