// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): prints its
// children once per element of a list (e.g. the rows of a query), with the element in the item variable.
package org.x3y.ainformes.template;

import java.util.Map;

public class Iterator extends Renderable {
    private String expression = "";
    private String itemVariable = "item";
    private String filterExpression = "";

    public String getExpression() {
        return expression;
    }

    public String getItemVariable() {
        return itemVariable;
    }

    /** Elements for which this expression is false are skipped; empty means all. */
    public String getFilterExpression() {
        return filterExpression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public void setItemVariable(String itemVariable) {
        this.itemVariable = itemVariable;
    }

    public void setFilterExpression(String filterExpression) {
        this.filterExpression = filterExpression;
    }

    @Override
    String tag() {
        return "iterator";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        expression = attributes.containsKey("expr") ? attributes.get("expr") : "";
        itemVariable = attributes.containsKey("item") ? attributes.get("item") : "item";
        filterExpression = attributes.containsKey("filter") ? attributes.get("filter") : "";
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("expr", expression);
        attributes.put("item", itemVariable);
        attributes.put("filter", filterExpression.isEmpty() ? null : filterExpression);
    }
}
