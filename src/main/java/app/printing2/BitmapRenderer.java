/*
 * Renders a print template into one Android bitmap: text, images and QR codes are painted onto a
 * white canvas whose height grows on demand. startContinuousTemplate must come first; it sets the
 * width, allocates a 1000-row page and calibrates a base font size so that a row of columns
 * characters fills the width. Every draw call goes through ensureCapacity, which doubles the
 * backing bitmap when needed and records the lowest row used; finishTemplate crops the page to
 * that row and getBitmap returns it. Font codes such as 2x1 or b1x2 scale the base size through
 * applyFont, and their metrics are cached across instances.
 */
package app.printing2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;

import util.StringUtils3;

import java.util.HashMap;

import app.ui2.Logger2;

import org.x3y.ainformes.expression.variables.ImageValueWrapper;
import org.x3y.ainformes.template.GraphicRenderer;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import org.x3y.ainformes.expression.variables.ImageValue;

public class BitmapRenderer implements GraphicRenderer {
    /**
     * Static, so it is shared by all instances and keyed by font code and base font size. Each
     * entry keeps the metrics measured at that base size.
     */
    static final HashMap<String, Paint.FontMetrics> fontMetricsCache = new HashMap<>();
    /**
     * Characters per line that calibrateTextSize fits into width; set only by the constructor.
     */
    int columns;
    Bitmap pageBitmap;
    Canvas canvas;
    int width;
    /**
     * Rows physically allocated in pageBitmap; it only grows, by doubling, in ensureCapacity.
     */
    int bitmapHeight;
    /**
     * Text size in pixels at which a row of columns W characters fits width; set by
     * calibrateTextSize and multiplied per font code in applyFont.
     */
    float textModeBaseFontSize;
    boolean continuous;
    /**
     * True between startContinuousTemplate and finishTemplate; it stops a second start and a
     * finish without a start.
     */
    boolean finished;
    /**
     * Lowest row asked for so far by a draw call; finishTemplate crops to it and treats 0 as an
     * empty page.
     */
    int allocatedHeight;
    private int defaultWidth = 576;
    /**
     * One Paint is reused by every drawing and measuring call, so each call resets or reapplies
     * its settings first; finishTemplate sets it to null and startContinuousTemplate creates a new
     * one.
     */
    Paint paint = new Paint();

    public BitmapRenderer(int columns) {
        this.columns = columns;
    }

    /**
     * Configures paint for a normalized font code: the height factor scales the text size, and
     * width factor divided by height factor becomes the horizontal scale, narrowed by 2% when
     * below 1. With a base size of 20, 1x2 gives size 40 and scale 0.5 × 0.98 = 0.49, 2x1 gives
     * size 20 and scale 2, and b2x2 gives size 30 and scale 1.
     */
    private void applyFont(String font) {
        paint.reset();
        paint.setARGB(255, 0, 0, 0);
        paint.setTypeface(Typeface.MONOSPACE);
        float charFactorX = charWidthFactor(font);
        float charFactorY = charHeightFactor(font);
        float ratio = charFactorX / charFactorY;
        if (ratio < 1.0f) {
            ratio = ratio * 0.98f;
        }
        float baseFontSize = this.textModeBaseFontSize;
        float fontSize = baseFontSize * charFactorY;
        paint.setTextSize(fontSize);
        paint.setTextScaleX(ratio);
    }

    /**
     * Returns metrics for a font at the current base size, measuring them through applyFont only
     * on a cache miss. On a hit paint is left untouched, so a caller that draws must still call
     * applyFont itself.
     */
    private Paint.FontMetrics fontMetrics(String font) {
        HashMap<String, Paint.FontMetrics> cache = BitmapRenderer.fontMetricsCache;
        String key = font + "@" + this.textModeBaseFontSize;
        Paint.FontMetrics metrics = cache.get(key);
        if (metrics == null) {
            applyFont(font);
            metrics = paint.getFontMetrics();
            cache.put(key, metrics);
        }
        return metrics;
    }

    /**
     * Horizontal multiplier per font code: 2 for the double-wide codes, 0.75 or 1.5 for the b
     * variants, and 1 for anything else, including unknown codes.
     */
    private float charWidthFactor(String font) {
        if (font.equals("1x1")) {
            return 1;
        }
        if (font.equals("1x2")) {
            return 1;
        }
        if (font.equals("2x1")) {
            return 2;
        }
        if (font.equals("2x2")) {
            return 2;
        }
        if (font.equals("b1x1")) {
            return 0.75f;
        }
        if (font.equals("b1x2")) {
            return 0.75f;
        }
        if (font.equals("b2x1")) {
            return 1.5f;
        }
        if (font.equals("b2x2")) {
            return 1.5f;
        }
        return 1;
    }

    /**
     * Vertical multiplier, keyed on the second number of the code in the same way; unknown codes
     * get 1.
     */
    private float charHeightFactor(String font) {
        if (font.equals("1x1")) {
            return 1;
        }
        if (font.equals("1x2")) {
            return 2;
        }
        if (font.equals("2x1")) {
            return 1;
        }
        if (font.equals("2x2")) {
            return 2;
        }
        if (font.equals("b1x1")) {
            return 0.75f;
        }
        if (font.equals("b1x2")) {
            return 1.5f;
        }
        if (font.equals("b2x1")) {
            return 0.75f;
        }
        if (font.equals("b2x2")) {
            return 1.5f;
        }
        return 1;
    }

    /**
     * Picks the last supported code in a comma-separated list, trimming spaces and skipping
     * unknown entries; null, or a list with no supported code, yields 1x1. For "bold, 2x1 , 1x2"
     * the result is 1x2, and for "b2x2,foo" it is b2x2.
     */
    private String normalizeFontCode(String font) {
        if (font == null) {
            return "1x1";
        }
        String actualFont = "1x1";
        String fonts[] = font.split(",");
        for (String tempFont : fonts) {
            tempFont = tempFont.trim();
            String supportedFonts[] = new String[]{"1x1", "1x2", "2x1", "2x2", "b1x1", "b1x2", "b2x1", "b2x2"};
            for (String fontName : supportedFonts) {
                if (tempFont.equals(fontName)) {
                    actualFont = fontName;
                }
            }
        }
        return actualFont;
    }

    /**
     * Finds the base font size at which a line of {@code columns} characters fits the width.
     */
    private void calibrateTextSize() {
        // A row of columns W glyphs is measured at 48 px and the size scaled linearly for a first
        // estimate: if the row is 1152 px wide at 48 and width is 576, the estimate is 24.
        String testString = StringUtils3.repeat("W", columns);
        paint.reset();
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(48);
        float measureTextSize = paint.measureText(testString);
        float fontSize = 48f * width / measureTextSize;
        float previousFontSize = fontSize;
        float lastKnownThatFits = fontSize;
        // increment starts at 0 and takes the sign of the first comparison: +1 when the estimate
        // fits, -1 when it is too wide.
        float increment = 0;
        // Steps fontSize by increment while the fit result keeps the sign of increment,
        // remembering the largest size that fit. From a fitting 24 it tries 25, 26 and so on; at
        // the first size too wide it halves the step and goes back to the last fitting size,
        // carrying on with steps 0.5, 0.25, 0.125 and 0.0625 and ending at the next too-wide size.
        // When the estimate starts too wide, the size drops by 1 until it fits and the loop ends
        // there.
        while (true) {
            paint.setTextSize(fontSize);
            float measured = paint.measureText(testString);
            float comparison;
            if (measured > width) {
                comparison = -1;
            } else {
                comparison = 1;
            }
            if (increment == 0) {
                increment = comparison;
            }
            if (comparison < 0) {
                // too wide, lastKnownThatFits stays
            } else if (comparison > 0) {
                lastKnownThatFits = fontSize;
                // reuse fontSize, grow it with increment
            } else if (comparison == 0) {
                textModeBaseFontSize = fontSize;
                // we found the font size that we need!
                paint.reset();
                return;
            }
            if (Math.signum(increment) != comparison) {
                // the comparison changed sign: stop once the increment is small,
                // otherwise halve it and retry from the previous size
                if (increment < 0.1) {
                    // The largest size that fit becomes the base size; measured is recomputed only
                    // for the log lines.
                    textModeBaseFontSize = lastKnownThatFits;
                    paint.setTextSize(lastKnownThatFits);
                    measured = paint.measureText(testString);
                    paint.reset();
                    Logger2.info("measured = %.2f", measured);
                    Logger2.info("this.width = %d", width);
                    Logger2.info("textModeBaseFontSize = %.2f", textModeBaseFontSize);
                    break;
                } else {
                    increment = increment / 2f;
                    fontSize = previousFontSize;
                }
            } else {
                previousFontSize = fontSize;
                fontSize += increment;
            }
        }
    }

    @Override
    public int countCharsUntilLineWrap(int desiredWidth, String font, String text) {
        String actualFont = normalizeFontCode(font);
        applyFont(actualFont);
        // breakText measures forward from the first character and returns how many characters fit
        // in desiredWidth pixels in the given font; an empty text gives 0.
        return paint.breakText(text, 0, text.length(), true, desiredWidth, null);
    }

    @Override
    public void drawImage(int x, int y, int availableWidth, int height, ImageValueWrapper wrapped) {
        // Rows down to the image's bottom edge are reserved before any drawing.
        int ySize = y + height;
        ensureCapacity(ySize);
        paint.reset();
        Bitmap bitmap;
        // Only Bitmap-backed images are accepted; anything else throws before anything is drawn.
        if (wrapped.getNative() instanceof Bitmap) {
            bitmap = (Bitmap) wrapped.getNative();
        } else {
            throw new UnsupportedOperationException("image must wrap a Bitmap");
        }
        // A white rectangle goes down first, so transparent image pixels show white instead of
        // earlier content; the bitmap is then stretched to fill the whole box regardless of its
        // aspect ratio.
        paint.setColor(Color.WHITE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawRect(x, y, x + availableWidth, y + height, paint);
        canvas.drawBitmap(bitmap, null, new Rect(x, y, x + availableWidth, y + height), paint);
    }

    @Override
    public void drawQrCode(int x, int y, int width, int height, String s) {
        // Builds a QR bitmap exactly width by height, with no quiet-zone margin and the lowest
        // error-correction level, then draws it like any other image.
        Bitmap qrCodeBitmap =
                qrcode.QrCodeBuilder.create(s)
                        .setHint(com.google.zxing.EncodeHintType.MARGIN, 0)
                        .setSize(width, height)
                        .setErrorCorrection(
                                ErrorCorrectionLevel.L)
                        .bitmap();
        ImageValueWrapper value = new ImageValue(qrCodeBitmap);
        drawImage(x, y, width, height, value);
    }

    @Override
    public void drawText(int x, int y, String font, String text) {
        Logger2.debug("drawText(x = %d, y = %d, font = \"%s\", text = \"%s\"", x, y, font, text);
        String actualFont = normalizeFontCode(font);
        // Metrics are read before ensureCapacity, which may reset paint; applyFont runs afterwards
        // so the text is drawn in the requested font even when the metrics came from the cache.
        Paint.FontMetrics fontMetrics = fontMetrics(actualFont);
        float ascent = fontMetrics.ascent;
        // make room for the part of the text below the baseline
        int ySize = y - (int) Math.ceil(Math.abs(ascent)) + (int) Math.ceil(Math.abs(ascent) + Math.abs(fontMetrics.descent));
        ensureCapacity(ySize);
        applyFont(actualFont);
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void finishTemplate() {
        // finished is true while a template is open, so finishing without startContinuousTemplate
        // throws.
        if (!finished) {
            throw new IllegalStateException("endPrint called but renderer is not open.");
        }
        // With nothing drawn getBitmap returns null; otherwise the page is cropped to the used
        // rows, so a 2000-row bitmap with 1234 rows used becomes width × 1234.
        if (allocatedHeight == 0) {
            pageBitmap = null;
        } else if (bitmapHeight > allocatedHeight) {
            pageBitmap = Bitmap.createBitmap(pageBitmap, 0, 0, width, allocatedHeight);
        }
        // Clearing this state lets startContinuousTemplate run again; paint is dropped here and
        // recreated there.
        finished = false;
        continuous = false;
        width = 0;
        allocatedHeight = 0;
        canvas = null;
        paint = null;
    }

    /**
     * Makes rows up to ySize usable and raises allocatedHeight to ySize. When ySize exceeds the
     * bitmap, bitmapHeight doubles until it covers ySize, so 1000 rows asked for 2500 become 4000;
     * a new white bitmap is made, the old page is copied to its top and canvas switches to the new
     * one.
     */
    public void ensureCapacity(int ySize) {
        if (ySize <= allocatedHeight) {
            // we already have enough space
            return;
        }
        if (ySize > bitmapHeight) {
            while (bitmapHeight < ySize) {
                bitmapHeight = 2 * bitmapHeight;
            }
            Bitmap nupageBitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
            Canvas nuCanvas = new Canvas(nupageBitmap);
            paint.reset();
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(255, 255, 255, 255);
            nuCanvas.drawRect(0, 0, width, bitmapHeight, paint);
            paint.reset();
            // copy old page bitmap to it
            nuCanvas.drawBitmap(pageBitmap, 0, 0, paint);
            // The old bitmap is recycled only after the copy, because drawBitmap reads its pixels.
            pageBitmap.recycle();
            allocatedHeight = ySize;
            pageBitmap = nupageBitmap;
            this.canvas = nuCanvas;
        } else {
            allocatedHeight = ySize;
        }
    }

    @Override
    public int getFontDistanceAscentToBaseline(String font) {
        Paint.FontMetrics fm = fontMetrics(normalizeFontCode(font));
        // Distance from the line's top to the baseline in whole pixels, rounded up.
        return (int) Math.ceil(Math.abs(fm.ascent));
    }

    @Override
    public int getFontDistanceAscentToDescent(String font) {
        Paint.FontMetrics fontMetrics = fontMetrics(normalizeFontCode(font));
        // Full line height in whole pixels, the same amount drawText reserves below the top of a
        // line.
        return (int) Math.ceil(Math.abs(fontMetrics.ascent) + Math.abs(fontMetrics.descent));
    }

    @Override
    public int getLineSpacingForFont(String font) {
        Paint.FontMetrics fm = fontMetrics(normalizeFontCode(font));
        // Extra spacing between lines from the font's leading, rounded up.
        return (int) Math.ceil(Math.abs(fm.leading));
    }

    public int measureLineWidth(String unNormalizedFont, String text) {
        String actualFont = normalizeFontCode(unNormalizedFont);
        applyFont(actualFont);
        // Width in pixels of text in the given font, including the horizontal scale applyFont
        // sets, rounded up.
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    @Override
    public int measureText(String font, String text) {
        // Measures at 1x1 and multiplies by the width factor instead of measuring in the font
        // itself: a 1x1 width of 100 reports 200 for 2x1 and 75 for b1x1, and the height factor
        // plays no part.
        final float charWidthFactor = charWidthFactor(normalizeFontCode(font));
        final float lineWidth = measureLineWidth("1x1", text);
        return (int) (Math.ceil(charWidthFactor * lineWidth));
    }

    @Override
    public void startContinuousTemplate(int width) {
        if (finished) {
            throw new IllegalStateException(
                    "Cannot call beginContinuousPrint, already open.");
        }
        // Marks the renderer open; a second call before finishTemplate throws above.
        finished = true;
        continuous = true;
        this.width = width;
        allocatedHeight = 0;
        // The page starts at 1000 rows and is filled white here; ensureCapacity fills each larger
        // replacement white in the same way.
        bitmapHeight = 1000;
        pageBitmap = Bitmap.createBitmap(width, bitmapHeight, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(pageBitmap);
        paint = new Paint();
        paint.setARGB(255, 255, 255, 255);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, bitmapHeight, paint);
        paint.reset();
        // Calibration needs the width set above and the new paint; metrics cached afterwards are
        // keyed by the resulting base size.
        calibrateTextSize();
    }

    public Bitmap getBitmap() {
        // Null until a template has been started; between start and finish it is the uncropped
        // page, and after an empty template it is null.
        return pageBitmap;
    }

    @Override
    public int getWidth() {
        return width;
    }
}
