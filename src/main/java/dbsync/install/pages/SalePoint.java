/*
 * Plain data holder for one sale point row in the installer list.
 */
package dbsync.install.pages;

public class SalePoint {
    public int id;
    public String name;
    public boolean active;
    public boolean usesCentralPrices;


}
