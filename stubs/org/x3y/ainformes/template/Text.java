// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): text in a
// font; {{ expresion }} inside it is replaced by the value, and a line break starts a new line.
package org.x3y.ainformes.template;

public class Text extends Renderable {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    String tag() {
        return "text";
    }
}
