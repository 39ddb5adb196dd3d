/*
 * Mutable settings for a SerialConnection, which reads the port path and baud rate on open(); an
 * unset config has an empty port and BAUD_RATE_DEFAULT (9600).
 */
package serial;

/**
 * Where and how fast a SerialConnection talks.
 */
public class SerialConfig {
	String port = "";
	boolean flowControl;
	BaudRate baudRate = BaudRate.BAUD_RATE_DEFAULT;

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public boolean getFlowControl() {
		return flowControl;
	}

	public void setFlowControl(boolean flowControl) {
		this.flowControl = flowControl;
	}

	public BaudRate getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(BaudRate baudRate) {
		this.baudRate = baudRate;
	}
}
