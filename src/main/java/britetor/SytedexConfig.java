package britetor;

import app.escpos.EscPosBackendConfig;

/**
 * SytedexBackend casts its config to this type. The address is "host" or "host:port".
 */
public interface SytedexConfig extends EscPosBackendConfig {
    String getAddress();
}
