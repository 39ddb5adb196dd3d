package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Whether the reader took the start; message says why not.
 */
@NoProguard
public class TransactionStartResponse extends Response {
    public Info info;

    @NoProguard
    public static class Info {
        public boolean started;
        public String message;
    }
}
