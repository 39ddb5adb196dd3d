/*
 * Opens a serial port from its SerialConfig, writes bytes with a flush after each write, and
 * releases the port on close(); open() and close() can be repeated, and write() needs an open
 * port.
 */
package serial;

import android_serialport_api.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A serial device opened on open() and released on close(). Faults surface as RuntimeException.
 */
public class SerialConnection {
	final SerialConfig config;
	SerialPort port;
	OutputStream output;

	public SerialConnection(SerialConfig config) {
		this.config = config;
	}

	public void open() {
		// A second open() keeps the existing port, so a changed config only applies after close().
		if (port != null) {
			return;
		}
		try {
			port = new SerialPort(new File(config.getPort()), config.getBaudRate().getValue(), 0);
		} catch (IOException | SecurityException e) {
			throw new RuntimeException("open() failed: " + config.getPort() + ": " + e.toString(), e);
		}
		output = port.getOutputStream();
	}

	public void sendCommand(int... values) {
		byte[] bytes = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			// Only the low 8 bits of each value are kept, e.g. 0x11B is sent as 0x1B.
			bytes[i] = (byte) values[i];
		}
		write(bytes);
	}

	public void write(byte[] data) {
		if (output == null) {
			throw new IllegalStateException("write(): " + config.getPort() + " is not open");
		}
		try {
			output.write(data);
			output.flush();
		} catch (IOException e) {
			throw new RuntimeException("write() failed: " + config.getPort() + ": " + e.toString(), e);
		}
	}

	public void close() {
		if (port != null) {
			port.close();
		}
		// Cleared even when nothing was open, so a later write() throws IllegalStateException.
		port = null;
		output = null;
	}
}
