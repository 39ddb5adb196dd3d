/*
 * Casio serial settings on top of the shared code page config: the port, COM1 by default, and the
 * baud rate, BaudRate.BAUD_RATE_DEFAULT by default; setters return this for chaining.
 */
package casio;

import escpos.backend.CodePageConfig;

import serial.BaudRate;

public class CasioCodePageConfig extends CodePageConfig implements CasioCodePageProvider {
  String port = "COM1";
  BaudRate baudRate = BaudRate.BAUD_RATE_DEFAULT;

  public CasioCodePageConfig() {
  }

  /**
   * Copies the base's code page settings, then its port and baud rate.
   */
  public CasioCodePageConfig(CasioCodePageProvider base) {
    super(base);
    setPort(base.getPort());
    setBaudRate(base.getBaudRate());
  }

  public String getPort() {
    return port;
  }

  public CasioCodePageConfig setPort(String port) {
    this.port = port;
    return this;
  }

  public BaudRate getBaudRate() {
    return baudRate;
  }

  public CasioCodePageConfig setBaudRate(BaudRate baudRate) {
    this.baudRate = baudRate;
    return this;
  }
}
