// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the
// variables an expression can read.
package org.x3y.ainformes.expression;

public interface IdentifierScope {

    boolean containsKey(String key);

    VariableWrapper get(String key);
}
