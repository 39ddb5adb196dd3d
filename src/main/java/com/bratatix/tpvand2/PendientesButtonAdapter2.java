/*
 * Grid adapter that draws one button per entry of pendientes.rows, with a RowClickListener bound
 * to each position. Each row gives the caption (column 1), the two-line flag and second line (5,
 * 6), the colour key (4), an image (8), decimal text and background colours (9, 10), and a "0"
 * star marker (0). The buttonType, buttonColor and mainTextColor settings choose the drawables and
 * the text colour.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bratatix.winex_pda3.R;

public class PendientesButtonAdapter2 extends BaseAdapter {
    private final Context context;
    final pendientes pendientes;

    PendientesButtonAdapter2(pendientes pendientes1, Context context1) {
        pendientes = pendientes1;
        context = context1;
    }

    /**
     * The count is read live from pendientes.rows, so the adapter must be notified after rows is
     * replaced.
     */
    public int getCount() {
        return pendientes.rows.length;
    }

    /**
     * getItem gives no data, so callers index pendientes.rows by position themselves.
     */
    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        Log.d("ADAPTER", (new StringBuilder()).append("Reemplaza boton posicion ").append(i).toString());
        // A new Button is built on every call and the recycled view is not reused, so all styling
        // below is applied from scratch.
        Button button = new Button(context);
        button.setLayoutParams(pendientes.buttonLayoutParams);
        button.setPadding(2, 2, 2, 2);
        button.setOnClickListener(new RowClickListener(pendientes, i));
        boolean twoLine;
        boolean exists;
        // Any column-5 value other than "0", null included, gives two lines; for example "1" shows
        // caption, newline, column 6.
        twoLine = !AppUtils.nullToEmpty(pendientes.rows[i][5]).equals("0");
        button.setId(i);
        if (twoLine) {
            button.setText((new StringBuilder()).append(pendientes.rows[i][1]).append("\n").append(pendientes.rows[i][6]).toString());
        } else {
            button.setText(pendientes.rows[i][1]);
        }
        String captionColor = "#FFFFFF";
        String backgroundColor = "#000033";
        String image = pendientes.rows[i][8];
        button.setTypeface(null, Typeface.BOLD);
        // The rounded ScreenMetrics.baseFontSize is taken as pixels.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        // Only one-line buttons get colour and image styling. An exception in that styling is
        // logged, leaves the steps already applied in place, and sets exists to false.
        if (!twoLine) {
            try {
                // applyButtonColor returns the colour it used; it is kept in backgroundColor for
                // the inverse-text fallback below.
                backgroundColor = pendientes.applyButtonColor(button, "#000033", pendientes.rows[i][4]);
                if (AppParamDefinitions.buttonType.getIntParsed()==5 || AppParamDefinitions.buttonType.getIntParsed()==6) {
                    button.setBackgroundResource(R.drawable.est_boton01);
                }

                if (AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())) {
                    button.setBackgroundResource(R.drawable.btn_redondo10);
                    // buttonColor is masked to its RGB bits and written as "#RRGGBB"; for example
                    // 0xFF336699 gives "#336699".
                    backgroundColor = pendientes.applyButtonColor(button,String.format("#%06X",(0xFFFFFF&pendientes.buttonColor)),pendientes.rowsOriginal[i][4]);
                }
                // An empty column 9 or 10 keeps the current colour; otherwise the decimal string
                // is parsed as an ARGB int.
                if (!"".equals(pendientes.rows[i][9])) {
                    button.setTextColor(Integer.parseInt(pendientes.rows[i][9]));
                }

                if (!"".equals(pendientes.rows[i][10])) {
                    button.setBackgroundColor(Integer.parseInt(pendientes.rows[i][10]));
                }

                // A non-empty image name replaces whatever background was set above.
                if (!"".equals(image)) {
                    Bitmap bitmap = pendientes.loadBitmap(image);
                    Drawable drawable = new BitmapDrawable(pendientes.getResources(), bitmap);
                    button.setBackgroundDrawable(drawable);
                }
                exists=true;
            } catch (Exception e) {
                e.toString();
                Database.logMessage("Cargando imagen Operario: " + e.toString());
                exists=false;
            }
        } else {
            exists=false;
        }

        try  {
                if  (captionColor.toUpperCase().equals("N")) {
                    captionColor="N";
                }
        } catch (Exception e) {
        }
        try {
            if  (captionColor.toUpperCase().equals("N") && exists==true) {
                button.setText("");
            }
        } catch (Exception e) {
        }
        AppUtils.nullToEmpty(captionColor);
        // textColor is the main text colour as a decimal string, so a negative ARGB value starts with
        // "-".
        String textColor = "" + AppParamDefinitions.mainTextColor.getColor();
        try {
            // A row whose column 0 is "0" becomes a star button with no text.
            if ((pendientes.rows[i][0]).equals("0")) {
                button.setBackgroundResource(R.drawable.estrella1);
                button.setText("");
                try {
                    // Text colour is set here only when textColor has no leading "-". Color.parseColor
                    // accepts only "#RRGGBB"-style or named colours; a rejected string falls to
                    // the catch.
                    if (!((textColor.substring(0,1).equals("-") && (pendientes.rows[i][9])=="") || textColor.substring(0,1).equals("-") )) {
                        button.setTextColor(Color.parseColor(textColor));
                    }
                } catch (Exception e) {
                    button.setTextColor(Integer.parseInt(textColor));
                }
            }
        } catch (Exception e) {
        }
        // Text colour from mainTextColor is set only when textColor has no leading "-". If
        // Color.parseColor rejects it, the colour falls back to the inverse of the background.
        try {
                if (!((textColor.substring(0,1).equals("-") && (pendientes.rows[i][9])=="") || textColor.substring(0,1).equals("-") )) {
                    button.setTextColor(Color.parseColor(textColor));
                }
        } catch (Exception e) {
                int color;
                // the inverse of the button color, which may be a signed int or a #hex string
                if (backgroundColor.substring(0,1).equals("-")) {
                    color = Integer.parseInt(backgroundColor);
                } else {
                    color = Color.parseColor(backgroundColor);
                }
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                // Example: background "#000033" has red 0, green 0 and blue 51, so the text
                // becomes rgb(255, 255, 204).
                int invRed = (255 - red);
                int invGreen = (255 - green);
                int invBlue = (255 - blue);
                button.setTextColor(Color.rgb(invRed,invGreen,invBlue));
        }

        // For marked two-line buttons, the highlight replaces the background using the drawable or
        // highlight that buttonType selects.
        if (pendientes.markActive && twoLine) {
            if (AppParamDefinitions.buttonType.getIntParsed()==5 || AppParamDefinitions.buttonType.getIntParsed()==6) {
                button.setBackgroundResource(R.drawable.btn_activado03);
            }

            if (AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())) {
                AppUtils.highlightButton(button);
            }
        }
        button.setId(i);
        return button;
    }
}
