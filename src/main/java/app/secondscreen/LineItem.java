package app.secondscreen;

/**
 * One row of the ticket shown on the customer display: quantity, article, unit price and line
 * total, as text. The static total adds up the line totals shown since it was last reset to 0.
 */
public class LineItem {
    public static double total = 0;

    final String quantity;
    final String product;
    final String price;
    final String lineTotal;

    public LineItem(String quantity, String product, String price, String lineTotal) {
        this.quantity = quantity;
        this.product = product;
        this.price = price;
        this.lineTotal = lineTotal;

        // The header row ("Total") is no number and adds nothing
        try {
            total += Double.parseDouble(lineTotal.replace(",", "."));
        } catch (NumberFormatException e) {
            // cabecera
        }
    }
}
