/*
 * Stand-in for com.pax.dal.IPrinter, the built-in printer of a PAX terminal (NeptuneLite SDK).
 * Only the members the project calls; each throws when the printer fails, as the SDK does.
 */
package com.pax.dal;

import android.graphics.Bitmap;

public interface IPrinter {
	void init() throws Exception;

	void setGray(int level) throws Exception;

	void printBitmap(Bitmap bitmap) throws Exception;

	void step(int dots) throws Exception;

	int start() throws Exception;

	int getCutMode() throws Exception;

	void cutPaper(int mode) throws Exception;
}
