package com.bratatix.tpvand2;

import android.content.Context;

/**
 * One printer of the impresoras table as impresoras_Activity lists it: its description
 * (NOMBRE_DESC) and its number (NUMERO), which the screen returns when the printer is chosen.
 */
public class PrinterItem {
	private final String name;
	private final String printer;

	public PrinterItem(Context context, String name, String printer) {
		this.name = name;
		this.printer = printer;
	}

	public String getName() {
		return name;
	}

	public String getPrinter() {
		return printer;
	}
}
