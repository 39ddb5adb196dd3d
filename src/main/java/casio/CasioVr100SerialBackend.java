/*
 * Connects to a Casio register's serial port through SerialCom and wraps SerialCom's read and
 * write calls as the input and output streams StreamBackend uses. connect opens the port, sets its
 * speed and control in turn, and stores the SerialCom only when every step returns 0; disconnect
 * closes it.
 */
package casio;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import escpos.backend.CodePageProvider;
import escpos.backend.StreamBackend;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.co.casio.caios.framework.device.SerialCom;

/**
 * ESC/POS to a printer or display on a serial port of a Casio V-R100 register, through the
 * register's SerialCom.
 */
public class CasioVr100SerialBackend extends StreamBackend {
  // The speeds in the order of SerialCom.connectCom's speed index (3 is 9600).
  static final int[] SPEEDS = new int[]{1200, 2400, 4800, 9600, 19200, 38400, 57600, 115200};

  SerialCom serialCom;

  public CasioVr100SerialBackend(CodePageProvider codePageProvider) {
    super(codePageProvider);
  }

  static int portNumber(String port) {
    // COM2 to COM4 map to ports 2 to 4; anything else is port 1.
    for(int n = 2; n <= 4; ++n) {
      if(("COM" + n).equals(port)) {
        return n;
      }
    }
    return 1;
  }

  /**
   * Index of the speed in SPEEDS; a speed not in the table, e.g. 14400, falls back to 3.
   */
  static int speedIndex(int speed) {
    for(int i = 0; i < SPEEDS.length; ++i) {
      if(SPEEDS[i] == speed) {
        return i;
      }
    }
    return 3;
  }

  protected void connect() throws IOException {
    CasioCodePageProvider config = (CasioCodePageProvider)this.codePageProvider;
    SerialCom serialCom = new SerialCom();
    // Each step runs only if the previous one returned 0, so the exception carries the first error
    // code.
    int result = serialCom.open(portNumber(config.getPort()), 1, "localhost");
    if(result == 0) {
      result = serialCom.connectCom(speedIndex(config.getBaudRate().getValue()), 8, 0, 0, 0);
    }
    if(result == 0) {
      result = serialCom.setControl(0);
    }
    // On any failure the port is closed before throwing, and the field keeps its old value.
    if(result != 0) {
      serialCom.close();
      throw new IOException("Casio serial port " + config.getPort() + ": error " + result);
    }
    this.serialCom = serialCom;
    this.setStreams(new SerialComInputStream(serialCom), new BufferedOutputStream(new SerialComOutputStream(serialCom)));
  }

  protected void disconnect() {
    SerialCom serialCom = this.serialCom;
    this.serialCom = null;
    if(serialCom != null) {
      serialCom.close();
    }
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.CASIO_VR100_SERIAL;
  }

  static class SerialComOutputStream extends OutputStream {
    final SerialCom serialCom;

    SerialComOutputStream(SerialCom serialCom) {
      this.serialCom = serialCom;
    }

    public void write(int b) throws IOException {
      this.write(new byte[]{(byte)b}, 0, 1);
    }

    /**
     * writeData takes an array from its start, so the requested slice is copied out first; a
     * negative result is a failure.
     */
    public void write(byte[] buffer, int offset, int length) throws IOException {
      byte[] data = new byte[length];
      System.arraycopy(buffer, offset, data, 0, length);
      if(this.serialCom.writeData(data, length) < 0) {
        throw new IOException("Casio serial write failed");
      }
    }
  }

  static class SerialComInputStream extends InputStream {
    final SerialCom serialCom;

    SerialComInputStream(SerialCom serialCom) {
      this.serialCom = serialCom;
    }

    public int read() throws IOException {
      byte[] one = new byte[1];
      // Masking keeps byte values 128 to 255 positive, so a byte of -1 is not taken for end of
      // stream; a read that gets no byte returns -1.
      return this.read(one, 0, 1) == 1 ? one[0] & 255 : -1;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
      byte[] data = new byte[length];
      int received = this.serialCom.readData(data);
      if(received < 0) {
        throw new IOException("Casio serial read failed");
      }
      // The count is capped at length so the copy never runs past the requested slice of buffer.
      received = Math.min(received, length);
      System.arraycopy(data, 0, buffer, offset, received);
      return received;
    }
  }
}
