/*
 * Adds the TCP address to the shared code-page settings. The copy constructor takes the base's
 * settings and its address, and setAddress returns this so setters chain.
 */
package tcp;

import escpos.backend.CodePageConfig;

public class TcpCodePageConfig extends CodePageConfig implements TcpCodePageProvider {
  String address = "";

  public TcpCodePageConfig() {
  }

  public TcpCodePageConfig(TcpCodePageProvider base) {
    super(base);
    setAddress(base.getAddress());
  }

  public String getAddress() {
    return address;
  }

  public TcpCodePageConfig setAddress(String address) {
    this.address = address;
    return this;
  }
}
