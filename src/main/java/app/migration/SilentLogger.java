/*
 * HTTP logging sink that discards every message, so its interceptor prints nothing.
 */
package app.migration;

import okhttp3.logging.HttpLoggingInterceptor;

class SilentLogger implements HttpLoggingInterceptor.Logger {
    final SinqroSync owner;

    @Override
    public void log(String message) {

    }

    SilentLogger(SinqroSync sync) {
        super();
        this.owner = sync;
    }
}
