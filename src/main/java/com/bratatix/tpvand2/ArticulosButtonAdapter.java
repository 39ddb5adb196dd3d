/*
 * Builds one button for each row of the owner's articleRows table and reuses recycled buttons.
 * Each row is a string array read by column: 1 is the caption, 4 an image path, 5 the text color,
 * 13 the background color, and 0 a flag that turns the button into a star image. A color is either
 * a signed decimal ARGB int, marked by a leading '-', or a string that Color.parseColor accepts.
 * An empty background falls back to the owner's secondaryColor with an opaque alpha. Clicks go to
 * a PluItemClick that carries the position.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bratatix.winex_pda3.R;

public class ArticulosButtonAdapter extends BaseAdapter {
    final albcpra owner;
    private Context ctx;

    public ArticulosButtonAdapter(albcpra owner, Context c) {
        this.owner = owner;
        this.ctx = c;
    }

    @Override
    public int getCount() {
        // When createArticleEnabled is false, the last row of articleRows is not shown, so the
        // count is the length minus one.
        if (albcpra.createArticleEnabled) {
            return this.owner.articleRows.length;
        }
        return this.owner.articleRows.length - 1;
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers read rows from articleRows by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button button;
        // Layout size and padding are set only when a button is created, so a recycled button
        // keeps the cellHeight it was built with.
        if (convertView == null) {
            button = new Button(this.ctx);
            // The height comes from owner.cellHeight.
            button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, this.owner.cellHeight));
            button.setPadding(2, 0, 2, 2);
        } else {
            button = (Button) convertView;
        }
        String textColor = this.owner.articleRows[position][5];
        String backgroundColor = this.owner.articleRows[position][13];
        // The listener and id are set again on every bind because a recycled button may have shown
        // another position.
        button.setOnClickListener(new PluItemClick(this, position));
        button.setId(position);
        button.setTypeface(null, Typeface.BOLD);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        String imageName = this.owner.articleRows[position][4];
        String imageValue = this.owner.articleRows[position][4];
        String imagePath = AppUtils.resolvePath(imageValue == null ? "" : imageValue);
        if (backgroundColor == null) {
            backgroundColor = "";
        }
        // An empty background column becomes "#FF" plus secondaryColor, so "3366CC" gives
        // "#FF3366CC".
        String color = AppUtils.trimToEmpty(backgroundColor.equals("") ? "#FF" + this.owner.secondaryColor : backgroundColor);
        if (AppUtils.nullToEmpty(imageName).equals("")) {
            // An empty image name clears the resolved path, so no file decode is tried.
            imagePath = "";
        }
        Boolean hasImage;
        try {
            button.setText(this.owner.articleRows[position][1]);
            if (!imagePath.equals("")) {
                Bitmap image = BitmapFactory.decodeFile(imagePath);
                if (image == null) {
                    // If decoding fails, it retries with ".jpg" removed, so "plu12.jpg" becomes
                    // "plu12".
                    image = BitmapFactory.decodeFile(imagePath.replace(".jpg", ""));
                }
                if (image != null) {
                    // Compone la imagen del artículo sobre el fondo del botón
                    Bitmap frame = BitmapFactory.decodeResource(this.owner.getApplicationContext().getResources(),
                            R.drawable.button_art);
                    // The composed bitmap takes the frame's size, and the scaled article image is
                    // drawn over the frame at offset (2, 3).
                    Bitmap composed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), frame.getConfig());
                    Canvas canvas = new Canvas(composed);
                    Paint paint = new Paint();
                    canvas.drawBitmap(frame, 0.0F, 0.0F, paint);
                    canvas.drawBitmap(Bitmap.createScaledBitmap(image, frame.getHeight() - 6, frame.getWidth() - 6,
                            true), 2.0F, 3.0F, paint);
                    button.setBackgroundDrawable(new BitmapDrawable(composed));
                    hasImage = Boolean.TRUE;
                } else {
                    button.setBackgroundResource(R.drawable.est_boton_plu2);
                    color.substring(0, 1);
                    // A leading '-' means a signed decimal int, so "-16776961" is 0xFF0000FF. Any
                    // other value goes to Color.parseColor. MULTIPLY tints the drawable.
                    if (color.substring(0, 1).equals("-")) {
                        button.getBackground().setColorFilter(Integer.parseInt(color), PorterDuff.Mode.MULTIPLY);
                    } else {
                        button.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                    }
                    hasImage = Boolean.FALSE;
                }
            } else {
                button.setBackgroundResource(R.drawable.est_boton_plu2);
                color.substring(0, 1);
                if (color.substring(0, 1).equals("-")) {
                    button.getBackground().setColorFilter(Integer.parseInt(color), PorterDuff.Mode.MULTIPLY);
                } else {
                    button.getBackground().setColorFilter(Color.parseColor(color), PorterDuff.Mode.MULTIPLY);
                }
                hasImage = Boolean.FALSE;
            }
        } catch (Exception e) {
            e.toString();
            Database.logMessage("Cargando imagen Articulo: " + e.toString());
            hasImage = Boolean.FALSE;
        }
        try {
            this.owner.articleRows[position][12].equals("1");
        } catch (Exception e) {}
        if (textColor == null) {
            textColor = "";
        }
        // An "N" passes through unchanged. It fails to parse, so the fallback applies, and
        // together with an image it hides the caption further on.
        String normalizedTextColor = AppUtils.trimToEmpty(textColor.equals("N") ? "N" : textColor);
        try {
            if (normalizedTextColor.substring(0, 1).equals("-")) {
                button.setTextColor(Integer.parseInt(normalizedTextColor));
            } else {
                button.setTextColor(Color.parseColor(normalizedTextColor));
            }
        } catch (Exception e) {
            // Sin color de texto válido: usa el inverso del color de fondo
            try {
                int red;
                int green;
                int blue;
                if (color.substring(0, 1).equals("-")) {
                    red = Color.red(Integer.parseInt(color));
                    green = Color.green(Integer.parseInt(color));
                    blue = Color.blue(Integer.parseInt(color));
                } else {
                    red = Color.red(Color.parseColor(color));
                    green = Color.green(Color.parseColor(color));
                    blue = Color.blue(Color.parseColor(color));
                }
                button.setTextColor(Color.rgb(255 - red, 255 - green, 255 - blue));
            } catch (Exception inner) {}
        }
        try {
            // When column 0 is "0", the background becomes the star drawable and the caption is
            // cleared. A text color that fails to parse is silently skipped.
            if (this.owner.articleRows[position][0].equals("0")) {
                button.setBackgroundResource(R.drawable.estrella1);
                button.setText("");
                if (normalizedTextColor.substring(0, 1).equals("-")) {
                    button.setTextColor(Integer.parseInt(normalizedTextColor));
                } else {
                    button.setTextColor(Color.parseColor(normalizedTextColor));
                }
            }
        } catch (Exception e) {}
        try {
            // The caption is hidden only when the text color is "N" and an image was composed.
            if (normalizedTextColor.equals("N") && hasImage) {
                button.setText("");
            }
        } catch (Exception e) {}
        button.setId(position);
        return button;
    }
}
