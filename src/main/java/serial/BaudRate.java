package serial;

/**
 * Line speeds for serial printers, scales and displays. BAUD_RATE_DEFAULT is the speed that
 * ESC/POS devices ship with.
 */
public enum BaudRate {
	BAUD_RATE_DEFAULT(9600),
	BAUD_RATE_1200(1200),
	BAUD_RATE_2400(2400),
	BAUD_RATE_4800(4800),
	BAUD_RATE_9600(9600),
	BAUD_RATE_19200(19200),
	BAUD_RATE_38400(38400),
	BAUD_RATE_57600(57600),
	BAUD_RATE_115200(115200),
	BAUD_RATE_230400(230400);

	private final int value;

	BaudRate(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
