package casio;

import escpos.backend.CodePageProvider;

import serial.BaudRate;

/**
 * The Casio serial backends cast their config to this type. The port is the register's serial
 * port, COM1 to COM4.
 */
public interface CasioCodePageProvider extends CodePageProvider {
  String getPort();

  BaudRate getBaudRate();
}
