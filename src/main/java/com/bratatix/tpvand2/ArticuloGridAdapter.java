/*
 * Adapter that shows each row of the static pendientes.articulos table as a bold Button in a grid.
 * In getView, the label comes from row columns 1 or 29, with an optional price line. Colours and
 * shape come from outer.styleArticuloButton, and the text colour is chosen from the row's colour
 * and the screen defaults. The static pendientes.editMode switches two things: how many rows are
 * shown, and whether a long press starts a drag through outer.articuloEditor.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.bratatix.winex_pda3.R;

import java.util.Arrays;

public class ArticuloGridAdapter extends BaseAdapter {
    private final Context context;
    final pendientes outer;

    public ArticuloGridAdapter(pendientes outer, Context context) {
        this.outer = outer;
        this.context = context;
    }

    /**
     * Outside edit mode it returns false, so the long press is not consumed. In edit mode it
     * starts a drag that carries the row's contents (joined with Arrays.toString) and the button's
     * background captured in getView.
     */
    private boolean handleLongClick(int index, Drawable originalDrawable, View view) {
        if (!pendientes.editMode) {
            return false;
        } else {
            outer.articuloEditor.startDragWithShadow(view, index, Arrays.toString(pendientes.articulos[index]), originalDrawable);
            return true;
        }
    }

    /**
     * In edit mode every row is shown; otherwise the last row of articulos is left out, so 10 rows
     * give 10 cells in edit mode and 9 otherwise.
     */
    @Override
    public int getCount() {
        int count;
        if (pendientes.editMode) {
            count = pendientes.articulos.length;
        } else {
            count = pendientes.articulos.length - 1;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean loadedFromDb = false;
        Button button;
        // A recycled button keeps the size, padding, font and text size set when it was first
        // built, so only row-dependent state is reapplied below.
        if (convertView == null) {
            button = new Button(context);
            button.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pendientes.articuloButtonHeight));
            button.setPadding(2, 0, 2, 2);
            button.setTypeface((Typeface) null, Typeface.BOLD);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeE));
        } else {
            button = (Button) convertView;
        }

        String defaultColor = pendientes.articulos[position][5];
        String shapeIndex = pendientes.articulos[position][13];
        button.setId(position);

        try {
            button.setText(pendientes.articulos[position][1]);

            // A non-empty column 29 replaces the column 1 text as the label.
            if (!pendientes.articulos[position][29].equals("")) {
                button.setText(pendientes.articulos[position][29]);
            }

            // The price comes from column 3 for tariff 1 or lower, and from column tariff+6 above
            // that, so tariff 2 reads column 8 and tariff 4 reads column 10.
            if (AppParamDefinitions.articlePriceOnButton.isEnabled()) {
                int barcodeColumn = 3;
                if (AppUtils.toInt(pendientes.currentTarifa) > 1) {
                    barcodeColumn = AppUtils.toInt(pendientes.currentTarifa) + 6;
                }
                button.setText(pendientes.articulos[position][1] + "\n(" + pendientes.articulos[position][barcodeColumn] + ")");
            }

            if (AppFlags.loomis) {
                button.setBackgroundDrawable((Drawable) null);
            }

            // The article counts as available unless column 5 is "N" in any case; a null value
            // counts as available.
            boolean isAvailable = !AppUtils.nullToEmpty(pendientes.articulos[position][5]).toUpperCase().equals("N");
            outer.styleArticuloButton(button, defaultColor, shapeIndex, pendientes.articulos[position][4], AppUtils.toInt(pendientes.articulos[position][12]), isAvailable, pendientes.articulos[position][16]);
            // Only set when every step above succeeded; if any of them throws, the exception is
            // logged and the later blank-text rule does not apply.
            loadedFromDb = true;
        } catch (Exception exc) {
            Database.logMessage("Cargando imagen Articulo: " + exc.toString());
        }

        button.setOnTouchListener(new CellTouchListener(this));
        button.setOnClickListener(new KeyButtonClickListener(this));
        // The background is read after styling, so the drag shadow in handleLongClick uses the
        // styled drawable of this position.
        Drawable backgroundDrawable = button.getBackground();
        button.setOnLongClickListener(longClickedView -> {
            return handleLongClick(position, backgroundDrawable, longClickedView);
        });

        try {
            if (pendientes.articulos[position][12].equals("1")) {
                ;
            }
        } catch (Exception exc3) {
        }

        // Text colour is resolved in three steps. An "N" row colour stays "N". An empty row colour
        // falls back to outer.defaultTextColor. Whatever the row says, a default of "N" switches
        // to the mainTextColor parameter. Example: row colour "" with default "#FFFFFF" gives
        // "#FFFFFF".
        String textColorOutOfStock = AppUtils.nullToEmpty(defaultColor).toUpperCase().equals("N") ? "N" : defaultColor;
        String textColorInStock = AppUtils.nullToEmpty(defaultColor).equals("") ? outer.defaultTextColor : textColorOutOfStock;
        String resolvedTextColor = AppUtils.nullToEmpty(outer.defaultTextColor).toUpperCase().equals("N") ? AppParamDefinitions.mainTextColor.getValue() : textColorInStock;
        button.setTextColor(AppUtils.parseColor(resolvedTextColor, 0xFF000000));

        try {
            // A row whose column 0 is "0" is drawn as the star image with no text.
            if (AppUtils.nullToEmpty(pendientes.articulos[position][0]).equals("0")) {
                button.setBackgroundResource(R.drawable.estrella1);
                button.setText("");
            }
        } catch (Exception exc4) {
        }

        try {
            // Resolving to "N" hides the label, but only for rows that finished loading above.
            if (resolvedTextColor.toUpperCase().equals("N") && loadedFromDb) {
                button.setText("");
            }
        } catch (Exception exc5) {
        }

        button.setId(position);
        return button;
    }
}
