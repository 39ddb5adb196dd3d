/*
 * Draws a fixed calibration pattern into a bitmap as wide as the printer's paper and prints it as
 * one image. The pattern has vertical and horizontal lines of stroke 1, 2 and 4 pixels stepping in
 * from the edges of a 200-row band, a bold TEST label and a dashed line on the last row. Any
 * exception while drawing or printing is logged and reported as false.
 */
package app.printing2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;

import printing.Printer2;

import app.ui2.Logger2;

public class TestPatternPainter {
    public static boolean drawTestPattern(Printer2 printer){
        final boolean result;
        try {
            int height = 300;
            int width = printer.getPaperWidth();
            // One extra row so the dashed line drawn at y 300 lands inside the bitmap, whose last
            // row index is 300.
            int patternHeight = height + 1;
            Bitmap testPattern = Bitmap.createBitmap(width, patternHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(testPattern);
            Paint paint = new Paint();
            {
                canvas.drawColor(Color.WHITE);
            }
            paint.setColor(Color.BLACK);
            // vertical and horizontal lines of growing stroke width, mirrored from each edge
            {
                {
                    int x = 0;
                    // Each stroke width 1, 2 and 4 is used twice; after each left-side line x
                    // advances by twice the width and a matching line is drawn at width minus x.
                    // Left lines fall at 0, 2, 4, 8, 12 and 20, right lines at width minus 2, 4,
                    // 8, 12, 20 and 28.
                    for (int edgeDistance = 1; edgeDistance <= 4; edgeDistance = 2 * edgeDistance) {
                        for (int i = 0; i < 2; i++) {
                            paint.setStrokeWidth(edgeDistance);
                            float startX = x;
                            float endX = x;
                            float startY = 0;
                            float endY = 200;
                            canvas.drawLine(startX, startY, endX, endY, paint);
                            x = x + (edgeDistance + edgeDistance);
                            startX = width - x; // mirrored from the right edge
                            endX = width - x;
                            canvas.drawLine(startX, startY, endX, endY, paint);
                        }
                    }
                }
                {
                    int y = 0;
                    // Same stepping for full-width horizontal lines: downward at rows 0, 2, 4, 8,
                    // 12 and 20, upward at 198, 196, 192, 188, 180 and 172.
                    for (int edgeDistance = 1; edgeDistance <= 4; edgeDistance = 2 * edgeDistance) {
                        for (int i = 0; i < 2; i++) {
                            paint.setStrokeWidth(edgeDistance);
                            float startX = 0;
                            float endX = width;
                            float startY = y; // horizontal line moving down
                            float endY = y;
                            canvas.drawLine(startX, startY, endX, endY, paint);
                            y = y + (edgeDistance + edgeDistance);
                            startY = 200 - y; // horizontal line moving up
                            endY = 200 - y;
                            canvas.drawLine(startX, startY, endX, endY, paint);
                        }
                    }
                }
            }
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setTextSize(40);
            // Centred horizontally, with its baseline at 115 inside the 200-row band.
            canvas.drawText("TEST", (float) width / 2, 115, paint);

            float[] intervals = new float[]{5.0f, 5.0f};
            DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0);
            paint.setStrokeWidth(1);
            paint.setPathEffect(dashPathEffect);
            canvas.drawLine(0, 300, width, 300, paint);

            // The printer is opened only once the bitmap is complete, and closed after flushing.
            printer.open();
            printer.printImage(testPattern);
            printer.flush();
            printer.close();
            result = true;

        } catch (Exception e) {
            Logger2.error("Error al conectar al impresora", e);
            return false;
        }
        return result;
    }
}
