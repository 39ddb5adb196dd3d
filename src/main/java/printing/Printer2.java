package printing;

import android.graphics.Bitmap;

/**
 * A printer that prints images (tickets drawn as bitmaps). Output goes between open() and close();
 * flush() sends what is queued so far. A printer without a cutter or drawer ignores those calls.
 */
public interface Printer2
{
	void open();

	void close();

	void flush();

	void printImage(Bitmap image);

	void rollPaper(int lines);

	default void cutPaper()
	{
	}

	default void openDrawer()
	{
	}

	/**
	 * Printable width in dots.
	 */
	int getPaperWidth();
}
