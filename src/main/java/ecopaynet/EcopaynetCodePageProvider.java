package ecopaynet;

import escpos.backend.CodePageProvider;

/**
 * EcopaynetBackend casts its config to this type: the terminal's host and its printer port.
 */
public interface EcopaynetCodePageProvider extends CodePageProvider {
  String getAddress();

  String getPort();
}
