/*
 * Ecopaynet printer settings: the terminal's host and printer port beside the parent's code page
 * settings. The copying constructor hands base to the parent and copies both values, and the
 * setters return this so calls can chain.
 */
package ecopaynet;

import escpos.backend.CodePageConfig;

public class EcopaynetCodePageConfig extends CodePageConfig implements EcopaynetCodePageProvider {
  String address = "";
  String port = "";

  public EcopaynetCodePageConfig() {
  }

  public EcopaynetCodePageConfig(EcopaynetCodePageProvider base) {
    super(base);
    setAddress(base.getAddress());
    setPort(base.getPort());
  }

  public String getAddress() {
    return address;
  }

  public EcopaynetCodePageConfig setAddress(String address) {
    this.address = address;
    return this;
  }

  public String getPort() {
    return port;
  }

  public EcopaynetCodePageConfig setPort(String port) {
    this.port = port;
    return this;
  }
}
