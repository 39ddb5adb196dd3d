/*
 * Holds the printer address as a mutable setting that starts empty. The copy constructor takes the
 * code-page settings through CodePageConfig and the address from any SytedexConfig.
 */
package britetor;

import escpos.backend.CodePageConfig;

public class SytedexSettings extends CodePageConfig implements SytedexConfig {
    String address = "";

    public SytedexSettings() {
    }

    public SytedexSettings(SytedexConfig base) {
        super(base);
        setAddress(base.getAddress());
    }

    @Override
    public String getAddress() {
        return address;
    }

    public SytedexSettings setAddress(String address) {
        this.address = address;
        return this;
    }

}
