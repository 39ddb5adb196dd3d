/*
 * Holds one VIES reply: validity plus optional trader name and address.
 */
package torvevik;

public class ViesResult {
    public boolean valid;
    public String name;
    public String address;
}
