// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the part of an If printed when its condition is false.
package org.x3y.ainformes.template;

public class Else extends Renderable {

    @Override
    String tag() {
        return "else";
    }
}
