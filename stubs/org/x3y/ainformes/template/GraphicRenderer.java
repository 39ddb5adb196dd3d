// Stand-in for the report engine "ainformes" (org.x3y.ainformes, not served as a jar): draws a TEXT
// template on a page of pixels (graphic printers). The engine asks for font metrics and places
// each piece of text, QR code and image; y of drawText is the baseline.
package org.x3y.ainformes.template;

import org.x3y.ainformes.expression.variables.ImageValueWrapper;

public interface GraphicRenderer {

    void startContinuousTemplate(int width);

    void finishTemplate();

    int getWidth();

    int countCharsUntilLineWrap(int desiredWidth, String font, String text);

    int measureText(String font, String text);

    int getFontDistanceAscentToBaseline(String font);

    int getFontDistanceAscentToDescent(String font);

    int getLineSpacingForFont(String font);

    void drawText(int x, int y, String font, String text);

    void drawQrCode(int x, int y, int width, int height, String data);

    void drawImage(int x, int y, int availableWidth, int height, ImageValueWrapper image);
}
