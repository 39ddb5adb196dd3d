/*
 * USB printer settings with chaining setters: parent code-page settings plus a device address and
 * an auto-cut flag; the copy constructor hands the base to the parent and copies the other two.
 */
package usb;

import escpos.backend.CodePageConfig;

public class UsbCodePageConfig extends CodePageConfig implements UsbCodePageProvider {
  /**
   * Empty by default, which selects the first printer-class device.
   */
  String address = "";
  boolean autoCut;

  public UsbCodePageConfig() {
  }

  public UsbCodePageConfig(UsbCodePageProvider base) {
    super(base);
    setAddress(base.getAddress());
    setAutoCut(base.isAutoCut());
  }

  public String getAddress() {
    return address;
  }

  public UsbCodePageConfig setAddress(String address) {
    this.address = address;
    return this;
  }

  public boolean isAutoCut() {
    return autoCut;
  }

  public UsbCodePageConfig setAutoCut(boolean autoCut) {
    this.autoCut = autoCut;
    return this;
  }
}
