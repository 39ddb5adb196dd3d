package bluetooth;

import escpos.backend.CodePageConfig;

public class BluetoothCodePageConfig extends CodePageConfig implements BluetoothCodePageProvider {
  String address = "";

  public BluetoothCodePageConfig() {
  }

  public BluetoothCodePageConfig(BluetoothCodePageProvider base) {
    super(base);
    setAddress(base.getAddress());
  }

  public String getAddress() {
    return address;
  }

  public BluetoothCodePageConfig setAddress(String address) {
    this.address = address;
    return this;
  }
}
