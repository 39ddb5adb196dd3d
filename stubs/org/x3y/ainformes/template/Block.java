// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a column of
// a row: a fixed width in characters, or a weight (share of what the fixed blocks leave).
package org.x3y.ainformes.template;

import java.util.Map;

public class Block extends Renderable {
    private int width;
    private float weight;
    private Alignment alignment = Alignment.LEFT;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    float getWeight() {
        return weight;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    String tag() {
        return "block";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        width = parseInt(attributes.get("width"), 0);
        String w = attributes.get("weight");
        weight = w == null || w.trim().isEmpty() ? 0 : Float.parseFloat(w.trim());
        Alignment a = parseAlignment(attributes.get("align"));
        alignment = a == null ? Alignment.LEFT : a;
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("width", width > 0 ? width : null);
        attributes.put("weight", weight > 0 ? weight : null);
        attributes.put("align", alignmentName(alignment));
    }
}
