// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): one printed row: blocks side by side, as tall as its tallest block.
package org.x3y.ainformes.template;

public class Row extends Renderable {

    @Override
    String tag() {
        return "row";
    }
}
