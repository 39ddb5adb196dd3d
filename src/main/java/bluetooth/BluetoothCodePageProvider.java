package bluetooth;

import escpos.backend.CodePageProvider;

/**
 * BluetoothBackend casts its config to this type. The address is the device's MAC address in
 * upper case, e.g. 00:11:22:AA:BB:CC.
 */
public interface BluetoothCodePageProvider extends CodePageProvider {
  String getAddress();

  /** The option of the printer form's check box (shared with TTY). */
  boolean isFlag();
}
