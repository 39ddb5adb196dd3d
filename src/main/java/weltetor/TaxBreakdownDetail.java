/*
 * Represents one line of a tax breakdown: the tax type, the regime, either a qualification or an
 * exemption, and the amounts and rates that apply. parse reads elements by local name into coded
 * enums and Double fields, and toXml writes them back in a fixed order, omitting any optional
 * value that is null. Breakdown calls both for each DetalleDesglose element.
 */
package weltetor;

import static weltetor.XmlFormatter.formatAmount;
import static weltetor.XmlFormatter.formatPercent;

import org.w3c.dom.Node;

public class TaxBreakdownDetail {
	
	public static TaxBreakdownDetail parse(Node node) {
		TaxBreakdownDetail t = new TaxBreakdownDetail();
		
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// Ignores namespace prefix
			String name = child.getLocalName();
			String value = child.getTextContent().trim();
			// Double.parseDouble throws NumberFormatException on non-numeric text, so one bad
			// amount aborts the whole parse.
			if (name.equals("Impuesto"))
				t.taxType = TaxType.fromCode(value);
			else if (name.equals("ClaveRegimen"))
				t.regimeKey = OperationRegime.fromCode(value);
			else if (name.equals("CalificacionOperacion"))
				t.qualification = SubmissionStatus.fromCode(value);
			else if (name.equals("OperacionExenta"))
				t.exemption = ExemptionType.fromCode(value);
			else if (name.equals("TipoImpositivo"))
				t.rate = Double.parseDouble(value);
			else if (name.equals("BaseImponibleOimporteNoSujeto"))
				t.baseAmount = Double.parseDouble(value);
			else if (name.equals("BaseImponibleACoste"))
				t.costBase = Double.parseDouble(value);
			else if (name.equals("CuotaRepercutida"))
				t.fee = Double.parseDouble(value);
			else if (name.equals("TipoRecargoEquivalencia"))
				t.equivalenceRate = Double.parseDouble(value);
			else if (name.equals("CuotaRecargoEquivalencia"))
				t.equivalenceFee = Double.parseDouble(value);
		}

		return t;
	}

	/**
	 * Defaults to IVA when no Impuesto element is read; regimeKey has no default, so toXml throws
	 * NullPointerException while it is still null.
	 */
	public TaxType taxType = TaxType.IVA;
	public OperationRegime regimeKey;
	public SubmissionStatus qualification;
	public ExemptionType exemption;
	/**
	 * Optional values are boxed so that null means absent and the element is omitted; baseAmount
	 * is primitive and always written, as 0.00 if never set.
	 */
	public Double rate;
	public double baseAmount;
	public Double costBase;
	public Double fee;
	public Double equivalenceRate;
	public Double equivalenceFee;

	public String toXml() {
		String xml = "";
		xml += ("<Impuesto>" + taxType.getCode() + "</Impuesto>\n");
		xml += ("<ClaveRegimen>" + regimeKey.getCode() + "</ClaveRegimen>\n");
		// Qualification and exemption are alternatives: qualification wins when both are set, and
		// with neither an IllegalStateException is thrown.
		if (qualification != null) {
			xml += ("<CalificacionOperacion>" + qualification.code() + "</CalificacionOperacion>\n");
		} else if (exemption != null) {
			xml += ("<OperacionExenta>" + exemption.getCode() + "</OperacionExenta>\n");
		} else {
			throw new IllegalStateException("Debe indicar CalificacionOperacion o OperacionExenta");
		}
		if (rate != null) {
			// formatPercent rounds to two decimals and allows at most three integer digits and no
			// sign, so 21 gives 21.00 while a negative rate throws IllegalArgumentException.
			xml += ("<TipoImpositivo>" + formatPercent(rate) + "</TipoImpositivo>\n");
		}
		
		xml += "<BaseImponibleOimporteNoSujeto>" + formatAmount(baseAmount) + "</BaseImponibleOimporteNoSujeto>\n";
		
		if (costBase != null) {
			xml += "<BaseImponibleACoste>" + formatAmount(costBase) + "</BaseImponibleACoste>\n";
		}
		if (fee != null) {
			xml += "<CuotaRepercutida>" + formatAmount(fee) + "</CuotaRepercutida>\n";
		}
		if (equivalenceRate != null) {
			xml += "<TipoRecargoEquivalencia>" + formatPercent(equivalenceRate) + "</TipoRecargoEquivalencia>\n";
		}
		if (equivalenceFee != null) {
			xml += "<CuotaRecargoEquivalencia>" + formatAmount(equivalenceFee) + "</CuotaRecargoEquivalencia>\n";
		}
		
		return xml;
	}
	
}
