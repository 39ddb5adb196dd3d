package beldato;

import okhttp3.logging.HttpLoggingInterceptor;

class ReservationLogger implements HttpLoggingInterceptor.Logger {
    ReservationLogger(BeldaToSync google) {
        this.owner = google;
    }
    final BeldaToSync owner;

    @Override
    public void log(String logString) {
        // Every line goes to the shared static BeldaToSync log, whichever owner was given.
        BeldaToSync.log.debug(logString);
    }
}
