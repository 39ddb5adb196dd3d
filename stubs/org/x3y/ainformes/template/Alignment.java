// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): the
// horizontal alignment of a block, QR code or image (XML: left, center, right).
package org.x3y.ainformes.template;

public enum Alignment {
    LEFT, CENTER, RIGHT
}
