// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): an image that an expression yields (e.g. LOAD_IMAGE('logo.png')); width and
// height in dots (-1: not given), aligned in the page.
package org.x3y.ainformes.template;

import java.util.Map;

public class Image extends Renderable {
    private String expr = "";
    private int width = -1;
    private int height = -1;
    private Alignment align;

    public String getExpr() {
        return expr;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Alignment getAlign() {
        return align;
    }

    public void setExpr(String expr) {
        this.expr = expr;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAlign(Alignment align) {
        this.align = align;
    }

    @Override
    String tag() {
        return "image";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        expr = attributes.containsKey("expr") ? attributes.get("expr") : "";
        width = parseInt(attributes.get("width"), -1);
        height = parseInt(attributes.get("height"), -1);
        align = parseAlignment(attributes.get("align"));
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("expr", expr);
        attributes.put("width", width >= 0 ? width : null);
        attributes.put("height", height >= 0 ? height : null);
        attributes.put("align", alignmentName(align));
    }
}
