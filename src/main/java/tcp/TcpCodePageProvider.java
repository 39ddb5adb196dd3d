package tcp;

import escpos.backend.CodePageProvider;

/**
 * TcpBackend casts its config to this type. The address is "host" or "host:port"; without a port
 * the printer's raw port 9100 is used.
 */
public interface TcpCodePageProvider extends CodePageProvider {
  String getAddress();
}
