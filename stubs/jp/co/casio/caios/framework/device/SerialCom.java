/*
 * Stand-in for jp.co.casio.caios.framework.device.SerialCom, the serial ports of the Casio
 * V-R100/V-R200 registers (vendor framework, not served by any registry). Only the members the
 * project calls. No Casio framework runs here, so open() reports that the port is not there and
 * the other calls report that the port is not open.
 */
package jp.co.casio.caios.framework.device;

public class SerialCom {
	public static final int SERIAL_ERROR = -1;

	private boolean opened;

	public int open(int port, int mode, String host) {
		opened = false;
		return SERIAL_ERROR;
	}

	public int connectCom(int baudRate, int bitLen, int parity, int stopBit, int flowControl) {
		return opened ? 0 : SERIAL_ERROR;
	}

	public int setControl(int control) {
		return opened ? 0 : SERIAL_ERROR;
	}

	public int writeData(byte[] data, int length) {
		return opened ? length : SERIAL_ERROR;
	}

	public int readData(byte[] data) {
		return opened ? 0 : SERIAL_ERROR;
	}

	public int getStatus(byte[] status) {
		return opened ? 0 : SERIAL_ERROR;
	}

	public int close() {
		opened = false;
		return 0;
	}
}
