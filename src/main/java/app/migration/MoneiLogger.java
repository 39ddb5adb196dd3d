package app.migration;

import app.ui2.Logger2;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Writes the MONEI HTTP exchanges to the application log.
 */
class MoneiLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Logger2.log("MONEI: " + message);
    }
}
