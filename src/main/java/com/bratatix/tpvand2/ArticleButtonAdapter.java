/*
 * Fills a grid with one button per row of screen.familyRows, and leaves out the last row unless
 * the static addEmptyFamily flag is set. getView reads the row's label, image file and colour
 * strings, then gives the button one of three looks. These are the row's image drawn inside the
 * button_art frame, the est_boton_plu2 shape tinted with the background colour, or a star for the
 * row whose id is "0". Colour strings are either signed decimal ARGB integers or strings for
 * Color.parseColor. Each click goes to FamilyItemClickListener2 with the row position.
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

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * Grid adapter for article buttons. Each row of screen.familyRows holds the id (index 0), label
 * (1), image file (2), text colour (3) and background colour (4).
 */
public class ArticleButtonAdapter extends BaseAdapter
{
    private Context context;
	/**
	 * Screen whose familyRows, cellHeight and primaryColor are read again on every getView call.
	 */
	final albcpra screen;

	public ArticleButtonAdapter(albcpra outerInstance, Context c)
	{
		screen = outerInstance;
		context = c;
	}

	@Override
	public int getCount()
	{
        // With the flag off, the count is one less than the row array, so the final row is never
        // shown; e.g. 5 rows give 4 buttons.
        if (albcpra.addEmptyFamily)
        {
            return screen.familyRows.length;
        }
        else
        {
            return screen.familyRows.length - 1;
        }
	}

	// get the data item associated with the specified position in the data set
	public Object getItem(int position)
	{
		return screen.familyRows[position][0];
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		String bgcolor = "";
		String text = "";
		String imagefile = "";
		View cellview = convertView; // re-use an existing view, if one is supplied

		if (cellview == null)
		{
			// New cells are buttons 10 px shorter than screen.cellHeight; recycled cells keep
			// their size and are cast back to Button.
			cellview = new Button(context);
			cellview.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, screen.cellHeight - 10));
			cellview.setPadding(2, 0, 2, 2);
		}

		// A new listener is set on every bind so that a recycled button reports its current
		// position. If reading the row throws, the strings stay empty and the defaults below
		// apply.
		try
		{
			((Button) cellview).setOnClickListener(new FamilyItemClickListener2(this, position));
			((Button) cellview).setTypeface(null, Typeface.BOLD);
			((Button) cellview).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.fontSizeE));
			text = screen.familyRows[position][3];
			bgcolor = screen.familyRows[position][4];
			imagefile = screen.familyRows[position][2];

			imagefile = screen.familyRows[position][2];
		}
		catch (Exception e)
		{
			Logger2.log("sasassa");
		}
		;

		String imagepath;
		if (imagefile == null)
		{
			imagepath = "";
		}
		else
		{
			// The stored image name is turned into a file path by AppUtils.resolvePath before
			// decoding.
			imagepath = AppUtils.resolvePath(imagefile);
		}

		;

		if (bgcolor == null)
			bgcolor = "";

		// An empty background falls back to the screen's primary colour with full alpha; e.g.
		// primaryColor 3366CC gives #FF3366CC.
		if (bgcolor.equals(""))
			bgcolor = "#FF" + screen.primaryColor;

		bgcolor = com.bratatix.tpvand2.AppUtils.trimToEmpty(bgcolor);

		if (imagefile == null)
		{
			imagepath = "";
		}

		if (imagefile != null && imagefile.equals(""))
		{
			imagepath = "";
		} ;

		// im records whether the image composite became the background; the final "N" check
		// depends on it.
		boolean im = false;
		try
		{
			((Button) cellview).setText(screen.familyRows[position][1]);

			if (!imagepath.equals(""))
			{
				Bitmap b = BitmapFactory.decodeFile(imagepath);

				// If decoding fails, the path is tried again with every ".jpg" removed.
				if (b == null)
					b = BitmapFactory.decodeFile(imagepath.replace(".jpg", ""));

				if (b != null)
				{

					// The picture is drawn onto a copy of the button_art frame, shrunk by 6 pixels
					// and placed at (2, 3), so part of the frame stays visible around it.
					Bitmap bgimg = BitmapFactory.decodeResource(screen.getApplicationContext().getResources(), R.drawable.button_art);
					Bitmap overlay = Bitmap.createBitmap(bgimg.getWidth(), bgimg.getHeight(), bgimg.getConfig());
					Canvas canvas = new Canvas(overlay);
					Paint paint = new Paint();
					canvas.drawBitmap(bgimg, 0, 0, paint);
					b= Bitmap.createScaledBitmap(b, bgimg.getHeight()-6,bgimg.getWidth()-6, true);
					canvas.drawBitmap(b, 2, 3, paint);
					((Button) cellview).setBackgroundDrawable(new BitmapDrawable(overlay));

					im = true;

				}
				else
				{
					((Button) cellview).setBackgroundResource(R.drawable.est_boton_plu2);

					// A leading "-" marks a signed decimal ARGB value, e.g. "-16777216" is opaque
					// black (0xFF000000); anything else goes to Color.parseColor. MULTIPLY tints
					// the shape with that colour.
					if (bgcolor.substring(0, 1).equals("-"))
					{
						((Button) cellview).getBackground().setColorFilter(Integer.parseInt(bgcolor), PorterDuff.Mode.MULTIPLY);

					}
					else
					{
						((Button) cellview).getBackground().setColorFilter(Color.parseColor(bgcolor), PorterDuff.Mode.MULTIPLY);
					}

					im = false;
				}

			}
			else
			{
				((Button) cellview).setBackgroundResource(R.drawable.est_boton_plu2);

				// Same tint rule as above, used when the row has no image file.
				if (bgcolor.substring(0, 1).equals("-"))
				{
					((Button) cellview).getBackground().setColorFilter(Integer.parseInt(bgcolor), PorterDuff.Mode.MULTIPLY);
				}
				else
				{
					((Button) cellview).getBackground().setColorFilter(Color.parseColor(bgcolor), PorterDuff.Mode.MULTIPLY);
				}

				im = false;
			}

		}
		catch (Exception e)
		{
			// Any failure above, such as an unparsable colour string, leaves the plain untinted
			// shape.
			try
			{
				((Button) cellview).setBackgroundResource(R.drawable.est_boton_plu2);
				im = false;
			}
			catch (Exception e2)
			{
				Logger2.log("aaaqaqaq");
			}
			;
			Logger2.log("FAM1235 " + e.toString());
		}
		;

		if (text == null)
			text = "";

		text = com.bratatix.tpvand2.AppUtils.trimToEmpty(text);

		try
		{
			// An empty or unparsable text colour throws here and falls through to the inverse of
			// the background.
			if (text.substring(0, 1).equals("-"))
			{
				((Button) cellview).setTextColor(Integer.parseInt(text));
			}
			else
			{
				((Button) cellview).setTextColor(Color.parseColor(text));
			}
		}
		catch (Exception e)
		{
			// Color inverso al de fondo
			try
			{
			int r;
			int g;
			int b;

			// Inverse example: background #FF3366CC gives r=51, g=102, b=204, so the text becomes
			// rgb(204, 153, 51).
			if (bgcolor.substring(0, 1).equals("-"))
			{
				r = Color.red(Integer.parseInt(bgcolor));
				g = Color.green(Integer.parseInt(bgcolor));
				b = Color.blue(Integer.parseInt(bgcolor));
			}
			else
			{
				r = Color.red(Color.parseColor(bgcolor));
				g = Color.green(Color.parseColor(bgcolor));
				b = Color.blue(Color.parseColor(bgcolor));
			}

			((Button) cellview).setTextColor(Color.rgb(255 - r, 255 - g, 255 - b));
			}
			catch (Exception e2)
			{
				Logger2.log("FAM1236 " + e2.toString());
			}

		}
		;

		// Modo favoritos
		try
		{
			// Row id "0" is drawn as a star with no label; any failure while setting its text
			// colour is dropped by the outer catch.
			if (screen.familyRows[position][0].equals("0"))
			{
				((Button) cellview).setBackgroundResource(R.drawable.estrella1);
				((Button) cellview).setText("");
				try
				{
					if (text.substring(0, 1).equals("-"))
					{
						((Button) cellview).setTextColor(Integer.parseInt(text));
					}
					else
					{
						((Button) cellview).setTextColor(Color.parseColor(text));
					}
				}
				catch (Exception e)
				{
					((Button) cellview).setTextColor(Integer.parseInt(text));

				}
				;
			}
		}
		catch (Exception e)
		{
		}
		;
		try
		{
			// When an image was composited and the text colour field is exactly "N", the label is
			// cleared so only the picture shows.
			if (text.equals("N") && im)
			{
				((Button) cellview).setText("");
			}
		}
		catch (Exception e)
		{
		}
		return cellview;
	}

}
