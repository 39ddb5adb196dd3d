// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the
// functions an expression can call, by name.
package org.x3y.ainformes.expression;

public interface FunctionScope {

    boolean containsKey(String key);

    ExpressionFunction get(String key);
}
