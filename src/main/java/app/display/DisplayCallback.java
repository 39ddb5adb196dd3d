package app.display;

/**
 * Handed to a CustomerDisplay by its owner, which keeps it for the display's lifetime.
 */
public interface DisplayCallback {
}
