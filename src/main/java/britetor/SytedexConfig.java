package britetor;

import escpos.backend.CodePageProvider;

/**
 * SytedexBackend casts its config to this type. The address is "host" or "host:port".
 */
public interface SytedexConfig extends CodePageProvider {
    String getAddress();
}
