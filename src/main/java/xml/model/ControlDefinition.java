package xml.model;

/**
 * An XML ControlDefinition.
 */
public interface ControlDefinition extends org.apache.xmlbeans.XmlObject
{

    /**
     * Gets ith "column" element
     */
    java.math.BigInteger getColumnArray(int i);

    /**
     * Sets ith "column" element
     */
    void setColumnArray(int i, java.math.BigInteger column);

    /**
     * Appends and returns a new empty value (as xml) as the last "column" element
     */

    org.apache.xmlbeans.XmlInteger addNewColumn();

   /**
    * Gets ith "row" element
    */
   java.math.BigInteger getRowArray(int i);

   /**
    * Sets ith "row" element
    */
   void setRowArray(int i, java.math.BigInteger row);

   /**
    * Appends and returns a new empty value (as xml) as the last "row" element
    */

   org.apache.xmlbeans.XmlInteger addNewRow();

   /**
    * Gets ith "anchor" element
    */
   java.lang.String getAnchorArray(int i);

   /**
    * Sets ith "anchor" element
    */
   void setAnchorArray(int i, java.lang.String anchor);

   /**
    * Appends and returns a new empty value (as xml) as the last "anchor" element
    */

   org.apache.xmlbeans.XmlString addNewAnchor();

   /**
    * Appends and returns a new empty "moveWithCells" element
    */

   FlagString addNewMoveWithCells();

   /**
    * Appends and returns a new empty "sizeWithCells" element
    */

   FlagString addNewSizeWithCells();

   /**
    * Appends and returns a new empty "autoFill" element
    */

   FlagString addNewAutoFill();

   /**
    * Gets the "objectType" value
    */
   ObjectTypeValue getObjectType();

   /**
    * Sets the "objectType" value
    */
   void setObjectType(ObjectTypeValue objectType);
}
