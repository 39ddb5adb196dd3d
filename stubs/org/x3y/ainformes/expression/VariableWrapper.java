// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a value that
// an expression yields or a template variable holds.
package org.x3y.ainformes.expression;

public interface VariableWrapper {

    /** True for plain values (text, numbers, dates, booleans, images, null); false for lists and maps. */
    boolean isValue();

    /** The value itself; only meaningful when isValue() is true. */
    VariableWrapper getValue();

    /** The Java object inside: String, Number, Date, Boolean, Bitmap, List, Map or null. */
    Object getNative();

    /** The text a template prints for this value. */
    @Override
    String toString();
}
