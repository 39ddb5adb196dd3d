/*
 * Supplies one Button per Product and reports taps through an ItemSelectionListener. getView
 * styles a new or recycled button and paints it from the product image when that loads, or else
 * tints a stock drawable with the color from getColorFpda. It takes the text color from
 * getColdPower, or else derives it from the button color. It then labels the button with the
 * description and binds a ButtonClickListener.
 */
package ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import java.util.List;

import app.migration.ViewStyler;
import app.model.Product;

public class ItemButtonAdapter extends BaseAdapter {

    /**
     * The fallback tint when getColorFpda does not parse to a color.
     */
    private static final Integer defaultColor = -16764058;

    /**
     * Read by ButtonClickListener at click time, and a null value leaves clicks without effect.
     */
    final ItemSelectionListener listener;

    private final Activity activity;
    private final List<Product> items;

    public ItemButtonAdapter(final Activity activity, final List<Product> items, final ItemSelectionListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        Product item = this.getItem(position);
        // A recycled view must be a Button from this adapter, so layout, padding and bold text are
        // applied only to new buttons.
        Button result = (Button) convertView;
        if(result == null) {
            result = new Button(this.activity);
            final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewStyler.scaledHeight());
            result.setLayoutParams(layoutParams);
            result.setPadding(2, 0, 2, 2);
            result.setTypeface(null, Typeface.BOLD);
            result.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.textSizeValue());
        }

        Integer buttonColor = AppUtils.parseColor(item.getColorFpda());
        if(buttonColor == null) {
            buttonColor = ItemButtonAdapter.defaultColor;
        }

        final Bitmap bmpData = AppUtils.loadImageBitmap(item.getImage());
        if(bmpData != null) {
            final Bitmap buttonArt = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.button_art);
            final Bitmap buttonConfig = Bitmap.createBitmap(buttonArt.getWidth(), buttonArt.getHeight(), buttonArt.getConfig());

            final Canvas canvas = new Canvas(buttonConfig);
            final Paint paint = new Paint();
            canvas.drawBitmap(buttonArt, 0, 0, paint);
            // For example, art of 80 by 80 gives a 74 by 74 image placed at (2, 3) over the copied
            // art.
            final Bitmap scaledBmpData = Bitmap.createScaledBitmap(bmpData, buttonArt.getHeight() - 6, buttonArt.getWidth() - 6, true);
            canvas.drawBitmap(scaledBmpData, 2, 3, paint);

            result.setBackgroundDrawable(new BitmapDrawable(buttonConfig));
        } else {
        	// Resetting the background on each bind clears any image art left from the button's
        	// previous product, and mutate confines the MULTIPLY tint to this button.
        	result.setBackgroundResource(R.drawable.est_boton_plu2);
        	result.getBackground().mutate().setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
        }

        Integer textColor = AppUtils.parseColor(item.getColdPower());
        if(textColor == null) {
            // With no explicit text color, one is derived from the button color, which is never
            // null at this point.
            textColor = AppUtils.contrastColor(buttonColor);
        }

        result.setTextColor(textColor);
        result.setText(item.getDescription());
        // A fresh listener on each bind makes a recycled button report the product it now shows.
        result.setOnClickListener(new ButtonClickListener(this, item));

        return result;
    }

    @Override
    public Product getItem(final int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(final int position) {
        return this.items.get(position).getId();
    }

}
