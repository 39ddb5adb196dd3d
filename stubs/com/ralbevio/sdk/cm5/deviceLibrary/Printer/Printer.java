/*
 * Stand-in for com.ralbevio.sdk.cm5.deviceLibrary.Printer.Printer, the built-in printer of the CM5
 * terminal (vendor SDK over native code, not served by any registry). Only the members the project
 * calls. The job is collected as the SDK does; with no CM5 printer here, startPrint reports
 * PRINTER_NOT_FOUND to the callback.
 */
package com.ralbevio.sdk.cm5.deviceLibrary.Printer;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralbevio.cm5.base.print.enums.Align;

import java.util.ArrayList;
import java.util.List;

public class Printer {
	public static final int PRINTER_NOT_FOUND = -1;

	private final Context context;
	private final List<Object> job = new ArrayList<>();

	public Printer(Context context) {
		this.context = context;
	}

	public void initPrinter() {
		job.clear();
	}

	public void appendImage(Bitmap image, Align align) {
		job.add(image);
	}

	public void feedPaper(int lines) {
		job.add(lines);
	}

	public void startPrint(boolean sync, PrinterCallbacks callbacks) {
		job.clear();
		if (callbacks != null) {
			callbacks.onPrintResult(PRINTER_NOT_FOUND);
		}
	}
}
