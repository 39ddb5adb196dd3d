package app.scale;

/**
 * Scale protocols ScaleDeviceFactory accepts. The continuous mode sends kilograms.
 */
public enum ScaleMode {
	SIMPLE_KG_CONTINUO,
}
