package torvevik;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Collects the HTTP log lines of a VIES request so they can be added to the error logs.
 */
class VatLogWriter implements HttpLoggingInterceptor.Logger {
    private final StringBuilder sb;

    /**
     * Called once per log line. The caller owns the builder and reads it after the request has
     * finished.
     */
    @Override
    public void log(String logLine) {
        sb.append(logLine).append("\n");
    }

    VatLogWriter(ViesClient viesClient, StringBuilder sb) {
        this.sb = sb;
    }
}
