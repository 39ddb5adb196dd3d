// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a row of large
// characters: width and height are the magnification (1 or 2), inverted prints white on black.
package org.x3y.ainformes.template;

import java.util.Map;

public class BigText extends Renderable {
    private int width = 2;
    private int height = 2;
    private boolean inverted;
    private Alignment align = Alignment.LEFT;
    private String text = "";

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isInverted() {
        return inverted;
    }

    Alignment getAlign() {
        return align;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    @Override
    String tag() {
        return "bigtext";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        width = parseInt(attributes.get("width"), 2);
        height = parseInt(attributes.get("height"), 2);
        inverted = Boolean.parseBoolean(attributes.get("inverted"));
        Alignment a = parseAlignment(attributes.get("align"));
        align = a == null ? Alignment.LEFT : a;
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("width", width);
        attributes.put("height", height);
        attributes.put("inverted", inverted ? "true" : null);
        attributes.put("align", alignmentName(align));
    }
}
