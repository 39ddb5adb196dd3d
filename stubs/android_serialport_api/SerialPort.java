/*
 * Stand-in for android_serialport_api.SerialPort (the serial-port library that ships its own
 * native code to set the line speed). Only the members the project calls. Without that native
 * part the device file is opened as it is: the line keeps the speed the system gave it.
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
	private final FileInputStream mFileInputStream;
	private final FileOutputStream mFileOutputStream;

	public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
		if (!device.canRead() || !device.canWrite()) {
			throw new SecurityException("No access to " + device.getAbsolutePath());
		}
		mFileInputStream = new FileInputStream(device);
		mFileOutputStream = new FileOutputStream(device);
	}

	public InputStream getInputStream() {
		return mFileInputStream;
	}

	public OutputStream getOutputStream() {
		return mFileOutputStream;
	}

	public void close() {
		try {
			mFileInputStream.close();
		} catch (IOException e) {
			// nothing left to release
		}
		try {
			mFileOutputStream.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}
}
