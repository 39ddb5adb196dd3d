/*
 * Supplies one Button per Theme and reports taps through an InvoiceSelectionListener. getView
 * styles a new or recycled button and paints its background from the theme's image when that
 * loads, or else tints a stock drawable with the theme color. It then picks a text color and
 * attaches a fresh InvoiceClickListener, which reads the adapter's listener field on each click.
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
import app.model.Theme;

import app.trazas.ObjectUtil;

public class InvoiceButtonAdapter extends BaseAdapter {
    /**
     * The base color listed after the theme's parsed color, and the color the contrasting text is
     * derived from when it is used.
     */
    private static final Integer defaultColor = -14994176;

    /**
     * Package-private so InvoiceClickListener can reach it. It may be null, and then clicks have
     * no effect.
     */
    final InvoiceSelectionListener listener;

    private final Activity activity;
    private final List<Theme> invoices;

    public InvoiceButtonAdapter(final Activity activity, final List<Theme> invoices, final InvoiceSelectionListener listener) {
        this.activity = activity;
        this.invoices = invoices;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.invoices.size();
    }

    @Override
    public Theme getItem(int position) {
        return this.invoices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the theme's own id, not its position.
        return this.invoices.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Theme item = this.getItem(position);
        // A recycled view is assumed to be a Button made here, so size, padding and bold font are
        // set only when a new one is built.
        Button result = (Button) convertView;
        if(result == null) {
            result = new Button(this.activity);
            final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewStyler.scaledHeight());
            result.setLayoutParams(layoutParams);
            result.setPadding(2, 0, 2, 2);
            result.setTypeface(null, Typeface.BOLD);
            result.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.textSizeValue());
        }

        Integer buttonColor = AppUtils.parseColor(item.getBackgroundColor());
        // The parsed color is passed ahead of defaultColor.
        buttonColor = ObjectUtil.firstNonNull(new Integer[]{ buttonColor, InvoiceButtonAdapter.defaultColor });

        final Bitmap bmpData = AppUtils.loadImageBitmap(item.getImage());
        if(bmpData != null) {
            final Bitmap buttonArt = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.button_art);
            final Bitmap buttonConfig = Bitmap.createBitmap(buttonArt.getWidth(), buttonArt.getHeight(), buttonArt.getConfig());

            final Canvas canvas = new Canvas(buttonConfig);
            final Paint paint = new Paint();
            canvas.drawBitmap(buttonArt, 0, 0, paint);
            // With an 80 by 80 art bitmap, the image is scaled to 74 by 74 and drawn at (2, 3), so
            // a border of the art stays visible around it.
            final Bitmap scaledBmpData = Bitmap.createScaledBitmap(bmpData, buttonArt.getHeight() - 6, buttonArt.getWidth() - 6, true);
            canvas.drawBitmap(scaledBmpData, 2, 3, paint);

            result.setBackgroundDrawable(new BitmapDrawable(buttonConfig));
        } else {
        	// The background is set on every bind, so a recycled button never keeps a previous
        	// theme's art. mutate keeps the tint from reaching other buttons that share this
        	// drawable.
        	result.setBackgroundResource(R.drawable.est_boton_plu2);
        	result.getBackground().mutate().setColorFilter(buttonColor, PorterDuff.Mode.MULTIPLY);
        }

        Integer textColor = AppUtils.parseColor(item.getTextColor());
        if(textColor == null) {
            textColor = AppUtils.contrastColor(buttonColor);
        }

        result.setTextColor(textColor);
        result.setText(item.getName());
        // A new listener on each bind makes a recycled button report the theme it now shows.
        result.setOnClickListener(new InvoiceClickListener(this, item));

        return result;
    }
}
