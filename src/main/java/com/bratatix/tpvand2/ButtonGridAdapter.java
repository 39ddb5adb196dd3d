/*
 * Supplies one Button per row of the personal-consumption dialog's rows table for a grid. getView
 * reuses or creates a button, binds a click listener that carries the row position, and sets the
 * text from column 1. It then styles the button from the buttonType parameter and the row's colour
 * in column 4, and rows whose column 0 is "0" get a star background. The text colour comes from
 * the main text colour parameter, or from the inverse of the button colour when that value cannot
 * be parsed.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bratatix.winex_pda3.R;

public class ButtonGridAdapter extends BaseAdapter {

    /**
     * Source of all grid data: rows[i][1] is the label, rows[i][4] is passed to applyButtonColor,
     * and rows[i][0] equal to "0" marks a star button.
     */
    final PersonalConsumDialog productTable;
    private final Context context;

    ButtonGridAdapter(PersonalConsumDialog personalConsumDialog, Context c) {
        this.productTable = personalConsumDialog;
        this.context = c;
    }

    @Override
    public int getCount() {
        // One button per row of the dialog's table; the adapter keeps no data of its own.
        return this.productTable.rows.length;
    }

    @Override
    public Object getItem(int i) {
        // No item objects are exposed; each button gets its own click listener in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position, which getView also writes as the button's view id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Button button;
        int styled = 0;
        String imagencolor="#000033";
        String r = "#FFFFFF";
        String colorfondo = "#FFFFFF";
        String type;

        if (view == null) {
            button = new Button(context);
            // Height is the rounded buttonHeight times 150, integer-divided by 100; e.g. 41.3
            // rounds to 41, and 4100/100... more exactly 41*150 = 6150, /100 = 61 pixels.
            button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, ((int)Math.round(ScreenMetrics.buttonHeight)*150)/100));
            button.setPadding(2, 2, 2, 2);
        } else {
            button = (Button)view;
        }

        // The listener is replaced on every call because a recycled button would otherwise still
        // report the position it was last bound to.
        button.setOnClickListener(new DialogItemClickListener2(this.productTable,  i));                                                    
        button.setId(i);
        button.setText(this.productTable.rows[i][1]);
        button.setTypeface(null, Typeface.BOLD);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));
        try {
           // The returned colour string is kept in imagencolor and later drives both the drawable
           // colour and the fallback text colour.
           imagencolor = pendientes.applyButtonColor(button, "#000033", this.productTable.rows[i][4]);
            ParameterValue buttonType = AppParamDefinitions.buttonType;
            // Types 1, 5 and 6 use the est_boton01 background; types 5 and 6 are also tinted with
            // the main colour. Type 5 is not in the list below, so the tint is its final styling.
            if (buttonType.getIntParsed() == 1) {
                button.setBackgroundResource(R.drawable.est_boton01);
            }
            if (buttonType.getIntParsed() == 5 || buttonType.getIntParsed() == 6) {
                button.setBackgroundResource(R.drawable.est_boton01);
                AppUtils.tintButton(button, AppParamDefinitions.mainColor.getInt());
            }
            // For these types, DISPLAY_BUTTONS chooses between a generated two-colour drawable and
            // the btn_redondo10 resource recoloured by applyButtonColor.
            if (AppUtils.inList("1,2,3,4,6,11,10", buttonType.getValue())) {
                if (AppFlags.DISPLAY_BUTTONS) {
                    int NC1=AppParamDefinitions.mainTextColor.getInt();
                    int NC2=AppParamDefinitions.mainColor.getInt();
                    if (colorfondo != "" && colorfondo != "null") {
                        NC1 = Color.parseColor(colorfondo);
                    }
                    if (imagencolor != "" && imagencolor != "null") {
                        // A colour string starting with "-" is a signed ARGB int in decimal, e.g.
                        // "-16777216" is opaque black (0xFF000000); anything else goes to
                        // Color.parseColor as "#RRGGBB".
                        NC2 = imagencolor.startsWith("-") ? Integer.parseInt(imagencolor) : Color.parseColor(imagencolor);
                    }
                    button.setBackgroundDrawable(ButtonDrawables.create(NC2, NC1, null, null));
                    button.setTextColor(NC1);
                } else {
                    button.setBackgroundResource(R.drawable.btn_redondo10);
                    // The mask keeps only the low 24 bits, so the format always gives six hex
                    // digits: 0xFF112233 becomes "#112233".
                    imagencolor = pendientes.applyButtonColor(button, String.format("#%06X", 16777215 & AppParamDefinitions.secondaryColor.getInt()), this.productTable.rows[i][4]);
                }
            }
            // styled becomes 1 only if the whole styling block finished without an exception.
            styled = 1;
            } catch (Exception e) {
                e.toString();
                // Any styling failure is logged, and styled stays 0, which keeps the label in the
                // check below.
                Database.logMessage("Cargando imagen Operario: " + e.toString());
            }
        if ("#FFFFFF".toUpperCase().equals("N")) {
            r = "N";
        }
        try {
            // The label is cleared only when r is "N" and the styling block completed.
            if (!(r.toUpperCase().equals("N") && styled != 0)) {
            } else {
                button.setText("");
            }
        } catch (Exception e) {
        }
        AppUtils.nullToEmpty(r);
        // The main text colour becomes a decimal string, so an opaque colour (high alpha bit set)
        // starts with "-".
        type = new StringBuilder().append(AppParamDefinitions.mainTextColor.getInt()).append("").toString();
        try {
            // Star rows drop their label and use the estrella1 background; a failure here is
            // ignored and the common colour step below still runs.
            if (this.productTable.rows[i][0].equals("0")) {
                button.setBackgroundResource(R.drawable.estrella1);
                button.setText("");
                try {
                    if (type.substring(0, 1).equals("-")) {
                        button.setTextColor(Integer.parseInt(type));
                    } else {
                        button.setTextColor(Color.parseColor(type));
                    }
                } catch (Exception e) {
                    button.setTextColor(Integer.parseInt(type));
                }
            }
        } catch (Exception e) {
        }
        try {
            // A negative decimal string is parsed as an ARGB int. A non-negative one has no "#",
            // so Color.parseColor throws and the catch falls back to the inverse colour.
            if (type.substring(0, 1).equals("-")) {
                button.setTextColor(Integer.parseInt(type));
            } else {
                button.setTextColor(Color.parseColor(type));
            }
        }
        catch (Exception e) {
            // Fall back to the inverse of the image colour.
                   int red=0,green=0,blue=0;
                   if (imagencolor.substring(0, 1).equals("-")) {
                     red=Color.red(Integer.parseInt(imagencolor));
                     green=Color.green(Integer.parseInt(imagencolor));
                     blue=Color.blue(Integer.parseInt(imagencolor));
                   } else {
                     red=Color.red(Color.parseColor(imagencolor));
                     green=Color.green(Color.parseColor(imagencolor));
                     blue=Color.blue(Color.parseColor(imagencolor));
                   }
                   // Each channel is inverted; e.g. #000033 gives red 0, green 0 and blue 51, so
                   // the text becomes rgb(255, 255, 204).
                   button.setTextColor(Color.rgb(255 - red, 255 - green, 255 - blue));
        }
        button.setId(i);
        return button;
    }
}
