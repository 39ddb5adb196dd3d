package invoicing.submission;

/**
 * Row colours of an invoice record in the incidents list, chosen from its upload state.
 */
public class FacturaColors {
    public int backgroundColor;
    public int textColor;

    public FacturaColors(int backgroundColor, int textColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }
}
