/*
 * Callback that receives a chosen delivery note.
 */
package app.transfer;

import app.model.Invoice;

public interface DeliveryNoteListener {
    void onDeliveryNote(Invoice deliverynote);
}
