// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): receives an
// HTML page (for PDF export): the engine writes the markup through printRaw/printEscaped.
package org.x3y.ainformes.template;

public interface HtmlRenderer {

    void startTemplate(Template template);

    void finishTemplate();

    void printRaw(String text);

    void printEscaped(String text);

    void printLogo();

    /** width and height in thousandths of the page width, -1 when not given. */
    void emitQrCode(String data, int width, int height, Alignment alignment);

    /** CSS declarations for a font code, e.g. "font-weight: bold;". */
    String getCssRulesForFont(String alias);
}
