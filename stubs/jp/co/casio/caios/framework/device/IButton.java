/*
 * Stand-in for jp.co.casio.caios.framework.device.IButton, the operator key reader of the Casio
 * registers (vendor framework). Only the members the project calls. No Casio framework runs here,
 * so open() and readData() report that the reader is not there.
 */
package jp.co.casio.caios.framework.device;

public class IButton {
	public static final int IBUTTON_ERROR = -1;

	public int open(int mode, String host) {
		return IBUTTON_ERROR;
	}

	public int readData(byte[] data) {
		return IBUTTON_ERROR;
	}
}
