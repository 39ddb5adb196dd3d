package app.model;

/**
 * One database the POS can switch to: the name shown in the list, the MySQL database name and
 * whether it may be chosen.
 */
public class ComboItem {
    public String label;
    public String value;
    public boolean available;

    public ComboItem(String label, String value, boolean available) {
        this.label = label;
        this.value = value;
        this.available = available;
    }

    @Override
    public String toString() {
        return label;
    }
}
