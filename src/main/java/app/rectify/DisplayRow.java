package app.rectify;

/**
 * One invoice in the mass rectification preview: its number, date, customer and total before and
 * after; an after value is empty when it does not change.
 */
public class DisplayRow {
    public int invoiceId;
    public String originalNumber = "";
    public String newNumber = "";
    public String originalDate = "";
    public String newDate = "";
    public String originalClient = "";
    public String newClient = "";
    public String originalTotal = "";
    public String newTotal = "";
}
