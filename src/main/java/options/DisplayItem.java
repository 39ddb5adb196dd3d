package options;

/**
 * A choice that a settings list shows by its label.
 */
public interface DisplayItem {
    String getLabel();
}
