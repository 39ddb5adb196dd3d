/*
 * Sends a test print to a USB printer from the config screen, using the text in editLicenseKeyW as
 * the device address.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Logger2;

import usb.SerialOutputStream;
import usb.UsbCodePageConfig;

class PrinterTestClickListener implements View.OnClickListener {
	final config owner;


	PrinterTestClickListener(config owner) {
		this.owner = owner;
	}


	@Override
	public void onClick(View v) {
		String key = owner.editLicenseKeyW.getText().toString();
		try {
			// nullToEmpty ensures setAddress receives a string even if the text were null.
			key = AppUtils.nullToEmpty(key);
			UsbCodePageConfig settings = new UsbCodePageConfig();
			settings.setAddress(key);

			SerialOutputStream printer = new SerialOutputStream(owner, settings);


			// The port is opened only when permission is granted. It then receives nine identical
			// lines encoded as GBK and is closed.
			if (printer.hasPermission(null)) {

				printer.open();
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.write("PRUEBA DE IMPRESION\r\n".getBytes("GBK"));
				printer.close();
			} else
				Logger2.log("No hay permiso para acceder a la impresora USB.");


		} catch (Exception e) {

			// Any exception, including an unsupported GBK charset, is caught here and only passed
			// to Logger2.
			Logger2.log(e.toString());

		}

	}
}
