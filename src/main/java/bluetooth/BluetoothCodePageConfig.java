/*
 * Bluetooth printer settings on top of the shared code page config: a device address, empty by
 * default, and a flag, false by default.
 */
package bluetooth;

import escpos.backend.CodePageConfig;

public class BluetoothCodePageConfig extends CodePageConfig implements BluetoothCodePageProvider {
  String address = "";
  boolean flag;

  public BluetoothCodePageConfig() {
  }

  /**
   * Copy constructor: the base's code page settings through super, then its address and flag.
   */
  public BluetoothCodePageConfig(BluetoothCodePageProvider base) {
    super(base);
    setAddress(base.getAddress());
    setFlag(base.isFlag());
  }

  public String getAddress() {
    return address;
  }

  public BluetoothCodePageConfig setAddress(String address) {
    this.address = address;
    return this;
  }

  public boolean isFlag() {
    return flag;
  }

  public BluetoothCodePageConfig setFlag(boolean flag) {
    this.flag = flag;
    return this;
  }
}
