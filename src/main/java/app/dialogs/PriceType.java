/*
 * Three price kinds, each carrying a fixed display label that is set in the constructor and
 * returned by getLabel.
 */
package app.dialogs;

public enum PriceType {
    PRECIO_FICHA("Precio ficha"),
    PRECIO_MEDIO("Precio medio"),
    PRECIO_ULTIMA_COMPRA("Precio ultima compra");

    private String label;

    PriceType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
