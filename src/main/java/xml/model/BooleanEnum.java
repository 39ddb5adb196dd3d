/*
 * String enumeration for XMLBeans: five text constants, each paired with an integer code from 1 to
 * 5.
 */
package xml.model;

import org.apache.xmlbeans.StringEnumAbstractBase;

/**
 * String enumeration of the boolean values.
 */
public final class BooleanEnum extends StringEnumAbstractBase
{
    private BooleanEnum(java.lang.String s, int i)
    {
        super(s, i);
    }

    /**
     * Built at class load; XMLBeans looks constants up by string or by code, and the private
     * constructor keeps these five the only instances.
     */
    public static final StringEnumAbstractBase.Table _table = new StringEnumAbstractBase.Table
    (
        new BooleanEnum[]
        {
                    new BooleanEnum( "True", 1 ),
                    new BooleanEnum( "t", 2 ),
                    new BooleanEnum( "False", 3 ),
                    new BooleanEnum( "f", 4 ),
                    new BooleanEnum( "", 5 ),
        }
    );
}
