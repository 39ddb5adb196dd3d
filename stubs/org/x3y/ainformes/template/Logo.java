// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the printer's stored logo.
package org.x3y.ainformes.template;

public class Logo extends Renderable {

    @Override
    String tag() {
        return "logo";
    }
}
