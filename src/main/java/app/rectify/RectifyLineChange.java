package app.rectify;

/**
 * One line of the previewed invoice: its base, tax code, tax rate and surcharge rate before and
 * after; an after value is empty when it does not change.
 */
public class RectifyLineChange {
    public String description = "";
    public String originalBase = "";
    public String newBase = "";
    public String originalTaxCode = "";
    public String newTaxCode = "";
    public String originalTaxRate = "";
    public String newTaxRate = "";
    public String originalSurchargeRate = "";
    public String newSurchargeRate = "";
}
