// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): receives a TEXT
// template line by line, for a ticket printer. Every line is already padded to the template's
// width; font is the font code of the text (see Font). All methods may be left as they are.
package org.x3y.ainformes.template;

import org.x3y.ainformes.expression.variables.ImageValueWrapper;

public interface TextRenderer {

    default void startTemplate(Template template) {
    }

    /** A piece of the current line in one font. */
    default void printText(String font, String text) {
    }

    /** Ends the current line. */
    default void newLine() {
    }

    default void printLogo() {
    }

    /** width in dots, -1 when the template gives none. */
    default void emitQrCode(String data, int width, Alignment alignment) {
    }

    /** width and height in dots, -1 when the template gives none. */
    default void printImage(ImageValueWrapper image, int width, int height, Alignment alignment) {
    }

    default void finishTemplate() {
    }
}
