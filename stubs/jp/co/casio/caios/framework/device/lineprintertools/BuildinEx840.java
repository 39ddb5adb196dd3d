/*
 * Stand-in for jp.co.casio.caios.framework.device.lineprintertools.BuildinEx840, the built-in
 * printer model of the Casio V-R100 (vendor framework).
 */
package jp.co.casio.caios.framework.device.lineprintertools;

public class BuildinEx840 extends LinePrinterDeviceBase {
}
