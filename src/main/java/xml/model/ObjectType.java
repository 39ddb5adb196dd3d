/*
 * String enumeration for XMLBeans listing five object type names, each paired with an integer code
 * from 1 to 5.
 */
package xml.model;

import org.apache.xmlbeans.StringEnumAbstractBase;

/**
 * String enumeration of the object type values.
 */
public final class ObjectType extends StringEnumAbstractBase
{
    private ObjectType(java.lang.String s, int i)
    {
        super(s, i);
    }

    /**
     * Built at class load; XMLBeans looks constants up by string or by code, and the private
     * constructor keeps these five the only instances.
     */
    public static final StringEnumAbstractBase.Table _table = new StringEnumAbstractBase.Table
    (
        new ObjectType[]
        {
                    new ObjectType( "PictOld", 1 ),
                    new ObjectType( "Pict", 2 ),
                    new ObjectType( "Bitmap", 3 ),
                    new ObjectType( "PictPrint", 4 ),
                    new ObjectType( "PictScreen", 5 ),
        }
    );
}
