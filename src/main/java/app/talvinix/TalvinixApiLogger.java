package app.talvinix;

import pc.b_2;

/**
 * Handed to the HTTP interceptor built in the TalvinixSalesUploader constructor.
 */
class TalvinixApiLogger implements b_2 {

    final TalvinixSalesUploader owner;

    TalvinixApiLogger(TalvinixSalesUploader owner) {
        this.owner = owner;
    }

    @Override
    public void a(String message) {
        // Los mensajes del log HTTP se descartan
    }
}
