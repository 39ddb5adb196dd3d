// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): gives a
// variable the value of an expression for the children inside it.
package org.x3y.ainformes.template;

import java.util.Map;

public class Set extends Renderable {
    private String variable = "";
    private String expression = "";

    String getVariable() {
        return variable;
    }

    String getExpression() {
        return expression;
    }

    @Override
    String tag() {
        return "set";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        variable = attributes.containsKey("var") ? attributes.get("var") : "";
        expression = attributes.containsKey("expr") ? attributes.get("expr") : "";
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("var", variable);
        attributes.put("expr", expression);
    }
}
