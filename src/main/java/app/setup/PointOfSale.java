/*
 * Plain holder for one point of sale: its numeric id and display name.
 */
package app.setup;

public class PointOfSale {
    public String posName;
    public int posId;

    public PointOfSale() {
    }

}
