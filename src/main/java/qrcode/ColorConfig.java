package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Immutable color pair. The builder swaps in a new instance on each setColors call, so a rendered
 * bitmap never sees half an update.
 */
public class ColorConfig {

	private final int foreground;
	private final int background;

	public ColorConfig() {
		// The default is black on white.
		this(Color.BLACK, Color.WHITE);
	}

	public ColorConfig(int foreground, int background) {
		this.foreground = foreground;
		this.background = background;
	}

	/**
	 * @return The Bitmap's color configuration. Default
	 *         {@link android.graphics.Bitmap.Config#ARGB_8888}
	 */
	Bitmap.Config getConfig() {
		return Bitmap.Config.ARGB_8888;
	}

	/**
	 * Gets the background color to use
	 */
	public int getBackground() {
		return background;
	}

	/**
	 * Gets the foreground color to use
	 */
	public int getForeground() {
		return foreground;
	}

}
