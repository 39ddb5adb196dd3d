/*
 * Opens the serial device file named by the config at the config's baud rate. The port's input
 * stream and buffered output stream go to StreamBackend, and disconnect closes the port and clears
 * the field.
 */
package tty;

import android_serialport_api.SerialPort;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;
import escpos.backend.StreamBackend;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * ESC/POS over a serial device file (printer, customer display or scale).
 */
public class TtyBackend extends StreamBackend {
  SerialPort port;

  public TtyBackend(CodePageProvider codePageProvider) {
    super(codePageProvider);
  }

  protected void connect() throws IOException {
    TtyCodePageProvider config = (TtyCodePageProvider)this.codePageProvider;
    try {
      // A SecurityException from opening the device is rethrown as an IOException, so callers of
      // connect only handle one failure type.
      this.port = new SerialPort(new File(config.getPath()), config.getBaudRate().getValue(), 0);
    } catch(SecurityException e) {
      throw new IOException(e.getMessage(), e);
    }
    this.setStreams(this.port.getInputStream(), new BufferedOutputStream(this.port.getOutputStream()));
  }

  protected void disconnect() {
    // The field is cleared before close, so a repeated disconnect finds null and returns.
    SerialPort port = this.port;
    this.port = null;
    if(port != null) {
      port.close();
    }
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.TTY;
  }
}
