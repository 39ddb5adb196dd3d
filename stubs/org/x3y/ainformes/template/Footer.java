// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the bottom of the page of an HTML template (printed last).
package org.x3y.ainformes.template;

public class Footer extends Renderable {

    @Override
    String tag() {
        return "footer";
    }
}
