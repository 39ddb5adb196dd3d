// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): prints its
// children when the expression is true, else the children of its Else.
package org.x3y.ainformes.template;

import java.util.Map;

public class If extends Renderable {
    private String expression = "";

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    @Override
    String tag() {
        return "if";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        expression = attributes.containsKey("expr") ? attributes.get("expr") : "";
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("expr", expression);
    }
}
