package imin;

/**
 * How PrinterConnection reaches the built-in printer of an iMin device.
 */
public enum ConnectionType {
  SPI,
  USB,
  BLUETOOTH
}
