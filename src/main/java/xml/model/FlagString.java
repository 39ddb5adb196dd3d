package xml.model;

/**
 * An XML flag string.
 */
public interface FlagString extends org.apache.xmlbeans.XmlString
{
}
