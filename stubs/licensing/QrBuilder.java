// Stand-in for the vendor licence library (its QR image builder), which cannot be had.
package licensing;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a text as a QR code bitmap. A size below the code's own (e.g. 0 before layout) gives the
 * code's own size.
 */
public class QrBuilder
{
	private final String content;
	private int width;
	private int height;
	private int foreground = 0xFF000000;
	private int background = 0xFFFFFFFF;

	QrBuilder(String content)
	{
		this.content = content;
	}

	public QrBuilder size(int width, int height)
	{
		this.width = width;
		this.height = height;
		return this;
	}

	public QrBuilder colors(int foreground, int background)
	{
		this.foreground = foreground;
		this.background = background;
		return this;
	}

	public Bitmap build()
	{
		try
		{
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, Math.max(width, 0), Math.max(height, 0));
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];

			for(int y = 0; y < h; y++)
			{
				for(int x = 0; x < w; x++)
				{
					pixels[y * w + x] = matrix.get(x, y) ? foreground : background;
				}
			}

			return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
		}
		catch(WriterException e)
		{
			throw new IllegalArgumentException(e);
		}
	}
}
