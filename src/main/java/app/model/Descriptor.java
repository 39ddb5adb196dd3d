package app.model;

/**
 * Every member is a getter, so the interface exposes no way to change state.
 */
public interface Descriptor {
    public String getCode();

    public String getName();

    public boolean isActive();

    public boolean isEnabled();

    public String getDescription();

    public String getLabel();
}
