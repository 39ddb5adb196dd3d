/*
 * Opens an RFCOMM connection to the paired device whose address the config gives and hands its
 * socket streams to StreamBackend, which writes ESC/POS through them; disconnect closes the
 * socket.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;
import escpos.backend.StreamBackend;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * ESC/POS over the serial port profile of a paired Bluetooth device.
 */
public class BluetoothBackend extends StreamBackend {
  /**
   * Service record UUID passed to createRfcommSocketToServiceRecord.
   */
  static final UUID SERIAL_PORT_PROFILE = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

  Context context;
  BluetoothSocket socket;

  public BluetoothBackend(Context context, CodePageProvider codePageProvider) {
    super(codePageProvider);
    this.context = context;
  }

  protected void connect() throws IOException {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // A missing adapter (no Bluetooth hardware) or a disabled one fails before any socket is made.
    if(adapter == null || !adapter.isEnabled()) {
      throw new IOException("Bluetooth is off or missing");
    }
    // The config must implement BluetoothCodePageProvider, or this cast throws ClassCastException.
    String address = ((BluetoothCodePageProvider)this.codePageProvider).getAddress();
    if(!BluetoothAdapter.checkBluetoothAddress(address)) {
      throw new IOException("Invalid Bluetooth address: " + address);
    }
    try {
      // Discovery slows a connection down, so it is stopped first.
      adapter.cancelDiscovery();
      BluetoothSocket socket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT_PROFILE);
      socket.connect();
      // The field is set only once connect has succeeded.
      this.socket = socket;
    } catch(SecurityException e) {
      throw new IOException("No Bluetooth permission", e);
    }
    this.setStreams(this.socket.getInputStream(), new BufferedOutputStream(this.socket.getOutputStream()));
  }

  protected void disconnect() throws IOException {
    // Clears the field before closing, so a close that throws still leaves the backend without a
    // socket.
    BluetoothSocket socket = this.socket;
    this.socket = null;
    if(socket != null) {
      socket.close();
    }
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.BLUETOOTH;
  }
}
