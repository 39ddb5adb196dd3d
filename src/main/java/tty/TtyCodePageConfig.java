/*
 * Holds mutable serial settings on top of the shared code-page settings. The path defaults to
 * empty, the baud rate to BAUD_RATE_DEFAULT and the flag to false. The copy constructor copies all
 * three from any TtyCodePageProvider, and each setter returns this.
 */
package tty;

import escpos.backend.CodePageConfig;

import serial.BaudRate;

public class TtyCodePageConfig extends CodePageConfig implements TtyCodePageProvider {
  String path = "";
  BaudRate baudRate = BaudRate.BAUD_RATE_DEFAULT;
  boolean flag;

  public TtyCodePageConfig() {
  }

  public TtyCodePageConfig(TtyCodePageProvider base) {
    super(base);
    setPath(base.getPath());
    setBaudRate(base.getBaudRate());
    setFlag(base.isFlag());
  }

  public String getPath() {
    return path;
  }

  public TtyCodePageConfig setPath(String path) {
    this.path = path;
    return this;
  }

  public BaudRate getBaudRate() {
    return baudRate;
  }

  public TtyCodePageConfig setBaudRate(BaudRate baudRate) {
    this.baudRate = baudRate;
    return this;
  }

  public boolean isFlag() {
    return flag;
  }

  public TtyCodePageConfig setFlag(boolean flag) {
    this.flag = flag;
    return this;
  }
}
