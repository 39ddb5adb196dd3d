package synora.dorrevex.backends.sytedex.api;

import fenmerex.common.annotations.NoProguard;

/**
 * Every answer of the reader; error is set when the reader refused the request.
 */
@NoProguard
public class Response {
    public Error error;

    @NoProguard
    public static class Error {
        public String code;
        public String description;
        public String action;
    }
}
