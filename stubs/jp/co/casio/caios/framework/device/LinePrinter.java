/*
 * Stand-in for jp.co.casio.caios.framework.device.LinePrinter, the built-in printer of the Casio
 * V-R100/V-R200 registers (vendor framework, not served by any registry). Only the members the
 * project calls. No Casio framework runs here, so open() reports that the printer is not there.
 */
package jp.co.casio.caios.framework.device;

import android.graphics.Bitmap;

import jp.co.casio.caios.framework.device.lineprintertools.LinePrinterDeviceBase;

public class LinePrinter {
	public static final int PRINTER_ERROR = -1;

	private LinePrinterDeviceBase device;

	public int open(LinePrinterDeviceBase device) {
		this.device = null;
		return PRINTER_ERROR;
	}

	public int printData(byte[] data) {
		return device != null ? 0 : PRINTER_ERROR;
	}

	public int setBitmap(Bitmap[] bitmaps) {
		return device != null ? 0 : PRINTER_ERROR;
	}

	public int close() {
		device = null;
		return 0;
	}
}
