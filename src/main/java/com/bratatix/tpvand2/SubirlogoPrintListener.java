/*
 * Click handler that uploads logo bitmaps to the printer, choosing the route from
 * Database.printerStatus. Status "99" writes the selected bitmap plus five slot bitmaps through
 * the Casio LinePrinter API for the two listed models. Status "2" hands subirlogo.filePath to
 * sendLogoToPrinter. Any other status does nothing.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.view.View;

import app.ui2.Logger2;

import jp.co.casio.caios.framework.device.LinePrinter;
import jp.co.casio.caios.framework.device.lineprintertools.BuildinEx840;

class SubirlogoPrintListener implements View.OnClickListener {

	public void onClick(View v) {
		if ( Database.printerStatus.equals("99") ) {
			// The V-R100 branch replaces the shared subirlogo.printerDevice and configures it
			// before opening. The V-R200 branch opens a local device with no extra settings.
			if ( pendientes.printerModel.equals("CASIO V-R100") ) {

				subirlogo.printerDevice = null;
				subirlogo.printerDevice = new BuildinEx840();
				subirlogo.printerDevice.setCharacterSet(8);
				subirlogo.printerDevice.setPageMode(1);
				subirlogo.printerDevice.setMulticharMode(2);
				LinePrinter line = new LinePrinter();
				line.open(subirlogo.printerDevice );

				// The array order is fixed: the selected bitmap first, then slots 1 to 5. The
				// setBitmap result code is only logged.
				Bitmap[] array = new Bitmap[] { subirlogo.selectedBitmap, subirlogo.bitmapSlot1,subirlogo.bitmapSlot2,subirlogo.bitmapSlot3,subirlogo.bitmapSlot4,subirlogo.bitmapSlot5 };
				int     result = line.setBitmap(array);
				Logger2.log(Integer.toString(result), 0);

				line.close();
			} else if ( pendientes.printerModel.equals("CASIO V-R200") ) {

				// Imprimir en casio v-r200
				BuildinEx840 day = new BuildinEx840();
				LinePrinter printer = new LinePrinter();
				printer.open( day );

				Bitmap[] array = new Bitmap[] { subirlogo.selectedBitmap, subirlogo.bitmapSlot1,subirlogo.bitmapSlot2,subirlogo.bitmapSlot3,subirlogo.bitmapSlot4,subirlogo.bitmapSlot5 };
				int     result = printer.setBitmap(array);
				Logger2.log(Integer.toString(result), 0);

				printer.close();

			}
		}
		// Both checks compare the same status string, so at most one branch runs per click.
		if ( Database.printerStatus.equals("2") ) {
			subirlogo.sendLogoToPrinter(subirlogo.filePath);
			return;
		}
	}

	SubirlogoPrintListener(subirlogo subirlogo) {

		super();
		this.subirlogo = subirlogo;
	}

	final subirlogo subirlogo;
}
