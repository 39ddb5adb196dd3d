package app.sunday;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Keeps the HTTP log of the current Sunday call in the integration's logBuffer, which each call
 * clears first and writes to the error log when the call fails.
 */
class SundayHttpLogger implements HttpLoggingInterceptor.Logger {

    final SundayIntegration owner;

    SundayHttpLogger(SundayIntegration owner) {
        this.owner = owner;
    }

    @Override
    public void log(String message) {
        owner.logBuffer.append(message).append('\n');
    }
}
