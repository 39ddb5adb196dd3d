// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the font of
// the texts inside it: a size code (1x1, 1x2, 2x1, 2x2, b1x1 ...) plus printer styles, comma-separated.
package org.x3y.ainformes.template;

import java.util.Map;

public class Font extends Renderable {
    private String type = "1x1";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    String tag() {
        return "font";
    }

    @Override
    void readAttributes(Map<String, String> attributes) {
        if (attributes.containsKey("type")) {
            type = attributes.get("type");
        }
    }

    @Override
    void writeAttributes(Map<String, Object> attributes) {
        attributes.put("type", type);
    }
}
