/*
 * Plain holder for one company row shown in the company selection list.
 */
package dbsync.install.pages;

public class CompanyItem {
    public int companyId;
    public String name;
    public String address;
    public String salePoints;
}
