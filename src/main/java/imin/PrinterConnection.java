package imin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import bluetooth.BluetoothBackend;
import bluetooth.BluetoothCodePageConfig;

import escpos.backend.PrintBackend;

import usb.SerialOutputStream;
import usb.UsbCodePageConfig;

import java.io.File;

/**
 * The built-in printer of an iMin device: over USB it is the device's printer-class USB device,
 * over Bluetooth the paired "InnerPrinter". The SPI link needs the vendor's printer library, which
 * this build does not have, so open() refuses it. FS p goes to the printer as it is, which prints
 * the logo stored in it; the logo file is not read.
 */
public class PrinterConnection implements PrintBackend {
  static final String INNER_PRINTER = "InnerPrinter";

  Context context;
  ConnectionType connectionType;
  File logoFile;
  PrintBackend link;

  public PrinterConnection(Context context, ConnectionType connectionType, File logoFile) {
    this.context = context;
    this.connectionType = connectionType;
    this.logoFile = logoFile;
  }

  private PrintBackend createLink() {
    if(this.connectionType == ConnectionType.USB) {
      return new SerialOutputStream(this.context, new UsbCodePageConfig());
    } else if(this.connectionType == ConnectionType.BLUETOOTH) {
      BluetoothCodePageConfig config = new BluetoothCodePageConfig();
      BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
      if(adapter != null) {
        for(BluetoothDevice device : adapter.getBondedDevices()) {
          if(INNER_PRINTER.equals(device.getName())) {
            config.setAddress(device.getAddress());
          }
        }
      }
      return new BluetoothBackend(this.context, config);
    } else {
      throw new UnsupportedOperationException("iMin " + this.connectionType + ": no printer library");
    }
  }

  public void open() {
    if(this.link == null) {
      this.link = this.createLink();
    }
    this.link.open();
  }

  public void close() {
    if(this.link != null) {
      this.link.close();
    }
  }

  public void flush() {
    if(this.link != null) {
      this.link.flush();
    }
  }

  public void print(String text) {
    if(this.link != null) {
      this.link.print(text);
    }
  }

  public void write(byte[] buffer) {
    if(this.link != null) {
      this.link.write(buffer);
    }
  }

  public EscPosBackendType getType() {
    if(this.connectionType == ConnectionType.USB) {
      return EscPosBackendType.IMIN_USB;
    } else if(this.connectionType == ConnectionType.BLUETOOTH) {
      return EscPosBackendType.IMIN_BT;
    }
    return EscPosBackendType.IMIN_SPI;
  }
}
