package beldato;

import pc.b_2;

class ReservationLogger implements b_2 {
    ReservationLogger(BeldaToSync google) {
        this.owner = google;
    }
    final BeldaToSync owner;

    @Override
    public void a(String logString) {
        // Every line goes to the shared static BeldaToSync log, whichever owner was given.
        BeldaToSync.log.debug(logString);
    }
}
