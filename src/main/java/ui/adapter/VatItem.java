package ui.adapter;

/**
 * A VAT type offered in a spinner: its code and its description. The spinner shows the
 * description (toString), and so does the drop-down row (getLabel).
 */
public class VatItem {
    private final String code;
    private final String description;

    public VatItem(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return description == null ? "" : description;
    }

    @Override
    public String toString() {
        return getLabel();
    }
}
