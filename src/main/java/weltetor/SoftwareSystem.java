/*
 * Describes a software system by a name, an identifier that is either a NIF or a foreign ID, the
 * system name, ID, version and installation number, and three S/N usage flags. parse reads these
 * from a DOM node by local name, and toXml writes them in a fixed order, checking lengths and NIF
 * validity as it goes.
 */
package weltetor;

import static weltetor.XmlFormatter.escapeMaxLength;
import static weltetor.XmlFormatter.formatBoolean;
import static weltetor.XmlFormatter.formatNif;

import org.w3c.dom.Node;

public class SoftwareSystem {
	
	public static SoftwareSystem parse(Node node) {
		SoftwareSystem system = new SoftwareSystem();
		
		for (int i = 0; i < node.getChildNodes().getLength(); i++) {
			Node child = node.getChildNodes().item(i);
			if (child.getNodeType() != Node.ELEMENT_NODE)
				continue;
			// Ignores namespace prefix
			String name = child.getLocalName();
			String value = child.getTextContent().trim();
			
			if (name.equals("NombreRazon"))
				system.name = value;
			else if (name.equals("NIF"))
				system.nif = value;
			else if (name.equals("IDOtro"))
				system.otherId = ForeignIdentifier.fromNode(child);
			else if (name.equals("NombreSistemaInformatico"))
				system.systemName = value;
			else if (name.equals("IdSistemaInformatico"))
				system.systemId = value;
			else if (name.equals("Version"))
				system.version = value;
			else if (name.equals("NumeroInstalacion"))
				system.installationNumber = value;
			else if (name.equals("TipoUsoPosibleSoloWeltetor"))
				system.onlyWeltetorUse = value.equals("S");
			else if (name.equals("TipoUsoPosibleMultiOT"))
				system.multiOtUse = value.equals("S");
			else if (name.equals("IndicadorMultiplesOT"))
				system.multiOtIndicator = value.equals("S");
		}

		return system;
	}
	
	public String name;
	public String nif;
	public ForeignIdentifier otherId;
	public String systemName;
	public String systemId;
	public String version;
	public String installationNumber;
	public boolean onlyWeltetorUse;
	public boolean multiOtUse;
	public boolean multiOtIndicator;

	public String toXml() {
		String xml = "";
		xml += "<NombreRazon>" + escapeMaxLength(name, 120) + "</NombreRazon>\n";
		// nif wins when both identifiers are set; with neither, toXml throws IllegalStateException
		// and writes nothing further.
		if (nif != null) {
			xml += "<NIF>" + formatNif(nif) + "</NIF>\n";
		} else if (otherId != null) {
			xml += "<IDOtro>\n";
			xml += otherId.toXml();
			xml += "</IDOtro>\n";
		} else {
			throw new IllegalStateException();
		}
		xml += "<NombreSistemaInformatico>" + escapeMaxLength(systemName, 30) + "</NombreSistemaInformatico>\n";
		// Lengths are checked before escaping, so a systemId over two characters throws
		// IllegalArgumentException, while a null field becomes an empty element instead of
		// failing.
		xml += "<IdSistemaInformatico>" + escapeMaxLength(systemId, 2) + "</IdSistemaInformatico>\n";
		xml += "<Version>" + escapeMaxLength(version, 50) + "</Version>\n";
		xml += "<NumeroInstalacion>" + escapeMaxLength(installationNumber, 100) + "</NumeroInstalacion>\n";
		// Each flag is always written as S or N, even when parse never saw its element.
		xml += "<TipoUsoPosibleSoloWeltetor>" + formatBoolean(onlyWeltetorUse) + "</TipoUsoPosibleSoloWeltetor>\n";
		xml += "<TipoUsoPosibleMultiOT>" + formatBoolean(multiOtUse) + "</TipoUsoPosibleMultiOT>\n";
		xml += "<IndicadorMultiplesOT>" + formatBoolean(multiOtIndicator) + "</IndicadorMultiplesOT>\n";
		return xml;
	}

}
