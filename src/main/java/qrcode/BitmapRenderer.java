package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.common.BitMatrix;

public class BitmapRenderer {

	private static final ColorConfig defaultColors = new ColorConfig();

	/**
	 * Converts a {@link BitMatrix} to a {@link Bitmap} with the specified
	 * {@link ColorConfig}
	 * 
	 * @param matrix
	 *            The matrix to convert
	 * @param cfg
	 *            The color configuration used to generate the bitmap
	 * @return The bitmap respresentation of <code>matrix</code> using the
	 *         specified colors
	 */
	public static Bitmap toBitmap(BitMatrix matrix, ColorConfig cfg) {
		final int foreground = cfg.getForeground();
		final int background = cfg.getBackground();
		final int width = matrix.getWidth();
		final int height = matrix.getHeight();
		// Row-major buffer with index y * width + x. For example, in a 21-wide matrix, (3, 2)
		// lands at 2 * 21 + 3 = 45.
		final int[] rawPixels = new int[width * height];
		for (int y = 0; y < height; ++y) {
			final int offset = y * width;
			for (int x = 0; x < width; ++x) {
				// A true result from matrix.g picks the foreground color, and false picks the
				// background.
				rawPixels[offset + x] = (matrix.get(x, y) ? foreground : background);
			}
		}
		final Bitmap image = Bitmap.createBitmap(width, height, cfg.getConfig());
		// The stride equals width because rows are packed with no padding.
		image.setPixels(rawPixels, 0, width, 0, 0, width, height);
		return image;
	}

}
