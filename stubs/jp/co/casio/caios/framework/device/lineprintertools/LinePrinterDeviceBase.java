/*
 * Stand-in for jp.co.casio.caios.framework.device.lineprintertools.LinePrinterDeviceBase, the
 * settings of a Casio line printer (vendor framework). Only the members the project calls.
 */
package jp.co.casio.caios.framework.device.lineprintertools;

public class LinePrinterDeviceBase {
	private int characterSet;
	private int pageMode;
	private int multicharMode;

	public void setCharacterSet(int characterSet) {
		this.characterSet = characterSet;
	}

	public void setPageMode(int pageMode) {
		this.pageMode = pageMode;
	}

	public void setMulticharMode(int multicharMode) {
		this.multicharMode = multicharMode;
	}
}
