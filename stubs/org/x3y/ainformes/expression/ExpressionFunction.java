// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a function
// that template expressions call as NAME(arg, ...).
package org.x3y.ainformes.expression;

import java.util.List;

public interface ExpressionFunction {

    VariableWrapper call(List<VariableWrapper> args, IdentifierScope identifierScope, FunctionScope functionScope);
}
