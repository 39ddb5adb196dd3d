/*
 * Runnable that logs a serial-port open error message through Logger2 and discards any exception
 * thrown while logging.
 */
package com.bratatix.tpvand2;

import app.ui2.Logger2;

class SerialPortErrorTask implements Runnable {

	final ScaleReaderTask owner;

	@Override
	public void run() {
        try {
			Logger2.log("ERROR AL LEER ABRIR EL PUERTO SERIE");
        } catch (Exception e) {
            e.toString();
        }

	}

	SerialPortErrorTask(ScaleReaderTask owner) {
		this.owner = owner;
	}

}
