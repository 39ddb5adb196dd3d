package app.talvinix;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Handed to the HTTP interceptor built in the TalvinixSalesUploader constructor.
 */
class TalvinixApiLogger implements HttpLoggingInterceptor.Logger {

    final TalvinixSalesUploader owner;

    TalvinixApiLogger(TalvinixSalesUploader owner) {
        this.owner = owner;
    }

    @Override
    public void log(String message) {
        // Los mensajes del log HTTP se descartan
    }
}
