// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the top of the page of an HTML template (printed first).
package org.x3y.ainformes.template;

public class Header extends Renderable {

    @Override
    String tag() {
        return "header";
    }
}
