// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the base of
// the functions that the program adds to the expressions.
package org.x3y.ainformes.expression.functions;

import org.x3y.ainformes.expression.ExpressionFunction;

public abstract class BaseExpressionFunction implements ExpressionFunction {
}
