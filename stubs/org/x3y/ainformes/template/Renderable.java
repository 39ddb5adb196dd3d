// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): a node of a
// template tree. Nodes read and write their own XML attributes; TemplateRenderer lays them out.
package org.x3y.ainformes.template;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class Renderable {
    private Renderable parent;
    private final List<Renderable> children = new ArrayList<>();

    public Renderable getParent() {
        return parent;
    }

    public void setParent(Renderable parent) {
        this.parent = parent;
    }

    public List<Renderable> getChildren() {
        return children;
    }

    /** The XML element name of this node. */
    abstract String tag();

    void readAttributes(Map<String, String> attributes) {
    }

    /** Attributes in writing order; null values are left out. */
    void writeAttributes(Map<String, Object> attributes) {
    }

    static int parseInt(String s, int fallback) {
        if (s == null || s.trim().isEmpty()) {
            return fallback;
        }
        return Integer.parseInt(s.trim());
    }

    static Alignment parseAlignment(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        return Alignment.valueOf(s.trim().toUpperCase(java.util.Locale.ROOT));
    }

    static String alignmentName(Alignment a) {
        return a == null ? null : a.name().toLowerCase(java.util.Locale.ROOT);
    }
}
