/*
 * Renders a white label bitmap from four value arguments: a logo bitmap, a product name, a
 * presentation text and a price. The logo fills a square at the left, and the two texts sit above
 * and below the vertical middle beside it. The bold price ends just left of an empty outlined
 * square at the right edge. One Paint is reset and reused for each drawing step.
 */
package app.expression.functions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.List;

import org.x3y.ainformes.expression.FunctionScope;
import org.x3y.ainformes.expression.IdentifierScope;
import org.x3y.ainformes.expression.VariableWrapper;
import org.x3y.ainformes.expression.functions.BaseExpressionFunction;

import org.x3y.ainformes.expression.variables.ImageValue;

public class ComposeLabelFunction extends BaseExpressionFunction {
    @Override
    public VariableWrapper call(List<VariableWrapper> list, IdentifierScope identifierScope, FunctionScope functionScope) {
        if(list.size() != 4) {
            throw new IllegalArgumentException();
        }
        else
        {
            if(!list.get(0).isValue()) {
                throw new IllegalArgumentException();
            }
            if(!list.get(1).isValue()) {
                throw new IllegalArgumentException();
            }
            if(!list.get(2).isValue()) {
                throw new IllegalArgumentException();
            }
            if(!list.get(3).isValue()) {
                throw new IllegalArgumentException();
            }

            // The first argument's native object is cast to Bitmap, while the three texts come
            // from toString of the wrappers themselves.
            Bitmap logo = (Bitmap) list.get(0).getValue().getNative();
            String productName = list.get(1).toString();
            String presentation = list.get(2).toString();
            String priceAmount = list.get(3).toString();

            final int BITMAP_WIDTH = 576;
            // Height keeps a 72:10 ratio, 576 * 10 / 72 = 80, giving fonts of round(80 * 0.35) =
            // 28 and round(80 * 0.3) = 24 pixels, an 80-pixel logo square and text starting at x =
            // 95.
            final int BITMAP_HEIGHT = (int) Math.round(BITMAP_WIDTH * 10.0 / 72.0);

            final int PRODUCT_FONT_SIZE = (int) Math.round(BITMAP_HEIGHT * 0.35);
            final int PRESENTATION_FONT_SIZE = (int) Math.round(BITMAP_HEIGHT * 0.3);

            final int IMAGE_SIZE = BITMAP_HEIGHT;
            final int TEXT_X = IMAGE_SIZE + 15; // margen entre el logo y el texto

            Bitmap result;
            Canvas canvas;
            Paint paint;
            result = Bitmap.createBitmap(BITMAP_WIDTH, BITMAP_HEIGHT, Bitmap.Config.ARGB_8888);
            result.eraseColor(Color.WHITE);

            canvas = new Canvas(result);
            paint = new Paint();
            paint.setAntiAlias(true);

            if(logo != null) {
                canvas.drawBitmap(
                        Bitmap.createScaledBitmap(logo, IMAGE_SIZE, IMAGE_SIZE, true),
                        0, 0, paint);
            }

            // The right square is round(80 * 0.6) = 48 wide and centred vertically, so it spans y
            // 16 to 64 and x 528 to 576.
            final int FAMILY_TOP = (BITMAP_HEIGHT - ((int) Math.round(IMAGE_SIZE * 0.6))) / 2;
            final int FAMILY_WIDTH = (int) Math.round(IMAGE_SIZE * 0.6);
            final int FAMILY_RIGHT = BITMAP_WIDTH;
            final int FAMILY_LEFT = FAMILY_RIGHT - FAMILY_WIDTH;

            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(2);
            canvas.drawRect(new Rect(FAMILY_LEFT, FAMILY_TOP, FAMILY_RIGHT, FAMILY_TOP + FAMILY_WIDTH), paint);

            paint.reset();
            paint.setAntiAlias(true);
            paint.setTextSize(PRODUCT_FONT_SIZE);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            Rect rect = new Rect();
            paint.getTextBounds(priceAmount, 0, priceAmount.length(), rect);
            // The price is measured and right-aligned 15 pixels before the square, so a
            // 60-pixel-wide price starts at 528 - 60 - 15 = 453.
            float priceAmountRx = FAMILY_LEFT - (rect.right - rect.left) - 15;
            // ascent() is negative, so subtracting half of it lowers the baseline and roughly
            // centres the price on the middle line.
            float priceAmountRy =  (BITMAP_HEIGHT / 2.0f) - (paint.ascent() / 2);
            canvas.drawText(priceAmount, priceAmountRx, priceAmountRy, paint);


            paint.reset();
            paint.setAntiAlias(true);
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(PRODUCT_FONT_SIZE);
            float productNameRx = TEXT_X;
            // The name's descenders end at the middle line, while the presentation's baseline at
            // 40 - ascent puts the tops of its letters there.
            float productNameRy = (BITMAP_HEIGHT / 2.0f) - paint.descent();
            canvas.drawText(productName, productNameRx, productNameRy, paint);

            paint.setTextSize(PRESENTATION_FONT_SIZE);
            float presentationRx = TEXT_X;
            float presentationRy = (BITMAP_HEIGHT / 2.0f) - paint.ascent();
            canvas.drawText(presentation, presentationRx, presentationRy, paint);


            return new ImageValue(result);
        }
    }
}
