package serial;

/**
 * The serial ports of a Casio register that a printer or display can hang on. The Casio serial
 * backends take the port by its name.
 */
public enum SettingEnum {
	COM1,
	COM2,
	COM3,
	COM4
}
