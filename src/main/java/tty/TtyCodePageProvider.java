package tty;

import escpos.backend.CodePageProvider;

import serial.BaudRate;

/**
 * TtyBackend casts its config to this type. The path names the serial device, e.g. /dev/ttyS1.
 */
public interface TtyCodePageProvider extends CodePageProvider {
  String getPath();

  BaudRate getBaudRate();

  /** The option of the printer form's check box (shared with Bluetooth). */
  boolean isFlag();
}
